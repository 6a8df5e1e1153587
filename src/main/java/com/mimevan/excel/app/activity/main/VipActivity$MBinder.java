/*
 * Connects VipActivity's view fields to its layout. bind looks up each resource id through the
 * supplied finder, casts the result to Element and stores it in the matching field. unBind sets
 * the same eight fields back to null, so bind must run before the activity reads any of them.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VipActivity$MBinder<T extends VipActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object obj, T target) {
        // Every lookup passes the same context and root object, and the cast expects the finder to
        // return an Element for each id.
        target.rl_main = (Element) finder.find(appContext, obj, R.id.rl_main);
        target.givUser = (Element) finder.find(appContext, obj, R.id.giv_user);
        target.rv_vip = (Element) finder.find(appContext, obj, R.id.rv_vip);
        target.btn_order = (Element) finder.find(appContext, obj, R.id.btn_order);
        target.tvVipDue = (Element) finder.find(appContext, obj, R.id.tv_vip_due);
        target.ll_vip_tequan = (Element) finder.find(appContext, obj, R.id.ll_vip_tequan);
        target.ll_vip_all_tequan = (Element) finder.find(appContext, obj, R.id.ll_vip_all_tequan);
        target.vip_image = (Element) finder.find(appContext, obj, R.id.vip_image);
    }

    public void unBind(T target) {
        // After this, givUser is null, which is the case reloadGoldInfo checks for before
        // reloading.
        target.rl_main = null;
        target.givUser = null;
        target.rv_vip = null;
        target.btn_order = null;
        target.tvVipDue = null;
        target.ll_vip_tequan = null;
        target.ll_vip_all_tequan = null;
        target.vip_image = null;
    }
}
