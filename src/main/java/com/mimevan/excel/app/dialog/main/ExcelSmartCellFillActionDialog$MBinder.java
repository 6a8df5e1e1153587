/*
 * Copies view references from the fill dialog's layout into its Element fields and clears them
 * again. bind looks up each resource id through the supplied finder and casts the result to
 * Element. unBind sets the same eight fields back to null. The dialog's onCreate dereferences
 * these fields, so bind must have run on the target before onCreate does.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellFillActionDialog$MBinder<T extends ExcelSmartCellFillActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(final AppContext appContext, final BindManager.Finder finder, final Object target,
      final T t) {
    t.rl_action_cell_fill_type = (Element) finder.find(appContext, target, R.id.rl_action_cell_fill_type);
    t.tv_cell_fill_type = (Element) finder.find(appContext, target, R.id.tv_cell_fill_type);
    t.rl_action_cell_fill_val = (Element) finder.find(appContext, target, R.id.rl_action_cell_fill_val);
    t.et_cell_fill_val = (Element) finder.find(appContext, target, R.id.et_cell_fill_val);
    t.tv_cell_fill_val_type = (Element) finder.find(appContext, target, R.id.tv_cell_fill_val_type);
    t.tv_finish = (Element) finder.find(appContext, target, R.id.tv_finish);
    t.rl_action_cell_fill_format = (Element) finder.find(appContext, target, R.id.rl_action_cell_fill_format);
    t.tv_cell_fill_format = (Element) finder.find(appContext, target, R.id.tv_cell_fill_format);
  }

  public void unBind(T t) {
    // Clears exactly the fields that bind sets, so a view added to or removed from one method must
    // be changed in the other too.
    t.rl_action_cell_fill_type = null;
    t.tv_cell_fill_type = null;
    t.rl_action_cell_fill_val = null;
    t.et_cell_fill_val = null;
    t.tv_cell_fill_val_type = null;
    t.tv_finish = null;
    t.rl_action_cell_fill_format = null;
    t.tv_cell_fill_format = null;
  }
}
