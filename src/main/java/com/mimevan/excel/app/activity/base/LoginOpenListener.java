/*
 * Confirm button of FreeUseCallback's login prompt: it opens LoginActivity, then finishes the
 * current activity if finishOnFail is set.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.app.activity.main.LoginActivity;

import max.main.android.dialog.DialogHelper;

class LoginOpenListener implements DialogHelper.DialogClickListener {
    final FreeUseCallback callback;

    LoginOpenListener(FreeUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        LoginActivity.open();

        if(callback.finishOnFail) {
            callback.activity.finish();
        }
    }
}
