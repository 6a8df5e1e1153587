/*
 * A home tab that hosts a CloudFragment in its container and opens SpreadCreateActivity from its
 * create button. The nav bar belongs to the host activity, so initNav sets this tab's title and
 * clears the right-hand text and icon. It does this on init and again each time the tab becomes
 * visible.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.SpreadCreateActivity;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import max.main.ViewElement;

public class HomeTabCurrentFragment extends BaseLazyFragment {
    Element main;
    Element ll_create_excel;

    private void initNav() {
        getBaseActivity().showNavBar("最近", false);
        getBaseActivity().getNavBar().hideRightText();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(ViewElement bun) {
        initNav();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.main, new CloudFragment());
        ft.commit();

        ll_create_excel.click(v -> {
            SpreadCreateActivity.open(appContext);
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_tab_current;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
