/*
 * Main screen: a four-tab bottom bar (home, lessons, tips, mine), each tab backed by a fragment,
 * followed by a startup configuration load. After the tabs are set, the app config is fetched
 * behind a loading dialog. A successful result may open the commission screen, the first-image
 * screen and an update dialog. Startup reporting and the history manager are started right after
 * the request is issued, without waiting for its result. Instance state saving is suppressed, so
 * the screen is always rebuilt from onInit.
 */
package com.mimevan.excel.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.service.ExcelHistoryManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.dialog.UpdateVersionDialog;
import com.mimevan.excel.main.fragment.TabHomeFaxianFragment;
import com.mimevan.excel.main.fragment.TabHomeFragment;
import com.mimevan.excel.main.fragment.TabHomeJiqiaoListFragment;
import com.mimevan.excel.main.fragment.TabHomeMainFragment;
import com.mimevan.excel.main.fragment.TabHomeMainV1Fragment;
import com.mimevan.excel.main.fragment.TabMyFragment;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class MainTabActivity extends BaseMainActivity {

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    TabHomeMainFragment tabHomeMainFragment;
    TabHomeMainV1Fragment tabHomeMainV1Fragment;

    TabHomeFaxianFragment tabHomeFaxianFragment;

    @Override
    protected void onInit() {

        showNavBar($.stringResId(R.string.home_title));

        setPressBackTwiceFinishApp(true);

        ArrayList<CustomTabEntity> items = new ArrayList<CustomTabEntity>();

        tabHomeFaxianFragment = new TabHomeFaxianFragment();

        tabHomeMainV1Fragment = new TabHomeMainV1Fragment();


        // List order sets tab order. Each item pairs a title, a selected icon, an unselected icon
        // and the fragment shown for that tab.
        items.add(new MQTabBarLayout.MQTabBarItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, tabHomeMainV1Fragment));
        items.add(new MQTabBarLayout.MQTabBarItem("课程", R.mipmap.tab_icon_lesson_select, R.mipmap.tab_icon_lesson_unselect, new TabHomeFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("小技巧", R.mipmap.tab_icon_book_select, R.mipmap.tab_icon_book_unselect, new TabHomeJiqiaoListFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect,new TabMyFragment()));

        // Items are attached through the support fragment manager, which hosts the four tab
        // fragments.
        tab_bar_main.toView(MQTabBarLayout.class).setItems(getSupportFragmentManager(),items);

        $.openLoading();
        AppServices.instance($).app().loadConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    AppConfigModel appConfigModel = result.getData(AppConfigModel.class);

                    //推广信息
                    if(appConfigModel.commissionEnable()) {
                        UserModel userModel = AppServices.instance($).user().getUser();

                        if(userModel == null || !userModel.isAgent()) {
                            FirstCommissionActivity.open($);
                        }
                    }

                    //推广信息
                    if(appConfigModel.firstImageEnable()) {
                        // Checked independently of the commission branch, so one config result can
                        // open both screens.
                        FirstActivity.open($);
                    }

                    //版本更新
                    int state = AppServices.instance($).app().checkUpdateState(appConfigModel);

                    //state 1 普通,2 强制更新

                    if(state == 1 || state == 2) {
                        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog($);
                        // The dialog cannot be cancelled. Its dismiss listener reads the captured
                        // state: 2 finishes this activity on dismiss, while 1 leaves it running.
                        updateVersionDialog.setCancelable(false);
                        updateVersionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(state == 2) {
                                    finish();
                                }
                            }
                        });
                        updateVersionDialog.show();
                    }

                }
            }
        });

        // Runs right after the config request is issued, before its result arrives.
        AppServices.instance($).stat().reportStartup();
        ExcelHistoryManager.instance($).init();

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main_tab;
    }


    public void showJiqaio() {
        // Opens the tips list for id "157" with its title.
        JiqiaoListActivity.open($,"157","Excel小技巧");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 传入空 Bundle,不保存状态
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * The persistable overload does nothing and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Alert click handler that requests the given permissions through the app service and ignores
     * the result; it holds the activity only to reach its $ context.
     */
    static class PermissionRequestClickListener implements MQAlert.MQOnClickListener {

        final MainTabActivity activity;
        final String[] permissions;

        PermissionRequestClickListener(MainTabActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        @Override
        public void onClick() {
            AppServices.instance(activity.$).app().requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // 无需处理结果
                }
            });
        }
    }
}
