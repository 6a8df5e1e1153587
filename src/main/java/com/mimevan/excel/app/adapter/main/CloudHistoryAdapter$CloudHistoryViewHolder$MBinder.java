/*
 * Looks up each view of a CloudHistoryAdapter.CloudHistoryViewHolder by resource id through the
 * given BindManager.Finder and stores it as an Element, and unBind clears the same fields. bind
 * has to run before the adapter uses the holder, because onBind and getClickView use these fields
 * without null checks.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CloudHistoryAdapter$CloudHistoryViewHolder$MBinder<T extends CloudHistoryAdapter.CloudHistoryViewHolder> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T source) {
        source.iv_icon = (Element) finder.find(appContext, target, R.id.iv_icon);
        source.tv_name = (Element) finder.find(appContext, target, R.id.tv_name);
        source.tv_path = (Element) finder.find(appContext, target, R.id.tv_path);
        source.tv_time = (Element) finder.find(appContext, target, R.id.tv_time);
        source.iv_action = (Element) finder.find(appContext, target, R.id.iv_action);
        source.cb_main = (Element) finder.find(appContext, target, R.id.cb_main);
        source.rl_main = (Element) finder.find(appContext, target, R.id.rl_main);
        source.rl_main_box = (Element) finder.find(appContext, target, R.id.rl_main_box);
        source.tv_size = (Element) finder.find(appContext, target, R.id.tv_size);
    }
    /**
     * Nulls the same nine fields that bind sets, so the holder drops its view references; a field
     * added to bind needs a matching line here.
     */
    public void unBind(T source) {
        source.iv_icon = null;
        source.tv_name = null;
        source.tv_path = null;
        source.tv_time = null;
        source.iv_action = null;
        source.cb_main = null;
        source.rl_main = null;
        source.rl_main_box = null;
        source.tv_size = null;
    }
}
