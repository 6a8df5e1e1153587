/*
 * Copies eight child views of a GoldInfoView into its annotated fields and clears them again. bind
 * finds each by the same id named in the field's @MQBindElement annotation and casts it to
 * ProElement. unBind nulls every one of the eight fields, after which the view's methods that
 * touch them would fail.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class GoldInfoView$MQBinder<T extends GoldInfoView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewCache, T target) {
        // Each cast assumes the lookup yields a ProElement for that id.
        target.tvGoldCoin = (ProElement) source.findView($, viewCache, R.id.tv_gold_coin);
        target.tvChangeCoin = (ProElement) source.findView($, viewCache, R.id.tv_change_coin);
        target.tvRechargeCoin = (ProElement) source.findView($, viewCache, R.id.tv_recharge_coin);
        target.llUserInfo = (ProElement) source.findView($, viewCache, R.id.ll_user_info);
        target.ivAvatar = (ProElement) source.findView($, viewCache, R.id.iv_avatar);
        target.tvNickname = (ProElement) source.findView($, viewCache, R.id.tv_nickname);
        target.tvVipStatus = (ProElement) source.findView($, viewCache, R.id.tv_vip_status);
        target.tvDownloadScore = (ProElement) source.findView($, viewCache, R.id.tv_download_score);
    }

    @Override
    public void unBind(T target) {
        target.tvGoldCoin = null;
        target.tvChangeCoin = null;
        target.tvRechargeCoin = null;
        target.llUserInfo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvVipStatus = null;
        target.tvDownloadScore = null;
    }

}
