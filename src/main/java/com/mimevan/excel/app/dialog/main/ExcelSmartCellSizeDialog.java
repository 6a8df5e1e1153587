/*
 * Edits the row height and column width of the current selection. onCreate fills both fields from
 * the single selected cell with two decimals and opens the keyboard on the height field. On
 * finish, both values are parsed as floats and applied to every selected cell through the cell
 * manager. The dismiss override hides the keyboard before closing.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import app.excel.sheet.Cell2;

import max.main.AppContext;
import max.main.ViewElement;

import callback.ResultCallback;

public class ExcelSmartCellSizeDialog extends ExcelSmartActionDialog {
    Element et_column_width;
    Element et_row_height;

    Element ll_cell_size_box;

    Element tv_finish;

    public ExcelSmartCellSizeDialog(AppContext context) {
        super(context);
    }

    @Override
    public void dismiss() {
        appContext.inputHide(ll_cell_size_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("调整大小", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement ev) {
                showShareCellActionDialog(appContext);
            }
        });

        // Prefill values come from this single cell, while the new size is later applied to the
        // whole selection list.
        final Cell2 cell2 = smartExcelManager.getSelectCellModel();

        // The "#.00" pattern shows the height and width with two decimal places.
        et_row_height.text(appContext.util().formatter().format(cell2.getDisplayRowHeight(), "#.00"));
        et_column_width.text(appContext.util().formatter().format(cell2.getColumnWidth(), "#.00"));

        // The height field uses NEXT so the keyboard moves on to the width field, which ends with
        // DONE.
        et_row_height.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_row_height.toView(EditText.class).setSingleLine();

        et_column_width.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_column_width.toView(EditText.class).setSingleLine();

        // The height field is focused first so that the keyboard posted below opens on it.
        et_row_height.toView().requestFocus();

        et_row_height.toView().post(new Runnable() {
            @Override
            public void run() {
                appContext.inputShow(et_row_height);
            }
        });


        tv_finish.click(v -> {
            try {
                // Empty or non-numeric text throws NumberFormatException, which is caught below;
                // any parseable value, including zero or a negative number, is passed on.
                float height = Float.parseFloat(et_row_height.text());
                float width = Float.parseFloat(et_column_width.text());

                // Width is passed before height, the reverse of the order in which they are
                // parsed.
                smartExcelManager.getCellManager().setCellSize(smartExcelManager.getSelectCellModels(), width, height, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult ar) {
                        // The callback marks the document as changed once the cell manager reports
                        // its result.
                        updateNeedSaveAnDo();
                    }
                });

                // The dialog closes right away and does not wait for the size callback.
                dismiss();
            }catch (Exception ex) {
                appContext.toast("尺寸格式不正确");
            }
        });

    }
}
