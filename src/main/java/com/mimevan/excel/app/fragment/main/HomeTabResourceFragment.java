/*
 * Shows the resource download tab. It fills fl_main with the category list for id 153 and gives
 * the host nav bar a title with no left or right icon. It repeats that nav setup on every visible
 * call because other tabs hide the bar.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import max.main.ViewElement;

public class HomeTabResourceFragment extends BaseLazyFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_resource;
    }

    void initNav() {

        getBaseActivity().showNavBar("资源下载", false);

        getBaseActivity().getNavBar().hideLeftIcon();

        getBaseActivity().getNavBar().setRightIcon(0);

    }
    @Override
    public void onInit(ViewElement savedInstanceState) {

        appContext.replaceFragment(R.id.fl_main, CategoryListFragment.instance(Integer.parseInt("153")));

        initNav();

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();

    }
}
