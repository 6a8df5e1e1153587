package com.mimevan.excel.main.activity;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class FirstCommissionActivity$MQBinder<T extends FirstCommissionActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object result, T ref) {
        // Each id must match the field's annotation, and the view must be a ProElement.
        ref.pic = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.pic);
        ref.rl_box = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.rl_box);
        ref.tv_tiaguo = (com.mimevan.excel.main.ProElement) source.findView($, result, com.mimevan.excel.R.id.tv_tiaguo);
    }

    @Override
    public void unBind(T ref) {
        ref.pic = null;
        ref.rl_box = null;
        ref.tv_tiaguo = null;
    }

}
