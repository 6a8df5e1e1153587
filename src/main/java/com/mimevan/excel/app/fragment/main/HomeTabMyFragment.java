/*
 * Hosts the profile tab. onInit hides the host nav bar and places a new MyFragment into fl_main
 * through a child fragment transaction. Each time the tab becomes visible, the nav bar is hidden
 * again and that fragment is asked to refresh the user info.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import max.main.ViewElement;

public class HomeTabMyFragment extends BaseLazyFragment {

    private MyFragment myFragment;

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_my;
    }

    private void initNav() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(ViewElement savedInstanceState) {
        initNav();

        myFragment = new MyFragment();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_main, myFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();

        if (myFragment != null) {
            myFragment.updateUserInfo();
        }
    }
}
