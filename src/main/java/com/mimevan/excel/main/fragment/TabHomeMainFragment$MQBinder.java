/*
 * Binds the view with id tab_bar_home into a TabHomeMainFragment's tab_bar_home field as a
 * ProElement, and unBind resets that field to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMainFragment$MQBinder<T extends com.mimevan.excel.main.fragment.TabHomeMainFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.tab_bar_home = (ProElement) source.findView($, proxy, R.id.tab_bar_home);
    }

    @Override
    public void unBind(T target) {
        target.tab_bar_home = null;
    }
}
