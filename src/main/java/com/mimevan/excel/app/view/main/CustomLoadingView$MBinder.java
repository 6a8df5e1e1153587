/*
 * Binds CustomLoadingView's pb_loading to the view found through the finder by R.id.pb_loading,
 * and unBind sets it back to null.
 */
package com.mimevan.excel.app.view.main;

import com.mimevan.excel.R;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CustomLoadingView$MBinder<T extends CustomLoadingView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.pb_loading = finder.find(appContext, source, R.id.pb_loading);
    }

    public void unBind(T target) {
        target.pb_loading = null;
    }
}
