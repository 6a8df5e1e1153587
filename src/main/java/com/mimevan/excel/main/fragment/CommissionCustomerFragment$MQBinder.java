/*
 * Binder for CommissionCustomerFragment. bind looks up the list view and the refresh layout by
 * their ids and stores them as ProElement fields. unBind sets both fields back to null so the
 * fragment no longer references those views.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CommissionCustomerFragment$MQBinder<T extends CommissionCustomerFragment> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T activity) {
        java.lang.Object findView;
        findView = mqBinderSource.findView($, obj, R.id.rv_list);
        activity.rv_list = (ProElement) findView;
        java.lang.Object findView2;
        findView2 = mqBinderSource.findView($, obj, R.id.rl_list);
        activity.rl_list = (ProElement) findView2;
    }


    public void unBind(T activity) {
        activity.rv_list = null;

        activity.rl_list = null;

    }

}
