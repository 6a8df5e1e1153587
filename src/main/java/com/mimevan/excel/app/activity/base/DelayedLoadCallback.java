/*
 * Takes the free-list result started by AppBaseActivity.op, closes the loading view, then passes
 * the result to DataFinishCallback after 200 ms. It also carries the action, message and finish
 * flag that later callbacks read.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.manager.base.ApiResult;

import callback.ResultCallback;

class DelayedLoadCallback implements ResultCallback {
    final Runnable action;
    final AppBaseActivity activity;
    final String message;

    final boolean finishOnFail;

    DelayedLoadCallback(AppBaseActivity activity, Runnable action, String message, boolean finishOnFail) {
        this.activity = activity;
        this.action = action;
        this.message = message;
        this.finishOnFail = finishOnFail;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        activity.appContext.closeLoading();

        activity.appContext.util().async().delay(200L, new DataFinishCallback(this, apiResult));
    }
}
