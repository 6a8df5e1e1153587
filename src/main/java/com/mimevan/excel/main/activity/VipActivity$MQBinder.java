/*
 * Copies eight view elements out of a lookup source into the matching fields of a VipActivity, and
 * clears them again on unbinding. Each field is fetched through the binder source's findView with
 * its layout id and cast to ProElement, so bind must run before the activity touches any of these
 * fields.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class VipActivity$MQBinder<T extends VipActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource bindSource, Object querySource, T obj) {
        // Every lookup passes the same manager and query source, so all eight elements come from
        // one view tree. Each result is cast to ProElement, and any other type would throw
        // ClassCastException.
        obj.rl_main = (ProElement) bindSource.findView($, querySource, R.id.rl_main);
        obj.givUser = (ProElement) bindSource.findView($, querySource, R.id.giv_user);
        obj.rv_vip = (ProElement) bindSource.findView($, querySource, R.id.rv_vip);
        obj.btn_order = (ProElement) bindSource.findView($, querySource, R.id.btn_order);
        obj.tvVipDue = (ProElement) bindSource.findView($, querySource, R.id.tv_vip_due);
        obj.ll_vip_tequan = (ProElement) bindSource.findView($, querySource, R.id.ll_vip_tequan);
        obj.ll_vip_all_tequan = (ProElement) bindSource.findView($, querySource, R.id.ll_vip_all_tequan);
        obj.vip_image = (ProElement) bindSource.findView($, querySource, R.id.vip_image);
    }

    @Override
    public void unBind(T obj) {
        // Nulling the same eight fields that bind filled leaves the activity holding no element
        // references after unbinding.
        obj.rl_main = null;
        obj.givUser = null;
        obj.rv_vip = null;
        obj.btn_order = null;
        obj.tvVipDue = null;
        obj.ll_vip_tequan = null;
        obj.ll_vip_all_tequan = null;
        obj.vip_image = null;
    }
}
