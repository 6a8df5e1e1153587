/*
 * Binds ll_link and tv_link of a CommissionLinkActivity by resource id, and nulls them on unBind.
 */
package com.mimevan.excel.main.activity;

public class CommissionLinkActivity$MQBinder<T extends CommissionLinkActivity> implements m.query.manager.MQBinderManager.MQBinder<T>{
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.ll_link = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.ll_link);
        activity.tv_link = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.tv_link);
    }

    /**
     * Clears both fields, so any handler that runs afterwards would dereference null.
     */
    public void unBind(T activity) {
        activity.ll_link = null;
        activity.tv_link = null;
    }
}
