/*
 * Opens a cloud workbook by taking its sources in order: a cached local copy, then the download
 * link, then the embedded JSON data. It reports "云表格加载失败" (cloud table load failed) when none of
 * these is available or the reply failed. DownloadFileCallback and JsonDataLoadCallback carry this
 * callback so their later steps can reach the manager and the caller's callback.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

class CloudWorkBookOpenCallback implements ResultCallback {

    final SmartExcelManager manager;
    final ResultCallback callback;

    CloudWorkBookOpenCallback(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            // a successful response without data is reported as an error
            if (result.hasData()) {
                CloudSpreadWorkBookModel info = result.getData(CloudSpreadWorkBookModel.class);
                String fileurl = info.getFileurl();
                String jsonData = info.getJsonData();
                String filePath = manager.excelHistoryManager.getCacheFilePath(info);
                // A non-null cache path wins even when a link or JSON data is also present, so no
                // download is made. The flag passed here is false, while the paths that download
                // pass true.
                if (filePath != null) {
                    manager.loadCloudForCache(info, filePath, false, callback);
                } else if (manager.$.util().str().isNotBlank(fileurl)) {
                    manager.downloadFile(fileurl, new DownloadFileCallback(this, info));
                } else if (manager.$.util().str().isNotBlank(jsonData)) {
                    manager.downloadFileByCloudJsonData(info, new JsonDataLoadCallback(this, info));
                } else {
                    manager.callBackError(callback, "云表格加载失败");
                }
            } else {
                manager.callBackError(callback, "云表格加载失败");
            }
        } else {
            manager.callBackError(callback, "云表格加载失败");
        }
    }
}
