/*
 * Binds rv_list of a CommissionListActivity by resource id, and nulls it on unBind.
 */
package com.mimevan.excel.main.activity;

public class CommissionListActivity$MQBinder<T extends CommissionListActivity> implements m.query.manager.MQBinderManager.MQBinder<T>{
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.rv_list = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.rv_list);
    }

    public void unBind(T activity) {
        activity.rv_list = null;
    }
}
