/*
 * Reads and writes app preferences through AppContext's prop store: privacy consent, store rating,
 * cached auth result, cache switch, image-insert flag, daily open date and first open time. Flags
 * that were never stored fall back to false, except the cache switch, which defaults to true. Only
 * the open date key is per user, through buildKey with isUser set.
 */
package com.mimevan.excel.manager.app;

import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.AuthResultModel;

import max.main.AppContext;

public class AppPrefs extends BaseManager {
    public AppPrefs(AppContext appContext) {
        super(appContext);
    }

    // user-specific keys get the current user's id appended
    private String buildKey(String key, boolean isUser) {
        // With a signed-in user of id 42, APP_PROP_OPEN_APP_DATE becomes
        // APP_PROP_OPEN_APP_DATE_42; with no stored auth result the bare key is used, so
        // signed-out opens share one date. The auth lookup itself passes isUser false, which keeps
        // this from recursing.
        if(isUser) {
            AuthResultModel model = getAuthResult();
            if(model != null && model.getUser() != null) {
                key = key + "_" + model.getUser().getId();
            }
        }
        return key;
    }

    public static AppPrefs create(AppContext appContext) {
        return new AppPrefs(appContext);
    }

    public boolean isPrivacyAgreed() {
        Boolean result = appContext.prop("APP_PROP_AGREE_USER_PRIVACY_20221103", Boolean.class);

        if(result == null)
            return false;

        return result;
    }

    public boolean isRatedInAppStore() {
        Boolean result = appContext.prop("APP_PROP_APP_STORE_RATING", Boolean.class);

        if(result == null)
            return false;

        return result;
    }

    public AuthResultModel getAuthResult() {
        return appContext.prop(buildKey("APP_PROP_CURRENT_AUTH_RESULT", false), AuthResultModel.class);
    }

    public boolean isCacheEnabled() {
        Boolean result = appContext.prop("APP_PROP_ENABLE_CACHE", Boolean.class);

        if(result == null)
            return true;

        return result;
    }


    public String getOpenAppDate() {
        String date = buildKey("APP_PROP_OPEN_APP_DATE", true);
        // An absent date returns the empty string, which AppStatManager.trackDailyOpen treats as a
        // first-ever open.
        if(appContext.propExist(date)) {
            return appContext.prop(date, String.class);
        }

        return "";
    }

    public long getOpenTime() {
        Long time = appContext.prop(buildKey("APP_PROP_OPEN_TIME", false), Long.class);

        if(time == null)
            return 0;

        return time;
    }

    public boolean hasInsertedImage() {
        Boolean status = appContext.prop("APP_PROP_HASUSE_INSERT_IMAGE", Boolean.class);

        if(status == null)
            return false;

        return status;
    }

    public void clearAuthResult() {
        String key = buildKey("APP_PROP_CURRENT_AUTH_RESULT", false);
        if(appContext.propExist(key))
            appContext.propRemove(key);
    }

    public void setPrivacyAgreed(boolean status) {
        appContext.prop("APP_PROP_AGREE_USER_PRIVACY_20221103", status);
    }

    public void setRatedInAppStore(boolean status) {
        appContext.prop("APP_PROP_APP_STORE_RATING", status);
    }

    public void setAuthResult(AuthResultModel result) {
        appContext.prop(buildKey("APP_PROP_CURRENT_AUTH_RESULT", false), result);
    }

    public void setCacheEnabled(boolean status) {
        appContext.prop("APP_PROP_ENABLE_CACHE", status);
    }


    public void setHasInsertedImage(boolean status) {
        appContext.prop("APP_PROP_HASUSE_INSERT_IMAGE", status);
    }

    public void setOpenAppDate(String date) {
        appContext.prop(buildKey("APP_PROP_OPEN_APP_DATE", true), date);
    }

    public void recordOpenTime() {
        // A stored time of 0 means none was recorded, so only the first call writes the current
        // time and later calls keep it.
        if(getOpenTime() == 0) {
            appContext.prop(buildKey("APP_PROP_OPEN_TIME", false), appContext.util().date().currentTimeMillis());
        }
    }
}
