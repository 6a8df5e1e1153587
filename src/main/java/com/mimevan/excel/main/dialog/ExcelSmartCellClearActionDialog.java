/*
 * Offers four ways to clear the selected cells: everything, content only, style only, or borders.
 * Each button dismisses the dialog, then passes smartExcelManager.getSelectCellModels() to the
 * matching cell manager method. The title instead opens the shared cell action dialog.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;

import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class ExcelSmartCellClearActionDialog extends ExcelSmartActionDialog {


	public ExcelSmartCellClearActionDialog(MQManager mq) {
		super(mq);
	}

	@Override
	protected int onActionLayout() {
		return R.layout.dialog_excel_smart_cell_clear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("清除单元格", element -> {
			showShareCellActionDialog($);
		});

		rl_action_clear_all.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().clearAll(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_clear_content.click(element -> {
			dismiss();

			// clearContent takes no callback, so the save and undo update runs as soon as it
			// returns. The other three actions wait for onResult instead.
			smartExcelManager.getCellManager().clearContent(smartExcelManager.getSelectCellModels());
			updateNeedSaveAnDo();
		});

		rl_action_clear_style.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().clearStyle(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_clear_border.click(element -> {
			dismiss();

			// This is the same clearBorder call that the border menu's clear button makes, so both
			// menus give the same result.
			smartExcelManager.getCellManager().clearBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});
	}

	@MQBindElement(R.id.rl_action_clear_all)
	ProElement rl_action_clear_all;

	@MQBindElement(R.id.rl_action_clear_content)
	ProElement rl_action_clear_content;

	@MQBindElement(R.id.rl_action_clear_style)
	ProElement rl_action_clear_style;

	@MQBindElement(R.id.rl_action_clear_border)
	ProElement rl_action_clear_border;


}
