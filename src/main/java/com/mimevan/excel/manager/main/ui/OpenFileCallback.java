/*
 * Opens a cloud workbook from its detail result by picking the first available source. It tries a
 * local cache path first, then a download of the file URL through DownloadFileCallback, then a
 * build from the JSON data through CloudJsonCallback. The later callbacks reuse this object's
 * manager and caller callback. A failed request, missing data or no usable source each end with
 * the same load-failure message.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;

class OpenFileCallback implements ResultCallback {
    final SmartExcelManager manager;
    final ResultCallback callback;

    OpenFileCallback(SmartExcelManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {

        if(result.isSuccess()) {
            if(!result.isPersist()) {
                // A successful result that is not persist is ignored, and the caller gets no
                // callback at all.
                return;
            }
            // A successful result without data is reported as an error.
            if(!result.hasData()) {
                manager.callBackError(callback, "云表格加载失败");
                return;
            }

            CloudSpreadWorkBookModel cloudFileModel = result.getDataAs(CloudSpreadWorkBookModel.class);

            String cloudFile = cloudFileModel.getFileurl();
            String cloudJsonFile = cloudFileModel.getJsonData();

            String cachePath = manager.excelHistoryManager.getCachePath(cloudFileModel);

            // Prefer the local cache, then the cloud file, then the cloud JSON data
            if (cachePath != null) {
                manager.loadCloudForCache(cloudFileModel, cachePath, false, callback);
            } else if(manager.appContext.util().str().isNotBlank(cloudFile)) {
                manager.downloadFile(cloudFile, new DownloadFileCallback(this, cloudFileModel));
            } else if(manager.appContext.util().str().isNotBlank(cloudJsonFile)) {
                manager.downloadFileByCloudJsonData(cloudFileModel, new CloudJsonCallback(this, cloudFileModel));
            } else {
                // Reached when there is no cache and both the file URL and the JSON data are
                // blank.
                manager.callBackError(callback, "云表格加载失败");
            }

        } else {
            manager.callBackError(callback, "云表格加载失败");
        }

    }
}
