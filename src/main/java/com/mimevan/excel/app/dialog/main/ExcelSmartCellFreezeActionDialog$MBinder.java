/*
 * Binds the five freeze-option elements of ExcelSmartCellFreezeActionDialog from its layout and
 * releases them again. bind resolves each resource id through the finder and casts it to Element,
 * and unBind nulls the same fields. The dialog's onCreate sets visibility and click handlers on
 * all five, so bind has to run first.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellFreezeActionDialog$MBinder<T extends ExcelSmartCellFreezeActionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(final AppContext appContext, final BindManager.Finder finder, final Object target,
      final T t) {
    t.rl_action_freeze_first_row = (Element) finder.find(appContext, target, R.id.rl_action_freeze_first_row);
    t.rl_action_freeze_first_column = (Element) finder.find(appContext, target, R.id.rl_action_freeze_first_column);
    t.rl_action_freeze_select_row = (Element) finder.find(appContext, target, R.id.rl_action_freeze_select_row);
    t.rl_action_freeze_select_column = (Element) finder.find(appContext, target, R.id.rl_action_freeze_select_column);
    t.rl_action_freeze_calcel = (Element) finder.find(appContext, target, R.id.rl_action_freeze_calcel);
  }

  /**
   * Mirrors bind field for field, so a field added to one method must be added to the other.
   */
  public void unBind(T t) {
    t.rl_action_freeze_first_row = null;
    t.rl_action_freeze_first_column = null;
    t.rl_action_freeze_select_row = null;
    t.rl_action_freeze_select_column = null;
    t.rl_action_freeze_calcel = null;
  }
}
