/*
 * Connects each of the nine Element fields of SpreadSearchInMobileActivity to the view with the
 * matching resource id, using the supplied finder, and unBind clears the same fields again.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadSearchInMobileActivity$MBinder<T extends SpreadSearchInMobileActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T activity) {
        // Each lookup passes appContext and target to the finder and casts the result to Element,
        // then assigns it straight into the activity's field, so these fields must stay visible to
        // this package.
        activity.tv_search_path = (Element) finder.find(appContext, target, R.id.tv_search_path);
        activity.rv_main = (Element) finder.find(appContext, target, R.id.rv_main);
        activity.btn_stop = (Element) finder.find(appContext, target, R.id.btn_stop);
        activity.tv_count = (Element) finder.find(appContext, target, R.id.tv_count);
        activity.rl_search_loading = (Element) finder.find(appContext, target, R.id.rl_search_loading);
        activity.sl_search = (Element) finder.find(appContext, target, R.id.sl_search);
        activity.et_key = (Element) finder.find(appContext, target, R.id.et_key);
        activity.iv_cancel = (Element) finder.find(appContext, target, R.id.iv_cancel);
        activity.iv_search = (Element) finder.find(appContext, target, R.id.iv_search);
    }

    /**
     * Nulls exactly the fields that bind assigns, so the activity stops holding the looked-up
     * elements.
     */
    public void unBind(T activity) {
        activity.tv_search_path = null;
        activity.rv_main = null;
        activity.btn_stop = null;
        activity.tv_count = null;
        activity.rl_search_loading = null;
        activity.sl_search = null;
        activity.et_key = null;
        activity.iv_cancel = null;
        activity.iv_search = null;
    }
}
