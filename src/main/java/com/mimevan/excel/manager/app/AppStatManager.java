/*
 * Sends usage statistics two ways: fire-and-forget GET reports to the app's stat endpoint, and
 * events to AnalyticsHelper that go out only while ExcelFileTypes.statEnabled is set.
 * trackAppLaunch configures and starts the analytics library. trackDailyOpen uses the per-user
 * open date kept by AppPrefs to report at most once per day.
 */
package com.mimevan.excel.manager.app;

import analytics.AnalyticsHelper;

import max.main.AppContext;
import max.main.manager.RequestManager;

import com.mimevan.excel.manager.base.BaseManager;

import constant.ExcelFileTypes;

public class AppStatManager extends BaseManager {
    public AppStatManager(AppContext appContext) {
        super(appContext);
    }

    public static AppStatManager create(AppContext appContext) {
        return new AppStatManager(appContext);
    }

    public void reportAppStat(int type) {
        // Type, channel and version fill the template; both callbacks are empty, so the response
        // is dropped whether the report succeeds or fails.
        this.decryptGet(appManager.buildApiUrl("main/app/statis?app=10000&type={0}&channel={1}&version={2}", type,
                appManager.getChannel(), appManager.getVersion()), new RequestManager.RequestCallback() {
            @Override
            public void onFailure(RequestManager.HttpResponse response) {

            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {

            }
        });
    }

    public void recordEvent(String id, String event) {
        if(ExcelFileTypes.statEnabled)
            AnalyticsHelper.onEvent(appContext.getContext(), id, event);
    }

    public void recordEventValue(String event, String value) {
        if(ExcelFileTypes.statEnabled)
            AnalyticsHelper.onEventValue(appContext.getContext(), event, value);
    }

    public void recordEventDetail(String id, String detail) {
        if(ExcelFileTypes.statEnabled)
            AnalyticsHelper.onEventDetail(appContext.getContext(), id, detail);
    }

    // reports only the first open of each day, split into new and returning users
    public void trackDailyOpen() {
        AppPrefs prefs = AppPrefs.create(appContext);

        String hisDate = prefs.getOpenAppDate();
        String nowDate = appContext.util().date().format(appContext.util().date().now(), "yyyy-MM-dd");

        // An empty stored date means a new user: report type 1 plus events 2 and 3. A different
        // stored date means a returning user: events 2 and 4 plus report type 2. A matching date
        // returns before the date is rewritten.
        if(appContext.util().str().isNotEmpty(hisDate)) {
            if(hisDate.equals(nowDate)) {
                return;
            }

            recordEvent("2", "进入首页");
            recordEvent("4", "老用户进入首页");
            reportAppStat(2);
        }
        else {
            this.reportAppStat(1);
            recordEvent("2", "进入首页");
            recordEvent("3", "新用户进入首页");
        }

        prefs.setOpenAppDate(nowDate);
    }

    public void trackAppLaunch() {
        String CHANNEL = AppManager.create(appContext).getChannel();

        // Log mode is set even when stats are off, while channel setup, start and the launch event
        // are all gated by statEnabled.
        AnalyticsHelper.setLogMode(appContext.getContext(), 1);

        if(ExcelFileTypes.statEnabled && CHANNEL != null)
            AnalyticsHelper.setChannel(appContext.getContext(), CHANNEL, true);

        if(ExcelFileTypes.statEnabled)
            AnalyticsHelper.start(appContext.getContext());
        recordEvent("1", "用户启动APP");
    }
}
