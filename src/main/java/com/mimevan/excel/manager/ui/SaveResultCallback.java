/*
 * Finishes a local save. Only a successful save refreshes the stored save time and file size, and
 * the result goes to the caller whether or not it succeeded.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

class SaveResultCallback implements ResultCallback {

    final SaveAfterPermissionCallback permissionCallback;

    SaveResultCallback(SaveAfterPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            permissionCallback.manager.updateSaveTime();
            permissionCallback.manager.updateFileSize();
        }
        permissionCallback.manager.callBack(permissionCallback.callback, result);
    }
}
