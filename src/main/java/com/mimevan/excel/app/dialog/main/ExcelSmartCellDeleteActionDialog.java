/*
 * Offers deletion of the rows or columns covered by the current selection. Each option dismisses
 * the dialog and calls deleteRows or deleteColumns with the selection and true. The result
 * callback then refreshes the activity's save flag and undo state with two separate calls.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import callback.ResultCallback;

public class ExcelSmartCellDeleteActionDialog extends ExcelSmartActionDialog {
    public ExcelSmartCellDeleteActionDialog(AppContext appContext) {
        super(appContext);
    }



    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_delete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The title tap returns to the shared cell-action menu through showShareCellActionDialog.
        setTitle("删除", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement titleBar) {
                showShareCellActionDialog(appContext);
            }
        });

        rl_action_delete_row.click((it) -> {
            dismiss();

            smartExcelManager.getCellManager().deleteRows(smartExcelManager.getSelectCellModels(), true,new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    // updateNeedSave and updateDo are called one after the other on the activity,
                    // rather than through the combined updateNeedSaveAnDo that the other dialogs
                    // use.
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });

        rl_action_delete_column.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().deleteColumns(smartExcelManager.getSelectCellModels(), true,new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });
    }
    /**
     * Both fields are assigned by the generated MBinder from the layout, and onCreate relies on
     * them being set.
     */
    Element rl_action_delete_row,rl_action_delete_column;
}
