/*
 * Second stage of the fallback in DownloadFileCallback: after a cloud file download fails, it
 * receives the outcome of building the cache from the workbook's JSON data. Success loads the
 * cache path into the editor; failure passes the message to the original open callback.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class DownloadCloudJsonCallback implements ResultCallback {
    final DownloadFileCallback downloadFileCallback;

    DownloadCloudJsonCallback(DownloadFileCallback downloadFileCallback) {
        this.downloadFileCallback = downloadFileCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            String cachePath = result.getDataAs(String.class);
            downloadFileCallback.openFileCallback.manager.loadCloudForCache(downloadFileCallback.model, cachePath, true, downloadFileCallback.openFileCallback.callback);
        } else {
            // No source is tried after this one, so this error ends the open request.
            downloadFileCallback.openFileCallback.manager.callBackError(downloadFileCallback.openFileCallback.callback, result.getMessage());
        }
    }
}
