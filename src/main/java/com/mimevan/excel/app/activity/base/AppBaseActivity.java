/*
 * Shared base for the app's screens. On create it sets up the window, a default loading indicator
 * and the status bar, and it offers helpers for permission prompts, image loading, the app
 * settings page and checks for installed apps. Back-key handling depends on two flags: one routes
 * to confirmFinish, the other shows an exit dialog that asks for a store rating. The rating flow
 * stores the time the store page was opened in appRatingCalendar, and onResume uses the time away
 * to judge the attempt. checkExcelFreeUse starts a chain of package-private callbacks that read
 * this activity's fields to decide whether the given action may run.
 */
package com.mimevan.excel.app.activity.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.view.main.CustomLoadingView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import app.account.AuthManager;
import app.account.CloudSpreadManager;
import app.account.TaskManager;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.manager.LoadingManager;

import max.main.android.dialog.DialogHelper;
import max.main.ImageLoadOptions;
import callback.ResultCallback;

public abstract class AppBaseActivity extends BaseActivity {
    /**
     * Replaced with a new AppContext for this activity in every onResume, so it points at the most
     * recently resumed screen; static open() starts activities through it.
     */
    public static AppContext curr_max;
    /**
     * When true, a back-key press goes to confirmFinish and finish() uses animation type 5.
     */
    boolean isPressBackTwiceFinishApp = false;
    /**
     * When true, a back-key press shows the exit dialog that asks for a rating.
     * setPressBackReviewFinishApp swaps it for the other flag once a rating is stored.
     */
    boolean isPressBackReviewFinishApp = false;
    /**
     * Set by goAppStoreRating only for logged-in users. Non-null means the next onResume must
     * judge a rating attempt, after which it is cleared.
     */
    Calendar appRatingCalendar;
    /**
     * Notified by onResume: onSuccess after a successful grade task, onFail when the user came
     * back too soon.
     */
    AppStoreRatingListener onAppStoreRatingListener;
    /**
     * Incremented on each confirmGoAppStoreRating call and reset to 0 when the user picks "later".
     */
    int count = 0;
    //评分几秒后返回才算评分成功
    static final int APP_STORE_RATING_WAIT_TIME = 10;

    @Override
    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    @Override
    public void setPressBackTwiceFinishApp(boolean isPressBackTwiceFinishApp) {
        this.isPressBackTwiceFinishApp = isPressBackTwiceFinishApp;
    }

    /**
     * If a rating is already stored, asking for review becomes plain exit confirmation. For
     * example, passing true with isRatedInAppStore true leaves the twice flag true and the review
     * flag false.
     */
    public void setPressBackReviewFinishApp(boolean isPressBackReviewFinishApp) {
        this.isPressBackReviewFinishApp = isPressBackReviewFinishApp;
        if (isPressBackReviewFinishApp && AppPrefs.create(appContext).isRatedInAppStore()) {
            isPressBackTwiceFinishApp = true;
            this.isPressBackReviewFinishApp = false;
        }
    }

    /**
     * Returns true only when some installed activity resolves a VIEW intent for that URI scheme;
     * nothing is launched.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean result = componentName != null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setNavigationBarColor(Color.WHITE);
        }

        //先设置空的 VmPolicy，之后的 detectFileUriExposure 不生效
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        // Default loading look for this activity: custom view, background colour 0 (fully
        // transparent in ARGB), and dismissible by back or an outside touch.
        LoadingManager.Options opts = new LoadingManager.Options();
        opts.setLoadingView(new CustomLoadingView(appContext.getContext()));
        opts.setBackgroundColor(0);

        opts.setCancelable(true);
        opts.setCanceledOnTouchOutside(true);

        appContext.loadingOption(opts);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));


        //状态栏沉浸
        mImmersionBar.barColorInt(appContext.util().color().parse("#fff")).statusBarDarkFont(true)
                .init();
    }

    /**
     * Precondition: some AppBaseActivity has already resumed; before that curr_max is null and
     * this call throws.
     */
    public static void open(Class activity) {
        curr_max.getActivity(BaseActivity.class).startActivityAnimate(activity);
    }

    @Override
    public void finish() {
        // Either exit flag selects animation type 5 for this finish.
        if (isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            BaseActivity.setAnimateType(5);
        }
        super.finish();
    }


    public void closeLoading() {
        appContext.closeLoading();
    }

    /**
     * Builds the same options as onCreate afresh on every call, so the dialog does not depend on
     * the defaults set earlier.
     */
    public void openLoading() {
        LoadingManager.Options opts = new LoadingManager.Options();
        opts.setLoadingView(new CustomLoadingView(appContext.getContext()));
        opts.setBackgroundColor(0);

        opts.setCanceledOnTouchOutside(true);
        opts.setCancelable(true);

        appContext.openLoading(opts);
    }

    public void confirmEnableStorageAndCameraPermission() {
        confirmEnablePermission("需要开启存储和相机权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", null);
    }

    public void confirmEnableStoragePermission() {
        confirmEnableStoragePermission(null);
    }

    public void confirmEnableStoragePermission(Runnable onFinished) {
        confirmEnablePermission("需要开启存储权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", onFinished);
    }

    /**
     * Both buttons run onFinished, if given, so the caller goes on whichever choice is made; the
     * confirm button opens this app's system settings page first.
     */
    public void confirmEnablePermission(String message, Runnable onFinished) {
        appContext.confirm("", message, "设置", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                gotoAppDetailIntent();

                if (onFinished != null) {
                    onFinished.run();
                }
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });
    }

    public void gainStoragePermissions(ResultCallback callback) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean requestPermissions = false;
        for (int i = 0, size = permissions.length; i < size; i++) {
            String permission = permissions[i];
            // -1 is PackageManager.PERMISSION_DENIED, so a single denied permission is enough to
            // go through AppManager's request.
            if (ContextCompat.checkSelfPermission(this.appContext.getContext(), permission) == -1) {
                requestPermissions = true;
                break;
            }
        }

        if (requestPermissions) {
            AppManager.create(appContext).requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    callback.onResult(apiResult);
                }
            });

        } else {
            // All permissions are already granted, so no request is made and the callback gets a
            // locally built result with code 1.
            ApiResult result = new ApiResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取存储权限");
            callback.onResult(result);
        }
    }

    /**
     * Same flow as gainStoragePermissions but for storage and camera; the locally built result
     * reuses the storage-only message.
     */
    public void gainStorageAndTakePhotoPermissions(ResultCallback callback) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        boolean requestPermissions = false;
        for (int i = 0, size = permissions.length; i < size; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(this.appContext.getContext(), permission) == -1) {
                requestPermissions = true;
                break;
            }
        }

        if (requestPermissions) {
            AppManager.create(appContext).requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    callback.onResult(apiResult);
                }
            });

        } else {
            ApiResult result = new ApiResult();
            result.setCode(1);
            result.setMessage("用户已经同意获取存储权限");
            callback.onResult(result);
        }

    }


    /**
     * Scans the list from getInstalledPackages for one fixed package name and returns false when
     * the list is null.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system details page for this package, where permissions can be changed.
     */
    public void gotoAppDetailIntent() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }


    /**
     * Loads a circular avatar capped at appContext.px(64), with the default avatar as both
     * placeholder and error image.
     */
    public void loadAvatar(ViewElement imageLoader, String avatar) {
        ImageLoadOptions options = new ImageLoadOptions(avatar);
        options.setCircle(true);
        options.setPlaceholder(R.mipmap.avatar_default);
        options.setErrorImage(R.mipmap.avatar_default);
        options.setMaxSize(appContext.px(64));
        options.setFadeDuration(500);

        imageLoader.loadImage(options);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled; returning true consumes it. If both
        // flags are set, the twice flag wins.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPressBackTwiceFinishApp) {
                confirmFinish();

                return true;
            } else if (isPressBackReviewFinishApp) {
                // The dialog cannot be cancelled. Its three buttons rate (store, mark rated,
                // finish), leave (finish) or stay (just dismiss).
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
                builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The rating is stored before the store opens, so later calls to
                        // setPressBackReviewFinishApp switch to plain exit confirmation.
                        AppPrefs.create(appContext).setRatedInAppStore(true);
                        goAppStoreRating();

                        finish();
                    }
                });
                builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume so that static open() uses the screen now in front.
        curr_max = new AppContext(this);

        // A non-null time means the user is back from the store page. Elapsed milliseconds become
        // seconds: 15000 ms gives dt 15.0, which is at least 10, so the grade task is reported;
        // 4000 ms gives 4.0 and shows the failure message with onFail.
        if (appRatingCalendar != null) {
            Calendar now = appContext.util().date().now();
            double dt = now.getTimeInMillis() - appRatingCalendar.getTimeInMillis();
            dt /= 1000;
            // Cleared before branching so that a later resume does not judge the same attempt
            // again.
            clearAppStoreRating();

            if (dt >= APP_STORE_RATING_WAIT_TIME) {
                TaskManager.create(appContext).completeGradeTask(new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        // Only a successful task stores the rating and calls onSuccess, and the
                        // listener is then dropped so it fires once; a failed task just shows a
                        // thank-you message.
                        if (apiResult.isSuccess()) {
                            AppPrefs.create(appContext).setRatedInAppStore(true);
                            appContext.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");
                            if (onAppStoreRatingListener != null) {
                                onAppStoreRatingListener.onSuccess();
                            }

                            onAppStoreRatingListener = null;
                        } else {
                            appContext.alert("评分成功，谢谢您的宝贵建议！");
                        }
                    }

                });
            } else {
                appContext.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
            }
        } else if (!(this instanceof MainActivity)) {
            confirmGoAppStoreRating();
        }
    }

    public void confirmGoAppStoreRating() {
        // The random draw gives 1 to 10 and passes only on 10, a one-in-ten chance. The prompt
        // also needs the counter test and no stored rating.
        if (++count % 3 == -1 && new Random().nextInt(10) % 10 + 1 > 9
                && !AppPrefs.create(appContext).isRatedInAppStore()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("应用评价：").setMessage("软件好用吗？去应用商店给一个评分吧！");
            builder.setCancelable(false);
            builder.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    goAppStoreRating();
                    // Picking "rate" stores the rating right away, whatever happens in the store.
                    AppPrefs.create(appContext).setRatedInAppStore(true);
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // "Later" resets the counter and stores the not-rated state.
                    count = 0;
                    AppPrefs.create(appContext).setRatedInAppStore(false);
                }
            });
            builder.show();
        }
    }

    public void goAppStoreRating() {
        // Only logged-in users get a timestamp, so only they have their return judged and rewarded
        // in onResume; for others any pending attempt is cleared.
        if (AuthManager.create(appContext).hasAuth()) {
            appRatingCalendar = appContext.util().date().now();
        } else {
            clearAppStoreRating();
        }

        // The market URI opens the store's details page for this package, and NEW_TASK starts it
        // in its own task.
        Uri uri = Uri.parse("market://details?id=" + appContext.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivityAnimate(intent);
    }

    /**
     * Asks before going to the store; declining clears any pending attempt.
     */
    public void popAppStoreRating() {
        appContext.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量学习币哦！", "现在就去APP商店评分", "以后再说吧", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                goAppStoreRating();
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                clearAppStoreRating();
            }
        });
    }

    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    public interface AppStoreRatingListener {
        void onSuccess();

        void onFail();
    }

    public void setOnAppStoreRatingListener(AppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * Centre-cropped grid thumbnail, capped at appContext.px(80).
     */
    public void loadGridImage(ViewElement imageLoader, String imageUrl) {
        ImageLoadOptions options = new ImageLoadOptions(imageUrl);
        options.setCenterCrop(true);
        options.setMaxSize(appContext.px(80));

        imageLoader.loadImage(options);
    }

    /**
     * Centre-cropped list image, capped at appContext.px(200).
     */
    public void loadListImage(ViewElement imageLoader, String imageUrl) {
        ImageLoadOptions options = new ImageLoadOptions(imageUrl);
        options.setCenterCrop(true);
        options.setMaxSize(appContext.px(200));

        imageLoader.loadImage(options);
    }


    /**
     * Finds this process by matching its pid in the running-process list; returns null for a null
     * context or when nothing matches.
     */
    protected String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * Uses the default VIP message and stays on this screen on failure.
     */
    public void checkExcelFreeUse(Runnable runnable) {
        checkExcelFreeUse(runnable, false, "您的免费使用次数已过，开通VIP后永久免费！");
    }

    /**
     * Passes null as the message for the alert shown when no free use remains.
     */
    public void checkExcelFreeUse(Runnable runnable, boolean isFinishOnFail) {
        checkExcelFreeUse(runnable, isFinishOnFail, null);
    }

    /**
     * Does nothing for a null action. Otherwise it fetches the app config, and FreeUseCallback
     * decides whether to run the action, ask for login or VIP, or check free uses through op.
     */
    public void checkExcelFreeUse(Runnable action, boolean finishOnFail, String noFreeMessage) {
        if (action == null) {
            return;
        }

        AppManager appManager = AppManager.create(appContext);
        AuthManager authManager = AuthManager.create(appContext);

        appManager.fetchConfig(new FreeUseCallback(this, action, authManager, finishOnFail, noFreeMessage));
    }

    /**
     * Shows loading and fetches the free list. DelayedLoadCallback closes the loading view, and
     * 200 ms later DataFinishCallback runs the action only if the result reports free use.
     */
    void op(Runnable action, boolean finishOnFail, String noFreeMessage, AuthManager authManager) {
        appContext.openLoading();
        CloudSpreadManager.create(appContext).getFreeList(false, new DelayedLoadCallback(this, action, noFreeMessage, finishOnFail));
    }

    public void checkVip(Runnable runnable, boolean isFinishOnFail) {
        AuthManager authManager = AuthManager.create(appContext);

        // Goes on only when requireLogin returns true. A VIP runs the runnable, if given; any
        // other user gets an alert whose button opens VipActivity.
        if (authManager.requireLogin()) {
            if (authManager.getUser().isVip()) {
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                appContext.alert("需要开通VIP才可以使用", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        VipActivity.open();
                    }
                });
            }
        }
    }
}
