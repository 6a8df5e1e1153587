/*
 * Home screen whose tabs and create button are set up only after the app config has loaded. onInit
 * styles the header bar at once and then asks the ConfigManager for the config. The callback
 * records whether templates are enabled and builds the tabs, adding the "模板" tab only when they
 * are. It then wires the create button. With templates enabled the button opens the smart-create
 * screen; without them it shows an action sheet, built on first use, for a new sheet or a local
 * file.
 */
package com.mimevan.excel.main.fragment;

import android.graphics.Color;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelSmartCreateActivity;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.main.widget.tab.header.HeaderTabLayout;
import com.mimevan.excel.manager.ui.UiManager;
import com.mimevan.excel.model.response.AppConfigModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.widget.tab.MQTabBarLayout;

public class TabHomeMainV1Fragment extends BaseTabFragment {

    @MQBindElement(R.id.tab_bar_home)
    ProElement tab_bar_home;

    @MQBindElement(R.id.ll_create_excel)
    ProElement ll_create_excel;

    @MQBindElement(R.id.ll_main_box)
    ProElement ll_main_box;

    /**
     * Built on the first tap of the create button when templates are disabled, then reused on
     * later taps.
     */
    MQActionSheetDialog actionSheetDialog;

    private static final int REQUESTCODE_FROM_FRAGMENT = 592;
    /**
     * Written only in the config callback and read both when the tabs are built and at each button
     * tap.
     */
    boolean enableExcelTemplete;



    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_main_v1;
    }

    @Override
    public void onInit(MQElement element) {
        // The margin goes on the whole content box, not just the tab bar, so everything starts
        // below the status bar.
        ll_main_box.marginTop($.statusHeight());
        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);
        tab_bar_home.<MQTabBarLayout>toView(MQTabBarLayout.class).getTabLayout().setIndicatorColor($.colorResId(R.color.colorPunct));
        tab_bar_home.<MQTabBarLayout>toView(MQTabBarLayout.class).getTabLayout().i(0, 0, 0, 10);

        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).setContentBelow(true);

        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).showShadow();

        AppServices.instance(this.$).getConfigManager().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // Reset to false first, so a failed config load leaves templates off and the "模板"
                // tab hidden.
                enableExcelTemplete = false;
                if(apiResult.isSuccess()){
                    AppConfigModel config = apiResult.getData(AppConfigModel.class);
                    enableExcelTemplete = config.enableExcelTemplete();
                }


                // The tabs are built inside the callback, so the bar stays empty until the config
                // request answers, whether it succeeds or fails.
                ArrayList<CustomTabEntity> items = new ArrayList<>();

                items.add(new MQTabBarLayout.MQTabBarItem("最近", 0, 0, new ExcelSmartHistoryFragment()));


                items.add(new MQTabBarLayout.MQTabBarItem("云表格", 0, 0, new ExcelCloudFragment()));

                CategoryListFragment categoryListFragment = CategoryListFragment.instance(Integer.parseInt("162"), true);
                categoryListFragment.setHideHits(true);

                UiManager.initCategoryFragment($, categoryListFragment);

                if(enableExcelTemplete) {//是否显示模板列表
                    items.add(new MQTabBarLayout.MQTabBarItem("模板", 0, 0, categoryListFragment));
                }

                // Tab order is "最近", then "云表格", then "模板" when templates are enabled; for
                // example, with templates off the bar has two tabs.
                tab_bar_home.<MQTabBarLayout>toView(MQTabBarLayout.class).setItems(getChildFragmentManager(), items);

                // The listener is attached only once the config answers, so taps before then do
                // nothing.
                ll_create_excel.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement ele) {
                        if(enableExcelTemplete) {
                            ExcelSmartCreateActivity.open($);
                        } else {
                            // The sheet's listeners read the actionSheetDialog field when they
                            // run. It is assigned below before the sheet is first shown, so their
                            // dismiss calls find it set.
                            if (actionSheetDialog == null) {
                                MQActionSheetDialog.DialogBuilder builder = MQActionSheetDialog.createBuilder($);
                                builder.setCancelTextColor(Color.RED);
                                builder.addCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        actionSheetDialog.dismiss();
                                    }
                                });
                                builder.addSheet("新建表格", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppServices.instance($).getStatManager().trackEvent("4000", "点击新建表格");

                                        ExcelSmartEditActivity.open($);

                                        // Dismissed after the chosen screen is started, so the
                                        // sheet does not stay on top when the user returns.
                                        actionSheetDialog.dismiss();
                                    }
                                });
                                builder.addSheet("打开本地", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppServices.instance($).getStatManager().trackEvent("4001", "点击本地表格");

                                        getBaseActivity().browseExcelFiles();

                                        actionSheetDialog.dismiss();
                                    }
                                });

                                actionSheetDialog = builder.create();
                            }

                            actionSheetDialog.show();
                        }
                    }
                });

            }
        });

        // Runs right away, before the config callback, so the nav bar is hidden even while the
        // tabs are still loading.
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onUserVisible() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

}
