/*
 * Fills LessonListFragment's two view fields from the finder and sets them back to null on unBind.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

/**
 * Binds rl_list and rv_list into the fragment's fields.
 */
public class LessonListFragment$MBinder<T extends LessonListFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object activity, T fragment) {
        // The field rvList is bound from the id rv_list, while rl_list has the same name as its
        // id.
        fragment.rl_list = (Element) (source.find($, activity, R.id.rl_list));
        fragment.rvList = (Element) (source.find($, activity, R.id.rv_list));
    }

    /**
     * After this runs, both fields stay null until bind is called again.
     */
    public void unBind(T activity) {
        activity.rl_list = null;
        activity.rvList = null;
    }
}
