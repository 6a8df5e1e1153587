package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds the list, refresh layout and no-data text by id. Field names differ from the ids, so both
 * sides must be kept in step.
 */
public class MyResourceActivity$MQBinder<T extends MyResourceActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object userContext, T object) {
        object.rvMyResource = (ProElement) source.findView($,userContext, R.id.rv_my_resource);
        object.rlMyResource = (ProElement) source.findView($,userContext, R.id.rl_my_resource);
        object.tvNodata = (ProElement) source.findView($,userContext, R.id.tv_nodata);
    }

    @Override
    public void unBind(T object) {
        // Unbinding nulls the fields, and later callbacks must not touch them.
        object.rvMyResource = null;
        object.rlMyResource = null;
        object.tvNodata = null;
    }
}
