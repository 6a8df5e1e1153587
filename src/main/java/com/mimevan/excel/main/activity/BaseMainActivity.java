/*
 * Base for the main screens: it gates spreadsheet editing on app config, login, VIP status and a
 * free quota, manages storage permission, and runs an app-store rating flow. Picking an Excel file
 * goes through gainStoragePermissions, then the file picker, and comes back through
 * onActivityResult to ExcelSmartEditActivity. Rating is tracked across the leave-and-return cycle:
 * goAppStoreRating stamps appRatingCalendar and leaves for the store, and onResume measures the
 * time away before submitting the rating to the cloud. The two back-key flags decide whether back
 * shows an exit confirmation or a rating plea, and finish passes animation type 5 when either is
 * set.
 */
package com.mimevan.excel.main.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.c_2;
import android.view.KeyEvent;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.excel.R;
import com.mimevan.excel.common.constant.ExcelConstants;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.app.impl.AppManager;
import com.mimevan.excel.manager.async.ApiResult;
import com.mimevan.excel.manager.async.listener.ResultCallback;
import com.mimevan.excel.manager.cloud.CloudSpreadManager;
import com.mimevan.excel.manager.user.impl.UserAuthManager;
import com.mimevan.excel.main.view.CustomLoadingView;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQProgressManager;
import m.query.model.MQImageRequestOption;
import m.query.module.alert.MQAlert;

abstract public class BaseMainActivity extends BaseActivity {

    /**
     * Request code shared by the picker launch in browseExcelFiles and the check in
     * onActivityResult; both must use the same value or picked files are ignored.
     */
    private final static int REQUESTCODE_FROM_FRAGMENT = 7956;

    /**
     * Minimum time in seconds the user must spend away after goAppStoreRating for onResume to
     * treat the visit as a real rating.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10; // s

    /**
     * Set only by goAppStoreRating when the user is logged in; a non-null value makes the next
     * onResume evaluate the rating, and it is cleared there so each store visit is judged once.
     */
    Calendar appRatingCalendar;
    /**
     * Optional callback told whether the store visit counted as a rating; cleared after a
     * successful cloud submission.
     */
    OnAppStoreRatingListener onAppStoreRatingListener;

    boolean isPressBackTwiceFinishApp = false;

    boolean isPressBackReviewFinishApp = false;

    /**
     * Launches the file picker only after storage permission is confirmed; otherwise shows the
     * prompt leading to app settings. The chosen file is delivered later via onActivityResult, not
     * returned here.
     */
    public void browseExcelFiles()
    {
        gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {

                    new LFilePicker()
                            .d(BaseMainActivity.this.$.getActivity())
                            .e(true)
                            .f(ExcelConstants.EXCEL_FILE_TYPES)
                            .j($.dirSDCard())
                            .k("选择Excel文件")
                            .g(1)
                            .h(false)
                            .i(REQUESTCODE_FROM_FRAGMENT)
                            .c();

                } else {
                    confirmEnableStoragePermission();
                }
            }
        });
    }

    /**
     * Default entry point: checks without finishing the activity and with a message used when the
     * free quota is exhausted.
     */
    public void checkExcelFreeUse(Runnable runnable)
    {
        checkExcelFreeUse(runnable, false, "您的免费使用次数已过，开通VIP后永久免费！");
    }

    /**
     * Passes a null message, which checkFreeQuota hands to its alert if the quota is used up.
     */
    public void checkExcelFreeUse(Runnable runnable, boolean isfinish)
    {
        checkExcelFreeUse(runnable, isfinish, null);
    }

    /**
     * Runs the action only once config, login and entitlement allow it; each refusal path shows a
     * prompt and, when isfinish is true, closes the activity after the user's choice. A null
     * action returns at once with no network call.
     */
    public void checkExcelFreeUse(Runnable runnable, boolean isfinish, String alertMsg)
    {
        if (runnable == null) {
            return;
        }

        AppManager appManager = AppServices.get($).getAppManager();
        UserAuthManager userAuthManager = AppServices.get($).getUserAuthManager();

        appManager.loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfigModel model = result.getModel(AppConfigModel.class);

                    // A zero open count means editing is unrestricted, so the action runs without
                    // checking login or VIP.
                    if (model.getOpenExcelCount() != 0) { // if open limit excel count
                        // Without a login the action is never run, whichever button is pressed;
                        // both buttons only finish when isfinish is set.
                        if (!userAuthManager.isLoggedIn()) {
                            $.confirm("登录后才可以编辑Excel文件，是否去登录？", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    LoginActivity.open($.getActivity(BaseActivity.class));
                                    if (isfinish) {
                                        finish();
                                    }
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    if (isfinish) {
                                        finish();
                                    }
                                }
                            });

                            return;
                        }

                        UserModel user = userAuthManager.getUser();

                        // Either VIP flavour skips the free-quota check entirely.
                        if (user.isNvip() || user.isVip()) { // user is vip( new vip or vip ), Allow Continue
                            runnable.run();
                            return;
                        }

                        // When free use is enabled the quota is checked, optionally after a prompt
                        // offering VIP or a free trial; when disabled the only way forward is the
                        // VIP page.
                        if (model.enableFreeMakeExcel()) {
                            if (model.enableFreeMakeExcelAlertMsg()) {
                                $.confirm("温馨提醒：", "开通VIP后即可免费使用制作表格所有功能，您也可以免费体验1次做表格！", "立即开通VIP", "免费体验做表格", new MQAlert.MQOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        VipActivity.open($);
                                        if (isfinish) {
                                            finish();
                                        }
                                    }
                                }, new MQAlert.MQOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        checkFreeQuota(runnable, isfinish, alertMsg, userAuthManager);
                                    }
                                });
                            } else {
                                checkFreeQuota(runnable, isfinish, alertMsg, userAuthManager);
                            }
                        } else {
                            $.alert("开通VIP后即可免费使用制作表格所有功能！", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    VipActivity.open($);
                                    if (isfinish) {
                                        finish();
                                    }
                                }
                            });
                        }
                    } else {
                        runnable.run();
                    }
                } else {
                    // Config load failure blocks the action; the user sees a toast instead.
                    $.toast("App初始化失败！");
                    if (isfinish) {
                        finish();
                    }
                }
            }
        });
    }

    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    public void closeLoading() {
        $.closeLoading();
    }

    public void confirmEnableStoragePermission() {
        confirmEnableStoragePermission(null);
    }

    public void confirmEnableStoragePermission(Runnable runnable) {
        $.confirm("", "需要开启存储权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", "设置", "取消", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                gotoAppDetailIntent();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Counts calls to confirmGoAppStoreRating; only every third call gets a chance to show the
     * prompt.
     */
    int count = 0;

    /**
     * For example on calls 3, 6, 9 the counter is divisible by 3, and then nextInt(10) must return
     * 9 (9 % 10 + 1 = 10 > 9), a one-in-ten chance. The dialog also never appears once the rating
     * manager reports a rating.
     */
    public void confirmGoAppStoreRating() {
        // 每执行三次才提示
        if (++count % 3 == 0) {
            // 约十分之一的概率
            boolean enable = new Random().nextInt(10) % 10 + 1 > 9;

            if (enable && !AppServices.get($).getRatingManager().hasRated()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("应用评价：").setMessage("软件好用吗？去应用商店给一个评分吧！");

                // Not cancelable, so the user must pick one of the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goAppStoreRating();
                        AppServices.get($).getRatingManager().setRated(true);
                    }
                });

                builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing later restarts the three-call cycle and records that no rating
                        // was given.
                        count = 0;
                        AppServices.get($).getRatingManager().setRated(false);
                    }
                });

                builder.show();
            }
        }
    }

    @Override
    public void finish() {
        if (isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            BaseActivity.setAnimateType(5);
        }

        super.finish();
    }

    /**
     * Requests the permissions only if at least one is currently denied; the listener is called
     * exactly once in either branch.
     */
    public void gainStoragePermissions(ResultCallback asyncManagerListener) {
        String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };

        boolean isGainPermission = false;
        for (String permission : permissions) {
            // One denied permission is enough to trigger a request for the whole array.
            if (c_2.a($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                isGainPermission = true;
                break;
            }
        }

        //需要请求权限
        if (isGainPermission) {
            AppServices.get($).getAppManager().requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    asyncManagerListener.onResult(result);
                }
            });
        } else {
            //用户已经同意获取权限
            ApiResult ApiResult = new ApiResult();
            // Built locally so callers get a result object in both branches; here the callback
            // runs synchronously, before this method returns.
            ApiResult.setCode(1);
            ApiResult.setMessage("用户已经同意获取存储权限");
            asyncManagerListener.onResult(ApiResult);
        }
    }

    /**
     * Finds the name of the current process by matching its pid among running processes; returns
     * null for a null context or when no entry matches.
     */
    protected String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Only a logged-in user gets a timestamp, so onResume skips the reward check for anonymous
     * users; the store is opened either way.
     */
    public void goAppStoreRating() {
        UserAuthManager userAuthManager = AppServices.get($).getUserAuthManager();

        if (userAuthManager.isLoggedIn()) {
            appRatingCalendar = $.util().date().now();
        } else {
            clearAppStoreRating();
        }

        Uri uri = Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NEW_TASK 新建一个栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityAnimate(intent);
    }

    /**
     * Opens the system settings page for this package so the user can grant storage permission by
     * hand.
     */
    public void gotoAppDetailIntent() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public boolean isPressBackTwiceFinishApp()
    {
        return this.isPressBackTwiceFinishApp;
    }

    /**
     * Circular avatar with the same drawable for placeholder and error, sized to 64 passed through
     * px and fading in over 500 ms.
     */
    public void loadAvatar(MQElement element, String url)
    {
        MQImageRequestOption imageOption = new MQImageRequestOption(url);
        imageOption.setCircle(true);
        imageOption.setError(R.mipmap.avatar_loading);
        imageOption.setPlaceHolder(R.mipmap.avatar_loading);
        imageOption.setOverride($.px(64));
        imageOption.setFadeInDuration(500);

        element.loadImage(imageOption);
    }

    /**
     * Grid thumbnails: fade-in with an override size of 80 passed through px.
     */
    public void loadGridImage(MQElement element, String url)
    {
        MQImageRequestOption imageOption = new MQImageRequestOption(url);
        imageOption.setFadeIn(true);
        imageOption.setOverride($.px(80));
        element.loadImage(imageOption);
    }

    /**
     * List images use the same settings as the grid with a larger override of 200.
     */
    public void loadListImage(MQElement element, String url)
    {
        MQImageRequestOption imageOption = new MQImageRequestOption(url);
        imageOption.setFadeIn(true);
        imageOption.setOverride($.px(200));
        element.loadImage(imageOption);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE_FROM_FRAGMENT) {
            if (data != null) {
                List<String> pats = data.getStringArrayListExtra("paths");

                if (pats != null && pats.size() > 0) {

                    ExcelSmartEditActivity.open($, pats.get(0));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MQManager mqManager = new MQManager(this);

        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView(this));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setStatusBarTextColorDark(true);
        option.setCancelable(true);
        mqManager.loadingOption(option);

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPressBackTwiceFinishApp) {
                    confirmFinish();
                    return true;
                } else if (isPressBackReviewFinishApp){
                    // The review dialog cannot be dismissed by tapping outside; rating marks the
                    // user as rated, opens the store and finishes, "leave anyway" just finishes,
                    // and "stay" closes the dialog and keeps the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
                    builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppServices.get($).getRatingManager().setRated(true);
                            goAppStoreRating();
                            finish();
                        }
                    });

                    builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.show();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);//默认实现，对于其他键处理还是执行系统任务
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appRatingCalendar != null) {
            // Elapsed milliseconds since goAppStoreRating; e.g. returning after 6500 ms gives 6.5
            // s, below the 10 s threshold, so the attempt is rejected, while 12000 ms gives 12 s
            // and goes on to submit.
            double diff = $.util().date().now().getTimeInMillis() - appRatingCalendar.getTimeInMillis();

            clearAppStoreRating();

            // no rating...
            if (diff / 1000 < APP_STORE_RATING_WAIT_TIME) {
                $.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
                return;
            }

            // A failed submission still thanks the user but leaves the rated flag and listener
            // unchanged, and onSuccess is not called.
            AppServices.get($).getCloud().submitRating(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    if (result.isSuccess()) {
                        AppServices.get($).getRatingManager().setRated(true);
                        $.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");
                        if (onAppStoreRatingListener != null) {
                            onAppStoreRatingListener.onSuccess();
                        }
                        onAppStoreRatingListener = null;
                    } else {
                        $.alert("评分成功，谢谢您的宝贵建议！");
                    }
                }
            });
        }
    }

    /**
     * Asks the cloud whether the user still has a free use; the loading indicator is closed on
     * every outcome before branching. Free runs the action, used up shows msg leading to the VIP
     * page, and a load failure shows a toast.
     */
    void checkFreeQuota(final Runnable runnable, final boolean isfinish, final String msg, UserAuthManager userAuthManager) {
        $.openLoading();

        CloudSpreadManager.getInstance($).loadFreeQuota(false, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if (result.isSuccess()) {
                    ExcelFreeResultModel freeResultModel = result.getModel(ExcelFreeResultModel.class);
                    if (freeResultModel.isFree()) {
                        runnable.run();
                    } else {
                        $.alert(msg, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                VipActivity.open($);
                                if (isfinish) {
                                    finish();
                                }
                            }
                        });
                    }
                } else {
                    $.toast("数据加载失败，请稍后再试！");
                    if (isfinish) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Loading view built from the activity's context with a transparent background; the user can
     * cancel it.
     */
    public void openLoading() {
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView($.getContext()));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setCancelable(true);
        option.setStatusBarTextColorDark(true);
        $.openLoading(option);
    }

    /**
     * Confirmation that sends the user to the store or, on refusal, drops any pending timestamp so
     * onResume does not evaluate a visit.
     */
    public void popAppStoreRating() {
        $.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量学习币哦！", "现在就去APP商店评分", "以后再说吧", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        goAppStoreRating();
                    }
                }, (new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        clearAppStoreRating();
                    }
                })
        );
    }

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * If the user has already rated, asking for review mode switches to twice-press exit mode
     * instead, so the rating plea is never shown again.
     */
    public void setPressBackReviewFinishApp(boolean pressBackReviewFinishApp) {
        isPressBackReviewFinishApp = pressBackReviewFinishApp;
        if (isPressBackReviewFinishApp && AppServices.get($).getRatingManager().hasRated()) {
            isPressBackTwiceFinishApp = true;
            isPressBackReviewFinishApp = false;
        }
    }

    public void setPressBackTwiceFinishApp(boolean pressBackFinishApp) {
        this.isPressBackTwiceFinishApp = pressBackFinishApp;
    }

    /**
     * Receives the outcome of a store visit as judged by onResume: onFail for a too-short visit,
     * onSuccess after the cloud accepts the rating.
     */
    public interface OnAppStoreRatingListener {
        void onSuccess();
        void onFail();
    }
}
