/*
 * Hosts one CategoryListFragment for a fixed category inside the fl_main container through the
 * child fragment manager. On init and each time the fragment becomes visible it sets the nav bar
 * title and shadow and clears the right icon.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;

import m.query.main.MQElement;

public class TabHomeResourceFragment extends BaseTabFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tabhome_resource;
    }

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // The category id is parsed from a fixed string, so this tab always shows the same
        // category.
        transaction.j(R.id.fl_main, CategoryListFragment.instance(Integer.parseInt("153")));
        transaction.e();

        initNav();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }

    void initNav(){
        getBaseActivity().showNavBar("资源下载", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }
}
