/*
 * Handles the image upload result for an avatar change. On success it passes the uploaded URL to
 * updateInfo with every other field null, so only the avatar is sent. Otherwise it reports the
 * upload message through the task's callback.
 */
package app.account;

import callback.ResultCallback;
import com.mimevan.excel.model.response.UploadResultModel;
import com.mimevan.excel.manager.base.ApiResult;

class AvatarUploadCallback implements ResultCallback {
    final AvatarUploadTask parent;

    AvatarUploadCallback(AvatarUploadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            UploadResultModel uploadResult = result.getDataAs(UploadResultModel.class);
            String avatar = uploadResult.getUrl();

            parent.manager.updateInfo(avatar, null, null, null, null, null, parent.callback);
        } else {
            parent.manager.callBackError(parent.callback, result.getMessage());
        }
    }
}
