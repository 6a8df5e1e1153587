/*
 * Runs after the storage permission check. With permission, it saves the workbook under its full
 * file name and lets SaveLocalCallback finish. Without it, the activity prompts for storage
 * permission and the caller gets a warning.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveStorageCallback implements ResultCallback {
    final SmartExcelManager manager;
    final ResultCallback callback;

    SaveStorageCallback(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            manager.save(manager.getFileFullName(), new SaveLocalCallback(this));
        } else {
            manager.appContext.getActivity(AppBaseActivity.class).confirmEnableStoragePermission();
            manager.callBackWarning(callback, "请开启存储权限");
        }
    }
}
