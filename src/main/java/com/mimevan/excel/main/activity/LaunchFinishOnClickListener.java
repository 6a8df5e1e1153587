package com.mimevan.excel.main.activity;

import m.query.module.alert.MQAlert;

/**
 * Alert button handler that finishes the given launch screen, which also sets its isFinish flag.
 */
class LaunchFinishOnClickListener implements MQAlert.MQOnClickListener {
    final LaunchActivity activity;
    LaunchFinishOnClickListener(LaunchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
