/*
 * Binds the spreadsheet editor's single web element from the layout by id and clears it on unBind;
 * the untyped unBind casts the object and calls the typed overload.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class WebSpreadEditActivity$MBinder<T extends WebSpreadEditActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object obj, T t) {
        t.wl_main = finder.find(appContext, obj, R.id.wl_main);
    }

    public void unBind(T t) {
        t.wl_main = null;
    }

    public void unBind(Object obj) {
        // cast to T so the typed overload is called
        unBind((T) (WebSpreadEditActivity) obj);
    }
}
