/*
 * Fills the resource screen's view fields from the layout and clears them again, serving as the
 * binder the m.query binder manager calls for ResourceActivity. bind looks up each of the twelve
 * IDs through source.findView on the given root object and casts the result to ProElement. unBind
 * sets the same twelve fields back to null so the activity no longer holds the views. The two
 * methods must list the same fields, and those fields must match the @MQBindElement fields in
 * ResourceActivity.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceActivity$MQBinder<T extends ResourceActivity> implements MQBinderManager.MQBinder<T> {

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object o, T activity) {
        // The cast throws ClassCastException if findView returns an object that is not a
        // ProElement, so each ID must resolve to a wrappable view in activity_resource.
        activity.rlDownload = (ProElement) source.findView(manager, o, R.id.rl_download);
        activity.tvCollection = (ProElement) source.findView(manager, o, R.id.tv_collection);
        activity.ivCollection = (ProElement) source.findView(manager, o, R.id.iv_collection);
        activity.tvDownload = (ProElement) source.findView(manager, o, R.id.tv_download);
        activity.tvTitle = (ProElement) source.findView(manager, o, R.id.tv_title);
        activity.tvUserNickname = (ProElement) source.findView(manager, o, R.id.tv_user_nickname);
        activity.tvDownloadCount = (ProElement) source.findView(manager, o, R.id.tv_download_count);
        activity.tvConsume = (ProElement) source.findView(manager, o, R.id.tv_consume);
        activity.tvKtVip = (ProElement) source.findView(manager, o, R.id.tv_kt_vip);
        activity.llCollect = (ProElement) source.findView(manager, o, R.id.ll_collect);
        activity.wvResourceDetail = (ProElement) source.findView(manager, o, R.id.wv_resource_detail);
        activity.llShare = (ProElement) source.findView(manager, o, R.id.ll_share);
    }

    @Override // m.query.manager.MQBinderManager.MQBinder
    public void unBind(T activity) {
        // A field bound above but left out here stays referenced after unbinding.
        activity.rlDownload = null;
        activity.tvCollection = null;
        activity.ivCollection = null;
        activity.tvDownload = null;
        activity.tvTitle = null;
        activity.tvUserNickname = null;
        activity.tvDownloadCount = null;
        activity.tvConsume = null;
        activity.tvKtVip = null;
        activity.llCollect = null;
        activity.wvResourceDetail = null;
        activity.llShare = null;
    }
}
