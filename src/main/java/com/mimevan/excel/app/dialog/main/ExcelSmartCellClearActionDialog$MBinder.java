/*
 * Resolves the five clear-option rows of the clear-cells dialog from the layout into the dialog's
 * fields, and resets them to null on unbind. The dialog's onCreate dereferences every field,
 * including the image row it may hide, so bind has to run first.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellClearActionDialog$MBinder<T extends ExcelSmartCellClearActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext app, BindManager.Finder finder, Object viewContainer, T t) {
    t.rl_action_clear_all = (Element) finder.find(app, viewContainer, R.id.rl_action_clear_all);
    t.rl_action_clear_content = (Element) finder.find(app, viewContainer, R.id.rl_action_clear_content);
    t.rl_action_clear_style = (Element) finder.find(app, viewContainer, R.id.rl_action_clear_style);
    t.rl_action_clear_border = (Element) finder.find(app, viewContainer, R.id.rl_action_clear_border);
    t.rl_action_clear_image = (Element) finder.find(app, viewContainer, R.id.rl_action_clear_image);
  }

  /**
   * After this call, handlers that touch these fields would throw NullPointerException.
   */
  public void unBind(T t) {
    t.rl_action_clear_all = null;
    t.rl_action_clear_content = null;
    t.rl_action_clear_style = null;
    t.rl_action_clear_border = null;
    t.rl_action_clear_image = null;
  }

  /**
   * Forwards to the typed unBind; the cast is checked against ExcelSmartCellClearActionDialog.
   */
  public void unBind(Object t) {
    unBind((T) t);
  }
}
