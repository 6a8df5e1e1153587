/*
 * Finishes the first upload of a local file to the cloud. On success it builds a
 * CloudSpreadWorkBookModel from the id and name the server returned, plus the manager's file type
 * and save time. It then binds that model to the local file path, resets the open time, refreshes
 * the workbook state and reports success. On failure it hands the server message and the file path
 * to callSaveCloudFail. FileEncodeListener creates it after the encoded file is sent.
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

class CloudCreateResultCallback implements ResultCallback {

    final FileEncodeListener encodeListener;

    CloudCreateResultCallback(FileEncodeListener encodeListener) {
        this.encodeListener = encodeListener;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            CloudSpreadWorkBookCreateResultModel model = result.getData(CloudSpreadWorkBookCreateResultModel.class);
            CloudSpreadWorkBookModel cloudModel = new CloudSpreadWorkBookModel(encodeListener.saveCallback.manager.$);
            cloudModel.setId(model.getId());
            cloudModel.setName(model.getName());
            cloudModel.setType(encodeListener.saveCallback.manager.getFileType());
            cloudModel.setLastLongTime(encodeListener.saveCallback.manager.getSaveTime());
            encodeListener.saveCallback.manager.openTime = encodeListener.saveCallback.manager.$.util().date().time();
            // setCloudInfo receives the file path held by CloudSaveCallback, which ties the new
            // cloud id to the same file that was encoded.
            encodeListener.saveCallback.manager.setCloudInfo(cloudModel, encodeListener.saveCallback.filePath, true);
            encodeListener.saveCallback.manager.cloudSpreadManager.updateWorkBookState(model.getId(), true, null);
            encodeListener.saveCallback.manager.callBackSuccess(encodeListener.saveCallback.callback);
        } else {
            encodeListener.saveCallback.manager
                    .callSaveCloudFail(encodeListener.saveCallback.filePath, result.getMessage(), encodeListener.saveCallback.showFailure, encodeListener.saveCallback.callback);
        }
    }
}
