/*
 * Binds the thin and dashed style rows of ExcelSmartCellBorderStyleActionDialog. bind looks each
 * one up by R.id through the MQBinderSource and casts it to ProElement, and unBind sets both
 * fields back to null.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellBorderStyleActionDialog$MQBinder<T extends ExcelSmartCellBorderStyleActionDialog> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartCellBorderStyleActionDialog$MQBinder() {
    }

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T target) {
        target.rl_action_border_style_thin = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_border_style_thin);
        target.rl_action_border_style_dashed = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_border_style_dashed);
    }

    @Override
    public void unBind(T target) {
        target.rl_action_border_style_thin = null;
        target.rl_action_border_style_dashed = null;
    }
}
