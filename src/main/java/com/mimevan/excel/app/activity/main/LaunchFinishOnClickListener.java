/*
 * Dialog click callback that closes the LaunchActivity it was given at construction when the
 * dialog button is pressed.
 */
package com.mimevan.excel.app.activity.main;

import max.main.android.dialog.DialogHelper;

class LaunchFinishOnClickListener implements DialogHelper.DialogClickListener {
    final LaunchActivity activity;
    LaunchFinishOnClickListener(LaunchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
