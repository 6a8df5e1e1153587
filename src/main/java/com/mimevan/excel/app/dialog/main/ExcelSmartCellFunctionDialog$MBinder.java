/*
 * Sets and clears the three Element fields of ExcelSmartCellFunctionDialog. bind looks up
 * rv_functions, tv_study_function and tv_name by resource id through the finder, and unBind sets
 * each of them to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellFunctionDialog$MBinder<T extends ExcelSmartCellFunctionDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(final AppContext appContext, final BindManager.Finder finder, final Object target,
      final T t) {
    t.rv_functions = (Element) finder.find(appContext, target, R.id.rv_functions);
    t.tv_study_function = (Element) finder.find(appContext, target, R.id.tv_study_function);
    t.tv_name = (Element) finder.find(appContext, target, R.id.tv_name);
  }

  public void unBind(T t) {
    t.rv_functions = null;
    t.tv_study_function = null;
    t.tv_name = null;
  }
}
