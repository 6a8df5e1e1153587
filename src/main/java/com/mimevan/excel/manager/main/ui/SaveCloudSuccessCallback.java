/*
 * Finishes a successful cloud update. Once the follow-up detail request answers, it reports
 * success to the original save caller, whether or not the detail request itself succeeded.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;

class SaveCloudSuccessCallback implements ResultCallback {
    final SaveCloudResultCallback saveCloudResultCallback;

    SaveCloudSuccessCallback(SaveCloudResultCallback saveCloudResultCallback) {
        this.saveCloudResultCallback = saveCloudResultCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        saveCloudResultCallback.saveCloudCheckCallback.manager.callBackSuccess(saveCloudResultCallback.saveCloudCheckCallback.callback);
    }
}
