/*
 * Binds the browser activity's single web layout element by its layout id and nulls it on unBind;
 * the Object overload casts and delegates.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class WebBrowserActivity$MBinder<T extends WebBrowserActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object obj, T t) {
        t.wlMain = finder.find(appContext, obj, R.id.wlMain);
    }

    public void unBind(T t) {
        t.wlMain = null;
    }

    public void unBind(Object obj) {
        // cast to T so the typed overload is called
        unBind((T) (WebBrowserActivity) obj);
    }
}
