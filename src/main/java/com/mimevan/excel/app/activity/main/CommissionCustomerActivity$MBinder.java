/*
 * Looks up the tab bar by resource ID under the given target and stores it in the activity's
 * tab_bar_main field; unBind sets that field back to null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionCustomerActivity$MBinder<T extends CommissionCustomerActivity> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T source) {
        source.tab_bar_main = (Element) finder.find(appContext, target, R.id.tab_bar_main);

    }

    public void unBind(T target) {
        target.tab_bar_main = null;

    }
}
