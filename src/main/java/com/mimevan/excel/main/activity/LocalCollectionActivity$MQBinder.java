package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Assigns the views tv_empty and rv_main to their annotated fields. unBind nulls both, so neither
 * may be used after unbinding.
 */
public class LocalCollectionActivity$MQBinder<T extends LocalCollectionActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    @SuppressWarnings("all")
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T t) {
        T object = t;

        object.tvEmpty = (ProElement) source.findView($, activity, R.id.tv_empty);
        object.rvMain = (ProElement) source.findView($, activity, R.id.rv_main);
    }

    @Override
    public void unBind(T t) {
        t.tvEmpty=null;
        t.rvMain=null;
    }
}
