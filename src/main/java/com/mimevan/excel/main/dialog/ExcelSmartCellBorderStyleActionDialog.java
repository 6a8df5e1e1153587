/*
 * Lets the user pick thin or dashed cell borders, then returns to the border menu. Each choice
 * dismisses this dialog, sets the style on the cell manager and opens a new
 * ExcelSmartCellBorderActionDialog. The title reopens that menu without changing anything.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ExcelSmartCellBorderStyleActionDialog extends ExcelSmartActionDialog {


	public ExcelSmartCellBorderStyleActionDialog(MQManager mq) {
		super(mq);
	}

	private void showBorderActionDialog() {
		new ExcelSmartCellBorderActionDialog($).show();
	}

	@Override
	protected int onActionLayout() {
		return R.layout.dialog_excel_smart_cell_border_style_action;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("设置边框样式", element -> {
			showBorderActionDialog();
		});

		rl_action_border_style_thin.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setBorderStyleThin();
			// The style is set before the border dialog is built, so that dialog's onCreate reads
			// the new style and shows the matching icon.
			showBorderActionDialog();
		});

		rl_action_border_style_dashed.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setBorderStyleDashed();
			showBorderActionDialog();
		});
	}

	@MQBindElement(R.id.rl_action_border_style_thin)
	ProElement rl_action_border_style_thin;

	@MQBindElement(R.id.rl_action_border_style_dashed)
	ProElement rl_action_border_style_dashed;



}
