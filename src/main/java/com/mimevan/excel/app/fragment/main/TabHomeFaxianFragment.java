/*
 * Builds the home discovery tab: it sets the activity's nav bar, records an entry event, and
 * embeds a CategoryListFragment whose list header is inflated from view_faxian_header. The header
 * is driven by two callbacks registered on that child fragment. The set callback wires the
 * spreadsheet tiles and tip links to their activities and starts loading the banner and both
 * recommendation rows. The refresh callback only repeats those loads. A recommendation row is
 * hidden when its load reports nothing to show, and the nav bar is reapplied each time the tab
 * becomes visible again.
 */
package com.mimevan.excel.app.fragment.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.app.AppManager;
import app.account.AuthManager;
import com.mimevan.excel.app.activity.main.CloudActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.CloudHistoryActivity;
import com.mimevan.excel.app.activity.main.JiqiaoListActivity;
import com.mimevan.excel.app.activity.main.PSMainActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.ui.HomeBannerView;
import com.mimevan.excel.app.view.ui.HomeRecommendView;
import loadlistener.OnLoadFinishListener;

import java.io.File;

import max.main.ViewElement;

public class TabHomeFaxianFragment extends BaseFragment {

    /**
     * Child fragment that holds the list and its custom header; created in onInit and added under
     * fl_main at the end of it.
     */
    CategoryListFragment categoryListFragment;

    // 主要动作：
    // 注入服务
    // 显示导航
    // 绑定事件
    @Override
    public void onInit(final ViewElement element) {
        initNav();

        userAuthManager = AuthManager.create(appContext);
        appManager = AppManager.create(appContext);

        AppStatManager.create(appContext).recordEvent("1012", "用户进入发现");

        // The parsed id is 157, the same id the Excel tips link below passes to
        // JiqiaoListActivity.
        categoryListFragment = CategoryListFragment.instance(Integer.parseInt("157"), true);  // Excel 为157
        // The header layout and both header callbacks are set before the transaction at the end of
        // onInit adds the fragment, so they are in place before the child fragment can build its
        // view.
        categoryListFragment.setCustomerHeaderLayout(R.layout.view_faxian_header);
        // Runs on a header refresh: it repeats the banner load and both row loads on the given
        // header view, but rebinds no clicks and skips showAllButton, which only the set callback
        // calls.
        categoryListFragment.setOnRefreshCustomerHeaderViewListener(new CategoryListFragment.OnRefreshCustomerHeaderViewListener() {
            @Override
            public void onRefreshCustomerHeaderView(View view) {
                appContext.element(view.findViewById(R.id.banner)).toView(HomeBannerView.class).load();

                ViewElement hrv_lesson = appContext.element(view.findViewById(R.id.hrv_lesson));
                ViewElement hrv_welesson = appContext.element(view.findViewById(R.id.hrv_welesson));

                // The load listener is attached before loadTitle starts the load, so the result
                // reaches this callback; show false sets GONE, so an empty row takes no space.
                hrv_welesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
                    @Override
                    public void onLoadFinish(ViewElement element, boolean show) {
                        element.visible(show?View.VISIBLE:View.GONE);
                    }
                });

                hrv_lesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
                    @Override
                    public void onLoadFinish(ViewElement element, boolean show) {
                        element.visible(show?View.VISIBLE:View.GONE);
                    }
                });

                // Each row is loaded by an id and a title: the row titled 精选微课 uses 160 and the
                // row titled 推荐视频课程 uses 151.
                hrv_welesson.toView(HomeRecommendView.class).loadTitle("160","精选微课");
                hrv_lesson.toView(HomeRecommendView.class).loadTitle("151","推荐视频课程");
            }
        });

        // Runs when the header view is set up: it binds all click handlers on that view, then
        // starts the same loads as the refresh callback, plus showAllButton on the lesson row.
        categoryListFragment.setOnSetCustomerHeaderViewListener(new CategoryListFragment.OnSetCustomerHeaderViewListener() {
            @Override
            public void onSetCustomerHeaderView(View view) {
                ViewElement banner = appContext.element(view.findViewById(R.id.banner));

                ViewElement tv_excel = appContext.element(view.findViewById(R.id.tv_excel));
                ViewElement tv_ppt = appContext.element(view.findViewById(R.id.tv_ppt));
                ViewElement tv_word = appContext.element(view.findViewById(R.id.tv_word));
                ViewElement tv_ps = appContext.element(view.findViewById(R.id.tv_ps));

                ViewElement hrv_lesson = appContext.element(view.findViewById(R.id.hrv_lesson));
                ViewElement hrv_welesson = appContext.element(view.findViewById(R.id.hrv_welesson));

                ViewElement ll_spread_sheet_create = appContext.element(view.findViewById(R.id.ll_spread_sheet_create));
                ViewElement ll_spread_sheet_history = appContext.element(view.findViewById(R.id.ll_spread_sheet_history));
                ViewElement ll_spread_sheet_cloud = appContext.element(view.findViewById(R.id.ll_spread_sheet_cloud));
                ViewElement ll_spread_sheet_local = appContext.element(view.findViewById(R.id.ll_spread_sheet_local));

                // Each spreadsheet tile records its own event code before opening its activity, so
                // the event is logged even if opening the screen throws.
                ll_spread_sheet_create.click(e -> {
                    AppStatManager.create(appContext).recordEvent("4000", "点击新建表格");
                    SpreadEditActivity.open(appContext);
                });

                ll_spread_sheet_local.click(e -> {
                    AppStatManager.create(appContext).recordEvent("4001", "点击本地表格");
                    SpreadImportActivity.open();
                });

                ll_spread_sheet_history.click(e -> {
                    AppStatManager.create(appContext).recordEvent("4002", "点击最近打开");
                    CloudHistoryActivity.open();
                });

                ll_spread_sheet_cloud.click(e -> {
                    AppStatManager.create(appContext).recordEvent("4003", "点击云表格");
                    CloudActivity.open();
                });

                // The three tip links open the same list activity with different ids and titles;
                // the PS link opens its own activity instead.
                tv_excel.click(e -> {
                    JiqiaoListActivity.open("157", "Excel小技巧");
                });

                tv_ppt.click(e -> {
                    JiqiaoListActivity.open("67", "PPT小技巧");
                });

                tv_word.click(e -> {
                    JiqiaoListActivity.open("87", "Word小技巧");
                });

                tv_ps.click(e -> {
                    PSMainActivity.open(appContext);
                });

                banner.toView(HomeBannerView.class).load();

                hrv_welesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
                    @Override
                    public void onLoadFinish(ViewElement element, boolean show) {
                        element.visible(show?View.VISIBLE:View.GONE);
                    }
                });

                hrv_lesson.toView(HomeRecommendView.class).setOnLoadListener(new OnLoadFinishListener() {
                    @Override
                    public void onLoadFinish(ViewElement element, boolean show) {
                        element.visible(show?View.VISIBLE:View.GONE);
                    }
                });

                hrv_welesson.toView(HomeRecommendView.class).loadTitle("160","精选微课");
                hrv_lesson.toView(HomeRecommendView.class).loadTitle("151","推荐视频课程");
                hrv_lesson.toView(HomeRecommendView.class).showAllButton();
            }
        });

        // replace rather than add, so a repeated onInit swaps out whatever fragment is already in
        // fl_main instead of stacking a second one; commit() schedules the change rather than
        // running it at once.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_main, categoryListFragment);
        ft.commit();
    }

    // 通过 WPS 以只读方式打开文件
    boolean openFile(String filePath) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("OpenMode","ReadOnly"); // "ReadOnly"
        mBundle.putBoolean("SendSaveBroad",true);
        mBundle.putString("ThirdPackage",appContext.packageName());
        mBundle.putBoolean("ClearTrace",true);

        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.intent.action.VIEW");
        mIntent.setClassName("cn.wps.moffice_eng","cn.wps.moffice.documentmanager.PreStartActivity2");

        File openfile = new File(filePath);
        //如果需要打开的文件不存在，直接返回
        if (!openfile.exists()){
            return false;
        }
        mIntent.setData(Uri.fromFile(openfile));
        mIntent.putExtras(mBundle);
        try {
            startActivity(mIntent);
            return true;
        }
        catch(ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_faxian;
    }

    /**
     * Sets the title 首页, turns the nav bar shadow on and passes 0 as the right icon; called from
     * onInit and again from onUserVisible, because other fragments change the same activity nav
     * bar.
     */
    void initNav() {
        getBaseActivity().showNavBar("首页", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    AuthManager userAuthManager;
    AppManager appManager;


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
