/*
 * Wires MyOrderActivity's rv_main, rl_main and ll_no_data fields to the views with the same ids,
 * each cast to ProElement. unBind sets all three back to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyOrderActivity$MQBinder<T extends MyOrderActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object userContext, T object) {
        // A found view that is not a ProElement makes this cast throw ClassCastException.
        object.rv_main = (ProElement) source.findView($,userContext, R.id.rv_main);
        object.rl_main = (ProElement) source.findView($,userContext, R.id.rl_main);
        object.ll_no_data = (ProElement) source.findView($,userContext, R.id.ll_no_data);
    }

    @Override
    public void unBind(T object) {
        object.rv_main = null;
        object.rl_main = null;
        object.ll_no_data = null;
    }
}
