package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CreatePostActivity$MQBinder<T extends CreatePostActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object target, T $) {
        $.et_content = (ProElement) source.findView(manager, target, R.id.et_content);
        $.rv_list = (ProElement) source.findView(manager, target, R.id.rv_list);
        $.ll_public = (ProElement) source.findView(manager, target, R.id.ll_public);
        $.iv_public = (ProElement) source.findView(manager, target, R.id.iv_public);
        $.tv_public = (ProElement) source.findView(manager, target, R.id.tv_public);
        $.rl_loading = (ProElement) source.findView(manager, target, R.id.rl_loading);
        $.pb_loading = (ProElement) source.findView(manager, target, R.id.pb_loading);
    }

    @Override
    public void unBind(T $) {
        $.et_content = null;
        $.rv_list = null;
        $.ll_public = null;
        $.iv_public = null;
        $.tv_public = null;
        $.rl_loading = null;
        $.pb_loading = null;
    }
}
