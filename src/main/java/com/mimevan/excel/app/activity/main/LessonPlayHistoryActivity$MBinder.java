/*
 * Binds the play-history activity's list view and its empty-state text by resource id. unBind
 * nulls both fields so the activity drops the views; the untyped overload casts to T and hands off
 * to the typed version.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;

import max.main.manager.BindManager;

public class LessonPlayHistoryActivity$MBinder<T extends LessonPlayHistoryActivity>
        implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext __context, BindManager.Finder helper,
                     Object __source, T __target) {
        __target.rvMyLessonPlayHistory = (Element) helper.find(__context, __source, R.id.rv_my_lesson_play_history);
        __target.tvNodata = (Element) helper.find(__context, __source, R.id.tv_nodata);
    }

    public void unBind(T __target) {
        __target.rvMyLessonPlayHistory = null;
        __target.tvNodata = null;
    }

    public void unBind(Object __target) {
        unBind((T) __target);
    }

}
