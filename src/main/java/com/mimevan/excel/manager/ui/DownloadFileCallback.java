/*
 * Handles the result of downloading a cloud workbook from its link. A success yields a local file
 * path, which is loaded through loadCloudForCache. A failure falls back to building the file from
 * the JSON data, and JsonDownloadCallback handles that second attempt.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

/**
 * 使用下载链接加载不成功后尝试使用json数据
 */
class DownloadFileCallback implements ResultCallback {

    final CloudWorkBookOpenCallback openCallback;
    final CloudSpreadWorkBookModel model;

    DownloadFileCallback(CloudWorkBookOpenCallback openCallback, CloudSpreadWorkBookModel model) {
        this.openCallback = openCallback;
        this.model = model;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            String filePath = result.getData(String.class);
            openCallback.manager.loadCloudForCache(model, filePath, true, openCallback.callback);
        } else {
            openCallback.manager.downloadFileByCloudJsonData(model, new JsonDownloadCallback(this));
        }
    }
}
