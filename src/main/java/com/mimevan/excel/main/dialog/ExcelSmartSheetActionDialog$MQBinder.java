/*
 * Fills the four action-row fields of an ExcelSmartSheetActionDialog by view id from its inflated
 * layout, casting each one to ProElement, and sets all four back to null on unbind.
 */
package com.mimevan.excel.main.dialog;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ExcelSmartSheetActionDialog$MQBinder<T extends ExcelSmartSheetActionDialog> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager mq, MQBinderManager.MQBinderSource mqBinderSource, Object view, T target) {
    // The dialog calls click and visible on these fields, which is why each one is cast to
    // ProElement.
    target.rl_action_saveas = (ProElement) mqBinderSource.findView(mq, view, R.id.rl_action_saveas);
    target.rl_action_sheet_move_hou = (ProElement) mqBinderSource.findView(mq, view, R.id.rl_action_sheet_move_hou);
    target.rl_action_sheet_move_qian = (ProElement) mqBinderSource.findView(mq, view, R.id.rl_action_sheet_move_qian);
    target.rl_delete = (ProElement) mqBinderSource.findView(mq, view, R.id.rl_delete);
  }

  @Override
  public void unBind(T target) {
    target.rl_action_saveas = null;
    target.rl_action_sheet_move_hou = null;
    target.rl_action_sheet_move_qian = null;
    target.rl_delete = null;
  }
}
