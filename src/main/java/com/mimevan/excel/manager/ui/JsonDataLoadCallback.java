/*
 * Handles the result of building a cloud workbook from its JSON data when it had no download link.
 * Success loads the returned local file path through loadCloudForCache with the flag set to true.
 * Failure passes the message to the caller's callback.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

/**
 * 使用json数据下载成功后加载到本地
 */
class JsonDataLoadCallback implements ResultCallback {

    final CloudWorkBookOpenCallback openCallback;
    final CloudSpreadWorkBookModel model;

    JsonDataLoadCallback(CloudWorkBookOpenCallback openCallback, CloudSpreadWorkBookModel model) {
        this.openCallback = openCallback;
        this.model = model;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            String filePath = result.getData(String.class);
            openCallback.manager.loadCloudForCache(model, filePath, true, openCallback.callback);
        } else {
            openCallback.manager.callBackError(openCallback.callback, result.getMessage());
        }
    }
}
