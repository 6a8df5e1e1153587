/*
 * Wires MyV1Fragment's view fields to the layout and clears them again. bind looks up each id in
 * the given source through the finder and assigns the result to the matching field, while unBind
 * sets the very same fields to null. Both methods must stay in step with the MQBindElement
 * annotations on MyV1Fragment: a field added there but not here stays null and fails at first use
 * in onInit. The assignments compile because those fields have package access and this class
 * shares their package.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;

public class MyV1Fragment$MQBinder<T extends com.mimevan.excel.main.fragment.MyV1Fragment> implements m.query.manager.MQBinderManager.MQBinder<T> {
        /**
         * Must run before MyV1Fragment.onInit, which dereferences ll_header_box,
         * ll_header_info_box, tvAppVersion and many click targets straight away.
         */
        @Override
       public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource finder, final Object source, final T target) {
                    // The header boxes are resized and padded for the status bar in onInit.
                    target.ll_header_info_box = finder.findView($, source, R.id.ll_header_info_box) ;
        target.ll_header_box = finder.findView($, source, R.id.ll_header_box) ;
        target.rlUserInfo = finder.findView($, source, R.id.rl_user_info) ;
        target.ll_action_coin_recharge = finder.findView($, source, R.id.ll_action_coin_recharge) ;
        target.rl_action_coin_recharge = finder.findView($, source, R.id.rl_action_coin_recharge) ;
        target.ivAvatar = finder.findView($, source, R.id.iv_avatar) ;
        // vip_image is shown or hidden both by the slider callback and by userDataInView.
        target.vip_image = finder.findView($, source, R.id.vip_image) ;
        // tvUserName also marks whether views are bound: updateUserInfo returns at once while it
        // is null.
        target.tvUserName = finder.findView($, source, R.id.tv_user_name) ;
        target.ivVip = finder.findView($, source, R.id.iv_vip) ;
        target.ll_action_vip_box = finder.findView($, source, R.id.ll_action_vip_box) ;
        target.rl_action_vip = finder.findView($, source, R.id.rl_action_vip) ;
        target.tvVip = finder.findView($, source, R.id.tv_vip) ;
        target.tvUserDescript = finder.findView($, source, R.id.tv_user_descript) ;
        target.tvAppVersion = finder.findView($, source, R.id.tv_app_version) ;
        target.llVip = finder.findView($, source, R.id.ll_vip) ;
        target.ll_action_coin_change = finder.findView($, source, R.id.ll_action_coin_change) ;
        target.rl_action_coin_change = finder.findView($, source, R.id.rl_action_coin_change) ;
        target.rl_action_task = finder.findView($, source, R.id.rl_action_task) ;
        target.rl_action_myorder = finder.findView($, source, R.id.rl_action_myorder) ;
        target.rl_action_history = finder.findView($, source, R.id.rl_action_history) ;
        target.rl_action_share_app = finder.findView($, source, R.id.rl_action_share_app) ;
        target.rl_action_store_review = finder.findView($, source, R.id.rl_action_store_review) ;
        target.rl_action_fankui = finder.findView($, source, R.id.rl_action_fankui) ;
        target.rl_action_setting = finder.findView($, source, R.id.rl_action_setting) ;
        target.ll_header_action_creator = finder.findView($, source, R.id.ll_header_action_creator) ;
        target.rl_action_about = finder.findView($, source, R.id.rl_action_about) ;
        // tv_my_gold, tv_my_collect and tv_my_post hold the counters that vistor resets to "0" and
        // the user data fills in.
        target.tv_my_gold = finder.findView($, source, R.id.tv_my_gold) ;
        target.tv_my_collect = finder.findView($, source, R.id.tv_my_collect) ;
        target.tv_my_post = finder.findView($, source, R.id.tv_my_post) ;
        target.ll_header_action_gold = finder.findView($, source, R.id.ll_header_action_gold) ;
        target.ll_header_action_collection = finder.findView($, source, R.id.ll_header_action_collection) ;
        target.rl_action_commission = finder.findView($, source, R.id.rl_action_commission) ;
        target.ll_action_store_review = finder.findView($, source, R.id.ll_action_store_review) ;
                    }

        /**
         * Clears every field set in bind, so later calls to updateUserInfo find tvUserName null
         * and do nothing instead of touching released views.
         */
        @Override
        public void unBind(T target) {
            target.ll_header_info_box = null ;
        target.ll_header_box = null ;
        target.rlUserInfo = null ;
        target.ll_action_coin_recharge = null ;
        target.rl_action_coin_recharge = null ;
        target.ivAvatar = null ;
        target.vip_image = null ;
        target.tvUserName = null ;
        target.ivVip = null ;
        target.ll_action_vip_box = null ;
        target.rl_action_vip = null ;
        target.tvVip = null ;
        target.tvUserDescript = null ;
        target.tvAppVersion = null ;
        target.llVip = null ;
        target.ll_action_coin_change = null ;
        target.rl_action_coin_change = null ;
        target.rl_action_task = null ;
        target.rl_action_myorder = null ;
        target.rl_action_history = null ;
        target.rl_action_share_app = null ;
        target.rl_action_store_review = null ;
        target.rl_action_fankui = null ;
        target.rl_action_setting = null ;
        target.ll_header_action_creator = null ;
        target.rl_action_about = null ;
        target.tv_my_gold = null ;
        target.tv_my_collect = null ;
        target.tv_my_post = null ;
        target.ll_header_action_gold = null ;
        target.ll_header_action_collection = null ;
        target.rl_action_commission = null ;
        target.ll_action_store_review = null ;
                    }

        }
