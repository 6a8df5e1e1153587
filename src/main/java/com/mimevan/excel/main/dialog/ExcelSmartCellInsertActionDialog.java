/*
 * Shows a dialog that inserts a row or a column at the current cell selection. Each option closes
 * the dialog first, then passes the selected cell models to the cell manager. When the manager
 * reports back, the edit activity gets updateNeedSave and updateDo calls. The title click opens
 * the shared cell action dialog through showShareCellActionDialog.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartCellInsertActionDialog extends ExcelSmartActionDialog {
    @MQBindElement(R.id.rl_action_insert_row)
    ProElement rl_action_insert_row;
    @MQBindElement(R.id.rl_action_insert_column)
    ProElement rl_action_insert_column;

    public ExcelSmartCellInsertActionDialog(MQManager query) {
        super(query);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_inster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("插入", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                showShareCellActionDialog($);
            }
        });

        rl_action_insert_row.click(element -> {
            // The dialog is gone before the insert starts, whether or not the callback ever fires.
            // The callback ignores the ApiResult, so success and failure both mark the sheet as
            // needing a save.
            dismiss();

            smartExcelManager.getCellManager().insertRow(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });


        rl_action_insert_column.click(element -> {
            dismiss();

            // This follows the same flow as the row insert, but the cell manager adds a column.
            smartExcelManager.getCellManager().insertColumn(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });
    }
}
