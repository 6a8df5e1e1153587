/*
 * Copies the view elements for a border-action dialog's layout into that dialog's package-private
 * fields, then clears them again on unbind. Each field is looked up through the supplied finder by
 * its layout id and cast to Element. bind must run before the dialog's onCreate, because onCreate
 * uses every one of these fields without a null check.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellBorderActionDialog$MBinder<T extends ExcelSmartCellBorderActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext app, BindManager.Finder finder, Object viewContainer, T t) {
    // Each lookup is cast to Element, so a view id that resolves to another type fails here with
    // ClassCastException rather than later in onCreate.
    t.rl_action_top_border = (Element) finder.find(app, viewContainer, R.id.rl_action_top_border);
    t.rl_action_bottom_border = (Element) finder.find(app, viewContainer, R.id.rl_action_bottom_border);
    t.rl_action_left_border = (Element) finder.find(app, viewContainer, R.id.rl_action_left_border);
    t.rl_action_right_border = (Element) finder.find(app, viewContainer, R.id.rl_action_right_border);
    t.rl_action_clear = (Element) finder.find(app, viewContainer, R.id.rl_action_clear);
    t.rl_action_all_border = (Element) finder.find(app, viewContainer, R.id.rl_action_all_border);
    t.rl_action_wai_border = (Element) finder.find(app, viewContainer, R.id.rl_action_wai_border);
    t.rl_action_color = (Element) finder.find(app, viewContainer, R.id.rl_action_color);
    t.rl_action_border_style = (Element) finder.find(app, viewContainer, R.id.rl_action_border_style);
    t.sl_border_color = (Element) finder.find(app, viewContainer, R.id.sl_border_color);
    t.iv_border_style = (Element) finder.find(app, viewContainer, R.id.iv_border_style);
  }

  /**
   * Nulling the fields lets the dialog drop its view references; any click handler that runs after
   * this would hit a NullPointerException.
   */
  public void unBind(T t) {
    t.rl_action_top_border = null;
    t.rl_action_bottom_border = null;
    t.rl_action_left_border = null;
    t.rl_action_right_border = null;
    t.rl_action_clear = null;
    t.rl_action_all_border = null;
    t.rl_action_wai_border = null;
    t.rl_action_color = null;
    t.rl_action_border_style = null;
    t.sl_border_color = null;
    t.iv_border_style = null;
  }

  /**
   * Untyped entry point that forwards to the typed unBind. The cast is checked against the bound
   * ExcelSmartCellBorderActionDialog, so an object of another type throws ClassCastException.
   */
  public void unBind(Object t) {
    unBind((T) t);
  }
}
