/*
 * Button of DataFinishCallback's no-free-use alert: it opens VipActivity and finishes the activity
 * when finishOnFail is set, reading both through the delayed callback.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.app.activity.main.VipActivity;

import max.main.android.dialog.DialogHelper;

class VipOpenListener implements DialogHelper.DialogClickListener {
    final DataFinishCallback callback;

    VipOpenListener(DataFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        VipActivity.open();

        if(callback.delayed.finishOnFail) {
            callback.delayed.activity.finish();
        }
    }
}
