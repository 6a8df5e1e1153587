/*
 * Fills the continue and leave buttons of VipTequanFangqiDialog by resource id through the Finder,
 * and nulls both in unBind. The dialog's onCreate attaches click handlers to them, so binding
 * comes first.
 */
package com.mimevan.excel.app.dialog.main;

import max.main.AppContext;
import max.main.manager.BindManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

public class VipTequanFangqiDialog$MBinder<T extends VipTequanFangqiDialog> implements BindManager.Binder<T> {
    public void bind(final AppContext appContext, final BindManager.Finder finder, final Object object, final T t) {
        t.btn_continue = (Element)finder.find(appContext, object, R.id.btn_continue);
        t.btn_out = (Element)finder.find(appContext, object, R.id.btn_out);
    }

    public void unBind(final T t) {
        t.btn_continue = null;
        t.btn_out = null;
    }
}
