/*
 * Fills the customer service screen's four view fields from the layout and nulls them again,
 * serving as the binder the m.query binder manager calls for ServiceCustomerActivity. bind casts
 * each findView result to ProElement, so each ID must resolve to a wrappable view. unBind must
 * clear exactly the fields that bind sets.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ServiceCustomerActivity$MQBinder<T extends ServiceCustomerActivity> implements MQBinderManager.MQBinder<T> {

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        activity.rl_action_connect_qqkefu = (ProElement) source.findView(manager, o, R.id.rl_action_connect_qqkefu);
        activity.tv_qq = (ProElement) source.findView(manager, o, R.id.tv_qq);
        activity.rl_action_weixin = (ProElement) source.findView(manager, o, R.id.rl_action_weixin);
        activity.tv_weixin = (ProElement) source.findView(manager, o, R.id.tv_weixin);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T activity) {
        activity.rl_action_connect_qqkefu = null;
        activity.tv_qq = null;
        activity.rl_action_weixin = null;
        activity.tv_weixin = null;
    }
}
