/*
 * Hosts the book tab by placing a new CategoryFragment into fl_main through the child fragment
 * manager when the fragment is first initialised.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;

import max.main.ViewElement;

public class TabBookFragment extends BaseLazyFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }

    @Override
    public void onInit(ViewElement element) {
        // The child manager ties the nested fragment's lifecycle to this tab rather than to the
        // activity.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CategoryFragment categoryFragment = new CategoryFragment();
        transaction.replace(R.id.fl_main, categoryFragment);
        transaction.commit();
    }
}
