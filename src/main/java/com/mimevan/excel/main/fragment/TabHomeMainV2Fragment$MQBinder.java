/*
 * Binds the view with id fl_main into a TabHomeMainV2Fragment's fl_main field as a ProElement, and
 * unBind sets the field back to null.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeMainV2Fragment$MQBinder<T extends com.mimevan.excel.main.fragment.TabHomeMainV2Fragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object proxy, T target) {
        target.fl_main = (ProElement) source.findView($, proxy, R.id.fl_main);
    }

    @Override
    public void unBind(T target) {
        target.fl_main = null;
    }
}
