/*
 * Shows the PPT tab by placing a CategoryListFragment for category 63 into fl_ppt_main on init.
 * Both init and every later return to visibility go through initNav to restore the title bar.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import max.main.ViewElement;

public class PPTListFragment extends BaseLazyFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_ppt_list;
    }

    @Override
    public void onInit(ViewElement element) {
        // 分类 id 写死为 63
        CategoryListFragment categoryFragment = CategoryListFragment.instance(Integer.parseInt("63"));
        appContext.replaceFragment(R.id.fl_ppt_main, categoryFragment);
        initNav();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    /**
     * Runs again on each visibility because the nav bar belongs to the shared activity.
     */
    void initNav() {
        getBaseActivity().showNavBar("PPT经验分享", false);
        getBaseActivity().getNavBar().hideShadow();
    }

}
