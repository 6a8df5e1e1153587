package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Fills CategoryFragment's bound fields by view id. unBind nulls them so the fragment keeps no
 * element references.
 */
public class CategoryFragment$MQBinder<T extends CategoryFragment> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T activity) {
        java.lang.Object findView;
        findView = mqBinderSource.findView($, obj, R.id.tl_main);
        activity.tlMain = (ProElement) findView;
        java.lang.Object findView2;
        findView2 = mqBinderSource.findView($, obj, R.id.vp_main);
        activity.vpMain = (ProElement) findView2;
    }

    public void unBind(T activity) {
        activity.tlMain = null;

        activity.vpMain = null;
    }

}
