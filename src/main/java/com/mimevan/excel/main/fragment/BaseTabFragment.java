/*
 * Base for tab pages; adds nothing beyond BaseFragment's lifecycle handling.
 */
package com.mimevan.excel.main.fragment;

public abstract class BaseTabFragment extends BaseFragment {
    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
