/*
 * Looks up the tab bar view by resource id and stores it, cast to Element, in the activity's
 * tab_bar_main field; unBind clears that field again.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MainActivity$MBinder<T extends MainActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder handler, Object parent, T target) {
        target.tab_bar_main = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.tab_bar_main);
    }

    public void unBind(T target) {
        target.tab_bar_main = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
