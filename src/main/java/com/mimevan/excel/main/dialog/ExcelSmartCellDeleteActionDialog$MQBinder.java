/*
 * Binds the row and column delete buttons of ExcelSmartCellDeleteActionDialog by R.id lookup
 * through the MQBinderSource, casting each to ProElement. unBind resets both fields to null.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellDeleteActionDialog$MQBinder<T extends ExcelSmartCellDeleteActionDialog> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartCellDeleteActionDialog$MQBinder() {
    }

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T target) {
        target.rl_action_delete_row = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_delete_row);
        target.rl_action_delete_column = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_delete_column);
    }

    @Override
    public void unBind(T target) {
        target.rl_action_delete_row = null;
        target.rl_action_delete_column = null;
    }
}
