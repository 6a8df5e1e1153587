/*
 * Fills VipRemindDialog's four view fields by looking up each layout id through the binder source
 * and casting the view to ProElement. unBind sets the same fields to null so the dialog stops
 * referring to its views.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipRemindDialog$MQBinder<T extends VipRemindDialog> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager mq, MQBinderManager.MQBinderSource source, Object proxy, T t) {
        t.tv_vip = (ProElement) source.findView(mq, proxy, R.id.tv_vip);
        t.tv_close = (ProElement) source.findView(mq, proxy, R.id.tv_close);
        t.tv_msg = (ProElement) source.findView(mq, proxy, R.id.tv_msg);
        t.iv_vip = (ProElement) source.findView(mq, proxy, R.id.iv_vip);
    }

    @Override
    public void unBind(T t) {
        t.tv_vip = null;
        t.tv_close = null;
        t.tv_msg = null;
        t.iv_vip = null;
    }
}
