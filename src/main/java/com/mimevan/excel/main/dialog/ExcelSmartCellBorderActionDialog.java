/*
 * Shows the cell border menu for the current selection and routes each choice to the cell manager.
 * Seven buttons first dismiss the dialog. Each then calls a border operation on
 * smartExcelManager.getSelectCellModels() and updates the save and undo state in its
 * ResultCallback. The colour button hands off to the editing activity's colour picker. The style
 * button opens ExcelSmartCellBorderStyleActionDialog, which reopens this menu once a style is
 * picked. Each creation previews the cell manager's current border colour and style.
 */
package com.mimevan.excel.main.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lihang.ShadowLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

import org.apache.poi.ss.usermodel.BorderStyle;

public class ExcelSmartCellBorderActionDialog extends ExcelSmartActionDialog {


	public ExcelSmartCellBorderActionDialog(MQManager mq) {
		super(mq);
	}

	@Override
	protected int onActionLayout() {
		return R.layout.dialog_excel_smart_cell_border_action;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title's handler does not change any border; it passes $, this dialog's MQManager, to
		// showShareCellActionDialog.
		setTitle("设置边框", element -> {
			showShareCellActionDialog($);
		});

		rl_action_top_border.click(element -> {
			// dismiss runs before the border call, so the dialog closes whatever the call does.
			// The save and undo markers update only when onResult arrives, and the ApiResult
			// itself is not inspected.
			dismiss();

			smartExcelManager.getCellManager().setTopBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_bottom_border.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setBottomBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_left_border.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setLeftBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_right_border.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setRightBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_clear.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().clearBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_all_border.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setAllBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_wai_border.click(element -> {
			dismiss();

			smartExcelManager.getCellManager().setOuterBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
				@Override
				public void onResult(ApiResult result) {
					updateNeedSaveAnDo();
				}
			});
		});

		rl_action_color.click(element -> {
			// The colour picker opens before this dialog closes. The argument 3 is passed
			// unchanged to the activity, and the chosen colour is handled there, not in this
			// class.
			getExcelSmartEditActivity().openColorPickerDialog(3);
			dismiss();
		});

		rl_action_border_style.click(element -> {
			dismiss();
			// The style dialog shares the same MQManager. After a style is picked, it builds a
			// fresh border dialog, whose onCreate reads the style again for the preview below.
			new ExcelSmartCellBorderStyleActionDialog($).show();
		});

		// The colour is read only once, in onCreate, so a colour changed while this dialog is open
		// does not appear until a new instance is created.
		int borderColor = smartExcelManager.getCellManager().getBorderColor().getValue();

		ColorDrawable d = new ColorDrawable();
		d.setColor(borderColor);
		sl_border_color.toView(ShadowLayout.class).setmBackGround(d);

		int borderStyle = smartExcelManager.getCellManager().getBorderStyle();

		// Only the DASHED and THIN codes choose an icon. Any other code from getBorderStyle leaves
		// iv_border_style showing whatever image the layout gave it.
		if (borderStyle == BorderStyle.DASHED.getCode()) {
			iv_border_style.image(R.mipmap.icon_border_style_dashed);
		} else if (borderStyle == BorderStyle.THIN.getCode()) {
			iv_border_style.image(R.mipmap.icon_border_style_thin);
		}
	}

	@MQBindElement(R.id.rl_action_top_border)
	ProElement rl_action_top_border;

	@MQBindElement(R.id.rl_action_bottom_border)
	ProElement rl_action_bottom_border;

	@MQBindElement(R.id.rl_action_left_border)
	ProElement rl_action_left_border;

	@MQBindElement(R.id.rl_action_right_border)
	ProElement rl_action_right_border;

	@MQBindElement(R.id.rl_action_clear)
	ProElement rl_action_clear;

	@MQBindElement(R.id.rl_action_all_border)
	ProElement rl_action_all_border;

	@MQBindElement(R.id.rl_action_wai_border)
	ProElement rl_action_wai_border;

	@MQBindElement(R.id.rl_action_color)
	ProElement rl_action_color;

	@MQBindElement(R.id.rl_action_border_style)
	ProElement rl_action_border_style;

	@MQBindElement(R.id.sl_border_color)
	ProElement sl_border_color;

	@MQBindElement(R.id.iv_border_style)
	ProElement iv_border_style;


}
