/*
 * Builds a home screen whose header tab bar switches between two child fragments; the first is
 * kept in faxianFragment. onInit moves the bar below the status bar, styles it and fills it
 * through the child fragment manager. The activity nav bar is hidden and its right icon cleared on
 * init and each time the fragment becomes visible.
 */
package com.mimevan.excel.main.fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.widget.tab.header.HeaderTabLayout;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.tab.MQTabBarLayout;

public class TabHomeMainFragment extends BaseTabFragment {

    @MQBindElement(R.id.tab_bar_home)
    ProElement tab_bar_home;

    TabHomeFaxianFragment faxianFragment;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_main;
    }

    @Override
    public void onInit(MQElement element) {
        // The top margin equals the status bar height, so the bar starts just below the status bar
        // while the nav bar is hidden.
        tab_bar_home.marginTop($.statusHeight());
        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).setBarBackgroundResource(R.color.white);
        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).getTabLayout().setIndicatorColor($.colorResId(R.color.colorPunct));
        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).getTabLayout().i(0, 0, 0, 10);

        tab_bar_home.<HeaderTabLayout>toView(HeaderTabLayout.class).setContentBelow(true);

        ArrayList<CustomTabEntity> items = new ArrayList<>();

        faxianFragment = new TabHomeFaxianFragment();
        items.add(new MQTabBarLayout.MQTabBarItem("发现", 0, 0, faxianFragment));

        items.add(new MQTabBarLayout.MQTabBarItem("选课", 0, 0, new TabHomeFragment()));

        // The child fragment manager nests the tab fragments in this fragment's lifecycle.
        tab_bar_home.<MQTabBarLayout>toView(MQTabBarLayout.class).setItems(getChildFragmentManager(), items);

        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onUserVisible() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }
}
