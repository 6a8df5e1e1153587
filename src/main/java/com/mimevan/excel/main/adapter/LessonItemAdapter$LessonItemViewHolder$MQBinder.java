package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonItemAdapter$LessonItemViewHolder$MQBinder<T extends LessonItemAdapter.LessonItemViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource binderSource, Object target, T viewHolder) {
        viewHolder.ivLocked = (ProElement) binderSource.findView($, target, R.id.iv_locked);
        viewHolder.tvName = (ProElement) binderSource.findView($, target, R.id.tv_lesson_item_name);
    }

    /**
     * Nulls both fields so that the holder keeps no views after unbinding.
     */
    @Override
    public void unBind(T viewHolder) {
        viewHolder.ivLocked = null;
        viewHolder.tvName = null;
    }
}
