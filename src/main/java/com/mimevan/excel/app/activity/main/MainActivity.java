/*
 * Home screen that hosts four tabbed fragments in a tab bar and asks the server for configuration
 * to decide whether to show a blocking update dialog. It also records launch statistics. The
 * config fetch is asynchronous, so the statistics calls run right after the request is sent and do
 * not wait for its result. Instance state is saved empty, so a recreated activity builds its tabs
 * afresh in onInit.
 */
package com.mimevan.excel.app.activity.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.dialog.main.UpdateVersionDialog;
import com.mimevan.excel.app.fragment.main.HomeTabJiqiaoListFragment;
import com.mimevan.excel.app.fragment.main.HomeTabLessonFragment;
import com.mimevan.excel.app.fragment.main.HomeTabMainFragment;
import com.mimevan.excel.app.fragment.main.HomeTabMyFragment;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import model.AccountInfo;
import max.main.android.widget.tab.MTabBarLayout;
import max.main.android.widget.tab.MTabBarLayout.TabItem;

public class MainActivity extends AppBaseActivity {

    Element tab_bar_main;

    HomeTabMainFragment homeTabMainFragment;

    @Override
    protected void onInit() {
        showNavBar(appContext.stringResId(R.string.home_title));
        setPressBackTwiceFinishApp(true);

        List<TabItem> items = new ArrayList<>();
        // The home fragment is also stored in homeTabMainFragment as it is added.
        items.add(new MTabBarLayout.TabBarItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, (homeTabMainFragment = new HomeTabMainFragment())));

        items.add(new MTabBarLayout.TabBarItem("课程", R.mipmap.tab_icon_lesson_select, R.mipmap.tab_icon_lesson_unselect, new HomeTabLessonFragment()));

        items.add(new MTabBarLayout.TabBarItem("小技巧", R.mipmap.tab_icon_book_select, R.mipmap.tab_icon_book_unselect, new HomeTabJiqiaoListFragment()));
        items.add(new MTabBarLayout.TabBarItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect, new HomeTabMyFragment()));

        // Tabs appear in list order: home, lessons, tips, then my page.
        tab_bar_main.toView(MTabBarLayout.class).setItems(items);

        // 获取配置
        AppManager.create(appContext).fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // 检查更新
                if(apiResult.isSuccess()) {
                    // If the fetch fails, no update check is made.
                    AccountInfo config = apiResult.getDataAs(AccountInfo.class);

                    // The result of checkUpdate picks the case. State 1 shows an update dialog
                    // whose dismissal does nothing more, and state 2 shows one whose dismissal
                    // also finishes this activity. Any other value shows no dialog.
                    int state = AppManager.create(appContext).checkUpdate(config);
                    if(state == 1 || state == 2) {
                        Dialog updateVersionDialog = new UpdateVersionDialog(appContext);
                        // Not cancelable, so neither the back key nor a tap outside the dialog
                        // will dismiss it.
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


        // 统计
        AppStatManager.create(appContext).trackAppLaunch();
        AppStatManager.create(appContext).trackDailyOpen();

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Persistent state is deliberately not saved
    }

    /**
     * The outState passed in is never written to. The base class fills a throwaway bundle instead,
     * so no view or fragment state ends up in the bundle that is kept.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save an empty bundle so fragments are not restored
        super.onSaveInstanceState(new Bundle());

    }


    /**
     * Opens the tips list screen with a fixed id string and the title Excel小技巧.
     */
    public void showJiqaio() {
        JiqiaoListActivity.open("157", "Excel小技巧");
    }
}
