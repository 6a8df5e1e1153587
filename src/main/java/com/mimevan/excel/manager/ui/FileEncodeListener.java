/*
 * Reads the local file on a worker thread and Base64-encodes it. When that finishes, it sends a
 * create request to the cloud carrying the name, type, save time and encoded content, and
 * CloudCreateResultCallback handles the reply. A null result from run means the read or encoding
 * threw, and it is reported as "文件转换失败" (file conversion failed).
 */
package com.mimevan.excel.manager.ui;

import com.mimevan.excel.model.request.CloudSpreadWorkBookCreateModel;

import java.io.FileInputStream;

import m.query.utils.ThreadUtils;

class FileEncodeListener implements ThreadUtils.MQThreadListener {

    final CloudSaveCallback saveCallback;

    FileEncodeListener(CloudSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onFinish(Object result) {
        if (result != null) {
            CloudSpreadWorkBookCreateModel createModel = new CloudSpreadWorkBookCreateModel(saveCallback.manager.$);
            createModel.setName(saveCallback.fileName);
            createModel.setType(saveCallback.manager.getFileType());
            createModel.setSavetime(saveCallback.manager.getSaveTime());
            createModel.setFile((String) result);

            saveCallback.manager.cloudSpreadManager.createWorkBook(createModel, new CloudCreateResultCallback(this));
        } else {
            saveCallback.manager.callSaveCloudFail(saveCallback.filePath, "文件转换失败", saveCallback.showFailure, saveCallback.callback);
        }
    }

    @Override
    public Object run() {
        try {
            // Any exception here, such as a missing file, is printed and becomes a null result for
            // onFinish.
            FileInputStream inp = new FileInputStream(saveCallback.filePath);
            return saveCallback.manager.$.util().base64().encodeStr(saveCallback.manager.$.util().bytes().parse(inp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
