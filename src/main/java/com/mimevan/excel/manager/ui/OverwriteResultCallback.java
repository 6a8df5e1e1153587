/*
 * Finishes a confirmed overwrite. On success it refreshes the cloud workbook state for the same
 * cloud id and reports success; otherwise it reports the server message. Unlike
 * CloudSaveResultCallback, it checks only isSuccess, so a reply that needs confirmation again
 * counts as a plain failure.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

class OverwriteResultCallback implements ResultCallback {

    final ConfirmOverwriteClickListener confirmListener;

    OverwriteResultCallback(ConfirmOverwriteClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            confirmListener.resultCallback.saveCallback.manager.cloudSpreadManager.updateWorkBookState(confirmListener.resultCallback.workBookInfo.getCloudId(), true, null);
            confirmListener.resultCallback.saveCallback.manager.callBackSuccess(confirmListener.resultCallback.saveCallback.callback);
        } else {
            confirmListener.resultCallback.saveCallback.manager.callBackError(confirmListener.resultCallback.saveCallback.callback, result.getMessage());
        }
    }
}
