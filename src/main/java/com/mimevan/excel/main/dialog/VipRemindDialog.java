/*
 * Shows a VIP reminder with a configurable image and an optional message, and offers to open the
 * VIP screen or close. onCreate takes the image from the app config, falls back to a bundled
 * picture, and wires both buttons. Only the close button notifies the OnCloseLietener before
 * dismissing.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.core.app.AppManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.VipActivity;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class VipRemindDialog extends BaseDialog {
    @Override
    protected int onLayout() {
        return R.layout.dialog_vip_remind;
    }


    @MQBindElement(R.id.tv_vip)
    ProElement tv_vip;
    @MQBindElement(R.id.tv_close)
    ProElement tv_close;
    @MQBindElement(R.id.tv_msg)
    ProElement tv_msg;
    @MQBindElement(R.id.iv_vip)
    ProElement iv_vip;

    /**
     * Defaults to empty; a blank value leaves tv_msg showing its layout text.
     */
    String messgae = "";
    public VipRemindDialog(MQManager $, String messgae) {
        super($, R.style.MQActionSheetDialog);
        this.messgae = messgae;
    }


    AppManager appManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appManager = AppServices.instance($).appManager();

        AppConfigModel appConfigModel = appManager.getAppConfig();

        // The remote image is used only when the config exists and its image URL is not blank;
        // otherwise the bundled vip_remind picture is shown.
        if(appConfigModel != null && $.util().str().isNotBlank(appConfigModel.getVipImage())) {
            iv_vip.loadImage(appConfigModel.getVipImage());
        }
        else  {
            iv_vip.image(R.mipmap.vip_remind);
        }




        // Opening the VIP screen dismisses the dialog without calling the close listener.
        tv_vip.click((element) -> {
            VipActivity.open($);
            dismiss();
        });

        tv_close.click((element -> {

            // The listener is optional, and it runs before the dialog is dismissed.
            if(onCloseLietener != null) {
                onCloseLietener.onClose();
            }

            dismiss();
        }));

        if ($.util().str().isNotBlank(messgae))
            tv_msg.text(messgae);
    }


    OnCloseLietener onCloseLietener;
    public void setOnCloseLietener(OnCloseLietener onCloseLietener) {
        this.onCloseLietener = onCloseLietener;
    }
    public interface OnCloseLietener {
        void onClose();
    }


}
