/*
 * Final step of fetchUserInfo. It parses the profile response, saves the UserModel into the stored
 * auth result and passes it to the caller. Otherwise it reports the server message, or a generic
 * error on transport failure.
 */
package app.account;

import app.api.ApiResponse;
import com.mimevan.excel.model.prop.UserModel;
import max.main.manager.RequestManager;

class UserInfoHandler implements RequestManager.RequestCallback {
    final UserInfoCallback parent;

    UserInfoHandler(UserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(RequestManager.HttpResponse error) {
        parent.manager.callBackError(parent.callback);
    }

    @Override
    public void onSuccess(RequestManager.HttpResponse data) {
        ApiResponse innerResult = ApiResponse.parse(parent.manager.appContext, data.getBody());

        if (innerResult.isSuccess()) {
            UserModel user = innerResult.getDataAs(UserModel.class);

            // Saved before the caller is notified, so getUser already returns the new profile
            // inside the callback.
            parent.manager.saveUser(user);

            parent.manager.callBackSuccessResult(parent.callback, user);
        } else {
            parent.manager.callBackError(parent.callback, innerResult.getMessage());
        }
    }
}
