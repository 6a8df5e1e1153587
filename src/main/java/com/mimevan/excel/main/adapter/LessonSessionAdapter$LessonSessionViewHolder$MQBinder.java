package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Fills the holder's fields from the row view using the ids in the holder's annotations. Keep both
 * in step when a field is added.
 */
public class LessonSessionAdapter$LessonSessionViewHolder$MQBinder<T extends LessonSessionAdapter.LessonSessionViewHolder>
implements MQBinderManager.MQBinder<T>{
public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewId, T target) {
target.rvLessonItem = (ProElement)source.findView($,viewId,R.id.rv_lesson_item);
target.llSplitNext = (ProElement)source.findView($,viewId,R.id.ll_split_next);
target.tvName = (ProElement)source.findView($,viewId,R.id.tv_lesson_session_name);
}

/**
 * Clears every field so the holder no longer refers to the row's views.
 */
public void unBind(T target) {
target.rvLessonItem = null;
target.llSplitNext = null;
target.tvName = null;
}
}
