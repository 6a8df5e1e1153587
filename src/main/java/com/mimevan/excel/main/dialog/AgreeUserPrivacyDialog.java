/*
 * Shows a consent dialog with two panels. The home panel holds the agree and disagree buttons, and
 * the document panel shows HTML in a web view. Tapping the user or privacy text swaps to the
 * document panel, sets its title and loads the matching HTML from AppManager. The back icon swaps
 * back. Either button reports its choice to the optional OnAgreeListener and then dismisses. Since
 * onKeyDown does not pass keys on, the dialog cannot be closed by the back key and is left only
 * through the two buttons.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.app.AppManager;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AgreeUserPrivacyDialog extends BaseDialog {
    public AgreeUserPrivacyDialog(MQManager $) {
        // The layout comes from onLayout, and the @MQBindElement fields are filled by
        // BaseDialog.onCreate.
        super($, R.style.MQActionSheetDialog);
    }

    @MQBindElement(R.id.tv_user)
    ProElement tv_user;

    @MQBindElement(R.id.tv_privacy)
    ProElement tv_privacy;

    @MQBindElement(R.id.btn_no_agree)
    ProElement btn_no_agree;

    @MQBindElement(R.id.btn_agree)
    ProElement btn_agree;

    @MQBindElement(R.id.wv_privacy)
    ProElement wv_privacy;

    @MQBindElement(R.id.ll_privacy)
    ProElement ll_privacy;

    @MQBindElement(R.id.ll_home)
    ProElement ll_home;

    @MQBindElement(R.id.iv_back)
    ProElement iv_back;

    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    @Override
    protected int onLayout() {
        return R.layout.dialog_agree_user_privacy;
    }

    /**
     * Optional. When it is null, both buttons only dismiss the dialog.
     */
    OnAgreeListener onAgreeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts on the home panel. Exactly one of ll_home and ll_privacy is visible at any time.
        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);

        wv_privacy.webResponsive();

        // Fetched once here. The click handlers ask it for the current document text at each tap.
        AppManager appManager = AppServices.instance($).getAppManager();

        iv_back.click(element -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });

        tv_user.click(element -> {
            tv_title.text("用户协议");

            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            // The same web view is reused for both documents, and each tap replaces its content.
            wv_privacy.webLoadHtml(appManager.getUserAgreement());
        });

        tv_privacy.click(element -> {
            tv_title.text("隐私政策");

            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(appManager.getPrivacyPolicy());
        });

        btn_no_agree.click(element -> {
            // The listener is told before dismiss, so it runs while the dialog is still showing.
            if (onAgreeListener != null) {
                onAgreeListener.onResult(false);
            }

            dismiss();
        });

        btn_agree.click(element -> {
            if (onAgreeListener != null) {
                onAgreeListener.onResult(true);
            }

            dismiss();
        });
    }

    /**
     * Returns false without calling Dialog.onKeyDown, so the back key is never tracked and
     * Dialog's default handling does not cancel the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public interface OnAgreeListener {
        void onResult(boolean yes);
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }
}
