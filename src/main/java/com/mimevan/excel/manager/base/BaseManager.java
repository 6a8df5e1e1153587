/*
 * Shared plumbing for the app's managers. It sends HTTP requests through the AppContext,
 * optionally encrypting the URL query and the form or JSON body into an args field, and turns
 * responses into ApiResult values delivered to a ResultCallback. Authenticated requests first
 * fetch the user's auth via AuthManager, put its token into the URL and send the request. The
 * parsed ApiResponse comes back as the data of a success ApiResult, and the responseAuth methods
 * unwrap that inner response. The response methods parse a raw HttpResponse directly and can cache
 * the raw body with appContext.prop, so the responseCache methods can answer from it later.
 */
package com.mimevan.excel.manager.base;

import java.util.HashMap;
import java.util.Map;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.model.prop.UserAuthModel;

import app.account.AuthManager;

import max.main.AppContext;
import max.main.JsonSerializer;
import max.main.manager.RequestManager;

import app.api.ApiResponse;
import callback.ResultCallback;

public class BaseManager {
    /**
     * Both fields are null after the no-arg constructor; the request, encryption and response
     * helpers all dereference appContext.
     */
    public AppContext appContext;
    public AppManager appManager;

    public BaseManager() {

    }

    /**
     * onInitManager runs from this constructor, so an override in a subclass runs before that
     * subclass's own field initialisers; the default builds appManager, which ImageManager uses
     * for buildApiUrl.
     */
    public BaseManager(AppContext appContext) {
        this.appContext = appContext;

        onInitManager();
    }

    /**
     * The only auth helper that sends encrypt false: the URL and body go out unencrypted, and the
     * same false flag is passed to parseEncrypted for the response.
     */
    public void authDecryptGet(String uri, boolean saveCache, ResultCallback callback) {
        authRequest(uri, false, RequestManager.HttpMethod.GET, null, null, saveCache, callback);
    }

    public void authGet(String uri, HashMap<String, String> params, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.GET, params, null, false, callback);
    }

    public void authGet(String uri, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.GET, null, null, false, callback);
    }

    public void authGet(String uri, boolean saveCache, HashMap<String, String> params, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.GET, params, null, saveCache, callback);
    }

    public void authGet(String uri, boolean saveCache, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.GET, null, null, saveCache, callback);
    }

    public void authPost(String uri, HashMap<String, String> params, HashMap<String, String> data, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.POST, params, data, false, callback);
    }

    public void authPost(String uri, HashMap<String, String> data, ResultCallback callback) {
        authRequest(uri, true, RequestManager.HttpMethod.POST, null, data, false, callback);
    }

    public void authPost(String uri, boolean encrypt, HashMap<String, String> data, ResultCallback callback) {
        authRequest(uri, encrypt, RequestManager.HttpMethod.POST, null, data, false, callback);
    }

    /**
     * The request is not sent here: fetchUserAuth reports to AuthRequestCallback, which builds and
     * sends the real request once the token is known.
     */
    public void authRequest(String url, boolean encrypt, RequestManager.HttpMethod method, Map<String, String> params, Map<String, String> data, boolean saveCache, ResultCallback callback) {
        AuthManager authManager = AuthManager.create(appContext);

        authManager.fetchUserAuth(new AuthRequestCallback(this, url, encrypt, saveCache, callback, data, method, params));
    }

    /**
     * Holds the request arguments until the auth lookup finishes; saveToProp comes from
     * authRequest's saveCache.
     */
    class AuthRequestCallback implements ResultCallback {
        BaseManager manager;
        boolean encrypt;

        String url;
        boolean saveToProp;
        ResultCallback callback;
        Map params;
        Map body;
        RequestManager.HttpMethod method;

        AuthRequestCallback(BaseManager manager, String url, boolean encrypt, boolean saveToProp, ResultCallback callback, Map body, RequestManager.HttpMethod method, Map params) {
            this.manager = manager;
            this.url = url;
            this.encrypt = encrypt;
            this.saveToProp = saveToProp;
            this.callback = callback;
            this.body = body;
            this.method = method;
            this.params = params;
        }

        @Override
        public void onResult(ApiResult result) {
            // A failed auth lookup reports its message to the caller without any HTTP request
            // being made.
            if (result.isSuccess()) {
                UserAuthModel authModel = result.getDataAs(UserAuthModel.class);

                String token = authModel.getToken();

                // For example, "user/info?token={TOKEN}" with token "abc" becomes
                // "user/info?token=abc" before encryption, so the token ends up inside the
                // encrypted query.
                String tempUrl = url.replace("{TOKEN}", token);

                AuthRequestCallback.AuthRetryCallback callback = new AuthRequestCallback.AuthRetryCallback(this);

                Map finalBody = body;

                // Encryption happens after token substitution; GET ignores finalBody, so for GET
                // only the URL query is encrypted.
                if (encrypt) {
                    tempUrl = manager.encryptUrl(tempUrl);

                    finalBody = manager.encryptBody(body);
                }

                // params are passed unencrypted whichever method is used.
                if (method == RequestManager.HttpMethod.GET) {
                    manager.appContext.get(tempUrl, params, callback);
                }

                if (method == RequestManager.HttpMethod.POST) {
                    manager.appContext.post(tempUrl, params, finalBody, callback);
                }

                if (method == RequestManager.HttpMethod.PUT) {
                    manager.appContext.put(tempUrl, params, finalBody, callback);
                }
            } else {
                manager.callBackError(callback, result.getMessage());
            }
        }

        class AuthRetryCallback implements RequestManager.RequestCallback {
            AuthRequestCallback authCallback;

            AuthRetryCallback(AuthRequestCallback authCallback) {
                this.authCallback = authCallback;
            }

            @Override
            public void onFailure(RequestManager.HttpResponse response) {
                authCallback.manager.callBackError(authCallback.callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                // The same encrypt flag that chose request encryption tells parseEncrypted how to
                // read the body.
                ApiResponse result = ApiResponse.parseEncrypted(authCallback.manager.appContext, authCallback.encrypt, response.body());

                if (authCallback.saveToProp) {
                    if (result.isSuccess()) {
                        // The cache key is the original url with its {TOKEN} placeholder, not the
                        // token-filled or encrypted one, and only a successful parse is stored.
                        authCallback.manager.appContext.prop(authCallback.url, response.body());
                    }
                }

                // Any HTTP success becomes a success ApiResult whose data is the ApiResponse, even
                // when that response reports failure; responseAuthAction, responseAuthResult and
                // responseAuthResultList read the inner result to tell the two apart.
                authCallback.manager.callBackSuccessResult(authCallback.callback, result);
            }
        }
    }

    public void callBack(ResultCallback callback, ApiResult result) {
        // A null callback is skipped, so every callBack helper below tolerates a missing callback.
        if (callback != null) callback.onResult(result);
    }

    public void callBackError(ResultCallback callback) {
        callBack(callback, ApiResult.error());
    }

    public void callBackError(ResultCallback callback, String message) {
        callBack(callback, ApiResult.errorMessage(message));
    }

    public void callBackErrorResult(ResultCallback callback, Object data) {
        callBack(callback, ApiResult.errorResult(data));
    }

    public void callBackMessage(ResultCallback callback, int code, String message) {
        callBack(callback, ApiResult.of(null, message, code));
    }

    /**
     * Expects data to be an ApiResponse, such as the one AuthRetryCallback delivers, and forwards
     * its message and code; a null result becomes a plain error.
     */
    public void callBackMessage(ResultCallback callback, ApiResult result) {
        if (result != null) {
            ApiResponse r = result.getDataAs(ApiResponse.class);
            callBackMessage(callback, r);
        } else {
            callBackError(callback);
        }
    }

    public void callBackMessage(ResultCallback callback, ApiResponse result) {
        callBack(callback, ApiResult.of(null, result.getMessage(), result.getCode()));
    }

    public void callBackSuccess(ResultCallback callback) {
        callBack(callback, ApiResult.success());
    }

    public void callBackSuccess(ResultCallback callback, String message) {
        callBack(callback, ApiResult.successMessage(message));
    }

    public void callBackSuccessResult(ResultCallback callback, Object data) {
        callBack(callback, ApiResult.successResult(data));
    }

    public void callBackSuccessResult(ResultCallback callback, Object data, boolean persist) {
        callBack(callback, ApiResult.successResultPersist(data, persist));
    }

    public void callBackWarning(ResultCallback callback) {
        callBack(callback, ApiResult.warning());
    }

    public void callBackWarning(ResultCallback callback, String message) {
        callBack(callback, ApiResult.warningMessage(message));
    }

    public void callBackWarningResult(ResultCallback callback, Object data) {
        callBack(callback, ApiResult.warningResult(data));
    }

    /**
     * These decrypt helpers encrypt the outgoing URL query and the body or JSON, then send; the
     * response goes unchanged to the given RequestCallback.
     */
    public void decryptGet(String url, Map<String, String> params, RequestManager.RequestCallback callback) {
        url = encryptUrl(url);

        appContext.get(url, params, callback);
    }

    public void decryptGet(String url, RequestManager.RequestCallback callback) {
        url = encryptUrl(url);

        appContext.get(url, callback);
    }

    public void decryptPost(String url, Map<String, String> params, Map<String, String> data, RequestManager.RequestCallback rc) {
        url = encryptUrl(url);
        data = encryptBody(data);

        appContext.post(url, params, data, rc);
    }

    public void decryptPost(String url, Map<String, String> data, RequestManager.RequestCallback rc) {
        url = encryptUrl(url);

        data = encryptBody(data);

        appContext.post(url, data, rc);
    }

    public void decryptPostJson(String url, String json, RequestManager.RequestCallback callback) {
        url = encryptUrl(url);
        json = encryptJson(json);

        appContext.postJson(url, json, callback);
    }

    public void decryptPostJson(String url, Map<String, String> params, String json, RequestManager.RequestCallback callback) {
        url = encryptUrl(url);

        json = encryptJson(json);

        appContext.postJson(url, params, json, callback);
    }

    /**
     * Serialises the whole map to JSON and replaces it with a one-entry map whose args value is
     * the ciphertext of that JSON, so a map {name=a} is sent as {args=ciphertext}.
     */
    public Map<String, String> encryptBody(Map<String, String> data) {
        String json = appContext.util().json().toJson(data);

        // If serialisation yields an empty string, as str().isEmpty judges it, the original map is
        // sent as is.
        if (appContext.util().str().isEmpty(json)) {
            return data;
        }

        String tempStr = "";
        try {
            tempStr = JsonSerializer.getInstance().cipher().encrypt(json, "");

            Map<String, String> map = new HashMap<>();
            map.put("args", tempStr);

            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when encryption throws; the caller then sends the unencrypted map.
        return data;
    }

    public String encryptJson(String json) {
        try {
            String tempStr = JsonSerializer.getInstance().cipher().encrypt(json, "");

            // The ciphertext is placed into the JSON string literal as is; if encryption throws,
            // the plain JSON is returned unchanged.
            json = "{\"args\":\"" + tempStr + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public String encryptUrl(String url) {
        // The limit of 2 splits at the first ? only, so "a/b?x=1&y=2" becomes "a/b?args=" plus the
        // ciphertext of "x=1&y=2". A URL without ? yields one part and is returned unchanged,
        // while "a/b?" yields an empty second part that is still encrypted.
        String[] parts = url.split("\\?", 2);
        if (parts != null && parts.length != 1) {
            String basePath = parts[0];
            String jsonQuery = parts[1];

            try {
                String tempStr = JsonSerializer.getInstance().cipher().encrypt(jsonQuery, "");

                tempStr = basePath + "?args=" + tempStr;

                url = tempStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Subclasses can override this to build further managers; the default only creates appManager.
     */
    protected void onInitManager() {
        appManager = AppManager.create(appContext);
    }

    public void responseAction(ResultCallback callback, RequestManager.HttpResponse response) {
        responseAction(callback, true, response);
    }

    /**
     * The boolean goes to parseEncrypted in the position where AuthRetryCallback passes its
     * encrypt flag, and the one-argument overload passes true. Only success or the error message
     * reaches the caller, never the data.
     */
    public void responseAction(ResultCallback callback, boolean saveCache, RequestManager.HttpResponse response) {
        ApiResponse result = ApiResponse.parseEncrypted(appContext, saveCache, response.body());

        if (result.isSuccess()) {
            callBackSuccess(callback);
        } else {
            callBackError(callback, result.getMessage());
        }
    }

    /**
     * For results delivered by the auth path: an outer failure reports its own message, and an
     * outer success carrying a failed ApiResponse reports the inner message. Only a double success
     * reports success, with the inner message.
     */
    public void responseAuthAction(ResultCallback callback, ApiResult result) {
        String message = "";
        if (result.isSuccess()) {
            ApiResponse apiResult = result.getDataAs(ApiResponse.class);

            boolean isSuccess = apiResult.isSuccess();
            message = apiResult.getMessage();

            if (isSuccess) {
                callBackSuccess(callback, message);
                return;
            }
        } else {
            message = result.getMessage();
        }

        callBackError(callback, message);
    }

    public void responseAuthResult(ResultCallback callback, Class dataClass, ApiResult result) {
        responseAuthResult(callback, dataClass, false, result);
    }

    /**
     * Same unwrapping as responseAuthAction, but on double success the inner data is converted to
     * dataClass and delivered with the given persist flag.
     */
    public void responseAuthResult(ResultCallback callback, Class dataClass, boolean persist, ApiResult result) {
        String message = "";

        if (result.isSuccess()) {
            ApiResponse apiResult = result.getDataAs(ApiResponse.class);

            if (apiResult.isSuccess()) {
                callBackSuccessResult(callback, apiResult.getData(dataClass), persist);

                return;
            } else {
                message = apiResult.getMessage();
            }
        } else {
            message = result.getMessage();
        }

        callBackError(callback, message);
    }

    public void responseAuthResultList(ResultCallback callback, Class dataClass, ApiResult result) {
        responseAuthResultList(callback, dataClass, false, result);
    }

    /**
     * As responseAuthResult, with the data converted to a list of dataClass.
     */
    public void responseAuthResultList(ResultCallback callback, Class dataClass, boolean persist, ApiResult result) {
        String message = "";

        if (result.isSuccess()) {
            ApiResponse apiResult = result.getDataAs(ApiResponse.class);

            if (apiResult.isSuccess()) {
                callBackSuccessResult(callback, apiResult.getDataList(dataClass), persist);

                return;
            } else {
                message = apiResult.getMessage();
            }
        } else {
            message = result.getMessage();
        }

        callBackError(callback, message);
    }

    /**
     * Answers from the body cached under uri: on a successful cached response it delivers the data
     * with persist true and returns true. Otherwise it returns false and does not call the
     * callback, leaving the caller to decide what to do.
     */
    public boolean responseCacheResult(ResultCallback callback, Class dataClass, String uri) {
        ApiResponse result = ApiResponse.fromCache(appContext, uri);
        if (result.isSuccess()) {
            callBackSuccessResult(callback, result.getData(dataClass), true);
            return true;
        }

        return false;
    }

    public boolean responseCacheResultList(ResultCallback callback, Class dataClass, String uri) {
        ApiResponse result = ApiResponse.fromCache(appContext, uri);
        if (result.isSuccess()) {
            callBackSuccessResult(callback, result.getDataList(dataClass), true);
            return true;
        }

        return false;
    }

    /**
     * Uses the plain parse, not parseEncrypted. On success the raw body is stored under cachedPath
     * before the callback, so a later responseCacheResult with the same key can replay it. persist
     * is the inverse of isTemp, so isTemp false delivers persist true.
     */
    public void responseResult(ResultCallback callback, Class dataClass, String cachedPath, boolean isTemp, RequestManager.HttpResponse response) {
        ApiResponse result = ApiResponse.parse(appContext, response.body());
        if (result.isSuccess()) {
            appContext.prop(cachedPath, response.body());
            callBackSuccessResult(callback, result.getData(dataClass), !isTemp);
        } else {
            callBackError(callback, result.getMessage());
        }
    }

    /**
     * No caching and no persist flag, so persist stays false; ImageManager's upload reply is
     * handled here.
     */
    public void responseResult(ResultCallback callback, Class dataClass, RequestManager.HttpResponse response) {
        ApiResponse result = ApiResponse.parse(appContext, response.body());
        if (result.isSuccess()) {
            callBackSuccessResult(callback, result.getData(dataClass));
        } else {
            callBackError(callback, result.getMessage());
        }
    }

    /**
     * List form of the caching responseResult: the body is stored under uri and persist is
     * !isTemp.
     */
    public void responseResultList(ResultCallback callback, Class dataClass, String uri, boolean isTemp, RequestManager.HttpResponse response) {
        ApiResponse result = ApiResponse.parse(appContext, response.body());
        if (result.isSuccess()) {
            appContext.prop(uri, response.body());
            callBackSuccessResult(callback, result.getDataList(dataClass), !isTemp);
        } else {
            callBackError(callback, result.getMessage());
        }
    }

    /**
     * List form of the non-caching responseResult, so persist also stays false here.
     */
    public void responseResultList(ResultCallback callback, Class dataClass, RequestManager.HttpResponse response) {
        ApiResponse result = ApiResponse.parse(appContext, response.body());
        if (result.isSuccess()) {
            callBackSuccessResult(callback, result.getDataList(dataClass));
        } else {
            callBackError(callback, result.getMessage());
        }
    }
}
