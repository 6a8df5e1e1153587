/*
 * Connects the view fields of a ResourceActivity to elements found by layout id through the
 * BindManager finder, and clears them again. bind must run before the activity reads any of these
 * fields. unBind sets every one back to null, and the Object overload casts and then delegates.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binder类
 *
 * @param <T> 绑定对象类型
 */
public class ResourceActivity$MBinder<T extends ResourceActivity> implements BindManager.Binder<T> { 

    /**
	 * 绑定对象
	 */
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, final T target) {
        // Each lookup is cast to Element, so the finder must return that type for every id listed
        // here.
        target.rlDownload = (Element)finder.find(appContext, source, R.id.rl_download);
        target.tvCollection = (Element)finder.find(appContext, source, R.id.tv_collection);
        target.ivCollection = (Element)finder.find(appContext, source, R.id.iv_collection);
        target.tvDownload = (Element)finder.find(appContext, source, R.id.tv_download);
        target.tvTitle = (Element)finder.find(appContext, source, R.id.tv_title);
        target.tvUserNickname = (Element)finder.find(appContext, source, R.id.tv_user_nickname);
        target.tvDownloadCount = (Element)finder.find(appContext, source, R.id.tv_download_count);
        target.tvConsume = (Element)finder.find(appContext, source, R.id.tv_consume);
        target.tvKtVip = (Element)finder.find(appContext, source, R.id.tv_kt_vip);
        target.llCollect = (Element)finder.find(appContext, source, R.id.ll_collect);
        target.wvResourceDetail = (Element)finder.find(appContext, source, R.id.wv_resource_detail);
        target.llShare = (Element)finder.find(appContext, source, R.id.ll_share);
    }

    /**
	 * 解除绑定对象与View
	 */
    public void unBind(T target) {
        // After this, any code that reaches these fields gets null, so unBind must come after the
        // last use of the views.
        target.rlDownload = null;
        target.tvCollection = null;
        target.ivCollection = null;
        target.tvDownload = null;
        target.tvTitle = null;
        target.tvUserNickname = null;
        target.tvDownloadCount = null;
        target.tvConsume = null;
        target.tvKtVip = null;
        target.llCollect = null;
        target.wvResourceDetail = null;
        target.llShare = null;
    }

    public void unBind(Object target) {
        // The cast throws ClassCastException if the target is not a ResourceActivity.
        unBind((T) (ResourceActivity) target);
    }
}
