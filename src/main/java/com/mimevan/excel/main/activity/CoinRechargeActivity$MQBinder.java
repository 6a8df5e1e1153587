/*
 * Binds the recharge screen's two ProElement fields to their layout views by resource id through
 * the binder framework. It nulls both fields again on unbind, so the activity stops holding those
 * elements.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/** @noinspection ALL*/
public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T target) {
        target.givUser = (ProElement) source.findView($, container, R.id.giv_user);
        target.rvRechargeGold = (ProElement) source.findView($, container, R.id.rv_recharge_gold);
    }

    @Override
    public void unBind(T target) {
        target.givUser = null;
        target.rvRechargeGold = null;
    }
}
