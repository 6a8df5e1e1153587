/*
 * Turns a fetched cloud spreadsheet into a local file. The raw JSON of a successful reply is
 * converted with model.toSpreadWorkBookModel. SpreadWorkBookReadListener then writes the result to
 * filePath on a worker thread and reports the outcome to callback.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

class CloudSpreadLoadCallback implements ResultCallback {

    final SmartExcelManager manager;
    final CloudSpreadWorkBookModel model;
    final String filePath;
    final ResultCallback callback;

    CloudSpreadLoadCallback(SmartExcelManager manager, CloudSpreadWorkBookModel model, String filePath, ResultCallback callback) {
        this.manager = manager;
        this.model = model;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            // toSpreadWorkBookModel parses the raw reply body as text, not a typed model.
            String jsonData = result.getRawData().toString();
            SpreadWorkBookModel workBookModel = model.toSpreadWorkBookModel(jsonData);
            manager.$.util().thread().run(new SpreadWorkBookReadListener(this, workBookModel));
        } else {
            manager.callBackError(callback, result.getMessage());
        }
    }
}
