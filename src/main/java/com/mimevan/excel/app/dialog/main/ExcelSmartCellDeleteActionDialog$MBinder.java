/*
 * Binds the delete-row and delete-column elements of the delete dialog by layout id, and nulls
 * them on unbind. onCreate needs both fields bound.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellDeleteActionDialog$MBinder<T extends ExcelSmartCellDeleteActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext app, BindManager.Finder finder, Object viewContainer, T t) {
    t.rl_action_delete_row = (Element) finder.find(app, viewContainer, R.id.rl_action_delete_row);
    t.rl_action_delete_column = (Element) finder.find(app, viewContainer, R.id.rl_action_delete_column);
  }

  public void unBind(T t) {
    t.rl_action_delete_row = null;
    t.rl_action_delete_column = null;
  }

  /**
   * Untyped forwarder; the cast is checked against the dialog's bound type.
   */
  public void unBind(Object t) {
    unBind((T) t);
  }
}
