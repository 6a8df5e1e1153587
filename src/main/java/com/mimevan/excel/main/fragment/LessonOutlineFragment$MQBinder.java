/*
 * Binds the session list view of a LessonOutlineFragment by id into its rvSession field as a
 * ProElement, and sets that field back to null on unbind.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T fragment) {
        fragment.rvSession = (ProElement) (source.findView($, activity, R.id.rv_lesson_session));
    }

    @Override
    public void unBind(T activity) {
        activity.rvSession  = null;
    }
}
