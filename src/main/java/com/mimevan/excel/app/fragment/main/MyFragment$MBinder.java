/*
 * Fills MyFragment's Element fields by looking up each view id through the supplied finder and
 * casting the result to Element, and unBind sets the same fields back to null. bind and unBind
 * cover the same set of fields, so every field that bind assigns is cleared by unBind.
 * MyFragment's onInit, init and user-card methods use these fields without null checks, apart from
 * the tvUserName check in updateUserInfo, so the lookups must be done before those run.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class MyFragment$MBinder<T extends com.mimevan.excel.app.fragment.main.MyFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        // The two header boxes bound first are the ones onInit resizes and pads for the status
        // bar.
        target.ll_header_info_box = ((Element) finder.find(appContext, source, R.id.ll_header_info_box));

        target.ll_header_box = ((Element) finder.find(appContext, source, R.id.ll_header_box));

        // Fields are paired with views by resource id, not by field name. rlUserInfo, ivAvatar and
        // tvUserName are camel-case while their ids use underscores, so renaming a field means
        // editing both this line and the field in MyFragment.
        target.rlUserInfo = ((Element) finder.find(appContext, source, R.id.rl_user_info));

        target.ll_action_coin_recharge = ((Element) finder.find(appContext, source, R.id.ll_action_coin_recharge));

        target.rl_action_coin_recharge = ((Element) finder.find(appContext, source, R.id.rl_action_coin_recharge));

        target.ivAvatar = ((Element) finder.find(appContext, source, R.id.iv_avatar));

        // vip_image is later loaded with a banner image for non-VIP users, or hidden for VIP
        // users.
        target.vip_image = ((Element) finder.find(appContext, source, R.id.vip_image));

        target.tvUserName = ((Element) finder.find(appContext, source, R.id.tv_user_name));

        target.ivVip = ((Element) finder.find(appContext, source, R.id.iv_vip));

        target.rl_action_vip = ((Element) finder.find(appContext, source, R.id.rl_action_vip));

        target.tvVip = ((Element) finder.find(appContext, source, R.id.tv_vip));

        target.tvUserDescript = ((Element) finder.find(appContext, source, R.id.tv_user_descript));

        target.tvAppVersion = ((Element) finder.find(appContext, source, R.id.tv_app_version));

        target.llVip = ((Element) finder.find(appContext, source, R.id.ll_vip));

        target.ll_action_coin_change = ((Element) finder.find(appContext, source, R.id.ll_action_coin_change));

        target.rl_action_coin_change = ((Element) finder.find(appContext, source, R.id.rl_action_coin_change));

        target.rl_action_task = ((Element) finder.find(appContext, source, R.id.rl_action_task));

        target.rl_action_myorder = ((Element) finder.find(appContext, source, R.id.rl_action_myorder));

        target.rl_action_history = ((Element) finder.find(appContext, source, R.id.rl_action_history));

        target.rl_action_share_app = ((Element) finder.find(appContext, source, R.id.rl_action_share_app));

        target.rl_action_store_review = ((Element) finder.find(appContext, source, R.id.rl_action_store_review));

        target.rl_action_fankui = ((Element) finder.find(appContext, source, R.id.rl_action_fankui));

        target.rl_action_setting = ((Element) finder.find(appContext, source, R.id.rl_action_setting));

        target.ll_header_action_creator = ((Element) finder.find(appContext, source, R.id.ll_header_action_creator));

        target.rl_action_about = ((Element) finder.find(appContext, source, R.id.rl_action_about));

        // These three text views hold the coin, collection and post counters. userDataInView and
        // the customer-data callback fill them, and vistor resets them to 0.
        target.tv_my_gold = ((Element) finder.find(appContext, source, R.id.tv_my_gold));

        target.tv_my_collect = ((Element) finder.find(appContext, source, R.id.tv_my_collect));

        target.tv_my_post = ((Element) finder.find(appContext, source, R.id.tv_my_post));

        target.ll_header_action_gold = ((Element) finder.find(appContext, source, R.id.ll_header_action_gold));

        target.ll_header_action_collection = ((Element) finder.find(appContext, source, R.id.ll_header_action_collection));

        target.rl_action_commission = ((Element) finder.find(appContext, source, R.id.rl_action_commission));

        target.ll_action_store_review = ((Element) finder.find(appContext, source, R.id.ll_action_store_review));

    }

    /**
     * Reverses bind field by field. After it runs, updateUserInfo sees tvUserName as null and
     * returns without touching the other views.
     */
    public void unBind(T target) {
        target.ll_header_info_box = null;

        target.ll_header_box = null;

        target.rlUserInfo = null;

        target.ll_action_coin_recharge = null;

        target.rl_action_coin_recharge = null;

        target.ivAvatar = null;

        target.vip_image = null;

        target.tvUserName = null;

        target.ivVip = null;

        target.rl_action_vip = null;

        target.tvVip = null;

        target.tvUserDescript = null;

        target.tvAppVersion = null;

        target.llVip = null;

        target.ll_action_coin_change = null;

        target.rl_action_coin_change = null;

        target.rl_action_task = null;

        target.rl_action_myorder = null;

        target.rl_action_history = null;

        target.rl_action_share_app = null;

        target.rl_action_store_review = null;

        target.rl_action_fankui = null;

        target.rl_action_setting = null;

        target.ll_header_action_creator = null;

        target.rl_action_about = null;

        target.tv_my_gold = null;

        target.tv_my_collect = null;

        target.tv_my_post = null;

        target.ll_header_action_gold = null;

        target.ll_header_action_collection = null;

        target.rl_action_commission = null;

        target.ll_action_store_review = null;

    }

}
