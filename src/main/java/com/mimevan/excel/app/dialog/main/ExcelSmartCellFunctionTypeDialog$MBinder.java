/*
 * Fills and clears the three Element fields of ExcelSmartCellFunctionTypeDialog. bind resolves
 * rv_common_functions, rv_function_type and tv_study_function by resource id through the finder
 * and casts each to Element, and unBind sets each one back to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellFunctionTypeDialog$MBinder<T extends ExcelSmartCellFunctionTypeDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(final AppContext appContext, final BindManager.Finder finder, final Object target,
      final T t) {
    t.rv_common_functions = (Element) finder.find(appContext, target, R.id.rv_common_functions);
    t.rv_function_type = (Element) finder.find(appContext, target, R.id.rv_function_type);
    t.tv_study_function = (Element) finder.find(appContext, target, R.id.tv_study_function);
  }

  public void unBind(T t) {
    t.rv_common_functions = null;
    t.rv_function_type = null;
    t.tv_study_function = null;
  }
}
