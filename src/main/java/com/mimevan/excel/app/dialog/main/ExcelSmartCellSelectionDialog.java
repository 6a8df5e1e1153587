/*
 * Lets the user type a start and an end cell address and selects the rectangle between them.
 * onCreate fills both fields from the first and last currently selected cells and opens the
 * keyboard on the field that still needs input. The finish button parses both addresses through
 * the cell manager, rejects bad or reversed input with a toast, and otherwise calls selectRange
 * and dismisses. The dismiss override hides the soft keyboard before the window goes away.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import app.excel.sheet.Cell2;

import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;

public class ExcelSmartCellSelectionDialog extends ExcelSmartActionDialog {
    Element et_start_cell;
    Element et_end_cell;
    Element ll_merge_cell_box;
    Element tv_finish;

    public ExcelSmartCellSelectionDialog(AppContext context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through a view in this window before super.dismiss tears that
        // window down.
        appContext.inputHide(ll_merge_cell_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping the title opens the share cell action dialog.
        setTitle("设置选中单元格", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement ev) {
                showShareCellActionDialog(appContext);
            }
        });


        // Read once here and captured by the posted runnable below, so later selection changes are
        // not seen by it.
        final List<Cell2> smartTableCellModels = smartExcelManager.getSelectCellModels();

        et_start_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_start_cell.toView(EditText.class).setSingleLine();

        et_end_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_end_cell.toView(EditText.class).setSingleLine();

        // With an empty selection, both fields keep their layout defaults; otherwise the first
        // selected cell supplies the start address.
        if(smartTableCellModels.size() > 0) {
            String startCellName = smartExcelManager.getCellManager().getCellAddress(smartTableCellModels.get(0).getRowIndex(), smartTableCellModels.get(0).getColumnIndex());
            et_start_cell.text(startCellName);
        }

        // The last selected cell supplies the end address, so a single selected cell puts the same
        // address in both fields.
        if(smartTableCellModels.size() > 0) {
            String endCellName = smartExcelManager.getCellManager().getCellAddress(smartTableCellModels.get(smartTableCellModels.size() - 1).getRowIndex(), smartTableCellModels.get(smartTableCellModels.size() - 1).getColumnIndex());
            et_end_cell.text(endCellName);
        }


        // Posting defers the keyboard request until the view is attached. No selection focuses the
        // start field; one cell focuses the end field so the range can be extended; two or more
        // cells open no keyboard.
        et_end_cell.toView().post(new Runnable() {
            @Override
            public void run() {
                if(smartTableCellModels.size() == 0) {
                    appContext.inputShow(et_start_cell);
                }

                if(smartTableCellModels.size() == 1) {
                    appContext.inputShow(et_end_cell);
                }

            }
        });

        tv_finish.click(v -> {
            try {
                String startCellName = et_start_cell.text();
                String endCellName = et_end_cell.text();

                // A negative column or row result is treated below as invalid input for that
                // address.
                int columnStart = smartExcelManager.getCellManager().getColumnIndex(startCellName);
                int columnEnd = smartExcelManager.getCellManager().getColumnIndex(endCellName);

                int rowStart = smartExcelManager.getCellManager().parseRowIndex(startCellName);
                int rowEnd = smartExcelManager.getCellManager().parseRowIndex(endCellName);

                if(columnStart < 0 || rowStart < 0) {
                    appContext.toast("起始单元格输入有误");
                    return;
                }

                if(columnEnd < 0 || rowEnd < 0) {
                    appContext.toast("结束单元格输入有误");
                    return;
                }

                // The start must be at or above and left of the end; for example, start C2 with
                // end A5 is rejected because its column lies to the right.
                if(columnStart > columnEnd || rowStart > rowEnd) {
                    appContext.toast("起始单元格必须在结束单元格之前");
                    return;
                }

                // Arguments go in column, row order for each corner.
                smartExcelManager.getCellManager().selectRange(columnStart, rowStart, columnEnd, rowEnd);

                // Only a valid range reaches this point; every rejection above returns and leaves
                // the dialog open for correction.
                dismiss();
            }catch (Exception ex) {
                Log.e("ExcelSmartCellSelection", "select range failed", ex);
                appContext.toast("单元格输入有误");
            }
        });

    }
}
