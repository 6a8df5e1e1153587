/*
 * Binds the three views with ids tab_bar_home, ll_create_excel and ll_main_box into the same-named
 * ProElement fields of a TabHomeMainV1Fragment. unBind sets all three back to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMainV1Fragment$MQBinder<T extends com.mimevan.excel.main.fragment.TabHomeMainV1Fragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.tab_bar_home = (ProElement) source.findView($, proxy, R.id.tab_bar_home);
        target.ll_create_excel = (ProElement) source.findView($, proxy, R.id.ll_create_excel);
        target.ll_main_box = (ProElement) source.findView($, proxy, R.id.ll_main_box);
    }

    @Override
    public void unBind(T target) {
        target.tab_bar_home = null;
        target.ll_create_excel = null;
        target.ll_main_box = null;
    }
}
