/*
 * Manages the stored login state: sign-in, third-party login, sign-up, token validation and
 * refresh, and fetching the user profile. The login result lives in AppPrefs as one
 * AuthResultModel. Each read goes back to AppPrefs, and writes either replace it, patch its user
 * or token, or clear it. fetchUserAuth is the entry point for a usable token: it refreshes when
 * the stored result is due and validates it remotely otherwise. handleAuthExpired allows one
 * refresh at a time through the static refreshing flag.
 */
package app.account;

import app.api.ApiResponse;
import callback.ResultCallback;
import app.media.Validator;
import app.request.SignUpRequest;
import app.request.ThirdLoginRequest;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.AuthResultModel;
import com.mimevan.excel.model.prop.UserAuthModel;
import com.mimevan.excel.model.prop.UserModel;
import max.main.AppContext;
import max.main.JsonSerializer;
import max.main.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class AuthManager extends BaseManager {


    /**
     * Static so it is shared by every AuthManager, since create returns a new instance on each
     * call; while it is true, further expired-token requests fail at once instead of starting a
     * second refresh.
     */
    static boolean refreshing = false;

    /**
     * Per instance: refreshToken sets it on a transport error, and the handleAuthExpired handler
     * of the same instance reads it to tell a network failure from a rejected token.
     */
    private boolean refreshTransportFailed = false;

    public AuthManager(AppContext context) {
        super(context);
    }

    static public AuthManager create(AppContext appContext) {
        return new AuthManager(appContext);
    }

    private void setAuthResultInternal(AuthResultModel authResultModel) {
        AppPrefs.create(appContext).setAuthResult(authResultModel);
    }

    /**
     * Outcomes: a refresh already running gives an immediate error; no stored result clears auth
     * and errors; otherwise the refresh response decides.
     */
    private void handleAuthExpired(ResultCallback callback) {
        if(refreshing) {
            callBackError(callback, "Token已过期，正在更新中，请稍后再试...");
            return;
        }
        refreshing = true;
        // Reset so that a transport failure from an earlier refresh on this instance is not taken
        // as one in this attempt.
        refreshTransportFailed = false;

        AuthResultModel authResult = getAuthResult();
        if(authResult != null) {
            refreshToken(authResult.getUserAuth().getToken(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Cleared first so that later expired-token calls can start a new refresh,
                    // whatever this one's outcome.
                    refreshing = false;

                    // Read again because a successful refresh has just saved the new UserAuthModel
                    // into the stored result.
                    AuthResultModel authResult = getAuthResult();
                    if (result.isSuccess() && authResult != null) {
                        UserAuthModel userAuth = authResult.getUserAuth();

                        callBackSuccessResult(callback, userAuth);
                    } else if (refreshTransportFailed) {
                        callBackError(callback);
                    } else {
                        clearAuth();

                        callBackError(callback, "账号已经过期，请重新登录~");
                    }
                }
            });
        } else {
            clearAuth();

            callBackError(callback, "账号已经过期，请重新登录~");
        }
    }

    /**
     * Patches only the token part of an existing stored result; a null model or no stored result
     * leaves storage unchanged.
     */
    private void saveUserAuth(UserAuthModel userAuthModel) {
        if(userAuthModel != null) {
            AuthResultModel authResultModel =  getAuthResult();
            if(authResultModel != null) {
                authResultModel.setUserAuth(userAuthModel);

                AppPrefs.create(appContext).setAuthResult(authResultModel);
            }
        }
    }

    private void clearAuth() {
        AppPrefs.create(appContext).clearAuthResult();
    }

    /**
     * Package-private so UserInfoHandler can store a fetched profile; same rules as saveUserAuth,
     * but only the user part is replaced.
     */
    final void saveUser(UserModel user) {
        if(user != null) {
            AuthResultModel authResultModel =  getAuthResult();
            if(authResultModel != null) {
                authResultModel.setUser(user);

                AppPrefs.create(appContext).setAuthResult(authResultModel);
            }
        }
    }

    private void refreshToken(String token, ResultCallback callback) {
        decryptGet(AppManager.create(appContext).buildApiUrl("main/customer/refresh_token?token={0}", token), new RequestManager.RequestCallback() {
            @Override
            public void onError(final RequestManager.HttpResponse error) {
                // Set before the error callback runs, so handleAuthExpired already sees it when
                // its result handler checks the flag.
                refreshTransportFailed = true;
                callBackError(callback);
            }

            @Override
            public void onSuccess(final RequestManager.HttpResponse data) {
                final ApiResponse apiResult = ApiResponse.parse(appContext, data.getBody());


                if(apiResult.isSuccess()) {
                    UserAuthModel userAuth = apiResult.getDataAs(UserAuthModel.class);
                    // The new token is saved before success is reported, which the caller relies
                    // on when it re-reads getAuthResult.
                    saveUserAuth(userAuth);

                    callBackSuccess(callback);
                } else {
                    callBackError(callback, apiResult.getMessage());
                }
            }
        });
    }


    public void signIn(final String mobile, String password, final ResultCallback callback) {
        // Both checks run locally, so invalid input returns an error without any network traffic.
        if(!Validator.isPhoneOrEmail(mobile)) {
            callBackError(callback, "手机号或邮箱格式不正确");
            return;
        }

        if(!Validator.isValidPassword(password)) {
            callBackError(callback, "密码格式不正确");
            return;
        }

        Map<String, String> data = new HashMap<>();
        // The password goes in the POST body, while the username, scope, app id 1 and channel go
        // in the URL.
        data.put("password", password);
        decryptPost(AppManager.create(appContext).buildApiUrl("main/customer/sign_in?username={0}&scope=APP&app={1}&channel={2}", mobile, "1", AppManager.create(appContext).getChannel()), data, new RequestManager.RequestCallback() {
            @Override
            public void onError(final RequestManager.HttpResponse error) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(final RequestManager.HttpResponse data) {

                final ApiResponse apiResult = ApiResponse.parse(appContext, data.getBody());

                if(apiResult.isSuccess()) {
                    AuthResultModel authResultModel =  apiResult.getDataAs(AuthResultModel.class);
                    // Replaces the whole stored result, so any earlier user and token are
                    // overwritten.
                    setAuthResultInternal(authResultModel);

                    callBackSuccessResult(callback, authResultModel);
                } else {
                    callBackError(callback, apiResult.getMessage());
                }
            }
        });
    }

    public void thirdPartyLogin(String thirdType, String nickname, String openId, String avatar, final ResultCallback callback) {
        ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest(appContext);
        thirdLoginRequest.setNickname(nickname);
        thirdLoginRequest.setOpenId(openId);
        thirdLoginRequest.setAvatar(avatar);
        // Sex is always sent as 0, whatever the third-party profile holds.
        thirdLoginRequest.setSex(0);
        thirdLoginRequest.setThirdType(thirdType);

        decryptPost(AppManager.create(appContext).buildApiUrl("main/customer/third_login"), thirdLoginRequest.toMap(), new RequestManager.RequestCallback() {
            @Override
            public void onError(final RequestManager.HttpResponse error) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(final RequestManager.HttpResponse data) {

                final ApiResponse apiResult = ApiResponse.parse(appContext, data.getBody());

                if(apiResult.isSuccess()) {
                    AuthResultModel authResultModel =  apiResult.getDataAs(AuthResultModel.class);
                    setAuthResultInternal(authResultModel);

                    callBackSuccessResult(callback, authResultModel);
                } else {
                    callBackError(callback, apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Returns true when a stored result exists; otherwise it opens the login screen, shows a toast
     * and returns false. Expiry is not checked here.
     */
    public boolean requireLogin() {
        if(hasAuth()) {
            return true;
        }

        LoginActivity.open();
        appContext.toast("您还没有登录，请先去登录账号！");

        return false;
    }


    public AuthResultModel getAuthResult() {
        return AppPrefs.create(appContext).getAuthResult();
    }

    public void fetchUserAuth(ResultCallback callback) {
        AuthResultModel authResultModel = AppPrefs.create(appContext).getAuthResult();
        if(authResultModel != null) {
            // A due token goes straight to refresh without a validation request.
            if(authResultModel.isAuthDue()) {
                //token过期
                handleAuthExpired(callback);
            }  else {
                //校验token
                validateToken(authResultModel.getUserAuth().getToken(), new ResultCallback() {
                    @Override
                    public void onResult(com.mimevan.excel.manager.base.ApiResult validation) {
                        // Any failed validation, including a network error, falls through to the
                        // refresh path.
                        if(validation.isSuccess()) {
                            callBackSuccessResult(callback, authResultModel.getUserAuth());
                        } else {
                            handleAuthExpired(callback);
                        }
                    }
                });
            }
        } else {
            // A warning rather than an error, since having no stored login is a normal state.
            callBackWarning(callback, "您还没有登录~");
        }
    }

    public UserModel getUser() {
        AuthResultModel authResultModel = AppPrefs.create(appContext).getAuthResult();
        if(authResultModel != null) {

            UserModel user =  authResultModel.getUser();

            return user;
        }
        return null;
    }

    /**
     * Only the presence of a stored result decides the answer; a missing user or a due token still
     * gives true. The logging does not affect the result.
     */
    public boolean hasAuth() {
        appContext.util().log().debug(AuthManager.class, "isAuth====");

        AuthResultModel authResultModel = AppPrefs.create(appContext).getAuthResult();

        if(authResultModel != null) {
            if(authResultModel.getUser() != null) {
                appContext.util().log().debug(AuthManager.class, "isAuth====authResultModel.getUser()!=null");

                appContext.util().log().debug(AuthManager.class, "isAuth====authResultModel.getUser()=" + JsonSerializer.getInstance().json().toJson(authResultModel.getUser()));
            } else {
                appContext.util().log().debug(AuthManager.class, "isAuth====authResultModel.getUser()=null");
            }
            appContext.util().log().debug(AuthManager.class, "isAuth====authResultModel!=null");
        } else {
            appContext.util().log().debug(AuthManager.class, "isAuth====authResultModel=null");
        }


        return authResultModel != null;
    }

    public void signUp(String input, String password, String confirm_password, String nickname, ResultCallback callback) {
        long openTime = AppPrefs.create(appContext).getOpenTime();
        // Zero means no open time was recorded, so the current time is sent instead.
        if(openTime == 0) {
            openTime = appContext.util().time().now();
        }

        String url = AppManager.create(appContext).buildApiUrl("main/customer/sign_up?installtime={0}", openTime);

        SignUpRequest signUpRequest = new SignUpRequest(appContext);


        signUpRequest.setNickname(nickname);
        signUpRequest.setAccount(input);
        signUpRequest.setPassword(password);


        // The request is built before validation, but nothing is sent when a check fails.
        if(!Validator.isPhoneOrEmail(signUpRequest.getAccount())) {
            callBackError(callback, "请输入正确的手机号码或者邮箱");
            return;
        }

        if(!Validator.isValidPassword(password)) {
            callBackError(callback, "密码长度必须大于6位");
            return;
        }

        // Checked after the password rule, so a short password reports its length first even if
        // the two entries differ.
        if(!password.equals(confirm_password)) {
            callBackError(callback, "两次输入的密码不一致");
            return;
        }

        decryptPost(url, signUpRequest.toMap(), new RequestManager.RequestCallback() {
            @Override
            public void onError(final RequestManager.HttpResponse error) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(final RequestManager.HttpResponse data) {

                final ApiResponse apiResult = ApiResponse.parse(appContext, data.getBody());

                if(apiResult.isSuccess()) {
                    // Sign-up stores no auth result; only the server message is passed back, so
                    // the user still has to sign in.
                    callBackSuccess(callback, apiResult.getMessage());

                } else {
                    callBackError(callback, apiResult.getMessage());
                }
            }
        });
    }


    /**
     * Clears local storage only; no request is sent to the server.
     */
    public void logout() {
        clearAuth();
    }

    /**
     * Chain: fetchUserAuth yields a valid token, UserInfoCallback requests the profile, and
     * UserInfoHandler stores and delivers the UserModel.
     */
    public void fetchUserInfo( ResultCallback callback) {
        fetchUserAuth(new UserInfoCallback(this, callback));
    }


    public void validateToken(String token, final ResultCallback callback) {
        decryptGet(AppManager.create(appContext).buildApiUrl("main/customer/valid_token?token={0}", token), new RequestManager.RequestCallback() {
            @Override
            public void onError(RequestManager.HttpResponse error) {
                // On success the response goes to responseAction; a transport error gives a
                // generic error, which fetchUserAuth treats like a rejected token.
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse data) {
                responseAction(callback, data);
            }
        });
    }
}
