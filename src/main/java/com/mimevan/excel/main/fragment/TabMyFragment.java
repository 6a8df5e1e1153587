/*
 * Hosts a MyV1Fragment as a child in fl_main and keeps a reference to it. Each time the tab
 * becomes visible it asks that child to update the user info. The activity nav bar is hidden and
 * its right icon cleared on init and on each visible.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabMyFragment extends BaseTabFragment {

    @MQBindElement(R.id.fl_main)
    ProElement fl_main;

    MyV1Fragment myFragment;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onInit(MQElement element) {
        initNav();

        myFragment = new MyV1Fragment();

        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

        transaction.j(R.id.fl_main, myFragment);
        transaction.e();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();

        // myFragment stays null until onInit runs, so an earlier visible call skips the update.
        if(myFragment != null){
            myFragment.updateUserInfo();
        }
    }

    void initNav() {
        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar().setRightIcon(0);
    }
}
