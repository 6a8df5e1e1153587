package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;

import max.main.manager.BindManager;

public class LaunchActivity$MBinder<T extends LaunchActivity>
        implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext __context, BindManager.Finder helper,
                     Object __source, T __target) {
        __target.tv_banquan = (Element) helper.find(__context, __source, R.id.tv_banquan);
    }

    /**
     * Drops the view reference.
     */
    public void unBind(T __target) {
        __target.tv_banquan = null;
    }

    /**
     * Untyped entry point. The cast fails for objects that are not a LaunchActivity.
     */
    public void unBind(Object __target) {
        unBind((T) __target);
    }

}
