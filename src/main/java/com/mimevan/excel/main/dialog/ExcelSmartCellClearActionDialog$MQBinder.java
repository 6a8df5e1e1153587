/*
 * Fills and clears the four clear-action fields of ExcelSmartCellClearActionDialog. bind fetches
 * each row by its R.id from the MQBinderSource for the given object o and casts it to ProElement.
 * unBind nulls all four, so the dialog's click handlers cannot use them after that.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellClearActionDialog$MQBinder<T extends ExcelSmartCellClearActionDialog> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartCellClearActionDialog$MQBinder() {
    }

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T target) {
        target.rl_action_clear_all = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_clear_all);
        target.rl_action_clear_content = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_clear_content);
        target.rl_action_clear_style = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_clear_style);
        target.rl_action_clear_border = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_clear_border);
    }

    @Override
    public void unBind(T target) {
        target.rl_action_clear_all = null;
        target.rl_action_clear_content = null;
        target.rl_action_clear_style = null;
        target.rl_action_clear_border = null;
    }
}
