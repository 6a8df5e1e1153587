/*
 * Copies eight views into package-visible ProElement fields of a CommissionGetActivity, and nulls
 * the same eight fields again. Each view is looked up by its resource id through the binder
 * source. bind must run before the activity reads these fields.
 */
package com.mimevan.excel.main.activity;

public class CommissionGetActivity$MQBinder<T extends CommissionGetActivity> implements m.query.manager.MQBinderManager.MQBinder<T>{
    /**
     * Each lookup is cast to ProElement, so an id that resolves to some other type throws
     * ClassCastException at that line.
     */
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.et_get_money = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.et_get_money);
        activity.tv_get_money_all = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.tv_get_money_all);
        activity.et_get_zhifubao = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.et_get_zhifubao);
        activity.et_get_weixin = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.et_get_weixin);
        activity.et_conn_qq = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.et_conn_qq);
        activity.et_conn_weixin = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.et_conn_weixin);
        activity.btn_get_money = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.btn_get_money);
        activity.tv_money = (com.mimevan.excel.main.ProElement)source.findView($, object, com.mimevan.excel.R.id.tv_money);
    }

    /**
     * After this call the activity no longer holds references to the looked-up elements, so any
     * later handler that touches them fails with a null dereference.
     */
    public void unBind(T activity) {
        activity.et_get_money = null;
        activity.tv_get_money_all = null;
        activity.et_get_zhifubao = null;
        activity.et_get_weixin = null;
        activity.et_conn_qq = null;
        activity.et_conn_weixin = null;
        activity.btn_get_money = null;
        activity.tv_money = null;
    }
}
