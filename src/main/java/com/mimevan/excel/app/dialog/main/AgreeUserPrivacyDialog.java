/*
 * Consent dialog for the user agreement and privacy policy. It opens on the home panel, and its
 * text links open the agreement or privacy pages through AppManager. Agree and decline each report
 * the choice to an optional listener and then close the dialog. Key presses are not passed on to
 * the default dialog handling.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.dialog.base.BaseDialog;
import com.mimevan.excel.manager.app.AppManager;

import max.main.AppContext;

public class AgreeUserPrivacyDialog extends BaseDialog {
    Element tv_user;
    Element tv_privacy;
    Element btn_no_agree;
    Element btn_agree;

    Element ll_privacy;
    Element ll_home;

    Element iv_back;
    Element tv_title;

    @Override
    protected void onCreate(Bundle bundle) {
        // The base class sets the layout and binds every field here, so all the field uses below
        // depend on this call coming first.
        super.onCreate(bundle);

        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);

        AppManager appManager = AppManager.create(appContext);

        iv_back.click((e) -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });

        tv_user.click((e) -> {
            appManager.openUserAgreement();
        });

        tv_privacy.click((e) -> {
            appManager.openUserAgreement();
            appManager.openUserAgreement();
        });

        tv_privacy.click((e) -> {
            appManager.openPrivacyPage();
        });

        // A listener is optional. Without one the choice is not reported anywhere, but the dialog
        // still closes.
        btn_no_agree.click((e) -> {
            if(onAgreeListener != null) {
                onAgreeListener.onResult(false);
            }
            dismiss();
        });

        btn_agree.click((e) -> {
            if(onAgreeListener != null) {
                onAgreeListener.onResult(true);
            }
            dismiss();
        });

    }

    public AgreeUserPrivacyDialog(AppContext max) {
        super(max, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_agree_user_privacy;
    }

    /**
     * Returns false without calling the Dialog implementation. This skips the default key
     * handling, including where a back press would normally start being handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public interface OnAgreeListener {
        void onResult(boolean isAgree);
    }

    OnAgreeListener onAgreeListener;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }
}
