/*
 * Binder for the order list screen. bind finds the list, its refresh container and the empty-state
 * view by resource id and stores each one, cast to Element, in the matching activity field; unBind
 * sets all three back to null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyOrderActivity$MBinder<T extends MyOrderActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder handler, Object parent, T target) {
        target.rv_main = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.rv_main);
        target.rl_main = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.rl_main);
        target.ll_no_data = (com.mimevan.excel.app.Element) handler.find(appContext, parent, R.id.ll_no_data);
    }

    public void unBind(T target) {
        target.rv_main = null;
        target.rl_main = null;
        target.ll_no_data = null;
    }

    public void unBind(Object target) {
        unBind((T) target);
    }
}
