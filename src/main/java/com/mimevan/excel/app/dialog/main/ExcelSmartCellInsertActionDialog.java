/*
 * Presents the insert actions for the current cell selection. After the parent's onCreate builds
 * the dialog, it sets a title whose tap opens the shared cell action dialog, and attaches handlers
 * to the two bound row and column views. Each handler closes the dialog and passes the selected
 * cells to the cell manager's insertRow or insertColumn. When the result arrives, the edit
 * activity marks the sheet as needing a save and calls updateDo.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import callback.ResultCallback;

public class ExcelSmartCellInsertActionDialog extends ExcelSmartActionDialog {

    Element rl_action_insert_row;
    Element rl_action_insert_column;

    public ExcelSmartCellInsertActionDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_inster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("插入", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement v) {
                showShareCellActionDialog(appContext);
            }
        });

        rl_action_insert_row.click((event) -> {
            // Dismissal comes before the insert call, so the result callback runs after the dialog
            // has been asked to close.
            dismiss();
            smartExcelManager.getCellManager().insertRow(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });

        rl_action_insert_column.click((event) -> {
            dismiss();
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
