/*
 * Account operations for a logged-in customer: changing the password, updating profile fields,
 * uploading an avatar, reading customer data, deleting the account or its third-party link, and
 * filling placeholders in a URL. Each remote call goes through authPost or authGet with a {TOKEN}
 * URL and unwraps two levels. The outer ApiResult reports the request itself, and the ApiResponse
 * inside it reports the server's verdict. Local validation runs first and returns an error without
 * sending anything.
 */
package app.account;

import android.net.Uri;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.AuthResultModel;

import java.util.HashMap;

import app.api.ApiResponse;
import callback.ResultCallback;
import app.media.Validator;
import com.mimevan.excel.model.response.UserDataModel;
import max.main.AppContext;

public class CustomerInfoManager extends BaseManager {

    /**
     * Private; instances come only from create, one per call.
     */
    private CustomerInfoManager(AppContext context) {
        super(context);
    }

    static public CustomerInfoManager create(AppContext appContext) {
        return new CustomerInfoManager(appContext);
    }

    public void changePassword(String oldPassword, String newPassword, String confirmPassword, ResultCallback callback) {
        HashMap<String, String> datas = new HashMap<>();

        // Checks run in this order: old password, new password, match, then password rules. Only
        // the first failure is reported.
        if(appContext.util().str().isEmpty(oldPassword)) {
            callBackError(callback, "你好像没有输入原始密码奥！");
            return;
        }

        if(appContext.util().str().isEmpty(newPassword)) {
            callBackError(callback, "你好像没有输入新密码奥！");
            return;
        }

        if(!newPassword.equals(confirmPassword)) {
            callBackError(callback, "两次输入的新密码不一致");
            return;
        }

        if(!Validator.isValidPassword(newPassword)) {
            callBackError(callback, "新密码的长度必须大于6位");
            return;
        }

        datas.put("old_password", oldPassword);
        datas.put("password", newPassword);

        authPost(AppManager.create(appContext).buildApiUrl("main/customer/update_info?token={TOKEN}"), datas, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                // An outer failure uses the transport message; an inner failure uses the server's
                // message.
                if(response.isSuccess()) {
                    final ApiResponse apiResult = response.getDataAs(ApiResponse.class);

                    if(apiResult.isSuccess()) {
                        callBackSuccess(callback);
                    } else {
                        callBackError(callback, apiResult.getMessage());
                    }
                } else {
                    callBackError(callback, response.getMessage());
                }
            }
        });
    }

    public void getCustomerData(ResultCallback callback) {
        authGet(AppManager.create(appContext).buildApiUrl("main/customer/data?token={TOKEN}"), new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    final ApiResponse apiResult = response.getDataAs(ApiResponse.class);

                    if(apiResult.isSuccess()) {
                        UserDataModel customerInfo = apiResult.getDataAs(UserDataModel.class);

                        callBackSuccessResult(callback, customerInfo);
                    } else {
                        callBackError(callback, apiResult.getMessage());
                    }
                } else {
                    callBackError(callback, response.getMessage());
                }
            }
        });
    }

    public void deleteAccount(String account, String password, ResultCallback callback) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("password", password);
        // The password goes in the body and the account name in the URL.
        authPost(AppManager.create(appContext).buildApiUrl("main/customer/delete?token={TOKEN}&username={0}", account), datas, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    final ApiResponse apiResult = response.getDataAs(ApiResponse.class);
                    // The inner response is not checked here; it is passed as it is to
                    // callBackMessage.
                    callBackMessage(callback, apiResult);
                } else {
                    callBackError(callback, response.getMessage());
                }
            }
        });
    }

    public void deleteThirdParty(ResultCallback callback) {
        authGet(AppManager.create(appContext).buildApiUrl("main/customer/delete_third?token={TOKEN}"), new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    final ApiResponse apiResult = response.getDataAs(ApiResponse.class);
                    callBackMessage(callback, apiResult);
                } else {
                    callBackError(callback, response.getMessage());
                }
            }
        });
    }

    /**
     * Returns null for empty input. {TOKEN} and {USER_ID} are replaced only when the stored result
     * has those parts, so with no login they stay literal. {CHANNEL} and {APP_ID} are always
     * replaced; e.g. "a?token={TOKEN}&app={APP_ID}" with token abc gives "a?token=abc&app=1".
     */
    public String replaceTokens(String value) {
        String avatar = null;
        if(appContext.util().str().isNotEmpty(value)) {
            AuthResultModel authResult = AuthManager.create(appContext).getAuthResult();

            if(authResult != null) {
                if(authResult.getUserAuth() != null) {
                    value = value.replace("{TOKEN}", authResult.getUserAuth().getToken());
                }

                if(authResult.getUser() != null) {
                    value = value.replace("{USER_ID}", authResult.getUser().getId());
                }
            }

            value = value.replace("{CHANNEL}", AppManager.create(appContext).getChannel());
            value = value.replace("{APP_ID}", "1");

            avatar = value;
        }
        return avatar;
    }

    /**
     * Only non-empty fields go into the request; with every field empty, an empty map is still
     * posted.
     */
    public void updateInfo(String avatar, String nickname, String phone, String email, String password, String confirmPassword, ResultCallback callback) {
        HashMap<String, String> datas = new HashMap<>();

        if(appContext.util().str().isNotEmpty(avatar)) {
            datas.put("avatar", avatar);
        }

        if(appContext.util().str().isNotEmpty(nickname)) {
            datas.put("nickname", nickname);
        }

        if(appContext.util().str().isNotEmpty(phone)) {
            // The phone is added before it is validated, but the early return means the map is
            // never sent with an invalid value; email follows the same pattern.
            datas.put("phone", phone);

            if(!Validator.isPhone(phone)) {
                callBackError(callback, "请输入正确的手机号");
                return;
            }
        }

        if(appContext.util().str().isNotEmpty(email)) {
            datas.put("email", email);

            if(!Validator.isEmail(email)) {
                callBackError(callback, "请输入正确的邮箱");
                return;
            }
        }

        if(appContext.util().str().isNotEmpty(password)) {
            // Confirmation matters only when a password is given, and a mismatch is reported
            // before the length rule.
            if(!password.equals(confirmPassword)) {
                callBackError(callback, "两次输入的密码不一致");
                return;
            }

            if(!Validator.isValidPassword(password)) {
                callBackError(callback, "密码长度必须大于6位");
                return;
            }

            datas.put("password", password);
        }


        authPost(AppManager.create(appContext).buildApiUrl("main/customer/update_info?token={TOKEN}"), datas, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    final ApiResponse apiResult = response.getDataAs(ApiResponse.class);

                    if(apiResult.isSuccess()) {
                        callBackSuccess(callback);
                    } else {
                        callBackError(callback, apiResult.getMessage());
                    }
                } else {
                    callBackError(callback, response.getMessage());
                }
            }
        });
    }

    public void uploadAvatar(Uri uri, ResultCallback callback) {
        // Work continues in AvatarUploadTask, whose upload result is handled by
        // AvatarUploadCallback and ends in updateInfo with the new avatar URL.
        appContext.util().async().execute(new AvatarUploadTask(this, uri, callback));
    }
}
