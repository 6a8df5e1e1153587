/*
 * Binder for LessonShareFreeActivity: bind finds the share-info text, the step image and the share
 * button by R.id, casts each to ProElement and stores it in the same-named field; unBind sets all
 * three to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonShareFreeActivity$MQBinder<T extends LessonShareFreeActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    @SuppressWarnings("all")
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T t) {
        T object = t;

        object.tv_share_info = (ProElement) source.findView($, activity, R.id.tv_share_info);
        object.iv_img = (ProElement) source.findView($, activity, R.id.iv_img);
        object.btn_download = (ProElement) source.findView($, activity, R.id.btn_download);
    }

    @Override
    public void unBind(T t) {
        t.tv_share_info=null;
        t.iv_img=null;
        t.btn_download=null;
    }
}
