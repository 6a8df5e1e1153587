package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyCreatorActivity$MQBinder<T extends MyCreatorActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object userContext, T object) {
        object.rv_main = (ProElement) source.findView($,userContext, R.id.rv_main);
        object.rl_main = (ProElement) source.findView($,userContext, R.id.rl_main);
    }

    @Override
    public void unBind(T object) {
        // Nulling both fields drops the view references once the activity is unbound.
        object.rv_main = null;
        object.rl_main = null;
    }
}
