/*
 * Makes a second attempt after a failed link download. It loads the file built from the JSON data
 * through loadCloudForCache, or reports the failure message. It reaches the manager, the model and
 * the caller's callback through DownloadFileCallback.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

class JsonDownloadCallback implements ResultCallback {

    final DownloadFileCallback downloadCallback;

    JsonDownloadCallback(DownloadFileCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            String filePath = result.getData(String.class);
            downloadCallback.openCallback.manager.loadCloudForCache(downloadCallback.model, filePath, true, downloadCallback.openCallback.callback);
        } else {
            downloadCallback.openCallback.manager.callBackError(downloadCallback.openCallback.callback, result.getMessage());
        }
    }
}
