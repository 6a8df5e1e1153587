package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PSMainActivity$MQBinder<T extends PSMainActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object userContext, T object) {
        object.tlMain = (ProElement) source.findView($,userContext, R.id.tl_main);
        object.vpMain = (ProElement) source.findView($,userContext, R.id.vp_main);
    }

    @Override
    public void unBind(T object) {
        // Clearing both fields releases the views once the activity is unbound.
        object.tlMain = null;
        object.vpMain = null;
    }
}
