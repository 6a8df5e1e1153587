package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds the list, the study link and the name views to the fields of the same name.
 */
public class ExcelSmartCellFunctionDialog$MBinder<T extends ExcelSmartCellFunctionDialog> implements ViewBinder.Binder<T> {
  @Override
  public void bind(final AppContext appContext, final ViewBinder.Finder finder, final Object target,
      final T t) {
    t.rv_functions = (Element) finder.findView(appContext, target, R.id.rv_functions);
    t.tv_study_function = (Element) finder.findView(appContext, target, R.id.tv_study_function);
    t.tv_name = (Element) finder.findView(appContext, target, R.id.tv_name);
  }

  public void unBind(T t) {
    t.rv_functions = null;
    t.tv_study_function = null;
    t.tv_name = null;
  }
}
