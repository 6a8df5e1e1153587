/*
 * Wires the number format dialog's seven option views, from general through date-time, to the
 * dialog's fields. bind looks each one up by view id through the finder and casts it to Element,
 * and unBind sets all seven back to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellNumberFormatDialog$MBinder<T extends ExcelSmartCellNumberFormatDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T t) {
    t.rl_action_number_format_normal = (Element)finder.find(appContext, source, R.id.rl_action_number_format_normal);
    t.rl_action_number_format_number = (Element)finder.find(appContext, source, R.id.rl_action_number_format_number);
    t.rl_action_number_format_text = (Element)finder.find(appContext, source, R.id.rl_action_number_format_text);
    t.rl_action_number_format_money = (Element)finder.find(appContext, source, R.id.rl_action_number_format_money);
    t.rl_action_number_format_date = (Element)finder.find(appContext, source, R.id.rl_action_number_format_date);
    t.rl_action_number_format_time = (Element)finder.find(appContext, source, R.id.rl_action_number_format_time);
    t.rl_action_number_format_datetime = (Element)finder.find(appContext, source, R.id.rl_action_number_format_datetime);
  }

  public void unBind(T t) {
    t.rl_action_number_format_normal = null;
    t.rl_action_number_format_number = null;
    t.rl_action_number_format_text = null;
    t.rl_action_number_format_money = null;
    t.rl_action_number_format_date = null;
    t.rl_action_number_format_time = null;
    t.rl_action_number_format_datetime = null;
  }
  /**
   * Untyped entry point. T erases to its bound, so an object that is not an
   * ExcelSmartCellNumberFormatDialog fails with ClassCastException before any field is touched.
   */
  public void unBind(Object t) {
    unBind((T)t);
  }
}
