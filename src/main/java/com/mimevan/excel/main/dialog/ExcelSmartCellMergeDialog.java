/*
 * Asks for a start and end cell name and merges the rectangle between them through the cell
 * manager. onCreate fills the inputs from the first and last selected cell models and focuses
 * whichever input is still empty. It wires the finish button to validate both names, ask for
 * confirmation when the range already holds values, call mergeCells and close. The overridden
 * dismiss hides the soft keyboard before closing, so each dismiss() call made here also hides the
 * keyboard.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class ExcelSmartCellMergeDialog extends ExcelSmartActionDialog {
    @MQBindElement(R.id.et_start_cell)
    ProElement et_start_cell;
    @MQBindElement(R.id.et_end_cell)
    ProElement et_end_cell;
    @MQBindElement(R.id.ll_merge_cell_box)
    ProElement ll_merge_cell_box;
    @MQBindElement(R.id.tv_finish)
    ProElement tv_finish;

    public ExcelSmartCellMergeDialog(MQManager query) {
        super(query);
    }

    @Override
    public void dismiss() {
        // The container box is the anchor for hiding the keyboard, and this runs before the
        // superclass closes the dialog.
        $.inputHide(ll_merge_cell_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_merge_cell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("合并单元格", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                showShareCellActionDialog($);
            }
        });

        // This is captured once as final, so the posted focus runnable below sees the selection as
        // it was at creation. The list order decides which cell counts as start and which as end.
        final List<SmartTableCellModel> smartTableCellModels = smartExcelManager.getSelectCellModels();

        et_start_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_start_cell.toView(EditText.class).setSingleLine();
        et_end_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_end_cell.toView(EditText.class).setSingleLine();

        // With three selected cells, start is filled from the first model and end from the last.
        // With one selected cell, only start is filled.
        if(smartTableCellModels.size() > 0) {
            et_start_cell.text(smartExcelManager.getCellManager().getCellName(smartTableCellModels.get(0).getRowIndex(), smartTableCellModels.get(0).getColumnIndex()));
        }

        if(smartTableCellModels.size() > 1) {
            et_end_cell.text(smartExcelManager.getCellManager().getCellName(smartTableCellModels.get(smartTableCellModels.size() - 1).getRowIndex(), smartTableCellModels.get(smartTableCellModels.size() - 1).getColumnIndex()));
        }

        // Focus and keyboard are posted so they run after the view is ready. With no selection the
        // start field gets focus, and with exactly one the end field does. With two or more, both
        // fields are already filled, so neither one is focused.
        et_end_cell.toView().post(new Runnable() {
            @Override
            public void run() {
                if(smartTableCellModels.size() == 0) {
                    et_start_cell.toView().requestFocus();
                    $.inputShow(et_start_cell);
                }

                if(smartTableCellModels.size() == 1) {
                    et_end_cell.toView().requestFocus();
                    $.inputShow(et_end_cell);
                }
            }
        });

        tv_finish.click(element -> {
            try {
                String startCell = et_start_cell.text();
                String endCell = et_end_cell.text();

                // A negative row or column index marks a name that could not be parsed. Both parts
                // of each cell are checked before any comparison.
                int finalRow1 = smartExcelManager.getCellManager().getRowIndex(startCell);
                int finalRow2 = smartExcelManager.getCellManager().getRowIndex(endCell);
                int finalColumn1 = smartExcelManager.getCellManager().getColumnIndex(startCell);
                int finalColumn2 = smartExcelManager.getCellManager().getColumnIndex(endCell);

                if(finalRow1 < 0 || finalColumn1 < 0) {
                    $.toast("起始单元格输入有误");
                    return;
                }

                if(finalRow2 < 0 || finalColumn2 < 0) {
                    $.toast("结束单元格输入有误");
                    return;
                }

                // Names are compared without regard to case, so a1 and A1 count as the same cell.
                if(startCell.toUpperCase().equals(endCell.toUpperCase())) {
                    $.toast("起始单元格和结束单元格不能相同");
                    return;
                }

                // Start must not lie below or to the right of end. For example, B3 to A5 is
                // rejected because column B comes after column A.
                if(finalRow1 > finalRow2 || finalColumn1 > finalColumn2) {
                    $.toast("起始单元格必须在结束单元格之前");
                    return;
                }

                // If the range already holds values, the user must confirm that only the start
                // cell's value is kept. The cancel listener does nothing, so the dialog stays open
                // for editing the range.
                if(smartExcelManager.getCellManager().hasValuesInRange(finalRow1, finalRow2, finalColumn1, finalColumn2)) {
                    $.confirm("合并单元格时，只保留起始单元格的值，是否继续？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            smartExcelManager.getCellManager().mergeCells(
                                    finalRow1,
                                    finalRow2,
                                    finalColumn1,
                                    finalColumn2,
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult result) {
                                            updateNeedSaveAnDo();
                                        }
                                    }
                            );

                            // Dismiss runs right after mergeCells is called rather than inside its
                            // callback, so the dialog closes without waiting for the result.
                            dismiss();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                } else {
                    // The range holds no values, so the merge runs without a prompt.
                    smartExcelManager.getCellManager().mergeCells(
                            finalRow1,
                            finalRow2,
                            finalColumn1,
                            finalColumn2,
                            new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    updateNeedSaveAnDo();
                                }
                            }
                    );

                    dismiss();
                }

            } catch (Exception ex) {
                // Any exception from reading or merging is logged and shown as a generic
                // merge-failure toast, and the dialog stays open.
                ex.printStackTrace();
                $.toast("合并单元格失败");
            }
        });
    }
}
