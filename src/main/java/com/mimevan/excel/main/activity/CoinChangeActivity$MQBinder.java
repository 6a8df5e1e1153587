/*
 * Fills the seven view fields of a CoinChangeActivity from layout ids and clears them again. bind
 * looks up each id through the binder source, using the given manager and root object, and casts
 * the result to ProElement. unBind sets the same seven fields back to null, so both methods must
 * list the same fields as the activity's annotated ones.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Generic over CoinChangeActivity and its subclasses, so one binder serves any of them.
 */
public class CoinChangeActivity$MQBinder<T extends CoinChangeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T activity) {
        activity.rl_main = ((ProElement)source.findView($, object, R.id.rl_main));
        activity.ll_vip_tequan = ((ProElement)source.findView($, object, R.id.ll_vip_tequan));
        activity.ll_vip_all_tequan = ((ProElement)source.findView($, object, R.id.ll_vip_all_tequan));
        activity.givUser = ((ProElement)source.findView($, object, R.id.giv_user));
        activity.rvChangeVip = ((ProElement)source.findView($, object, R.id.rv_change_vip));
        activity.tvVipDue = ((ProElement)source.findView($, object, R.id.tv_vip_due));
        activity.rvChangeDownloadScore = ((ProElement)source.findView($, object, R.id.rv_change_download_score));
    }

    @Override
    public void unBind(T activity) {
        activity.rl_main = null;
        activity.ll_vip_tequan = null;
        activity.ll_vip_all_tequan = null;
        activity.givUser = null;
        activity.rvChangeVip = null;
        activity.tvVipDue = null;
        activity.rvChangeDownloadScore = null;
    }
}
