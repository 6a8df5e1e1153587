/*
 * Handles the confirm choice of the overwrite prompt by repeating the cloud update with the same
 * file name, type and save time. Where SaveWorkBookCallback passed the previous save time, it
 * passes 0L, and OverwriteResultCallback handles the reply.
 */
package com.mimevan.excel.manager.ui;

import m.query.module.alert.MQAlert;

class ConfirmOverwriteClickListener implements MQAlert.MQOnClickListener {

    final CloudSaveResultCallback resultCallback;

    ConfirmOverwriteClickListener(CloudSaveResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick() {
        resultCallback.saveCallback.manager.cloudSpreadManager.updateWorkBook(
                resultCallback.workBookInfo.getCloudId(),
                resultCallback.saveCallback.fileFullName,
                resultCallback.saveCallback.manager.fileType,
                resultCallback.saveCallback.manager.saveTime
                , 0L, new OverwriteResultCallback(this));
    }
}
