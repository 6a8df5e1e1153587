package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListBigAdapter$ArtcileListBigViewHolder$MQBinder<T extends ArtcileListBigAdapter.ArtcileListBigViewHolder> implements MQBinderManager.MQBinder<T> {


    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object holder, T target) {
        target.tvFree = ((ProElement) (source.findView($, holder, R.id.tv_free)));
        target.rlItem = ((ProElement) (source.findView($, holder, R.id.rl_item)));
        target.ivClick = ((ProElement) (source.findView($, holder, R.id.iv_click)));
        target.tvTitle = ((ProElement) (source.findView($, holder, R.id.tv_title)));
        target.tvDescription = ((ProElement) (source.findView($, holder, R.id.tv_description)));
        target.tvUpdateTime = ((ProElement) (source.findView($, holder, R.id.tv_update_time)));
        target.ivPic = ((ProElement) (source.findView($, holder, R.id.iv_pic)));
        target.tvClick = ((ProElement) (source.findView($, holder, R.id.tv_click)));
        target.tvAuthorNickname = ((ProElement) (source.findView($, holder, R.id.tv_author_nickname)));

    }

    /**
     * Nulls every field assigned in bind, so the holder keeps no references to views after
     * unbinding.
     */
    @Override
    public void unBind(T target) {

        target.tvFree = null;
        target.rlItem = null;
        target.ivClick = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvUpdateTime = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvAuthorNickname = null;
    }
}
