/*
 * Copies the column width, row height, box and finish views from the cell-size layout into the
 * dialog's Element fields through the finder, and nulls them on unbind. The dialog's onCreate
 * reads these fields directly, so bind must run first.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class ExcelSmartCellSizeDialog$MBinder<T extends ExcelSmartCellSizeDialog> implements BindManager.Binder<T> {

  @Override
  public void bind(AppContext _AppContext, BindManager.Finder _Finder, Object _Activity, T _ExcelSmartCellSizeDialog) {
    // Each lookup uses the same finder and activity object, and its result is cast to Element.
    _ExcelSmartCellSizeDialog.et_column_width = (Element) _Finder.find(_AppContext, _Activity, R.id.et_column_width);
    _ExcelSmartCellSizeDialog.et_row_height = (Element) _Finder.find(_AppContext, _Activity, R.id.et_row_height);
    _ExcelSmartCellSizeDialog.ll_cell_size_box = (Element) _Finder.find(_AppContext, _Activity, R.id.ll_cell_size_box);
    _ExcelSmartCellSizeDialog.tv_finish = (Element) _Finder.find(_AppContext, _Activity, R.id.tv_finish);
  }

  public void unBind(T _ExcelSmartCellSizeDialog) {
    _ExcelSmartCellSizeDialog.et_column_width = null;
    _ExcelSmartCellSizeDialog.et_row_height = null;
    _ExcelSmartCellSizeDialog.ll_cell_size_box = null;
    _ExcelSmartCellSizeDialog.tv_finish = null;
  }

  /**
   * Casting through the dialog type means any non-dialog object throws ClassCastException.
   */
  public void unBind(Object object) {
    unBind((T)(ExcelSmartCellSizeDialog)object);
  }
}
