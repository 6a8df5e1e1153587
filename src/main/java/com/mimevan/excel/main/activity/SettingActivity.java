/*
 * Runs the settings screen: account rows, cache size and clearing, the cache on/off switch, the
 * app version and a version check. onInit installs the one-time handlers and fills the cache,
 * version and switch labels. updateUser is called from onInit, from onResume and after logout, and
 * re-installs the click handlers on the three account rows each time. When the user is logged in
 * those handlers open other screens or confirm a logout. When logged out the rows are hidden and
 * their handlers are replaced with empty ones. updateEnableCache reads the cache flag from the app
 * settings and repaints its label; it runs at init and after each sheet choice.
 */
package com.mimevan.excel.main.activity;

import android.app.Dialog;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.dialog.UpdateVersionDialog;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class SettingActivity extends BaseMainActivity {
    @MQBindElement(R.id.rl_action_setting_user)
    ProElement rl_action_setting_user;

    @MQBindElement(R.id.rl_action_cache)
    ProElement rl_action_cache;

    @MQBindElement(R.id.tv_cache)
    ProElement tv_cache;

    @MQBindElement(R.id.iv_avatar)
    ProElement iv_avatar;

    @MQBindElement(R.id.tv_app_version)
    ProElement tv_app_version;

    @MQBindElement(R.id.ll_user)
    ProElement ll_user;

    @MQBindElement(R.id.ll_user_setting)
    ProElement ll_user_setting;

    @MQBindElement(R.id.rl_action_change_user)
    ProElement rl_action_change_user;

    @MQBindElement(R.id.rl_action_logout)
    ProElement rl_action_logout;

    @MQBindElement(R.id.rl_action_switch_cache)
    ProElement rl_action_switch_cache;

    @MQBindElement(R.id.tv_switch_cache)
    ProElement tv_switch_cache;

    @MQBindElement(R.id.rl_action_check_version)
    ProElement rl_action_check_version;

    /**
     * Kept in a field so the sheet callbacks can dismiss it; each tap on the switch row builds and
     * stores a new sheet.
     */
    MQActionSheetDialog actionSheetDialog;


    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInit() {

        showNavBar("设置", true);

        updateUser();

        // Filled once here; it is recomputed when the cache row is tapped and again after
        // clearing.
        tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));

        rl_action_cache.click((v) -> {
            // Re-reads the size before asking, so the prompt follows the current figure, not the
            // one from init.
            tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
            $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // Runs only on confirm; the second listener is the cancel path and does
                    // nothing.
                    $.util().cache().clearAllCache($.getContext());
                    tv_cache.text($.util().cache().getTotalCacheSize($.getContext()));
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        });

        tv_app_version.text("V" + $.appVersion());

        rl_action_switch_cache.click((v) -> {
            actionSheetDialog = MQActionSheetDialog.createBuilder($)
                    .addSheet("打开", (dialog) -> {
                        // Each choice writes the setting first and then repaints the label from
                        // that setting, so the label shows what was stored.
                        AppServices.get($).settings().setCacheEnabled(true);
                        updateEnableCache();
                        actionSheetDialog.dismiss();
                    })
                    .addSheet("关闭", (dialog) -> {
                        AppServices.get($).settings().setCacheEnabled(false);
                        updateEnableCache();
                        actionSheetDialog.dismiss();
                    })
                    .addCancelListener((dialog) -> actionSheetDialog.dismiss())
                    .create();
            actionSheetDialog.show();
        });

        updateEnableCache();

        rl_action_check_version.click((v) -> {
            openLoading();
            // Loading is closed first in the callback, so it ends on success and on failure alike.
            AppServices.get($).appConfig().checkVersion(true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    closeLoading();
                    if(result.isSuccess()) {
                        AppConfigModel appConfigModel = result.getData(AppConfigModel.class);
                        // Any nonzero comparison shows the update dialog, whatever its sign; only
                        // a result of 0 leads to the up-to-date toast.
                        if(AppServices.get($).appConfig().compareVersion(appConfigModel) != 0) {
                            Dialog updateVersionDialog = new UpdateVersionDialog($.getContext());
                            // The update dialog cannot be dismissed with back or an outside tap.
                            updateVersionDialog.setCancelable(false);
                            updateVersionDialog.show();
                        }
                        else {
                            $.toast("已经是最新版本");
                        }
                    }
                    else {
                        $.toast("版本获取失败");
                    }
                }
            });
        });
    }

    /**
     * Sets visibility and click handlers from the login state. It is safe to call repeatedly
     * because each call replaces the previous handlers on the same rows rather than adding more.
     */
    void updateUser() {
        if(AppServices.get($).user().isLogin()) {
            ll_user.visible(View.VISIBLE);
            ll_user_setting.visible(View.VISIBLE);
            UserModel user = AppServices.get($).user().currentUser();
            // The avatar is loaded only when a user object is present, even though the login check
            // already passed.
            if(user != null) {
                loadAvatar(iv_avatar, user.getAvatar());
            }

            rl_action_setting_user.click((v) -> {
                SettingUserActivity.open($);
            });

            rl_action_change_user.click((v) -> {
                // Passes the activity itself rather than $, unlike the other open calls here.
                LoginActivity.open(this);
            });


            rl_action_logout.click((v) -> {
                AppServices.get($).stats().track("22", "点击我的页面接错账号绑定");
                $.confirm("退出后将无法使用部分功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // Calling updateUser right after logout hides the account rows and removes
                        // their handlers at once, without waiting for onResume.
                        AppServices.get($).user().logout();
                        updateUser();
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            });
        }
        else {
            ll_user.visible(View.GONE);
            ll_user_setting.visible(View.GONE);

            // Empty handlers replace any installed while logged in, so taps on the hidden rows do
            // nothing.
            rl_action_setting_user.click((v) -> {
            });

            rl_action_change_user.click((v) -> {
            });

            rl_action_logout.click((v) -> {
            });
        }
    }

    @Override
    protected void onResume() {
        // Refreshing here picks up login state changed on other screens, such as after returning
        // from LoginActivity.
        super.onResume();

        updateUser();
    }

    /**
     * Chooses the label and color from the stored cache flag; the two branches cover every value
     * of that flag.
     */
    void updateEnableCache() {
        if(AppServices.get($).settings().isCacheEnabled()) {
            tv_switch_cache.text("已开启");
            tv_switch_cache.textColor($.util().color().parse("#dd9c2b"));
        }
        else {
            tv_switch_cache.text("已关闭");
            tv_switch_cache.textColor($.util().color().parse("#999"));
        }
    }
}
