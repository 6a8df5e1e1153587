/*
 * Deletes the rows or columns covered by the current cell selection. Each button dismisses the
 * dialog, then calls deleteRows or deleteColumns with the selected cell models and true. In
 * onResult it marks the document as needing a save and refreshes the undo state through the
 * editing activity. The title opens the shared cell action dialog.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ExcelSmartCellDeleteActionDialog extends ExcelSmartActionDialog {


	public ExcelSmartCellDeleteActionDialog(MQManager mq) {
		super(mq);
	}

	@Override
	protected int onActionLayout() {
		return R.layout.dialog_excel_smart_cell_delete;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("删除", element -> {
			showShareCellActionDialog($);
		});

		rl_action_delete_row.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().deleteRows(smartExcelManager.getSelectCellModels(), true, new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					// The activity's updateNeedSave and updateDo are called here one after the
					// other, rather than through updateNeedSaveAnDo as the other cell dialogs do.
					getExcelSmartEditActivity().updateNeedSave();
					getExcelSmartEditActivity().updateDo();
				}
			});
		});

		rl_action_delete_column.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().deleteColumns(smartExcelManager.getSelectCellModels(), true, new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					getExcelSmartEditActivity().updateNeedSave();
					getExcelSmartEditActivity().updateDo();
				}
			});
		});
	}

	@MQBindElement(R.id.rl_action_delete_row)
	ProElement rl_action_delete_row;

	@MQBindElement(R.id.rl_action_delete_column)
	ProElement rl_action_delete_column;

}
