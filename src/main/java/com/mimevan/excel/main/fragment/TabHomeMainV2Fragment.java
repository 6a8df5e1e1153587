/*
 * Tab fragment that inflates its layout and receives its fl_main container through binding; its
 * init and visibility hooks take no action.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabHomeMainV2Fragment extends BaseTabFragment {


    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_main_v2;
    }

    @MQBindElement(R.id.fl_main)
    ProElement fl_main;

    @Override
    public void onInit(MQElement element) {
    }

    @Override
    public void onUserVisible() {
    }

    void initNav(){
        getBaseActivity().showNavBar("最近");

        getBaseActivity().getNavBar().setRightIcon(0);
    }

}
