/*
 * Runs 200 ms after the free-list result arrives. On success it runs the action if the response
 * reports free use, and otherwise shows the stored message with a VIP button. On failure it shows
 * a toast and finishes the activity when finishOnFail is set.
 */
package com.mimevan.excel.app.activity.base;

import com.mimevan.excel.manager.base.ApiResult;

import com.mimevan.excel.model.response.ExcelFreeResultModel;

import max.main.util.AsyncTaskRunner;

class DataFinishCallback implements AsyncTaskRunner.DataLoadCallback {
    final ApiResult result;
    final DelayedLoadCallback delayed;

    DataFinishCallback(DelayedLoadCallback delayed, ApiResult result) {
        this.delayed = delayed;
        this.result = result;
    }

    @Override
    public void onFinish() {
        if(result.isSuccess()) {
            ExcelFreeResultModel dataState = result.getDataAs(ExcelFreeResultModel.class);
            if(dataState.isFree()) {
                delayed.action.run();
            } else {
                delayed.activity.appContext.alert(delayed.message, new VipOpenListener(this));
            }
        } else {
            delayed.activity.appContext.toast("数据加载失败，请稍后再试！");
            if(delayed.finishOnFail) {
                delayed.activity.finish();
            }
        }
    }
}
