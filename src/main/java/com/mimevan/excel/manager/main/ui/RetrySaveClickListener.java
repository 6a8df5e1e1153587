/*
 * Handles the retry choice of the confirm dialog. It repeats the cloud update with the same cloud
 * name, file name, type and save time, but passes 0L where the first attempt passed the stored
 * last save time. RetrySaveCallback handles the reply.
 */
package com.mimevan.excel.manager.main.ui;

import max.main.android.dialog.DialogHelper;

class RetrySaveClickListener implements DialogHelper.DialogClickListener {
    final SaveCloudResultCallback saveCloudResultCallback;

    RetrySaveClickListener(SaveCloudResultCallback saveCloudResultCallback) {
        this.saveCloudResultCallback = saveCloudResultCallback;
    }

    @Override
    public void onClick() {
        saveCloudResultCallback.saveCloudCheckCallback.manager.cloudSpreadManager.update(saveCloudResultCallback.history.getCloudName(), saveCloudResultCallback.saveCloudCheckCallback.fileName, saveCloudResultCallback.saveCloudCheckCallback.manager.fileType, saveCloudResultCallback.saveCloudCheckCallback.manager.saveTime, 0L, new RetrySaveCallback(this));
    }
}
