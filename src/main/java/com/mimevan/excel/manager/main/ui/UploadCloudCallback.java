/*
 * Handles the create-file reply for a local file uploaded by ConvertAndUploadTask, and reaches the
 * manager, path and caller through that task's SaveCloudCallback. The model is built from the
 * returned id and name plus the manager's file type and save time. A failure goes through
 * callSaveCloudFail with the local file path.
 */
package com.mimevan.excel.manager.main.ui;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;

/**
 * Final step of a cloud upload. On success it binds the editor to the new cloud file and hands the
 * CloudSpreadWorkBookCreateResultModel to the caller.
 */
class UploadCloudCallback implements ResultCallback {
    final ConvertAndUploadTask convertAndUploadTask;

    UploadCloudCallback(ConvertAndUploadTask convertAndUploadTask) {
        this.convertAndUploadTask = convertAndUploadTask;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            CloudSpreadWorkBookCreateResultModel cloudFile = result.getDataAs(CloudSpreadWorkBookCreateResultModel.class);

            CloudSpreadWorkBookModel model = new CloudSpreadWorkBookModel(convertAndUploadTask.saveCloudCallback.manager.appContext);
            model.setId(cloudFile.getId());
            model.setName(cloudFile.getName());
            model.setType(convertAndUploadTask.saveCloudCallback.manager.getFileType());
            model.setLastLongTime(convertAndUploadTask.saveCloudCallback.manager.getSaveTime());

            // The open time is reset to now because the file has just become a cloud file.
            convertAndUploadTask.saveCloudCallback.manager.openTime = convertAndUploadTask.saveCloudCallback.manager.appContext.util().time().now();
            convertAndUploadTask.saveCloudCallback.manager.setCloudInfo(model, convertAndUploadTask.saveCloudCallback.filePath, true);

            // The returned id is passed as the detail request's name, with a null callback, so the
            // caller is answered without waiting for this request.
            convertAndUploadTask.saveCloudCallback.manager.cloudSpreadManager.getDetail(cloudFile.getId(), true, null);

            convertAndUploadTask.saveCloudCallback.manager.callBackSuccessResult(convertAndUploadTask.saveCloudCallback.callback, cloudFile);
        } else {
            convertAndUploadTask.saveCloudCallback.manager.callSaveCloudFail(convertAndUploadTask.saveCloudCallback.filePath, result.getMessage(), convertAndUploadTask.saveCloudCallback.persist, convertAndUploadTask.saveCloudCallback.callback);
        }

    }
}
