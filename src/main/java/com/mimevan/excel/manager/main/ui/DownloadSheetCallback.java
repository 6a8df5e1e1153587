/*
 * Receives a cloud workbook's JSON data and lets the model convert it into an ExcelDocument. It
 * then hands that document to DownloadSheetTask, which exports it to path in the background. The
 * manager, path and caller callback are kept as fields because the task reads them when it
 * finishes.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import model.ExcelDocument;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;

class DownloadSheetCallback implements ResultCallback {
    final SmartExcelManager manager;
    final CloudSpreadWorkBookModel model;
    final String path;
    final ResultCallback callback;

    DownloadSheetCallback(SmartExcelManager manager, CloudSpreadWorkBookModel model, String path, ResultCallback callback) {
        this.manager = manager;
        this.model = model;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            // The result data is turned into text with toString and parsed into a document on the
            // calling thread, before the export starts in the background.
            String jsonData = result.getData().toString();
            ExcelDocument excelDocument = model.toSpreadWorkBookModel(jsonData);

            manager.appContext.util().async().execute(new DownloadSheetTask(this, excelDocument));
        } else {
            manager.callBackError(callback, result.getMessage());
        }
    }
}
