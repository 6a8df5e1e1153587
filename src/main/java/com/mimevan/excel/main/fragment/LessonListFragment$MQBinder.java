package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Binds rl_list and rv_list into the fragment's fields.
 */
public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object activity, T fragment) {
        fragment.rl_list = (ProElement) (source.findView($, activity, R.id.rl_list));
        fragment.rvList = (ProElement) (source.findView($, activity, R.id.rv_list));
    }

    @Override
    public void unBind(T activity) {
        activity.rl_list = null;
        activity.rvList = null;
    }
}
