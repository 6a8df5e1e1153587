/*
 * Button of the alert shown when free trial is disabled: it opens VipActivity, then finishes the
 * calling activity if finishOnFail is set.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.app.activity.main.VipActivity;

import max.main.android.dialog.DialogHelper;

class VipRequiredListener implements DialogHelper.DialogClickListener {
    final FreeUseCallback callback;

    VipRequiredListener(FreeUseCallback callback) {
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
