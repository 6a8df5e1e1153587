/*
 * Wires MainTabActivity's tab_bar_main field to the view with id tab_bar_main, cast to ProElement,
 * and sets it back to null on unBind.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainTabActivity$MQBinder<T extends MainTabActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object userContext, T object) {
        object.tab_bar_main = (ProElement) source.findView($,userContext, R.id.tab_bar_main);
    }

    @Override
    public void unBind(T object) {
        object.tab_bar_main = null;
    }
}
