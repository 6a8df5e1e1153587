/*
 * Fills the four view handles of VipRemindDialog by resource id through the Finder and nulls them
 * in unBind. The dialog's onCreate uses all four, so binding must come first.
 */
package com.mimevan.excel.app.dialog.main;

import max.main.AppContext;
import max.main.manager.BindManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

public class VipRemindDialog$MBinder<T extends VipRemindDialog> implements BindManager.Binder<T> {
    public void bind(final AppContext appContext, final BindManager.Finder finder, final Object object, final T t) {
        t.tv_vip = (Element)finder.find(appContext, object, R.id.tv_vip);
        t.tv_close = (Element)finder.find(appContext, object, R.id.tv_close);
        t.tv_msg = (Element)finder.find(appContext, object, R.id.tv_msg);
        t.iv_vip = (Element)finder.find(appContext, object, R.id.iv_vip);
    }

    /**
     * Leaves every handle null until bind runs again.
     */
    public void unBind(final T t) {
        t.tv_vip = null;
        t.tv_close = null;
        t.tv_msg = null;
        t.iv_vip = null;
    }
}
