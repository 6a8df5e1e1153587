/*
 * Starts a first cloud upload. When the preceding request succeeds, it runs FileEncodeListener on
 * a worker thread to Base64-encode the file at filePath. When that request fails, it reports the
 * failure through callSaveCloudFail.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

/**
 * 上传到云表格
 */
class CloudSaveCallback implements ResultCallback {

    final SmartExcelManager manager;
    final String filePath;
    final String fileName;
    final ResultCallback callback;
    final boolean showFailure;

    CloudSaveCallback(SmartExcelManager manager, String filePath, String fileName, ResultCallback callback, boolean showFailure) {
        this.manager = manager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callback = callback;
        this.showFailure = showFailure;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            manager.$.util().thread().run(new FileEncodeListener(this));
        } else {
            // Unlike the later failure paths, this one passes the file path to callSaveCloudFail
            // as null.
            manager.callSaveCloudFail(null, result.getMessage(), showFailure, callback);
        }
    }
}
