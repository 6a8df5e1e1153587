/*
 * Exports the document built by DownloadSheetCallback to that callback's path off the calling
 * thread, then reports to the caller. On success the caller gets the path; otherwise it gets a
 * fixed download-failure message.
 */
package com.mimevan.excel.manager.main.ui;

import model.ExcelDocument;
import max.main.util.AsyncTaskRunner;

class DownloadSheetTask implements AsyncTaskRunner.AsyncTask {
    final DownloadSheetCallback downloadSheetCallback;
    final ExcelDocument document;

    DownloadSheetTask(DownloadSheetCallback downloadSheetCallback, ExcelDocument document) {
        this.downloadSheetCallback = downloadSheetCallback;
        this.document = document;
    }

    @Override
    public void onFinish(Object result) {
        boolean saveSuccess = (Boolean) result;
        if (saveSuccess) {
            downloadSheetCallback.manager.callBackSuccessResult(downloadSheetCallback.callback, downloadSheetCallback.path);
        } else {
            downloadSheetCallback.manager.callBackError(downloadSheetCallback.callback, "下载失败");
        }
    }

    @Override
    public Object run() {
        // Runs on the worker thread; onFinish unboxes the boolean returned here to choose between
        // success and error.
        return downloadSheetCallback.manager.spreadSheetManager.exportWorkbook(document, downloadSheetCallback.path, false);
    }
}
