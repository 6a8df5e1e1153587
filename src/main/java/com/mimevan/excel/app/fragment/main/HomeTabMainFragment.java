/*
 * Builds the home tab's main screen: a styled header tab bar with three child-fragment tabs
 * (recent, cloud sheets, templates) and a create button that opens the spreadsheet creation
 * screen. onInit styles the tab bar, builds the tab list and creates a template filter presenter
 * tied to the template list fragment, then hides the host activity's nav bar. onUserVisible hides
 * the nav bar again each time the tab shows, because other home tabs change that shared bar. It
 * also asks the presenter to refresh its VIP and search banners.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.SpreadCreateActivity;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;
import com.mimevan.excel.app.view.widget.header.HeaderTabLayout;
import com.mimevan.excel.manager.main.ui.MubanFilterPresenter;

import java.util.ArrayList;

import max.main.android.dialog.AlertDialogBuilder;

import max.main.ViewElement;
import max.main.android.widget.tab.MTabBarLayout;

import max.main.android.widget.tab.MTabBarLayout.TabItem;

public class HomeTabMainFragment extends BaseLazyFragment {

    Element tab_bar_home;

    Element ll_create_excel;

    Element ll_main_box;

    AlertDialogBuilder actionSheetDialog;

    private static final int REQUESTCODE_FROM_FRAGMENT = 592;



    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_main;
    }

    MubanFilterPresenter mubanFilterManager;

    @Override
    public void onInit(ViewElement savedInstanceState) {

        // Shifts the whole content down by the status bar height so it does not sit under the
        // status bar.
        ll_main_box.marginTop(appContext.statusHeight());

        tab_bar_home.toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);

        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().setIndicatorColor(appContext.colorResId(R.color.colorPunct));

        tab_bar_home.toView(MTabBarLayout.class).getTabLayout().setIndicatorMargin(0,0,0,10);

        // The content-below flag is set first and applyContentLayout is called after it, so the
        // layout is applied with that flag in place.
        tab_bar_home.toView(HeaderTabLayout.class).setContentBelow(true);

        tab_bar_home.toView(HeaderTabLayout.class).applyContentLayout();

        ArrayList<TabItem> tabItems = new ArrayList<>();

        tabItems.add(new MTabBarLayout.FragmentTab("最近", 0, 0, new CloudHistoryFragment()));

        tabItems.add(new MTabBarLayout.FragmentTab("云表格", 0, 0, new CloudFragment()));


        // The template tab shows category 162 and does not display hit counts.
        CategoryListFragment categoryListFragment = CategoryListFragment.instance(Integer.parseInt("162"), true);

        categoryListFragment.setHideHits(true);

        // The presenter is created from this same fragment instance, so its banner refreshes act
        // on the list that is shown in the template tab.
        mubanFilterManager = MubanFilterPresenter.create(appContext, categoryListFragment);



        tabItems.add(new MTabBarLayout.FragmentTab("模板", 0, 0, categoryListFragment));

        // Tabs appear in the order they were added to tabItems.
        tab_bar_home.toView(MTabBarLayout.class).setupTabs(getChildFragmentManager(), tabItems);

        ll_create_excel.click(view -> {
            SpreadCreateActivity.open(appContext);
        });

        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

    }

    @Override
    public void onUserVisible() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);

        // mubanFilterManager is only assigned in onInit, so this check skips the refresh if onInit
        // has not run yet.
        if (mubanFilterManager != null) {
            mubanFilterManager.updateVipAndSearchBanner();
        }
    }
}
