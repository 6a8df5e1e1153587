/*
 * Cancel button of FreeUseCallback's login prompt: it only finishes the activity, and only when
 * finishOnFail is set.
 */
package com.mimevan.excel.app.activity.base;

import max.main.android.dialog.DialogHelper;

class FinishOnlyListener implements DialogHelper.DialogClickListener {
    final FreeUseCallback callback;

    FinishOnlyListener(FreeUseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        if(callback.finishOnFail) {
            callback.activity.finish();
        }
    }
}
