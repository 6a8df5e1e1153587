/*
 * Binds and releases the two insert-action views of ExcelSmartCellInsertActionDialog. bind looks
 * up the row and column option views by layout id through the supplied binder source and casts
 * each to ProElement. unBind sets both fields back to null, so the dialog keeps no view references
 * afterwards.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellInsertActionDialog$MQBinder<T extends ExcelSmartCellInsertActionDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource target, Object source, T t) {
        t.rl_action_insert_row = (ProElement)target.findView(query, source, R.id.rl_action_insert_row);
        t.rl_action_insert_column = (ProElement)target.findView(query, source, R.id.rl_action_insert_column);
    }

    @Override
    public void unBind(T t) {
        t.rl_action_insert_row = null;
        t.rl_action_insert_column = null;
    }
}
