package com.mimevan.excel.app.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gyf.barlibrary.ImmersionBar;
import com.mob.MobSDK;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.dialog.main.AgreeUserPrivacyDialog;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.android.activity.MaxActivity;

import analytics.AnalyticsHelper;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

public class LaunchActivity extends MaxActivity {

    /**
     * Animation argument passed to startActivity when opening the main screen.
     */
    final int LAUNCH_ANIMATE  = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 全局只启动一个入口Activity。
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a launcher-category MAIN intent counts as a duplicate; any other intent that
            // reaches a non-root instance goes on normally.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }


        // Builds the text from the company-name string plus a fixed suffix.
        tv_banquan.text(appContext.stringResId(R.string.company_name)+" 版权所有");

    }



    @Override
    protected void onInit() {

        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .init();

        appContext.util().async().delay(500L, new AsyncTaskRunner.DataLoadCallback() {

            @Override
            public void onFinish() {

                if(isFinish) return;

                // Sets a static animation type on BaseActivity before any screen is opened from
                // here.
                BaseActivity.setAnimateType(8);

                AppPrefs appPropManager = AppPrefs.create(appContext);


                boolean isAgreeUserPrivacy = appPropManager.isPrivacyAgreed();


                // The stored consent flag picks the path. If consent was given earlier, the main
                // screen opens at once. Otherwise the dialog is shown: agreeing stores the flag
                // and opens the main screen, refusing finishes this screen.
                if(isAgreeUserPrivacy){
                    openActivity();
                }
                else{
                    AgreeUserPrivacyDialog agreeUserPrivacyDialog = new AgreeUserPrivacyDialog(appContext);
                    agreeUserPrivacyDialog.setOnAgreeListener(new AgreeUserPrivacyDialog.OnAgreeListener() {
                        @Override
                        public void onResult(boolean isAgreed) {
                            if(isAgreed){
                                appPropManager.setPrivacyAgreed(true);
                                openActivity();
                            }
                            else{
                                finish();
                            }
                        }
                    });

                    agreeUserPrivacyDialog.show();
                }

                // Runs on both branches right away, without waiting for the dialog's answer; its
                // result is ignored.
                AppManager.create(appContext).refreshConfig(true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                    }
                });

            }


        });

    }

    /**
     * Returns false when there is no active network; otherwise returns that network's
     * availability.
     */
    boolean isNetworkAvailable(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            return manager.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back turns logging off; the event is then passed unchanged to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            AppManager.create(appContext).setLogEnabled(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_launch;
    }

    boolean isFinish = false;

    /** Set here so the delayed consent check does nothing once the screen is finished (Back, the duplicate check in onCreate). */
    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    void openActivity(){
        // Reached only once consent was stored or just given. The consent results are submitted
        // before MobSDK.init.
        appContext.finishActivity(0);

        // 用户已同意隐私政策
        AnalyticsHelper.setAgreed(LaunchActivity.this,true);
        MobSDK.submitPolicyGrantResult(true);

        MobSDK.init(LaunchActivity.this);

        com.mimevan.excel.manager.app.AppStatManager.create(appContext).trackAppLaunch();
        AppPrefs.create(appContext).recordOpenTime();

        // The main screen starts last, after the launch tracking and the open-time record.
        appContext.startActivity(MainActivity.class, LAUNCH_ANIMATE);

    }

    Element tv_banquan;


}
