package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;

import m.query.main.MQElement;

public class TabBookFragment extends BaseTabFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }

    @Override
    public void onInit(MQElement element) {
        // Uses the child fragment manager, so the embedded CategoryFragment is scoped to this
        // tab's lifecycle.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CategoryFragment categoryFragment = new CategoryFragment();
        transaction.j(R.id.fl_main, categoryFragment);
        transaction.e();
    }
}
