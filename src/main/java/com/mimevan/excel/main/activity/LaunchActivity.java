/*
 * Launch screen that waits 500 ms and then either opens MainTabActivity at once, if privacy
 * consent was stored earlier, or shows AgreeUserPrivacyDialog and opens or closes according to the
 * answer. Third-party consent is reported as not granted in onInit. openActivity reports it as
 * granted and initializes MobSDK, statistics and the prop manager. The isFinish flag, set by the
 * finish override, lets the delayed task do nothing once the screen has been closed, for example
 * by the duplicate-instance check in onCreate.
 */
package com.mimevan.excel.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.baidu.mobstat.s;
import com.gyf.barlibrary.ImmersionBar;
import com.mob.MobSDK;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.app.AppPropManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.dialog.AgreeUserPrivacyDialog;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.utils.ThreadUtils;

public class LaunchActivity extends MQActivity {
    @MQBindElement(R.id.iv_desp)
    ProElement ivDesp;

    /**
     * Animation code passed to $.startActivity when moving on to MainTabActivity.
     */
    final int LAUNCH_ANIMATE = 5;

    boolean isFinish = false;// 是否已finish

    /**
     * super.finish() runs first, and the flag is then set so the pending delayed task in onInit
     * returns without opening anything.
     */
    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    /**
     * Returns false when there is no active network; otherwise it reports whether the active
     * network is available.
     */
    boolean isNetworkAvailable() {
        Activity context = this;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 判断手机是否有网络
        if (cm.getActiveNetworkInfo() != null)
            return cm.getActiveNetworkInfo().isAvailable();
        else
            return false;
    }

    /**
     * 不是任务栈根且由桌面图标启动时结束自身，防止出现多个实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher-icon MAIN intent closes the extra instance; any other intent that
            // reaches a non-root task goes on normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)&&action.equals(Intent.ACTION_MAIN)){
                finish();
            }
        }
    }

    @Override
    protected void onInit() {

        MobSDK.submitPolicyGrantResult(false, null);
        s.k(this, false);
        // Makes the bars transparent with dark status-bar icons, so the layout draws behind the
        // status bar.
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .init();
        // Pushes the image down by the status-bar height so it is not hidden under the transparent
        // bar set up above.
        ivDesp.marginTop($.statusHeight());

        ThreadUtils mqThreadUtil = $.util().thread();
        mqThreadUtil.delayed(500L, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                if(isFinish) {
                    return;
                }

                BaseActivity.setAnimateType(8);

                AppPropManager appPropManager = AppServices.instance($).propManager();
                // Stored consent skips the dialog. Otherwise consent is saved only on agreement,
                // and a refusal closes the launch screen without opening anything.
                if(appPropManager.isAgreePrivacy()) {
                    openActivity();
                }else {
                    AgreeUserPrivacyDialog agreeUserPrivacyDialog = new AgreeUserPrivacyDialog($);

                    agreeUserPrivacyDialog.setOnAgreeListener(new AgreeUserPrivacyDialog.OnAgreeListener() {


                        @Override
                        public void onResult(boolean isAgree) {
                            if(isAgree) {
                                appPropManager.setAgreePrivacy(true);
                                openActivity();
                            }else {
                                LaunchActivity.this.finish();
                            }
                        }
                    });
                    agreeUserPrivacyDialog.show();
                }

                // Runs on both branches right after the dialog is shown, without waiting for the
                // user's answer; its result is ignored.
                AppServices.instance($).appManager().launch(true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                    }
                });

            }
        });
    }

    /**
     * Called only after consent, either already stored or just given. It initializes the SDKs and
     * services, switches both consent reports to granted, and then starts MainTabActivity.
     */
    void openActivity() {
        MobSDK.init(LaunchActivity.this);
        AppServices.instance($).statistics().init();
        AppServices.instance($).propManager().init();
        s.k(this, true);
        MobSDK.submitPolicyGrantResult(true, null);
        $.startActivity(MainTabActivity.class, LAUNCH_ANIMATE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_launch;
    }
}
