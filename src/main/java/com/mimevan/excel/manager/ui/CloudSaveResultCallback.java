/*
 * Handles the server reply to an update of an already linked cloud workbook. Success refreshes the
 * workbook state and reports success. A reply that needs confirmation puts the message to the
 * user, with ConfirmOverwriteClickListener for the confirm choice and CancelSaveClickListener for
 * the cancel choice. Any other failure reports the server message.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;

class CloudSaveResultCallback implements ResultCallback {

    final SaveWorkBookCallback saveCallback;
    /**
     * Both prompt listeners read the cloud id from this workbook info, which was captured when the
     * save began.
     */
    final SmartWorkBookInfoModel workBookInfo;

    CloudSaveResultCallback(SaveWorkBookCallback saveCallback, SmartWorkBookInfoModel workBookInfo) {
        this.saveCallback = saveCallback;
        this.workBookInfo = workBookInfo;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            saveCallback.manager.cloudSpreadManager.updateWorkBookState(workBookInfo.getCloudId(), true, null);
            saveCallback.manager.callBackSuccess(saveCallback.callback);
        } else if (result.isNeedConfirm()) {
            saveCallback.manager.$.confirm(result.getMessage(),
                    new ConfirmOverwriteClickListener(this),
                    new CancelSaveClickListener(this));
        } else {
            saveCallback.manager.callBackError(saveCallback.callback, result.getMessage());
        }
    }

}
