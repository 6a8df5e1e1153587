/*
 * Binds rl_list and rv_list of a CommissionLogActivity by resource id, and nulls both on unBind.
 */
package com.mimevan.excel.main.activity;

public class CommissionLogActivity$MQBinder<T extends CommissionLogActivity> implements m.query.manager.MQBinderManager.MQBinder<T>{
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.rl_list = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.rl_list);
        activity.rv_list = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rl_list = null;
        activity.rv_list = null;
    }
}
