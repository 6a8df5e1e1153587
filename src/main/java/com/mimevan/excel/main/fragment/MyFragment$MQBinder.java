/*
 * Connects MyFragment's view fields to the views in its layout, and detaches them again. bind
 * resolves each of 28 resource ids through the supplied MQBinderSource, using the MQManager and
 * the source object o. It casts every result to ProElement and stores it in the matching field of
 * the fragment. unBind sets the same 28 fields to null. Both methods must stay in step with each
 * other and with the @MQBindElement fields declared in MyFragment, since a field left out of
 * unBind keeps its view reference after detaching.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Generic over T extends MyFragment so it can write the fragment's package-private fields directly
 * from the same package. It holds no fields of its own, so one instance can bind any number of
 * fragments.
 */
public class MyFragment$MQBinder<T extends MyFragment> implements MQBinderManager.MQBinder<T> {

    /**
     * Looks up the views in the order the fields are declared. Each findView result is cast to
     * ProElement, so an element of another type stops binding with a ClassCastException and leaves
     * the later fields unassigned.
     */
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T t) {
        t.rlShareApp = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_share_app);
        t.rlStoreReview = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_store_review);
        t.ivVip = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.iv_vip);
        t.tvVip = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_vip);
        t.llVip = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_vip);
        t.rlClearCache = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_clear_cache);
        t.tvAppCache = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_app_cache);
        t.llClearCacheBox = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_clear_cache_box);
        t.llLogoutBox = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_logout_box);
        t.tvAppVersion = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_app_version);
        t.llResourceCoinBox = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_resource_coin_box);
        t.rlUserInfo = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_user_info);
        t.ivAvatar = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.iv_avatar);
        t.tvUserName = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_user_name);
        t.tvUserDescript = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_user_descript);
        t.rlLogOut = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_log_out);
        t.llActionTask = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_action_task);
        t.llActionChange = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_action_change);
        t.llActionCoinRecharge = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_action_coin_recharge);
        t.rlActionLessonPlayHistory = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_lesson_play_history);
        t.llActionBox = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_action_box);
        t.tvMyGoldNum = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_my_gold_num);
        t.llActionCollection = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.ll_action_collection);
        t.tvMyScore = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.tv_my_score);
        t.rlActionKefu = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_kefu);
        t.rlActionMyresource = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_myresource);
        t.rlActionCollect = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_collect);
        t.rlActionMyGold = (com.mimevan.excel.main.ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_my_gold);
    }

    /**
     * Clears every field that bind set, so the fragment drops its view references.
     * MyFragment.updateUserInfo tests tvUserName for null to detect this unbound state, so
     * tvUserName must stay among the cleared fields.
     */
    @Override
    public void unBind(T t) {
        t.rlShareApp = null;
        t.rlStoreReview = null;
        t.ivVip = null;
        t.tvVip = null;
        t.llVip = null;
        t.rlClearCache = null;
        t.tvAppCache = null;
        t.llClearCacheBox = null;
        t.llLogoutBox = null;
        t.tvAppVersion = null;
        t.llResourceCoinBox = null;
        t.rlUserInfo = null;
        t.ivAvatar = null;
        t.tvUserName = null;
        t.tvUserDescript = null;
        t.rlLogOut = null;
        t.llActionTask = null;
        t.llActionChange = null;
        t.llActionCoinRecharge = null;
        t.rlActionLessonPlayHistory = null;
        t.llActionBox = null;
        t.tvMyGoldNum = null;
        t.llActionCollection = null;
        t.tvMyScore = null;
        t.rlActionKefu = null;
        t.rlActionMyresource = null;
        t.rlActionCollect = null;
        t.rlActionMyGold = null;
    }
}
