/*
 * Fills the four ProElement fields of the save-location screen by looking up each view through the
 * supplied source by its layout id. On unbind it sets the same four fields back to null, so the
 * screen no longer holds its views after teardown.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSaveAsActivity$MQBinder<T extends ExcelSmartSaveAsActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T obj) {
        obj.tv_use_able_length = (ProElement) source.findView($, parent, R.id.tv_use_able_length);
        obj.rl_action_save_cloud = (ProElement) source.findView($, parent, R.id.rl_action_save_cloud);
        obj.tv_cloud_desp = (ProElement) source.findView($, parent, R.id.tv_cloud_desp);
        obj.rl_action_save_mobile = (ProElement) source.findView($, parent, R.id.rl_action_save_mobile);
    }

    @Override
    public void unBind(T obj) {
        obj.tv_use_able_length = null;
        obj.rl_action_save_cloud = null;
        obj.tv_cloud_desp = null;
        obj.rl_action_save_mobile = null;
    }
}
