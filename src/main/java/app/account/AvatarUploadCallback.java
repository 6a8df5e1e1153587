package app.account;

import callback.ResultCallback;
import app.model.UploadResult;
import com.mimevan.excel.manager.base.ApiResult;

class AvatarUploadCallback implements ResultCallback {
    final AvatarUploadTask parent;

    AvatarUploadCallback(AvatarUploadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            UploadResult uploadResult = result.getDataAs(UploadResult.class);
            String avatar = uploadResult.getUrl();

            parent.manager.updateInfo(avatar, null, null, null, null, null, parent.callback);
        } else {
            parent.manager.callBackError(parent.callback, result.getMessage());
        }
    }
}
