/*
 * Fills the eight view fields of a CoinOrderActivity from layout ids and clears them again. bind
 * looks up each id through the binder source, using the given manager and root object, and casts
 * each result to ProElement. unBind sets the same eight fields to null, so both methods must cover
 * exactly the activity's annotated fields, in step with each other.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Generic over CoinOrderActivity and its subclasses, so one binder instance serves any of them.
 */
public class CoinOrderActivity$MQBinder<T extends CoinOrderActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.tvServiceCustomerQQ = ((ProElement)source.findView($, object, R.id.tv_service_customer_qq));
        activity.tvCopyOrderid = ((ProElement)source.findView($, object, R.id.tv_copy_orderid));
        activity.tvDescription = ((ProElement)source.findView($, object, R.id.tv_description));
        activity.tvPayAlipay = ((ProElement)source.findView($, object, R.id.tv_pay_alipay));
        activity.tv_pay_wx = ((ProElement)source.findView($, object, R.id.tv_pay_wx));
        activity.tvOrderid = ((ProElement)source.findView($, object, R.id.tv_orderid));
        activity.tv_offline_alipay = ((ProElement)source.findView($, object, R.id.tv_offline_alipay));
        activity.ll_order = ((ProElement)source.findView($, object, R.id.ll_order));
    }

    @Override
    public void unBind(T activity) {
        activity.tvServiceCustomerQQ = null;
        activity.tvCopyOrderid = null;
        activity.tvDescription = null;
        activity.tvPayAlipay = null;
        activity.tv_pay_wx = null;
        activity.tvOrderid = null;
        activity.tv_offline_alipay = null;
        activity.ll_order = null;
    }
}
