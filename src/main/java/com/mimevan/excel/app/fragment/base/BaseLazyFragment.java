/*
 * Supplies the view_lazy layout as the lazy-loading layout id for BaseFragment subclasses.
 */
package com.mimevan.excel.app.fragment.base;

import com.mimevan.excel.R;

abstract public class BaseLazyFragment extends BaseFragment {
    @Override
    public int getLazyLoadingLayout() {
        return R.layout.view_lazy;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
