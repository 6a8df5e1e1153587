/*
 * MQAlert click callback that closes the LaunchActivity passed in at construction when the alert
 * button is pressed.
 */
package com.mimevan.excel.main.activity;

import m.query.module.alert.MQAlert;

class LaunchFinishOnClickListener2 implements MQAlert.MQOnClickListener {
    final LaunchActivity activity;
    LaunchFinishOnClickListener2(LaunchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick() {
        activity.finish();
    }
}
