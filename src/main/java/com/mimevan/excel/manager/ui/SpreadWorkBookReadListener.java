/*
 * Writes a converted cloud spreadsheet to filePath on a worker thread. When done, it reports
 * success with the file path, or "下载失败" (download failed). run returns the result of saveWorkBook,
 * and onFinish reads it as a Boolean.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;

import m.query.utils.ThreadUtils;

class SpreadWorkBookReadListener implements ThreadUtils.MQThreadListener {

    final CloudSpreadLoadCallback loadCallback;
    final SpreadWorkBookModel workBook;

    SpreadWorkBookReadListener(CloudSpreadLoadCallback loadCallback, SpreadWorkBookModel workBook) {
        this.loadCallback = loadCallback;
        this.workBook = workBook;
    }

    @Override
    public void onFinish(Object result) {
        // A false result from saveWorkBook is reported as a download failure even though the data
        // had already been fetched.
        if ((Boolean) result) {
            loadCallback.manager.callBackSuccessResult(loadCallback.callback, loadCallback.filePath);
        } else {
            loadCallback.manager.callBackError(loadCallback.callback, "下载失败");
        }
    }

    @Override
    public Object run() {
        return loadCallback.manager.spreadSheetManager.saveWorkBook(workBook, loadCallback.filePath, false);
    }
}
