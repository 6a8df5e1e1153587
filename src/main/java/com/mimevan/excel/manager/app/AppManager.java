/*
 * Gathers app-wide services around one AppContext: channel and version lookup, URL building
 * against the configured hosts, remote config fetch and update checks, log posting, legal pages
 * and runtime permission requests. Remote config lives in a static field shared by every instance,
 * so fetchConfig goes to the network only until a success stores it, and refreshConfig(true)
 * clears it first. A successful fetch can replace the API, image and CDN hosts in ExcelFileTypes,
 * which changes the base of every later buildApiUrl call. Pages open either inside
 * WebBrowserActivity through intent extras or outside the app through a view intent.
 */
package com.mimevan.excel.manager.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.main.WebBrowserActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import java.util.HashMap;
import java.util.Map;

import max.main.AppContext;
import com.mimevan.excel.app.activity.base.BaseActivity;
import max.main.manager.RequestManager;

import constant.ExcelFileTypes;
import model.AccountInfo;
import log.LogLevel;
import callback.ResultCallback;
import app.account.AuthManager;
import app.api.ApiResponse;

public class AppManager extends BaseManager {

    /**
     * Cached remote config, null until a fetch succeeds or after a forced refresh, and shared by
     * all AppManager instances because it is static.
     */
    private static AccountInfo appConfig;

    public AppManager(AppContext appContext) {
        super();
        this.appContext = appContext;
    }

    public static AppManager create(AppContext appContext) {
        return new AppManager(appContext);
    }

    /**
     * Prefixes the raw store channel from application meta-data with ZL6_, so a value abc gives
     * ZL6_abc; openPrivacyPage and openUserAgreement compare the unprefixed value instead.
     */
    public String getChannel() {
        String v = appContext.metaDataApplication("APPSTORE_CHANNEL");

        // placeholder left unreplaced at build time falls back to the default channel
        if(v.equals("{APPSTORE_CHANNEL}"))
            v = "华为智汇云";

        return "ZL6_" + v;
    }

    public void setLogEnabled(boolean status) {
    }

    /**
     * The path is appended to the API host read at call time, so a host changed by fetchConfig
     * applies from then on. With params, the joined template goes to the string formatter; with
     * none it is returned untouched, so main/app/log becomes the host followed by main/app/log.
     */
    public String buildApiUrl(String url, Object ...params) {
        url = ExcelFileTypes.getApiHost() + url;

        if(params != null && params.length > 0) {
            url = appContext.util().str().format(url, params);
        }

        return url;
    }

    /**
     * Loads the bundled privacy page and replaces four placeholder tokens with the package name or
     * string resources; getUserPrivacyHtml does the same for the user privacy asset.
     */
    public String getPrivacyHtml() {
        String html = appContext.assetsFile("app_privacy.html");

        html = html.replace("{PACKAGE}", appContext.packageName());
        html = html.replace("{APPNAME}", appContext.stringResId(R.string.app_name));
        html = html.replace("{COMPANYNAME}", appContext.stringResId(R.string.company_name));
        html = html.replace("{COMPANYADDRESS}", appContext.stringResId(R.string.company_address));

        return html;
    }

    public void fetchConfig(ResultCallback callback) {
        // The static cache is read into a local first, so the else branch answers with the value
        // seen at the start of the call.
        AccountInfo info = appConfig;

        if(info == null) {
            String channel = getChannel();
            String appVersion = appContext.appVersion();
            // A fresh AppManager on the same context builds the URL, with app version and channel
            // as the two template arguments.
            decryptGet(AppManager.create(appContext).buildApiUrl("main/app/get_config?app=1&version={0}&channel={1}", appVersion, channel), new RequestManager.RequestCallback() {
                @Override
                public void onFailure(RequestManager.HttpResponse response) {
                    callBackError(callback);
                }

                @Override
                public void onSuccess(RequestManager.HttpResponse response) {
                    ApiResponse result = ApiResponse.parse(appContext, response.getBody());

                    if(result.isSuccess()) {
                        // A success that carries no usable data still stores a default
                        // AccountInfo, so later calls are answered from the cache instead of
                        // refetching.
                        appConfig = result.getDataAs(AccountInfo.class);

                        if(appConfig == null)
                            appConfig = new AccountInfo(appContext);

                        // Each host is overridden only when the config supplies a non-empty value;
                        // otherwise the current ExcelFileTypes setting stays.
                        if(appContext.util().str().isNotEmpty(appConfig.getApiHost()))
                            ExcelFileTypes.setApiHost(appConfig.getApiHost());

                        if(appContext.util().str().isNotEmpty(appConfig.getImageHost()))
                            ExcelFileTypes.imageHost = appConfig.getImageHost();

                        if(appContext.util().str().isNotEmpty(appConfig.getCdnHost()))
                            ExcelFileTypes.cdnHost = appConfig.getCdnHost();

                        callBackSuccessResult(callback, appConfig);
                    }
                    else {
                        // Nothing is cached on a failed API result, so the next fetchConfig tries
                        // the network again.
                        callBackError(callback, result.getMessage());
                    }
                }
            });
        }
        else {
            callBackSuccessResult(callback, info);
        }
    }

    /**
     * Without forced this behaves exactly like fetchConfig and returns the cached config when one
     * exists.
     */
    public void refreshConfig(boolean forced, ResultCallback callback) {
        if(forced) {
            appConfig = null;
        }

        fetchConfig(callback);
    }

    public AccountInfo getConfig() {
        return appConfig;
    }

    public String buildWebUrl(String url, Object ...params) {
        url = ExcelFileTypes.getWebHost() + url;

        if(params != null && params.length > 0) {
            url = appContext.util().str().format(url, params);
        }

        return url;
    }

    public String getUserPrivacyHtml() {
        String html = appContext.assetsFile("user_privacy.html");

        html = html.replace("{PACKAGE}", appContext.packageName());
        html = html.replace("{APPNAME}", appContext.stringResId(R.string.app_name));
        html = html.replace("{COMPANYNAME}", appContext.stringResId(R.string.company_name));
        html = html.replace("{COMPANYADDRESS}", appContext.stringResId(R.string.company_address));

        return html;
    }

    public String getVersion() {
        return appContext.appVersion();
    }

    //检测更新后判定
    //return 0 表示不需要更新
    //return 1 表示需要更新，不是强制更新
    //return 2 表示需要强制更新
    public int checkUpdate(AccountInfo packageInfo) {
        if(packageInfo != null) {
            String leastVersion = packageInfo.getForceVersion();
            String latestVersion = packageInfo.getLatestVersion();
            String nowVersion = appContext.appVersion();
            // The force version is checked only when the app is behind the latest version. So an
            // app older than the force version but not older than the latest gets 0, and a null
            // packageInfo also gets 0.
            if(packageInfo.isOlderThan(nowVersion, latestVersion)) {
                if(packageInfo.isOlderThan(nowVersion, leastVersion)) {
                    return 2;
                }

                return 1;
            }
        }
        return 0;
    }

    public void logEvent(LogLevel level, String type, String message) {
        postLog(level, type, message, null);
    }

    public void postLog(LogLevel level, String type, String message, ResultCallback callback) {
        // The uid is sent only when a user is signed in, app is fixed at 1, and the level's
        // numeric value goes as text under type. logEvent calls this with a null callback.
        Map postdata = new HashMap<>();

        AuthManager authManager = AuthManager.create(appContext);
        if(authManager.hasAuth()) {
            postdata.put("uid", authManager.getUser().getId());
        }

        postdata.put("app", "1");
        postdata.put("name", type);
        postdata.put("description", message);
        postdata.put("type", "" + level.getValue());

        decryptPost(AppManager.create(appContext).buildApiUrl("main/app/log"), postdata, new RequestManager.RequestCallback() {
            @Override
            public void onFailure(RequestManager.HttpResponse response) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                callBackSuccess(callback);
            }
        });
    }

    public void showPrivacy() {
        String html = getPrivacyHtml();

        openHtml(html);
    }

    public void openPrivacyPage() {
        // Picks a fixed privacy page by comparing the raw channel with a set of known store names;
        // any unmatched value, including an unreplaced placeholder, falls to the final default
        // page. openUserAgreement follows the same scheme for the agreement page.
        String channel = appContext.metaDataApplication("APPSTORE_CHANNEL");
        String url = "";
        if(channel.equals("小米应用商店")) {
            url = "http://www.vendor.example/portal/page/privacy_ex?v=103";
        }
        else if(channel.equals("OPPO")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlypop&v=103";
        }
        else if(channel.equals("vivo")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlypvv&v=103";
        }
        else if(channel.equals("华为智汇云") || channel.equals("智汇云")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zl&v=107";
        }
        else if(channel.equals("官网")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlgw&v=106";
        }
        else {
            url = "http://www.vendor.example/portal/page/privacy_zl?v=107";
        }

        openUrl(url);
    }

    public void openHtml(String html)
    {
        // Opens the in-app browser with the whole HTML passed as an intent extra; openInBrowser
        // passes a URL to the same activity under a different extra key.
        Intent intent = new Intent(appContext.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_HTML", html);
        appContext.getActivity().startActivity(intent);
    }

    public void openUrl(String url) {
        // Empty URLs are skipped; otherwise a view intent lets the system choose the app that
        // handles the address.
        if(appContext.util().str().isNotEmpty(url)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            appContext.getActivity().startActivity(intent);
        }
    }

    public void openInBrowser(String url) {
        Intent intent = new Intent(appContext.getContext(), WebBrowserActivity.class);
        intent.putExtra("STRING_EXTRA_URL", url);
        appContext.getActivity().startActivity(intent);
    }

    public void showUserPrivacy() {
        String html = getUserPrivacyHtml();

        openHtml(html);
    }

    public void openUserAgreement() {
        String channel = appContext.metaDataApplication("APPSTORE_CHANNEL");
        String url = "";
        if(channel.equals("小米应用商店")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=ex_user&v=101";
        }
        else if(channel.equals("OPPO")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlypop_user&v=100";
        }
        else if(channel.equals("vivo")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlypvv_user&v=101";
        }
        else if(channel.equals("华为智汇云") || channel.equals("智汇云")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zl_user&v=105";
        }
        else if(channel.equals("官网")) {
            url = "http://www.vendor.example/portal/page/privacyby?by=zlgw_user&v=100";
        }
        else {
            url = "http://www.vendor.example/portal/page/privacyby?by=zl_user&v=105";
        }

        openUrl(url);
    }


    /**
     * The result listener is installed before the request is made, so the activity has a place to
     * hand the answer back. It reports success only when every entry is granted, an error when any
     * entry is denied, and a separate error when the result array is null or empty.
     */
    public void requestPermissions(String[] permissions, ResultCallback callback) {
        // request code 100 links the permission request to this result listener
        appContext.getActivity(BaseActivity.class).setActivityRequestPermissionsResult(new BaseActivity.OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(int i, String[] permissions, int[] result) {
                if(i == 100) {
                    //判断权限结果
                    if (result != null && result.length > 0) {
                        boolean isAllow = true;
                        // One denied entry is enough to reject the whole request, so the loop
                        // stops at the first one.
                        for (int value : result) {
                            if (value == PackageManager.PERMISSION_DENIED) {
                                isAllow = false;
                                break;
                            }
                        }

                        if(isAllow) {
                            callback.onResult(ApiResult.success());
                        }
                        else {
                            callback.onResult(ApiResult.errorMessage("被拒绝"));
                        }
                    } else {
                        callback.onResult(ApiResult.errorMessage("未知操作"));
                    }
                }
            }
        });

        // Below Android M, permissions are granted at install time, so success is reported at once
        // without a request; the listener set above stays registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            appContext.requestPermission(permissions, 100);
        }
        else {
            callback.onResult(ApiResult.success());
        }
    }
}
