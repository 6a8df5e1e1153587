/*
 * Binds the four ProElement fields of ExcelSaveLocationActivity (storage text, cloud description
 * text and the two save rows) to views found by resource id through the binder source. On unbind
 * it resets each of them to null.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSaveLocationActivity$MQBinder<T extends ExcelSaveLocationActivity> implements m.query.manager.MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object view, T activity) {
        activity.tv_use_able_length = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.tv_use_able_length));
        activity.rl_action_save_cloud = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.rl_action_save_cloud));
        activity.tv_cloud_desp = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.tv_cloud_desp));
        activity.rl_action_save_mobile = (com.mimevan.excel.main.ProElement) (source.findView($, view, R.id.rl_action_save_mobile));
    }

    /**
     * Called to drop the view references; handlers that run afterward would see null fields.
     */
    @Override
    public void unBind(T activity) {
        activity.tv_use_able_length = null;
        activity.rl_action_save_cloud = null;
        activity.tv_cloud_desp = null;
        activity.rl_action_save_mobile = null;
    }
}
