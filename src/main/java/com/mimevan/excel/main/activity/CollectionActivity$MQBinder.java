/*
 * Binds the collection screen's three ProElement fields to their layout views by resource id
 * through the binder framework. It nulls all three on unbind, so the activity holds none of them
 * after teardown.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/** @noinspection ALL*/
public class CollectionActivity$MQBinder<T extends CollectionActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T target) {
        target.rlMain = (ProElement) source.findView($, container, R.id.rl_main);
        target.tvEmpty = (ProElement) source.findView($, container, R.id.tv_empty);
        target.rvMain = (ProElement) source.findView($, container, R.id.rv_main);
    }

    @Override
    public void unBind(T target) {
        target.rlMain = null;
        target.tvEmpty = null;
        target.rvMain = null;
    }
}
