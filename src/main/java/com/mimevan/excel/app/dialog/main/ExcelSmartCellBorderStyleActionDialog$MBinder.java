/*
 * Binds the thin and dashed option rows of the border-style dialog to its fields by layout id, and
 * nulls them on unbind. Binding must precede the dialog's onCreate, which registers click handlers
 * on both fields.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellBorderStyleActionDialog$MBinder<T extends ExcelSmartCellBorderStyleActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext app, BindManager.Finder finder, Object viewContainer, T t) {
    t.rl_action_border_style_thin = (Element) finder.find(app, viewContainer, R.id.rl_action_border_style_thin);
    t.rl_action_border_style_dashed = (Element) finder.find(app, viewContainer, R.id.rl_action_border_style_dashed);
  }

  public void unBind(T t) {
    t.rl_action_border_style_thin = null;
    t.rl_action_border_style_dashed = null;
  }

  /**
   * Untyped forwarder to the typed unBind; an object outside the bound fails the cast.
   */
  public void unBind(Object t) {
    unBind((T) t);
  }
}
