/*
 * Receives the result of writing the workbook to local storage. On success it first updates the
 * save time and file size. It then passes the result unchanged to the caller, whether or not the
 * write succeeded.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveLocalCallback implements ResultCallback {
    final SaveStorageCallback saveStorageCallback;

    SaveLocalCallback(SaveStorageCallback saveStorageCallback) {
        this.saveStorageCallback = saveStorageCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            saveStorageCallback.manager.updateSaveTime();
            saveStorageCallback.manager.updateFileSize();
        }

        saveStorageCallback.manager.callBack(saveStorageCallback.callback, result);
    }
}
