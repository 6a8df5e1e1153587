/*
 * Binds the five freeze-pane buttons of ExcelSmartCellFreezeActionDialog. bind fetches each row by
 * its R.id through the MQBinderSource and casts it to ProElement, and unBind nulls all five. The
 * field name rl_action_freeze_calcel and its id must stay identical to the field and annotation in
 * the dialog, or the assignment no longer compiles against it.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartCellFreezeActionDialog$MQBinder<T extends ExcelSmartCellFreezeActionDialog> implements MQBinderManager.MQBinder<T> {
    public ExcelSmartCellFreezeActionDialog$MQBinder() {
    }

    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object o, T target) {
        target.rl_action_freeze_first_row = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_freeze_first_row);
        target.rl_action_freeze_first_column = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_freeze_first_column);
        target.rl_action_freeze_select_row = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_freeze_select_row);
        target.rl_action_freeze_select_column = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_freeze_select_column);
        target.rl_action_freeze_calcel = (ProElement) mqBinderSource.findView(mqManager, o, R.id.rl_action_freeze_calcel);
    }

    @Override
    public void unBind(T target) {
        target.rl_action_freeze_first_row = null;
        target.rl_action_freeze_first_column = null;
        target.rl_action_freeze_select_row = null;
        target.rl_action_freeze_select_column = null;
        target.rl_action_freeze_calcel = null;
    }
}
