/*
 * Handles the cancel choice of the overwrite prompt raised by CloudSaveResultCallback: it marks
 * the workbook as still needing a save, updates the cloud workbook state, and reports "保存被取消"
 * (save cancelled) to the caller as an error.
 */
package com.mimevan.excel.manager.ui;

import m.query.module.alert.MQAlert;

class CancelSaveClickListener implements MQAlert.MQOnClickListener {

    final CloudSaveResultCallback resultCallback;

    CancelSaveClickListener(CloudSaveResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick() {
        resultCallback.saveCallback.manager.isNeedSave = true;
        resultCallback.saveCallback.manager.cloudSpreadManager.updateWorkBookState(resultCallback.workBookInfo.getCloudId(), true, null);
        resultCallback.saveCallback.manager.callBackError(resultCallback.saveCallback.callback, "保存被取消");
    }
}
