/*
 * "Open VIP" button of FreeUseCallback's free-trial prompt: it starts VipActivity and, if
 * finishOnFail is set, finishes the activity that asked for the check.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.app.activity.main.VipActivity;

import max.main.android.dialog.DialogHelper;

class VipOpenThenFinishListener implements DialogHelper.DialogClickListener {
    final FreeUseCallback callback;

    VipOpenThenFinishListener(FreeUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        VipActivity.open();
        if (callback.finishOnFail) {
            callback.activity.finish();
        }
    }
}
