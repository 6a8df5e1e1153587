/*
 * Finds the views with ids content and rl_main in the binding source, casts each to ProElement and
 * stores it in the TabHomeFragment field of the same name; unBind clears both fields again.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TabHomeFragment$MQBinder<T extends TabHomeFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object source, T target) {
        target.content = (ProElement) (finder.findView($, source, R.id.content));
        target.rl_main = (ProElement) (finder.findView($, source, R.id.rl_main));
    }

    @Override
    public void unBind(T target) {
        target.content = null;
        target.rl_main = null;
    }
}
