/*
 * Handles the download of a cloud workbook's file URL, which OpenFileCallback starts. A successful
 * download yields a cache path that is loaded into the editor. A failed one reports no error;
 * instead it retries with the workbook's JSON data, and DownloadCloudJsonCallback handles that
 * second attempt.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;

class DownloadFileCallback implements ResultCallback {
    final OpenFileCallback openFileCallback;
    final CloudSpreadWorkBookModel model;

    DownloadFileCallback(OpenFileCallback openFileCallback, CloudSpreadWorkBookModel model) {
        this.openFileCallback = openFileCallback;
        this.model = model;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            String cachePath = result.getDataAs(String.class);
            openFileCallback.manager.loadCloudForCache(model, cachePath, true, openFileCallback.callback);
        } else {
            // The error from this result is dropped, so only the outcome of the JSON-data attempt
            // reaches the caller.
            openFileCallback.manager.downloadFileByCloudJsonData(model, new DownloadCloudJsonCallback(this));
        }

    }
}
