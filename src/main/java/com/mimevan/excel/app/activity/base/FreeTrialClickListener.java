/*
 * Free-trial button of the VIP prompt: it passes the stored action and settings to
 * AppBaseActivity.op, which checks remaining free uses before running the action.
 */
package com.mimevan.excel.app.activity.base;

import max.main.android.dialog.DialogHelper;

class FreeTrialClickListener implements DialogHelper.DialogClickListener {
    final FreeUseCallback callback;

    FreeTrialClickListener(FreeUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.activity.op(callback.action, callback.finishOnFail, callback.message, callback.authManager);
    }
}
