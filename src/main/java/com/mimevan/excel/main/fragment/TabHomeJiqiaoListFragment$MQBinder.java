/*
 * Copies the views with ids tl_jiqiao_main and vp_jiqiao_main from the source into a
 * TabHomeJiqiaoListFragment's matching fields, and unBind clears both to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeJiqiaoListFragment$MQBinder<T extends com.mimevan.excel.main.fragment.TabHomeJiqiaoListFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        // Each found view is cast to ProElement, so a view under these ids must be one or the cast
        // throws.
        target.tl_jiqiao_main = (ProElement) source.findView($, proxy, R.id.tl_jiqiao_main);
        target.vp_jiqiao_main = (ProElement) source.findView($, proxy, R.id.vp_jiqiao_main);
    }

    @Override
    public void unBind(T target) {
        target.tl_jiqiao_main = null;
        target.vp_jiqiao_main = null;
    }
}
