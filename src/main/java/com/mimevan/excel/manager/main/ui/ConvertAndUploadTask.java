/*
 * Runs in the background after SaveCloudCallback succeeds. The run method reads the local file at
 * filePath and encodes its bytes through the app cipher into a string. The onFinish method then
 * uses that string as the file content of a CloudFileUpload and asks the cloud manager to create
 * the file, and UploadCloudCallback handles the reply. A null result from run means reading or
 * encoding failed, and it is reported through callSaveCloudFail.
 */
package com.mimevan.excel.manager.main.ui;

import java.io.FileInputStream;

import request.CloudFileUpload;
import max.main.util.AsyncTaskRunner;

class ConvertAndUploadTask implements AsyncTaskRunner.AsyncTask {
    final SaveCloudCallback saveCloudCallback;

    ConvertAndUploadTask(SaveCloudCallback saveCloudCallback) {
        this.saveCloudCallback = saveCloudCallback;
    }

    @Override
    public void onFinish(Object result) {
        // The run method returns null on any exception, so null is the only failure signal here.
        if (result != null) {
            CloudFileUpload cloudFileUpload = new CloudFileUpload(saveCloudCallback.manager.appContext);
            cloudFileUpload.setName(saveCloudCallback.fileName);
            cloudFileUpload.setType(saveCloudCallback.manager.getFileType());
            cloudFileUpload.setSaveTime(saveCloudCallback.manager.getSaveTime());
            cloudFileUpload.setFile((String) result);
            // The size comes from the manager's fileSize field, not from the length of the encoded
            // string.
            cloudFileUpload.setSize(saveCloudCallback.manager.fileSize);

            saveCloudCallback.manager.cloudSpreadManager.createFile(cloudFileUpload, new UploadCloudCallback(this));
        } else {
            saveCloudCallback.manager.callSaveCloudFail(saveCloudCallback.filePath, "文件转换失败", saveCloudCallback.persist, saveCloudCallback.callback);
        }
    }

    @Override
    public Object run() {
        try {
            FileInputStream fileInputStream = new FileInputStream(saveCloudCallback.filePath);
            String jsonStringAllEncrypt = saveCloudCallback.manager.appContext.util().cipher().encode(saveCloudCallback.manager.appContext.util().file().readBytes(fileInputStream));

            return jsonStringAllEncrypt;
        } catch (Exception e) {
            // The exception is caught here and turned into a null result, so onFinish reports a
            // conversion failure instead of the task failing.
            e.printStackTrace();

            return null;
        }
    }
}
