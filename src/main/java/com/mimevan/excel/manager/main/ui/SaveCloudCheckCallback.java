/*
 * Saves changes to an existing cloud workbook once the preceding check succeeds. It reads the
 * workbook's history and sends a cloud update with the file name, type, save time and last
 * recorded save time, and SaveCloudResultCallback handles the reply. A missing history and a
 * failed check each end with an error message suggesting a save-as to local storage.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.WorkBookHistory;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveCloudCheckCallback implements ResultCallback {
    final SmartExcelManager manager;
    final String fileName;
    final ResultCallback callback;

    SaveCloudCheckCallback(SmartExcelManager manager, String fileName, ResultCallback callback) {
        this.manager = manager;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            WorkBookHistory workBookHistory = manager.getSmartWorkBookInfo();
            if (workBookHistory != null) {
                // The previous save time goes with the update; a warning reply to it leads to the
                // retry-or-cancel dialog in SaveCloudResultCallback.
                long oldSaveTime = workBookHistory.getOrCreateHistoryModel().getLastSaveTime();

                manager.cloudSpreadManager.update(workBookHistory.getCloudName(), fileName, manager.fileType, manager.saveTime, oldSaveTime, new SaveCloudResultCallback(this, workBookHistory));
            } else {
                manager.callBackError(callback, "保存失败，您可以试试将文件另存为到本地！");
            }
        } else {
            manager.callBackError(callback, "保存失败，遇到未知错误，您可以尝试将文件另存为！");
        }
    }
}
