/*
 * Collects a start and an end cell address from the user and merges that rectangular range through
 * the cell manager. onCreate pre-fills the two single-line inputs from the first and last selected
 * cells, then defers focusing whichever one is still empty and opening the keyboard. The finish
 * handler parses both addresses and rejects invalid, identical or reversed ranges with a toast. It
 * asks for confirmation when the range already holds data, and on success calls copyRange and then
 * updateNeedSaveAnDo in its callback. dismiss is overridden so the keyboard is hidden whenever the
 * dialog closes.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;

import max.main.android.dialog.DialogHelper;
import callback.ResultCallback;
import app.excel.sheet.Cell2;

public class ExcelSmartCellMergeDialog extends ExcelSmartActionDialog {

    Element ll_merge_cell_box;
    Element et_start_cell;
    Element et_end_cell;
    Element tv_finish;


    public ExcelSmartCellMergeDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_merge_cell;
    }

    @Override
    public void dismiss() {
        // Hide the keyboard before the parent dismisses, so every close path, including the two
        // success paths in the finish handler, goes through this step.
        appContext.inputHide(ll_merge_cell_box);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("合并单元格", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement v) {
                showShareCellActionDialog(appContext);
            }
        });

        // Read once and used both for pre-filling the inputs and by the deferred focus runnable
        // below.
        List<Cell2> smartTableCellModels = smartExcelManager.getSelectCellModels();
        // IME_ACTION_DONE together with single-line mode gives each input a Done key instead of a
        // new-line key.
        et_start_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_start_cell.toView(EditText.class).setSingleLine();
        et_end_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_end_cell.toView(EditText.class).setSingleLine();

        // One selected cell fills only the start field; two or more also fill the end field from
        // the last cell. For example, a selection whose first cell is row 0, column 0 and whose
        // last cell is row 2, column 1 fills start from getCellAddress(0, 0) and end from
        // getCellAddress(2, 1).
        if (smartTableCellModels.size() > 0) {
            et_start_cell.text(smartExcelManager.getCellManager().getCellAddress(smartTableCellModels.get(0).getRowIndex(), smartTableCellModels.get(0).getColumnIndex()));
        }

        if (smartTableCellModels.size() > 1) {
            et_end_cell.text(smartExcelManager.getCellManager().getCellAddress(smartTableCellModels.get(smartTableCellModels.size() - 1).getRowIndex(), smartTableCellModels.get(smartTableCellModels.size() - 1).getColumnIndex()));
        }

        // Focus the first field that still needs input
        et_end_cell.toView().post(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted to the view's queue, so it runs after onCreate returns.
                // With two or more selected cells both fields are already filled, neither branch
                // runs, and focus is left as it is.
                if (smartTableCellModels.size() == 0) {
                    et_start_cell.toView().requestFocus();
                    appContext.inputShow(et_start_cell);
                }
                if (smartTableCellModels.size() == 1) {
                    et_end_cell.toView().requestFocus();
                    appContext.inputShow(et_end_cell);
                }
            }
        });

        tv_finish.click((event) -> {
            try {
                String start = et_start_cell.text();
                String end = et_end_cell.text();
                // A negative row or column index is treated as an unreadable address by the checks
                // below. Any exception from these calls or the later ones ends in the catch
                // block's generic error toast.
                int rowStart = smartExcelManager.getCellManager().parseRowIndex(start);
                int rowEnd = smartExcelManager.getCellManager().parseRowIndex(end);
                int columnStart = smartExcelManager.getCellManager().getColumnIndex(start);
                int columnEnd = smartExcelManager.getCellManager().getColumnIndex(end);

                if (rowStart < 0 || columnStart < 0) {
                    appContext.toast("起始单元格输入有误");
                    return;
                }

                if (rowEnd < 0 || columnEnd < 0) {
                    appContext.toast("结束单元格输入有误");
                    return;
                }

                // The text is compared ignoring case, so entering b2 in one field and B2 in the
                // other is rejected as the same cell.
                if (start.toUpperCase().equals(end.toUpperCase())) {
                    appContext.toast("起始单元格和结束单元格不能相同");
                    return;
                }

                // Start must be the top-left corner. With start row 3 and end row 1, rowStart >
                // rowEnd and the merge is refused, even when the columns are in order.
                if (rowStart > rowEnd || columnStart > columnEnd) {
                    appContext.toast("起始单元格必须在结束单元格之前");
                    return;
                }

                // When hasData reports content in the range, copyRange runs only after the user
                // confirms. The negative button does nothing, which leaves the dialog open so the
                // addresses can be edited.
                if (smartExcelManager.getCellManager().hasData(rowStart, rowEnd, columnStart, columnEnd)) {
                    appContext.confirm("合并单元格时，只保留起始单元格的内容，是否继续？", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {
                            smartExcelManager.getCellManager().copyRange(rowStart, rowEnd, columnStart, columnEnd, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    updateNeedSaveAnDo();
                                }
                            });
                            // The dialog is dismissed right after copyRange is started, without
                            // waiting for its callback.
                            dismiss();
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else {
                    // A range without data is merged without asking the user.
                    smartExcelManager.getCellManager().copyRange(rowStart, rowEnd, columnStart, columnEnd, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            updateNeedSaveAnDo();
                        }
                    });
                    dismiss();
                }
            } catch (Exception err) {
                Log.e("ExcelSmartCellMerge", "merge range failed", err);
                appContext.toast("单元格输入有误");
            }
        });

    }
}
