/*
 * Sets or removes frozen panes through the cell manager. Four buttons freeze the first row, the
 * first column, or the selected row or column. A fifth button cancels freezing and is shown only
 * when the cell manager reports isFrozen. Unlike the other cell dialogs, each handler calls the
 * cell manager first and dismisses afterwards, and no save or undo update is made here.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ExcelSmartCellFreezeActionDialog extends ExcelSmartActionDialog {


	public ExcelSmartCellFreezeActionDialog(MQManager mq) {
		super(mq);
	}

	@Override
	protected int onActionLayout() {
		return R.layout.dialog_excel_smart_cell_freeze;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("冻结窗格", element -> {
			showShareCellActionDialog($);
		});

		// Visibility is set only once, in onCreate, so after freezing from this dialog the cancel
		// row appears only when the next freeze dialog is created.
		rl_action_freeze_calcel.visible(smartExcelManager.getCellManager().isFrozen() ? View.VISIBLE:View.GONE);


		rl_action_freeze_calcel.click(element -> {
			smartExcelManager.getCellManager().cancelFreeze();
			dismiss();
		});

		rl_action_freeze_first_row.click(element -> {
			smartExcelManager.getCellManager().freezeFirstRow();
			dismiss();
		});

		rl_action_freeze_first_column.click(element -> {
			smartExcelManager.getCellManager().freezeFirstColumn();
			dismiss();
		});

		rl_action_freeze_select_row.click(element -> {
			smartExcelManager.getCellManager().freezeSelectRow();
			dismiss();
		});

		rl_action_freeze_select_column.click(element -> {
			smartExcelManager.getCellManager().freezeSelectColumn();
			dismiss();
		});
	}

	@MQBindElement(R.id.rl_action_freeze_first_row)
	ProElement rl_action_freeze_first_row;

	@MQBindElement(R.id.rl_action_freeze_first_column)
	ProElement rl_action_freeze_first_column;

	@MQBindElement(R.id.rl_action_freeze_select_row)
	ProElement rl_action_freeze_select_row;

	@MQBindElement(R.id.rl_action_freeze_select_column)
	ProElement rl_action_freeze_select_column;

	@MQBindElement(R.id.rl_action_freeze_calcel)
	ProElement rl_action_freeze_calcel;


}
