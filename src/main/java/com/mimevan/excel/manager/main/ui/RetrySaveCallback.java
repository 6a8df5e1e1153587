/*
 * Handles the reply to the retried cloud update started from the confirm dialog. On success it
 * records the new save time and file size, refreshes the cloud detail and reports success. On
 * failure it flags the workbook as needing a save and reports a network-failure message. All state
 * is reached through the chain RetrySaveClickListener, SaveCloudResultCallback,
 * SaveCloudCheckCallback.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class RetrySaveCallback implements ResultCallback{
    final RetrySaveClickListener retrySaveClickListener;

    RetrySaveCallback(RetrySaveClickListener retrySaveClickListener) {
        this.retrySaveClickListener = retrySaveClickListener;
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.updateSaveTime();
            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.updateFileSize(retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.fileName);

            // This detail request gets a null callback, so success is reported right away, unlike
            // the first attempt, which waits in SaveCloudSuccessCallback.
            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.cloudSpreadManager.getDetail(retrySaveClickListener.saveCloudResultCallback.history.getCloudName(), true, null);

            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.callBackSuccess(retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.callback);
        } else {
            // Set so that the workbook stays marked unsaved after the failed retry.
            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.isNeedSave = true;
            retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.manager.callBackError(retrySaveClickListener.saveCloudResultCallback.saveCloudCheckCallback.callback, "保存失败，请检查您的网络是否通畅！您可以先将文件另存为到本地，等网络恢复后记得保存到云表格中哦！");
        }
    }
}
