package com.mimevan.excel.main.activity;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FirstActivity$MQBinder<T extends FirstActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object result, T ref) {
        // Each id must match the annotation on the field it is assigned to, and the view must be a
        // ProElement for the cast.
        ref.main = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.main);
        ref.pic = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.pic);
        ref.rl_box = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.rl_box);
        ref.tv_tiaguo = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.tv_tiaguo);
    }

    @Override
    public void unBind(T ref) {
        ref.main = null;
        ref.pic = null;
        ref.rl_box = null;
        ref.tv_tiaguo = null;
    }

}
