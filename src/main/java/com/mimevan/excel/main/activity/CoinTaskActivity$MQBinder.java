/*
 * Binds the four task-screen ProElement fields to their layout views by resource id through the
 * binder framework. It nulls each field on unbind, so the activity no longer references the views
 * after teardown.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/** @noinspection ALL*/
public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object container, T target) {
        target.rvDayTask = (ProElement) source.findView($, container, R.id.rv_day_task);
        target.givUser = (ProElement) source.findView($, container, R.id.giv_user);
        target.llNewTask = (ProElement) source.findView($, container, R.id.ll_new_task);
        target.rvNewUserTask = (ProElement) source.findView($, container, R.id.rv_newuser_task);
    }

    @Override
    public void unBind(T target) {
        // Clears the same four fields that bind set, one for one.
        target.rvDayTask = null;
        target.givUser = null;
        target.llNewTask = null;
        target.rvNewUserTask = null;
    }
}
