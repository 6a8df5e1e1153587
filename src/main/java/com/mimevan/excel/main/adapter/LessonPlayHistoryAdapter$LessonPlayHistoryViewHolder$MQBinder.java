package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryAdapter$LessonPlayHistoryViewHolder$MQBinder<T extends LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object target, T viewHolder) {
        viewHolder.tvTitle = (ProElement) binderSource.findView($, target, R.id.tv_title);
        viewHolder.tvItemName = (ProElement) binderSource.findView($, target, R.id.tv_item_name);
        viewHolder.ivPic = (ProElement) binderSource.findView($, target, R.id.iv_pic);
    }

    /**
     * Clears every bound field so that no view reference outlives the binding.
     */
    @Override
    public void unBind(T viewHolder) {
        viewHolder.tvTitle = null;
        viewHolder.tvItemName = null;
        viewHolder.ivPic = null;
    }
}
