/*
 * Wires the insert dialog's two action views to its fields. bind looks up each view id through the
 * finder and stores it as an Element, and unBind clears both fields back to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellInsertActionDialog$MBinder<T extends ExcelSmartCellInsertActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T t) {
    t.rl_action_insert_row = (Element)finder.find(appContext, source, R.id.rl_action_insert_row);
    t.rl_action_insert_column = (Element)finder.find(appContext, source, R.id.rl_action_insert_column);
  }

  public void unBind(T t) {
    t.rl_action_insert_row = null;
    t.rl_action_insert_column = null;
  }
  public void unBind(Object t) {
    unBind((T)t);
  }
}
