/*
 * Copies four views from the cell-selection layout into the dialog's Element fields through the
 * binder's finder, and nulls them again on unbind. The dialog's onCreate dereferences these
 * fields, so bind must run before it.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellSelectionDialog$MBinder<T extends ExcelSmartCellSelectionDialog> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext _AppContext, BindManager.Finder _Finder, Object _Activity, T _ExcelSmartCellSelectionDialog) {
    // Each id is looked up through the finder against the given activity object, and the result is
    // cast to Element.
    _ExcelSmartCellSelectionDialog.et_start_cell = (Element) _Finder.find(_AppContext, _Activity, R.id.et_start_cell);
    _ExcelSmartCellSelectionDialog.et_end_cell = (Element) _Finder.find(_AppContext, _Activity, R.id.et_end_cell);
    _ExcelSmartCellSelectionDialog.ll_merge_cell_box = (Element) _Finder.find(_AppContext, _Activity, R.id.ll_merge_cell_box);
    _ExcelSmartCellSelectionDialog.tv_finish = (Element) _Finder.find(_AppContext, _Activity, R.id.tv_finish);
  }

  public void unBind(T _ExcelSmartCellSelectionDialog) {
    _ExcelSmartCellSelectionDialog.et_start_cell = null;
    _ExcelSmartCellSelectionDialog.et_end_cell = null;
    _ExcelSmartCellSelectionDialog.ll_merge_cell_box = null;
    _ExcelSmartCellSelectionDialog.tv_finish = null;
  }

  /**
   * The untyped overload casts to the dialog type, so passing any other object throws
   * ClassCastException.
   */
  public void unBind(Object object) {
    unBind((T)(ExcelSmartCellSelectionDialog)object);
  }
}
