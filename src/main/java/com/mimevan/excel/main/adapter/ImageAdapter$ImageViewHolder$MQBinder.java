package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ImageAdapter$ImageViewHolder$MQBinder<T extends ImageAdapter.ImageViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object target, T viewHolder) {
        viewHolder.iv_pic = (ProElement) binderSource.findView($, target, R.id.iv_pic);
        viewHolder.ll_single_box = (ProElement) binderSource.findView($, target, R.id.ll_single_box);
        viewHolder.iv_pic_single = (ProElement) binderSource.findView($, target, R.id.iv_pic_single);
        viewHolder.rl_action = (ProElement) binderSource.findView($, target, R.id.rl_action);
    }

    /**
     * Clears every bound field so that no view stays referenced after unbinding.
     */
    @Override
    public void unBind(T viewHolder) {
        viewHolder.iv_pic = null;
        viewHolder.ll_single_box = null;
        viewHolder.iv_pic_single = null;
        viewHolder.rl_action = null;
    }
}
