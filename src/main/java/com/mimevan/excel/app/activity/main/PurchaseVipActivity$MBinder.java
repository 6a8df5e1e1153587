/*
 * Copies the views of the VIP purchase layout into the fields of a PurchaseVipActivity, and clears
 * them again later. bind looks up each resource id through the supplied Finder and stores the
 * result, cast to Element, in the field of the same name. The activity's code then works only
 * through those fields. unBind sets the same 24 fields back to null. The fields are
 * package-private, so this class has to stay in the activity's package to assign them.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * The bound T lets one binder fill the fields of PurchaseVipActivity or of any subclass of it.
 */
public class PurchaseVipActivity$MBinder<T extends PurchaseVipActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T v) {
        // Every lookup passes the same appContext and target. The cast to Element throws
        // ClassCastException if find returns some other type.
        v.rl_main = (Element)finder.find(appContext, target, R.id.rl_main);
        v.givUser = (Element)finder.find(appContext, target, R.id.giv_user);
        v.rv_vip = (Element)finder.find(appContext, target, R.id.rv_vip);
        v.btn_order = (Element) finder.find(appContext, target, R.id.btn_order);
        v.tvVipDue = (Element)finder.find(appContext, target, R.id.tv_vip_due);
        v.ll_vip_tequan = (Element) finder.find(appContext, target, R.id.ll_vip_tequan);
        v.ll_vip_all_tequan = (Element) finder.find(appContext, target, R.id.ll_vip_all_tequan);
        v.rl_paytype_1 = (Element)finder.find(appContext, target, R.id.rl_paytype_1);
        v.iv_paytype_1 = (Element)finder.find(appContext, target, R.id.iv_paytype_1);
        v.tv_paytype_1 = (Element)finder.find(appContext, target, R.id.tv_paytype_1);
        v.rl_paytype_2 = (Element)finder.find(appContext, target, R.id.rl_paytype_2);
        v.iv_paytype_2 = (Element)finder.find(appContext, target, R.id.iv_paytype_2);
        v.tv_paytype_2 = (Element)finder.find(appContext, target, R.id.tv_paytype_2);
        v.vip_image = (Element)finder.find(appContext, target, R.id.vip_image);
        v.sl_img_box = (Element)finder.find(appContext, target, R.id.sl_img_box);
        v.sl_img_click_bg = (Element)finder.find(appContext, target, R.id.sl_img_click_bg);
        v.iv_angle = (Element) finder.find(appContext, target, R.id.iv_angle);
        v.ll_comment_box = (Element)finder.find(appContext, target, R.id.ll_comment_box);
        v.rv_comments = (Element)finder.find(appContext, target, R.id.rv_comments);
        v.tv_order_remind = (Element)finder.find(appContext, target, R.id.tv_order_remind);
        v.ll_order_remind = (Element)finder.find(appContext, target, R.id.ll_order_remind);
        v.player_main = (Element)finder.find(appContext, target, R.id.player_main);
        v.video_surface_box = (Element)finder.find(appContext, target, R.id.video_surface_box);
        v.player_main_click = (Element)finder.find(appContext, target, R.id.player_main_click);
    }

    /**
     * Clears every field that bind sets, in the same order, so the activity drops its references
     * to the old views. A field added to bind needs a matching line here.
     */
    public void unBind(T v) {
        v.rl_main = null;
        v.givUser = null;
        v.rv_vip = null;
        v.btn_order = null;
        v.tvVipDue = null;
        v.ll_vip_tequan = null;
        v.ll_vip_all_tequan = null;
        v.rl_paytype_1 = null;
        v.iv_paytype_1 = null;
        v.tv_paytype_1 = null;
        v.rl_paytype_2 = null;
        v.iv_paytype_2 = null;
        v.tv_paytype_2 = null;
        v.vip_image = null;
        v.sl_img_box = null;
        v.sl_img_click_bg = null;
        v.iv_angle = null;
        v.ll_comment_box = null;
        v.rv_comments = null;
        v.tv_order_remind = null;
        v.ll_order_remind = null;
        v.player_main = null;
        v.video_surface_box = null;
        v.player_main_click = null;
    }
}
