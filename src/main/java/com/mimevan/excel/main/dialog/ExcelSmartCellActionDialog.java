/*
 * Menu of operations on the cells currently selected in the shared SmartExcelManager. Each row
 * first dismisses this sheet. It then either runs a CellManager operation whose callback refreshes
 * the host edit activity, or opens a more specific follow-up dialog. The paste rows act only after
 * a copy has stored cells in the CellManager. Insert and delete rows appear only for XLSX files.
 * Autosum falls back to opening the editor with a SUM formula when it reports failure.
 */
package com.mimevan.excel.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class ExcelSmartCellActionDialog extends ExcelSmartActionDialog {
    public ExcelSmartCellActionDialog(MQManager $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_action;
    }

    @MQBindElement(R.id.rl_action_copy)
    ProElement rl_action_copy;
    @MQBindElement(R.id.rl_action_size)
    ProElement rl_action_size;
    @MQBindElement(R.id.rl_action_reset_size)
    ProElement rl_action_reset_size;
    @MQBindElement(R.id.rl_action_clear)
    ProElement rl_action_clear;
    @MQBindElement(R.id.rl_action_edit)
    ProElement rl_action_edit;
    @MQBindElement(R.id.rl_action_merge)
    ProElement rl_action_merge;
    @MQBindElement(R.id.rl_action_split)
    ProElement rl_action_split;
    @MQBindElement(R.id.rl_action_insert)
    ProElement rl_action_insert;
    @MQBindElement(R.id.rl_action_delete)
    ProElement rl_action_delete;
    @MQBindElement(R.id.rl_action_dong)
    ProElement rl_action_dong;
    @MQBindElement(R.id.rl_action_border)
    ProElement rl_action_border;
    @MQBindElement(R.id.rl_action_paste_all)
    ProElement rl_action_paste_all;
    @MQBindElement(R.id.rl_action_paste_content)
    ProElement rl_action_paste_content;
    @MQBindElement(R.id.rl_action_paste_formual)
    ProElement rl_action_paste_formual;
    @MQBindElement(R.id.rl_action_paste_style)
    ProElement rl_action_paste_style;
    @MQBindElement(R.id.rl_action_autosum)
    ProElement rl_action_autosum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets a tap on the surrounding box close the menu.
        setCancelable(true);

        setTitle("单元格操作");

        // The comparison is case-insensitive, so "xlsx" counts. Any other type, such as "XLS",
        // hides insert and delete.
        if(!smartExcelManager.getFileType().toUpperCase().equals("XLSX")) {
            rl_action_insert.visible(View.GONE);
            rl_action_delete.visible(View.GONE);
        } else {
            rl_action_insert.visible(View.VISIBLE);
            rl_action_delete.visible(View.VISIBLE);
        }

        rl_action_copy.click(e -> {
            // Stores the selection in CellManager. The paste rows later read it back through
            // getCopiedCells.
            smartExcelManager.getCellManager().copyCells(smartExcelManager.getSelectCellModels());
            $.toast("单元格已被复制");
            dismiss();
        });

        rl_action_paste_all.click(e -> {
            // Dismisses even when there is nothing to paste. The toast then appears after the
            // sheet has closed.
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                $.toast("没有要粘贴的内容");
                return;
            }

            // updateUI refreshes cell styles, undo/redo state and the needs-save flag after the
            // paste.
            smartExcelManager.getCellManager().pasteAll(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();
                }
            });
        });

        // Same flow as paste-all, but only cell content is pasted.
        rl_action_paste_content.click(e -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                $.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteContent(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();
                }
            });
        });

        // Same flow, pasting only formulas.
        rl_action_paste_formual.click(e -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                $.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteFormula(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();
                }
            });
        });

        // Same flow, pasting only styles.
        rl_action_paste_style.click(e -> {
            dismiss();

            if(smartExcelManager.getCellManager().getCopiedCells() == null) {
                $.toast("没有要粘贴的内容");
                return;
            }

            smartExcelManager.getCellManager().pasteStyle(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateUI();
                }
            });
        });

        rl_action_clear.click(e -> {

            dismiss();

            // Clear, freeze, merge, size, insert, delete and border each hand off to their own
            // dialog instead of acting here.
            new ExcelSmartCellClearActionDialog($).show();
        });

        rl_action_dong.click(e -> {

            dismiss();

            new ExcelSmartCellFreezeActionDialog($).show();
        });

        rl_action_merge.click(e -> {
            dismiss();

            new ExcelSmartCellMergeDialog($).show();
        });

        rl_action_split.click(e -> {
            dismiss();

            // splitCells is not given the selection. Its callback updates only the save and undo
            // state, not the cell styles.
            smartExcelManager.getCellManager().splitCells(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });

            dismiss();
        });

        rl_action_size.click(e -> {
            dismiss();

            new ExcelSmartCellSizeDialog($).show();
        });

        rl_action_reset_size.click(e -> {
            dismiss();

            // Reset size acts on the selection. It refreshes save and undo state but does not
            // restyle the cells.
            smartExcelManager.getCellManager().resetSize(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_edit.click(e -> {

            dismiss();

            // The editor opens 100 ms after the dismiss, through the MQ thread utility's delayed
            // callback.
            $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
                @Override
                public void onFinish() {
                    getExcelSmartEditActivity().openEditor();
                }
            });

        });

        rl_action_insert.click(e -> {

            dismiss();

            new ExcelSmartCellInsertActionDialog($).show();
        });

        rl_action_delete.click(e -> {

            dismiss();

            new ExcelSmartCellDeleteActionDialog($).show();
        });

        rl_action_border.click(e -> {
            dismiss();

            new ExcelSmartCellBorderActionDialog($).show();
        });

        rl_action_autosum.click(e -> {

            dismiss();

            smartExcelManager.getCellManager().autoSum(smartExcelManager.getSelectCellModels(), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // On failure, the fallback reads element 0 of the selection, so at least one
                    // cell must be selected.
                    if (result.isSuccess()) {
                        updateNeedSaveAnDo();
                    } else {
                        // Nothing summed automatically: let the user complete the formula
                        getExcelSmartEditActivity().openEditor((SmartTableCellModel) smartExcelManager.getSelectCellModels().get(0), "=SUM()");
                    }
                }
            });
        });
    }

    /**
     * Does nothing unless the host activity is ExcelSmartEditActivity. updateNeedSaveAnDo, by
     * contrast, casts the host without checking.
     */
    void updateUI() {
        if ($.getActivity() instanceof ExcelSmartEditActivity) {
            $.getActivity(ExcelSmartEditActivity.class).updateStyle(smartExcelManager.getSelectCellModels(), false);
            $.getActivity(ExcelSmartEditActivity.class).updateDo();
            $.getActivity(ExcelSmartEditActivity.class).updateNeedSave();
        }
    }
}
