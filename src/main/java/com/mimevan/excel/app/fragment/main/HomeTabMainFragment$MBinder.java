/*
 * Binds the three view fields of HomeTabMainFragment to the layout elements with matching ids
 * through the given finder in bind, and sets the same fields back to null in unBind.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeTabMainFragment$MBinder<T extends HomeTabMainFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder provider, Object source, T target) {
        target.tab_bar_home = provider.find(appContext, source, R.id.tab_bar_home);
        target.ll_create_excel = provider.find(appContext, source, R.id.ll_create_excel);
        target.ll_main_box = provider.find(appContext, source, R.id.ll_main_box);
    }

    public void unBind(T target){
        target.tab_bar_home = null;
        target.ll_create_excel = null;
        target.ll_main_box = null;
    }
}
