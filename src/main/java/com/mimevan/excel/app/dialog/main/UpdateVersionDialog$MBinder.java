/*
 * Fills the five view handles of UpdateVersionDialog by looking up each resource id through the
 * Finder for the given object, and nulls them again in unBind. The dialog's onCreate dereferences
 * these fields, so bind must have run before it.
 */
package com.mimevan.excel.app.dialog.main;

import max.main.AppContext;
import max.main.manager.BindManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

public class UpdateVersionDialog$MBinder<T extends UpdateVersionDialog> implements BindManager.Binder<T> {
    public void bind(final AppContext appContext, final BindManager.Finder finder, final Object object, final T t) {
        t.ll_action_box = (Element)finder.find(appContext, object, R.id.ll_action_box);
        t.pbUpdate = (Element)finder.find(appContext, object, R.id.pbUpdate);
        t.tv_version = (Element)finder.find(appContext, object, R.id.tv_version);
        t.btn_later = (Element)finder.find(appContext, object, R.id.btn_later);
        t.btn_update = (Element)finder.find(appContext, object, R.id.btn_update);
    }

    /**
     * After this every handle is null until bind runs again.
     */
    public void unBind(final T t) {
        t.ll_action_box = null;
        t.pbUpdate = null;
        t.tv_version = null;
        t.btn_later = null;
        t.btn_update = null;
    }
}
