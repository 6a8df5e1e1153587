/*
 * Binder for LaunchActivity that looks up R.id.iv_desp, casts it to ProElement and stores it in
 * ivDesp; unBind sets the field back to null so the activity drops the element.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LaunchActivity$MQBinder<T extends LaunchActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    @SuppressWarnings("all")
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T t) {
        T object = t;

        object.ivDesp = (ProElement) source.findView($, activity, R.id.iv_desp);
    }

    @Override
    public void unBind(T t) {
        t.ivDesp=null;
    }
}
