/*
 * Binds JPHeaderView's iv_loading to the view found through the finder by R.id.iv_loading, and
 * unBind sets it back to null.
 */
package com.mimevan.excel.app.view.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class JPHeaderView$MBinder<T extends JPHeaderView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.iv_loading = finder.find(appContext, source, R.id.iv_loading);
    }

    public void unBind(T target) {
        target.iv_loading = null;
    }
}
