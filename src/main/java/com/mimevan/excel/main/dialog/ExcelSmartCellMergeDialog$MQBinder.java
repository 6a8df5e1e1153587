/*
 * Connects ExcelSmartCellMergeDialog to its layout. bind finds the start and end cell inputs, the
 * container box and the finish button by resource id and casts each one to ProElement. unBind sets
 * all four back to null, mirroring the four @MQBindElement fields the dialog declares.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellMergeDialog$MQBinder<T extends ExcelSmartCellMergeDialog> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager query, MQBinderManager.MQBinderSource target, Object source, T t) {
        t.et_start_cell = (ProElement)target.findView(query, source, R.id.et_start_cell);
        t.et_end_cell = (ProElement)target.findView(query, source, R.id.et_end_cell);
        t.ll_merge_cell_box = (ProElement)target.findView(query, source, R.id.ll_merge_cell_box);
        t.tv_finish = (ProElement)target.findView(query, source, R.id.tv_finish);
    }

    @Override
    public void unBind(T t) {
        t.et_start_cell = null;
        t.et_end_cell = null;
        t.ll_merge_cell_box = null;
        t.tv_finish = null;
    }
}
