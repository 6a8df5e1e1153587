/*
 * Reminder dialog that shows a VIP image from the account config, or a bundled fallback, plus an
 * optional message and two actions. One action opens VipActivity; the other calls an optional
 * close listener and then dismisses. The listener must be set before the close tap to be called.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.manager.app.AppManager;

import max.main.AppContext;
import model.AccountInfo;

public class VipRemindDialog extends BaseDialog {

    Element tv_vip;
    Element tv_close;
    Element tv_msg;
    Element iv_vip;

    /**
     * Starts empty; onCreate replaces the layout's text only when this is non-empty.
     */
    String messgae = "";

    public VipRemindDialog(AppContext appContext, String msg) {
        super(appContext, R.style.MActionSheetDialog);
        this.messgae = msg;
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_vip_remind;
    }

    public interface OnCloseLietener {
        void onClose();
    }

    OnCloseLietener onCloseLietener;

    AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appManager = AppManager.create(appContext);

        AccountInfo accountInfo = appManager.getConfig();

        // Uses the bundled image when the config is missing or its image URL is empty.
        if (accountInfo != null && appContext.util().str().isNotEmpty(accountInfo.getVipImage())) {
            iv_vip.loadImage(accountInfo.getVipImage());
        } else {
            iv_vip.image(R.mipmap.vip_remind);
        }

        // Opening VipActivity skips the close listener; only tv_close calls it.
        tv_vip.click(v->{
            VipActivity.open();
            dismiss();
        });
        tv_close.click(v->{
            if (onCloseLietener != null) {
                onCloseLietener.onClose();
            }
            dismiss();
        });

        if (appContext.util().str().isNotEmpty(messgae)) {
            tv_msg.text(messgae);
        }

    }

    public void setOnCloseLietener(OnCloseLietener onCloseLietener) {
        this.onCloseLietener = onCloseLietener;
    }
}
