/*
 * Binder for LessonPlayHistoryActivity: bind finds the history list and the no-data label by their
 * R.id values, casts each to ProElement and stores it in the matching field; unBind sets both
 * fields back to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryActivity$MQBinder<T extends LessonPlayHistoryActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    @SuppressWarnings("all")
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T t) {
        T object = t;

        object.rvMyLessonPlayHistory = (ProElement) source.findView($, activity, R.id.rv_my_lesson_play_history);
        object.tvNodata = (ProElement) source.findView($, activity, R.id.tv_nodata);
    }

    @Override
    public void unBind(T t) {
        t.rvMyLessonPlayHistory=null;
        t.tvNodata=null;
    }
}
