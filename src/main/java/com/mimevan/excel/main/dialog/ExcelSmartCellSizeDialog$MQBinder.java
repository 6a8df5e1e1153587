/*
 * Connects ExcelSmartCellSizeDialog to its layout. bind finds the column width and row height
 * inputs, the container box and the finish button by resource id and casts each one to ProElement.
 * unBind clears all four fields to null, so no view references outlive the binding.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellSizeDialog$MQBinder<T extends ExcelSmartCellSizeDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource target, Object source, T t) {
        t.et_column_width = (ProElement)target.findView(query, source, R.id.et_column_width);
        t.et_row_height = (ProElement)target.findView(query, source, R.id.et_row_height);
        t.ll_cell_size_box = (ProElement)target.findView(query, source, R.id.ll_cell_size_box);
        t.tv_finish = (ProElement)target.findView(query, source, R.id.tv_finish);
    }

    @Override
    public void unBind(T t) {
        t.et_column_width = null;
        t.et_row_height = null;
        t.ll_cell_size_box = null;
        t.tv_finish = null;
    }
}
