package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Fills CommunityFragment's rl_main and rv_list by view id. unBind nulls both so the fragment
 * keeps no element references.
 */
public class CommunityFragment$MQBinder<T extends CommunityFragment> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T activity) {
        java.lang.Object findView;
        findView = mqBinderSource.findView($, obj, R.id.rl_main);
        activity.rl_main = (ProElement) findView;
        java.lang.Object findView2;
        findView2 = mqBinderSource.findView($, obj, R.id.rv_list);
        activity.rv_list = (ProElement) findView2;
    }

    public void unBind(T activity) {
        activity.rl_main = null;

        activity.rv_list = null;

    }

}
