/*
 * Receives the result of building a local cache file from a cloud workbook's JSON data, which is
 * the last source OpenFileCallback tries. On success the returned cache path is loaded into the
 * editor; on failure the message goes to the caller's callback.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;

class CloudJsonCallback implements ResultCallback {
    final OpenFileCallback openFileCallback;
    final CloudSpreadWorkBookModel model;

    CloudJsonCallback(OpenFileCallback openFileCallback, CloudSpreadWorkBookModel model) {
        this.openFileCallback = openFileCallback;
        this.model = model;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            String cachePath = result.getDataAs(String.class);
            // Passes true here, while OpenFileCallback's direct cache hit passes false.
            openFileCallback.manager.loadCloudForCache(model, cachePath, true, openFileCallback.callback);
        } else {
            openFileCallback.manager.callBackError(openFileCallback.callback, result.getMessage());
        }
    }
}
