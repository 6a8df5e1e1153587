/*
 * Uploads a local file as a new cloud workbook once the preceding check succeeds. It starts
 * ConvertAndUploadTask, which reads this object's filePath, fileName, persist and callback fields.
 * On failure it reports through callSaveCloudFail with a null path, while failures after
 * conversion pass filePath.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveCloudCallback implements ResultCallback {
    final SmartExcelManager manager;
    final String filePath;
    final String fileName;
    final ResultCallback callback;
    final boolean persist;

    SaveCloudCallback(SmartExcelManager manager, String filePath, String fileName, ResultCallback callback, boolean persist) {
        this.manager = manager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callback = callback;
        this.persist = persist;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            manager.appContext.util().async().execute(new ConvertAndUploadTask(this));
        } else {
            manager.callSaveCloudFail(null, result.getMessage(), persist, callback);
        }
    }
}
