/*
 * Second step of fetchUserInfo. Given the UserAuthModel from fetchUserAuth, it requests the
 * profile with that token and the stored third-party type, then hands the response to
 * UserInfoHandler. A failed auth step goes straight to the caller's callback with its message.
 */
package app.account;

import callback.ResultCallback;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.prop.UserAuthModel;

class UserInfoCallback implements ResultCallback {
    final AuthManager manager;
    final ResultCallback callback;

    UserInfoCallback(AuthManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            UserAuthModel userAuthModel = result.getDataAs(UserAuthModel.class);
            // The token comes from the result, which may have just been refreshed, rather than
            // being re-read from storage.
            String token = userAuthModel.getToken();
            String thirdType = manager.getAuthResult().getThirdType();

            String url = AppManager.create(manager.appContext).buildApiUrl("main/customer/get_info?token={0}&third_party={1}", token, thirdType);

            manager.decryptGet(url, new UserInfoHandler(this));
        } else {
            manager.callBackError(callback, result.getMessage());
        }
    }
}
