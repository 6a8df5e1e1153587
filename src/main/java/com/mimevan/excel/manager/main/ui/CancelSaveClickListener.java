/*
 * Handles the cancel choice of the confirm dialog that SaveCloudResultCallback shows on a warning
 * reply. It marks the workbook as still needing a save, refreshes the cloud file's detail, and
 * reports an error to the original save caller.
 */
package com.mimevan.excel.manager.main.ui;

import max.main.android.dialog.DialogHelper;

class CancelSaveClickListener implements DialogHelper.DialogClickListener{
    final SaveCloudResultCallback saveCloudResultCallback;

    CancelSaveClickListener(SaveCloudResultCallback saveCloudResultCallback) {
        this.saveCloudResultCallback = saveCloudResultCallback;
    }

    @Override
    public void onClick() {
        // Set first so that the workbook stays marked unsaved after the cancelled update.
        saveCloudResultCallback.saveCloudCheckCallback.manager.isNeedSave = true;

        saveCloudResultCallback.saveCloudCheckCallback.manager.cloudSpreadManager.getDetail(saveCloudResultCallback.history.getCloudName(), true, null);

        saveCloudResultCallback.saveCloudCheckCallback.manager.callBackError(saveCloudResultCallback.saveCloudCheckCallback.callback, "保存被取消");
    }
}
