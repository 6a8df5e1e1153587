/*
 * Fills GoldInfoView's element fields by looking up each view id through the supplied finder, and
 * sets the same fields back to null on unbind. bind has to run before GoldInfoView touches any
 * element, because its show, hide and updateUser methods use these fields directly.
 */
package com.mimevan.excel.app.view.ui;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class GoldInfoView$MBinder<T extends GoldInfoView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        // Every lookup uses the same appContext and source, so all ten fields come from that one
        // source, and each result is cast to Element.
        target.tvGoldCoin = (Element) finder.find(appContext, source, R.id.tv_gold_coin);
        target.tvChangeCoin = (Element) finder.find(appContext, source, R.id.tv_change_coin);
        target.tvRechargeCoin = (Element) finder.find(appContext, source, R.id.tv_recharge_coin);
        target.llUserInfo = (Element) finder.find(appContext, source, R.id.ll_user_info);
        target.ivAvatar = (Element) finder.find(appContext, source, R.id.iv_avatar);
        target.tvNickname = (Element) finder.find(appContext, source, R.id.tv_nickname);
        target.tvVipStatus = (Element) finder.find(appContext, source, R.id.tv_vip_status);
        target.tvDownloadScore = (Element) finder.find(appContext, source, R.id.tv_download_score);
        target.ll_user_gold = (Element) finder.find(appContext, source, R.id.ll_user_gold);
        target.ll_user_split = (Element) finder.find(appContext, source, R.id.ll_user_split);
    }
    
    public void unBind(T target) {
        target.tvGoldCoin = null;
        target.tvChangeCoin = null;
        target.tvRechargeCoin = null;
        target.llUserInfo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvVipStatus = null;
        target.tvDownloadScore = null;
        target.ll_user_gold = null;
        target.ll_user_split = null;
    }

    /**
     * This untyped overload casts the target and hands it to the typed unBind, so passing an
     * object that is not a GoldInfoView fails with a ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T)target);
    }
}
