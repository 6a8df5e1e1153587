/*
 * Offers ways to clear the selected cells, each mapped to one cell-manager call on
 * smartExcelManager.getSelectCellModels(). Every row dismisses the dialog first and then marks the
 * sheet as changed through updateNeedSaveAnDo. Calls that take a ResultCallback do this in the
 * callback; removeImages and clearFormulas do it straight after the call. The image row appears
 * only when at least one selected cell holds an image.
 */
package com.mimevan.excel.app.dialog.main;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.manager.base.ApiResult;

import app.excel.sheet.Cell2;
import max.main.AppContext;
import max.main.ViewElement;

import callback.ResultCallback;

public class ExcelSmartCellClearActionDialog extends ExcelSmartActionDialog {
    public ExcelSmartCellClearActionDialog(AppContext appContext) {
        super(appContext);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_clear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle("清除单元格", new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement titleBar) {
                showShareCellActionDialog(appContext);
            }
        });

        // The "clear all" row maps to clearContents.
        rl_action_clear_all.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().clearContents(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

        });

        // The scan stops at the first cell with an image. An empty selection leaves hasImage
        // false.
        boolean hasImage = false;

        for(Cell2 cellModel : smartExcelManager.getSelectCellModels()){
            if(cellModel.getImage() != null){
                hasImage = true;
                break;
            }
        }
        // The row is hidden first and only shown when an image was found, so a selection without
        // images never offers image removal.
        rl_action_clear_image.visible(View.GONE);
        if(hasImage){
            rl_action_clear_image.visible(View.VISIBLE);
        }

        rl_action_clear_image.click((it) -> {
            dismiss();
            // Sheets in the XLS format get an alert instead of any change, and the save and undo
            // state is left untouched.
            if(smartExcelManager.isXLS()){
                appContext.alert("XLS表格暂不支持图片操作，攻城狮正在努力开发中，敬请期待！");
            }else {
                smartExcelManager.getCellManager().removeImages(smartExcelManager.getSelectCellModels());
                updateNeedSaveAnDo();
            }

        });

        // The content row clears through clearFormulas and updates the state immediately, since
        // that call takes no callback.
        rl_action_clear_content.click((it) -> {
            dismiss();


            smartExcelManager.getCellManager().clearFormulas(smartExcelManager.getSelectCellModels());
            updateNeedSaveAnDo();
        });

        rl_action_clear_style.click((it) -> {
            dismiss();


            smartExcelManager.getCellManager().clearStyles(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });


        // The border row uses clearStyle, unlike the style row, which uses clearStyles.
        rl_action_clear_border.click((it) -> {
            dismiss();
            smartExcelManager.getCellManager().clearStyle(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

    }


    Element rl_action_clear_all;
    Element rl_action_clear_content;
    Element rl_action_clear_style;
    Element rl_action_clear_border;
    Element rl_action_clear_image;

}
