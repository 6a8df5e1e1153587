/*
 * Copies eleven views from an inflated dialog layout into the matching fields of an
 * ExcelSmartCellBorderActionDialog, and clears them again. bind looks up each view by its R.id
 * through the supplied MQBinderSource and casts the result to ProElement. unBind sets the same
 * fields to null. The dialog's click handlers and its colour and style preview read these fields,
 * so they can only be used between a bind and the next unBind.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellBorderActionDialog$MQBinder<T extends ExcelSmartCellBorderActionDialog> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartCellBorderActionDialog$MQBinder() {
    }

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T target) {
        // The dialog's fields are package-private, so this class, which sits in the same package,
        // can assign them directly.
        target.rl_action_top_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_top_border);
        target.rl_action_bottom_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_bottom_border);
        target.rl_action_left_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_left_border);
        target.rl_action_right_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_right_border);
        target.rl_action_clear = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_clear);
        target.rl_action_all_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_all_border);
        target.rl_action_wai_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_wai_border);
        target.rl_action_color = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_color);
        target.rl_action_border_style = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_border_style);
        target.sl_border_color = (ProElement) mqBinderSource.findView(mqManager, o, R.id.sl_border_color);
        target.iv_border_style = (ProElement) mqBinderSource.findView(mqManager, o, R.id.iv_border_style);
    }

    @Override
    public void unBind(T target) {
        // After this every field is null, so any handler that runs later and touches one of them
        // would throw a NullPointerException.
        target.rl_action_top_border = null;
        target.rl_action_bottom_border = null;
        target.rl_action_left_border = null;
        target.rl_action_right_border = null;
        target.rl_action_clear = null;
        target.rl_action_all_border = null;
        target.rl_action_wai_border = null;
        target.rl_action_color = null;
        target.rl_action_border_style = null;
        target.sl_border_color = null;
        target.iv_border_style = null;
    }
}
