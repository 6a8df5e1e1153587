/*
 * Shows a bottom-sheet style menu of border actions for the currently selected cells, built on
 * ExcelSmartActionDialog. onCreate wires each row so that it dismisses the dialog and then passes
 * smartExcelManager.getSelectCellModels() to one cell-manager call. The result callback marks the
 * sheet as changed through updateNeedSaveAnDo. The colour and style rows instead open another
 * picker: the style dialog reopens a fresh instance of this class after a choice, so the preview
 * swatch and icon set at the end of onCreate always reflect the cell manager's last colour and
 * style.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;

import com.lihang.ShadowLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.manager.base.ApiResult;

import max.main.AppContext;
import max.main.ViewElement;

import org.apache.poi.ss.usermodel.BorderStyle;

import callback.ResultCallback;

public class ExcelSmartCellBorderActionDialog extends ExcelSmartActionDialog {

    public ExcelSmartCellBorderActionDialog(AppContext appContext) {
        super(appContext);
    }

    /**
     * Supplies the layout whose ids the generated MBinder resolves into the Element fields below.
     */
    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_border_action;
    }

    /**
     * The super call must come first, because the fields used below are only usable once the base
     * dialog has set up the layout and bindings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping the title bar calls showShareCellActionDialog, handing control back to the
        // shared cell-action menu.
        setTitle("设置边框", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement titleBar) {
                showShareCellActionDialog(appContext);
            }
        });

        // Every border row follows the same order: dismiss, apply to the current selection, then
        // update save and undo state once the manager reports a result.
        rl_action_top_border.click((it) -> {
            dismiss();

            smartExcelManager.getCellManager().setTopBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_bottom_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().setBottomBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_left_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().setLeftBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_right_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().setRightBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // This "clear" row calls clearStyle, which is the same call the clear dialog's border row
        // makes.
        rl_action_clear.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().clearStyle(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

        });

        rl_action_all_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().setAllBorders(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

        });


        // The wai row applies setOuterBorder to the selection.
        rl_action_wai_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().setOuterBorder(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

        });
        // The picker is opened with the border-colour request id, so the activity can tell this
        // request apart from other colour picks. The dialog is dismissed only after the picker is
        // opened.
        rl_action_color.click((it) -> {
            getExcelSmartEditActivity().openColorPickerDialog(SpreadEditActivity.COLOR_PICKER_ID_BORDER_COLOR);
            dismiss();
        });

        // This dialog is replaced by the style dialog, which constructs a new border dialog after
        // a style is chosen.
        rl_action_border_style.click((it) -> {
            dismiss();
            new ExcelSmartCellBorderStyleActionDialog(appContext).show();
        });

        // The swatch shows the colour most recently stored by the cell manager, which is the
        // colour the border actions above will use.
        sl_border_color.toView(ShadowLayout.class).setLayoutBackground(smartExcelManager.getCellManager().getLastBorderColor().getColor());
        int defaultBorderStyle = smartExcelManager.getCellManager().getLastBorderStyle();

        // Only the DASHED and THIN codes swap the icon; any other stored code leaves the image
        // from the layout unchanged.
        if(defaultBorderStyle == BorderStyle.DASHED.getCode()) {
            iv_border_style.image(R.mipmap.icon_border_style_dashed);
        }else if(defaultBorderStyle == BorderStyle.THIN.getCode()) {
            iv_border_style.image(R.mipmap.icon_border_style_thin);
        }

    }

    Element rl_action_top_border;
    Element rl_action_bottom_border;
    Element rl_action_left_border;
    Element rl_action_right_border;
    Element rl_action_clear;
    Element rl_action_all_border;
    Element rl_action_wai_border;
    Element rl_action_color;
    Element rl_action_border_style;
    Element sl_border_color;
    Element iv_border_style;
}
