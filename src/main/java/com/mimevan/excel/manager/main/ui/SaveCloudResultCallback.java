/*
 * Handles the reply to a cloud update. On success it records the save time and file size, then
 * fetches the cloud detail, and success is reported only when SaveCloudSuccessCallback receives
 * that reply. A warning shows a confirm dialog whose retry and cancel listeners continue through
 * this object's fields. Any other failure marks the workbook as needing a save and reports a
 * network-failure message.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.WorkBookHistory;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveCloudResultCallback implements ResultCallback {
    final SaveCloudCheckCallback saveCloudCheckCallback;
    final WorkBookHistory history;

    SaveCloudResultCallback(SaveCloudCheckCallback saveCloudCheckCallback, WorkBookHistory history) {
        this.saveCloudCheckCallback = saveCloudCheckCallback;
        this.history = history;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {

            saveCloudCheckCallback.manager.updateSaveTime();
            saveCloudCheckCallback.manager.updateFileSize(saveCloudCheckCallback.fileName);

            // SaveCloudSuccessCallback reports success to the caller whatever the detail result
            // is.
            saveCloudCheckCallback.manager.cloudSpreadManager.getDetailWithOptions(history.getCloudName(), false, true, new SaveCloudSuccessCallback(this));
        } else {
            if (result.isWarning()) {
                saveCloudCheckCallback.manager.appContext.confirm(result.getMessage(), new RetrySaveClickListener(this), new CancelSaveClickListener(this));
            } else {
                saveCloudCheckCallback.manager.isNeedSave = true;
                saveCloudCheckCallback.manager.callBackError(saveCloudCheckCallback.callback, "保存失败，请检查您的网络是否通畅！您可以先将文件另存为到本地，等网络恢复后记得保存到云表格中哦！");
            }
        }
    }
}
