/*
 * Continues a local save after the storage permission check. Success saves under the manager's
 * full file name, and SaveResultCallback handles the result. Failure asks BaseMainActivity to
 * prompt for the permission and warns the caller with "请开启存储权限" (please enable storage
 * permission).
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.activity.BaseMainActivity;

class SaveAfterPermissionCallback implements ResultCallback {

    final SmartExcelManager manager;
    final ResultCallback callback;

    SaveAfterPermissionCallback(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            manager.save(manager.getFileFullName(), new SaveResultCallback(this));
        } else {
            manager.$.getActivity(BaseMainActivity.class).confirmEnableStoragePermission();
            manager.callBackWarning(callback, "请开启存储权限");
        }
    }
}
