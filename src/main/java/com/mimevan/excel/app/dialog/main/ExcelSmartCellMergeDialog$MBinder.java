/*
 * Wires the merge dialog's start and end address inputs, its container and its finish button to
 * the dialog's fields. bind looks each one up by view id through the finder, and unBind sets all
 * four back to null.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellMergeDialog$MBinder<T extends ExcelSmartCellMergeDialog> implements BindManager.Binder<T> {
  @Override
  public void bind(AppContext appContext, BindManager.Finder finder, Object source, T t) {
    t.et_start_cell = (Element)finder.find(appContext, source, R.id.et_start_cell);
    t.et_end_cell = (Element)finder.find(appContext, source, R.id.et_end_cell);
    t.ll_merge_cell_box = (Element)finder.find(appContext, source, R.id.ll_merge_cell_box);
    t.tv_finish = (Element)finder.find(appContext, source, R.id.tv_finish);
  }

  public void unBind(T t) {
    t.et_start_cell = null;
    t.et_end_cell = null;
    t.ll_merge_cell_box = null;
    t.tv_finish = null;
  }
  public void unBind(Object t) {
    unBind((T)t);
  }
}
