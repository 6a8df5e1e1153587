/*
 * After the workbook has been written locally, pushes the update to its linked cloud workbook, and
 * CloudSaveResultCallback handles the reply. A failed local save reports the error and stops
 * before any cloud call.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;

class SaveWorkBookCallback implements ResultCallback {

    final SmartExcelManager manager;
    final String fileFullName;
    final ResultCallback callback;

    SaveWorkBookCallback(SmartExcelManager manager, String fileFullName, ResultCallback callback) {
        this.manager = manager;
        this.fileFullName = fileFullName;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (!result.isSuccess()) {
            manager.callBackError(callback, result.getMessage());
            return;
        }
        SmartWorkBookInfoModel workBookInfo = manager.getSmartWorkBookInfo();
        // The previous save time must be read before updateSaveTime replaces it. It goes to
        // updateWorkBook as the old time, next to the new manager.saveTime.
        long oldTime = workBookInfo.getSmartWorkBookHistoryModel().getLastSaveTime();

        manager.updateSaveTime();
        manager.updateFileSize();
        manager.cloudSpreadManager.updateWorkBook(workBookInfo.getCloudId(), fileFullName, manager.fileType, manager.saveTime
                , oldTime, new CloudSaveResultCallback(this, workBookInfo));

    }

}
