/*
 * Runs a spreadsheet editing screen on top of a SmartTable, with the shared SmartExcelManager
 * holding the workbook, the cell selection, undo history and save state. onInit asks for storage
 * permission only when a file or incoming Uri must be read, and only on success configures the
 * table, registers cell and toolbar handlers, loads a workbook (local file, cloud id, incoming
 * Uri, or a new blank one) and offers the tutorial; a refusal closes the screen. Cell text is
 * typed into one EditText that mirrors the selected cell, while style buttons call the cell
 * manager and then refresh toolbar icons, undo/redo and the save button. finish holds the screen
 * open while changes are unsaved, and the static open methods gate launching behind a free-use
 * check and pass the source through Intent extras.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.mimevan.excel.R;
import com.mimevan.excel.util.file.FileSizeFormatter;
import com.mimevan.excel.util.cell.CellVerticalAlign;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.core.app.AppManager;
import com.mimevan.excel.service.cloud.CloudSpreadManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.SmartSheetAdapter;
import com.mimevan.excel.main.dialog.ExcelSmartActionDialog;
import com.mimevan.excel.main.dialog.ExcelSmartCellBorderActionDialog;
import com.mimevan.excel.main.dialog.ExcelSmartSelectFontSizeDialog;
import com.mimevan.excel.main.dialog.VipRemindDialog;
import com.mimevan.excel.main.widget.YPHorizontalScrollView;
import com.mimevan.excel.manager.ui.GuideVideoManager;
import com.mimevan.excel.manager.ui.SmartExcelManager;
import com.mimevan.excel.model.common.smarttable.SmartTableActionModel;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;
import com.mimevan.excel.model.common.smarttable.SmartTableSheetModel;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;

/**
 * Implements ColorPickerDialogListener so that each picked color comes back through
 * onColorSelected, tagged with the dialog id that openColorPickerDialog was given.
 */
public class ExcelSmartEditActivity extends BaseMainActivity implements ColorPickerDialogListener {
    /**
     * Dialog ids for the three color pickers, matched in onColorSelected; the switch in
     * openColorPickerDialog uses the literal values 1, 2 and 3 for them.
     */
    public static final int COLOR_PICKER_ID_TEXT_COLOR = 1;
    public static final int COLOR_PICKER_ID_BACKGROUND_COLOR = 2;
    public static final int COLOR_PICKER_ID_BORDER_COLOR = 3;

    /**
     * Preference flag written by showHelp; once it reads true, initShowHelp skips the tutorial
     * question and goes straight to showRemind.
     */
    private static final String KEY_is_pop_excel_smart_help = "is_pop_excel_smart_help_v2";
    /**
     * Intent extra keys written by openNoCheck and openCloudId and read back in initExcel and
     * checkGainStrogePermission.
     */
    private static final String EXTRA_OPEN_FULL_FILENAME = "EXTRA_OPEN_FULL_FILENAME";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK_ID = "EXTRA_CLOUD_SPREAD_WORK_BOOK_ID";
    private static final String EXTRA_CREATE = "EXTRA_CREATE";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK = "EXTRA_CLOUD_SPREAD_WORK_BOOK";
    private static final String EXTRA_FULL_FILE_TITLE = "EXTRA_FULL_FILE_TITLE";

    /**
     * Assigned in onInit only after the storage permission callback succeeds, so it is null before
     * that point.
     */
    SmartTable<SmartTableCellModel> table;
    GuideVideoManager guideVideoManager;

    @MQBindElement(R.id.rv_sheets)
    ProElement rv_sheets;
    SmartSheetAdapter smartSheetAdapter;


    @MQBindElement(R.id.tv_name)
    ProElement tv_name;
    @MQBindElement(R.id.rl_sheet_box)
    ProElement rl_sheet_box;
    @MQBindElement(R.id.tv_scale)
    ProElement tv_scale;

    /**
     * Set by the line-break button just before it appends a newline, so that onTextChanged keeps
     * that newline in the cell instead of committing the edit; onTextChanged resets it after one
     * change.
     */
    private boolean isEditReturn = false;

    @MQBindElement(R.id.et_excel)
    ProElement et_excel;

    @MQBindElement(R.id.iv_return)
    ProElement iv_return;
    @MQBindElement(R.id.iv_ok)
    ProElement iv_ok;

    @MQBindElement(R.id.ll_main)
    ProElement ll_main;
    @MQBindElement(R.id.iv_cancel)
    ProElement iv_cancel;
    @MQBindElement(R.id.rl_editor_box)
    ProElement rl_editor_box;
    @MQBindElement(R.id.ll_style_box)
    ProElement ll_style_box;
    /**
     * The dialog built by showSaveDialog; each of its three buttons dismisses it through this
     * field.
     */
    private AlertDialog saveAlertDialog;

    @MQBindElement(R.id.view_zegai)
    ProElement view_zegai;
    @MQBindElement(R.id.sv_edit_style)
    ProElement sv_edit_style;

    @MQBindElement(R.id.rl_edit_go)
    ProElement rl_edit_go;

    @MQBindElement(R.id.rl_edit_align_left)
    ProElement rl_edit_align_left;
    @MQBindElement(R.id.rl_edit_align_center)
    ProElement rl_edit_align_center;
    @MQBindElement(R.id.rl_edit_align_right)
    ProElement rl_edit_align_right;
    @MQBindElement(R.id.rl_edit_align_top)
    ProElement rl_edit_align_top;
    @MQBindElement(R.id.rl_edit_align_middle)
    ProElement rl_edit_align_middle;
    @MQBindElement(R.id.rl_edit_align_bottom)
    ProElement rl_edit_align_bottom;


    @MQBindElement(R.id.rl_header_action_save)
    ProElement rl_header_action_save;
    @MQBindElement(R.id.rl_header_action_undo)
    ProElement rl_header_action_undo;
    @MQBindElement(R.id.rl_header_action_redo)
    ProElement rl_header_action_redo;

    @MQBindElement(R.id.rl_edit_bold)
    ProElement rl_edit_bold;
    @MQBindElement(R.id.rl_edit_fontsize)
    ProElement rl_edit_fontsize;
    @MQBindElement(R.id.rl_edit_italic)
    ProElement rl_edit_italic;
    @MQBindElement(R.id.rl_edit_underline)
    ProElement rl_edit_underline;
    @MQBindElement(R.id.view_background)
    ProElement view_background;
    @MQBindElement(R.id.view_color)
    ProElement view_color;
    @MQBindElement(R.id.rl_edit_color)
    ProElement rl_edit_color;
    @MQBindElement(R.id.rl_edit_background)
    ProElement rl_edit_background;
    @MQBindElement(R.id.rl_icon_box)
    ProElement rl_icon_box;

    @MQBindElement(R.id.rl_top_box)
    ProElement rl_top_box;

    /**
     * True while the inline cell editor is open. It changes only through setEditor, which also
     * swaps the editor bar and the sheet tabs.
     */
    private boolean isEditor = false;
    /**
     * Stops a second save from starting while one is running. It is set only when the manager
     * reports changes to save, and cleared in the save callback.
     */
    private boolean isSaveing = false;

    /**
     * Shared instance obtained in onInit; nearly every handler reads the selection, undo state and
     * save state from it.
     */
    SmartExcelManager smartExcelManager;

    @MQBindElement(R.id.rl_header_action_close)
    ProElement rl_header_action_close;
    @MQBindElement(R.id.rl_header_action_more)
    ProElement rl_header_action_more;
    @MQBindElement(R.id.rl_edit_menu)
    ProElement rl_edit_menu;

    /**
     * Reports through listener: code 1 means go ahead, code 0 means permission was refused.
     * Reading is needed when a file name is given and this is not a create request, or whenever a
     * data Uri is present. Example: fileName "a.xlsx" with isCreate false gives needRead true; a
     * blank name with isCreate true and no Uri reports code 1 at once, without asking.
     */
    private void checkGainStrogePermission(ResultCallback listener) {
        String fileName = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
        boolean isCreate = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        boolean needRead = $.util().str().isNotBlank(fileName) && !isCreate;
        // An incoming Uri needs reading whatever the extras say.
        if(getIntent().getData() != null) {
            needRead = true;
        }
        if(needRead) {
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        ApiResult callbackResult = new ApiResult();
                        callbackResult.setCode(1);
                        listener.onResult(callbackResult);
                    } else {
                        // On refusal the prompt runs first, and the failure is reported only when
                        // its Runnable runs.
                        confirmEnableStoragePermission(new Runnable() {
                            @Override
                            public void run() {
                                ApiResult callbackResult = new ApiResult();
                                callbackResult.setCode(0);
                                callbackResult.setMessage("需要开启存储权限，您可在设置 > 应用 > 权限中开启。");
                                listener.onResult(callbackResult);
                            }
                        });
                    }
                }
            });
        } else {
            ApiResult callbackResult = new ApiResult();
            callbackResult.setCode(1);
            listener.onResult(callbackResult);
        }
    }

    /**
     * Builds a blank workbook through the manager; a null result leaves the screen with no sheets
     * loaded.
     */
    private void createExcel() {
        List<SmartTableSheetModel> sheets = smartExcelManager.createExcel();
        if(sheets == null) {
            return;
        }
        initSheet(sheets);
    }

    /**
     * The first call sets up a horizontal RecyclerView, the adapter and its click handlers; later
     * calls only swap the data. Both paths reset the selection to index 0, which matches initSheet
     * loading sheet 0 right after.
     */
    private void fillSheets(List<SmartTableSheetModel> sheets) {
        if(smartSheetAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_sheets.toRecycleView().setLayoutManager(manager);

            smartSheetAdapter = new SmartSheetAdapter($);
            smartSheetAdapter.setSelectIndex(0);
            smartSheetAdapter.setDataSource(sheets);

            rv_sheets.toRecycleView().setAdapter(smartSheetAdapter);

            // A long press first switches to the pressed sheet if needed, so the sheet dialog acts
            // on the sheet that is on screen.
            smartSheetAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SmartTableSheetModel>() {
                @Override
                public boolean onItemLongClick(int position, SmartTableSheetModel model) {
                    if(smartSheetAdapter.getSelectIndex() != position) {
                        onSelectSheet(position);
                    }
                    showSheetDialog(position);
                    return true;
                }
            });

            // Tapping the tab already selected opens its sheet menu; tapping any other tab
            // switches to that sheet.
            smartSheetAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SmartTableSheetModel>() {
                @Override
                public void onItemClick(int position, SmartTableSheetModel model) {
                    if(smartSheetAdapter.getSelectIndex() == position) {
                        showSheetDialog(position);
                        return;
                    }

                    onSelectSheet(position);
                }
            });
        } else {
            smartSheetAdapter.setSelectIndex(0);
            smartSheetAdapter.setDataSource(sheets);
            smartSheetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by showRemind for the app config.
     */
    AppManager appManager;

    /**
     * Tutorial overlay, inflated on first use by showHelp and reused after that.
     */
    MQElement guide_view;
    /**
     * Called once from onInit, after initSmartExcelManager. It registers the save-as events, the
     * style bar fade indicator, the cell editor's commit keys and text sync, and every toolbar
     * click.
     */
    private void initEvent() {
        // A save-as can change the file name and the saved state, so both save-as events refresh
        // the save button and the title.
        $.setEvent("ExcelSmartEditSaveAsMobileFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                updateNeedSave();
                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });

        $.setEvent("ExcelSmartEditSaveAsCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                updateNeedSave();
                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });

        // The check runs once after layout and again on every scroll: view_zegai is hidden when
        // isScrollRightVal reports true for a $.px(10) threshold, and shown otherwise.
        sv_edit_style.toView(YPHorizontalScrollView.class).post(new Runnable() {
            @Override
            public void run() {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isScrollRightVal($.px(10))) {
                    view_zegai.visible(View.GONE);
                } else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });
        sv_edit_style.toView(YPHorizontalScrollView.class).setOnScrollChangedListener(new YPHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isScrollRightVal($.px(10))) {
                    view_zegai.visible(View.GONE);
                } else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });


        // The Done action, like the Enter key handled below, commits the cell and moves on through
        // finishCellEdit(true).
        et_excel.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);

        et_excel.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishCellEdit(true);
                return true;
            }
        });


        et_excel.toView(EditText.class).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishCellEdit(true);
                    return true;
                }
                return false;
            }
        });

        et_excel.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes are ignored while no cell editor is open; cancelEditor and
                // finishEditor depend on this when they clear the box after setEditor(false).
                if(isEditor()) {
                    if(!isEditReturn) {
                        if (count > 0) {
                            // The inserted text is the slice starting at start and count
                            // characters long. Example: "ab" becoming "ab\n" gives start 2 and
                            // count 1, which yields "\n".
                            String text = s.toString().substring(start, start + count);
                            // A typed line break ends the cell edit instead of entering the text
                            if (text.equals("\n") || text.equals("\r\n") || text.equals("\r")) {
                                et_excel.text(s.toString().substring(0, start));
                                et_excel.toView(EditText.class).setSelection(et_excel.text().length());
                                finishCellEdit(true);
                                return;
                            }
                        }
                    }
                    // Cleared after any change, so only the single change made by the line-break
                    // button is exempt.
                    isEditReturn = false;

                    // When notifyUpdateText is false, this change came from openEditor filling the
                    // box, and openEditor already wrote the value to the cell; the change is
                    // skipped once and syncing is turned back on.
                    if(isNotifyUpdateText()) {
                        SmartTableCellModel model = smartExcelManager.getSelectCellModel();
                        if (model != null) {
                            // The text is written to the cell and the table redrawn only when the
                            // text differs from the cell's value.
                            if (!et_excel.text().equals(model.getValue())) {
                                model.setValue(et_excel.text());
                                table.invalidate();
                            }
                        }
                    } else {
                        setNotifyUpdateText(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Adds a line break inside the cell text. isEditReturn is set first so that onTextChanged
        // keeps the break instead of committing, and the cursor is then moved to the end.
        iv_return.click((view) -> {
            isEditReturn = true;
            et_excel.text(et_excel.text()+"\n");
            et_excel.toView(EditText.class).setSelection(et_excel.text().length());
        });

        iv_cancel.click((view) -> {
            cancelEditor();
        });

        iv_ok.click((view) -> {
            finishEditor();
        });

        // Opens the editor on the current selection; openEditor returns at once when nothing is
        // selected.
        rl_edit_go.click((view) -> {
            openEditor(smartExcelManager.getSelectCellModel());
        });

        // Each alignment button applies to every selected cell. In the callback it refreshes the
        // alignment icons from the new values and then the undo and save state.
        rl_edit_align_left.click((view) -> {
            smartExcelManager.getCellManager().setAlign(smartExcelManager.getSelectCellModels(), Paint.Align.LEFT, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_center.click((view) -> {
            smartExcelManager.getCellManager().setAlign(smartExcelManager.getSelectCellModels(), Paint.Align.CENTER, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_right.click((view) -> {
            smartExcelManager.getCellManager().setAlign(smartExcelManager.getSelectCellModels(), Paint.Align.RIGHT, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        // The vertical alignment buttons follow the same pattern through setVerticalAlign and
        // updateStyleVerticalAlign.
        rl_edit_align_top.click((view) -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellVerticalAlign.TOP, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_middle.click((view) -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellVerticalAlign.CENTER, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_bottom.click((view) -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellVerticalAlign.BOTTOM, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        // Bold is a toggle: if every selected cell is already bold it is turned off for all of
        // them, and otherwise turned on for all. Example: two cells with one bold gives isFontBold
        // false, so both become bold.
        rl_edit_bold.click((view) -> {
            smartExcelManager.getCellManager().setFontBold(smartExcelManager.getSelectCellModels(), !isFontBold(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleFontBold(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        // Italic and underline toggle the same way as bold.
        rl_edit_italic.click((view) -> {
            smartExcelManager.getCellManager().setTextItalic(smartExcelManager.getSelectCellModels(), !isTextItalic(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleTextIatlic(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_underline.click((view) -> {
            smartExcelManager.getCellManager().setTextUnderline(smartExcelManager.getSelectCellModels(), !isTextUnderline(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleTextUnderline(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_header_action_save.click((view) -> {
            save();
        });

        rl_header_action_undo.click((view) -> {
            undo();
        });

        rl_header_action_redo.click((view) -> {
            redo();
        });

        // Uses the first selected cell's font size. Does nothing when no cell is selected.
        rl_edit_fontsize.click((view) -> {
            SmartTableCellModel selectModel = smartExcelManager.getSelectCellModel();
            if(selectModel == null) {
                return;
            }
            new ExcelSmartSelectFontSizeDialog($, selectModel.getFontSize()).show();
        });

        rl_edit_color.click((view) -> {
            openColorPickerDialog(COLOR_PICKER_ID_TEXT_COLOR);
        });

        rl_edit_background.click((view) -> {
            openColorPickerDialog(COLOR_PICKER_ID_BACKGROUND_COLOR);
        });


        // Adds a sheet and switches to it, using the position taken from the result data; a
        // failure only shows a toast.
        rl_icon_box.click((view) -> {
            smartExcelManager.createSheet(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        SmartTableSheetModel sheetModel = result.getData(SmartTableSheetModel.class);
                        onSelectSheet(sheetModel.getPosition());
                        updateNeedSave();
                    } else {
                        $.toast("创建失败");
                    }
                }
            });
        });

        // Goes through the finish override, so unsaved changes still prompt.
        rl_header_action_close.click((view) -> {
            finish();
        });

        rl_header_action_more.click((view) -> {
            // Commits any open cell edit before the file menu opens.
            finishEditor();
            ExcelSmartActionDialog.showShareFileActionDialog($);
        });

        rl_edit_menu.click((view) -> {
            // Commits any open cell edit first; showCellActionDialog would show nothing while the
            // editor is still open.
            finishEditor();
            showCellActionDialog();
        });
    }

    /**
     * Commits the selected cell without opening the next one, hides the keyboard, empties the
     * editor box, and refreshes undo/redo and save. Does nothing when no editor is open.
     */
    private void finishEditor() {
        if(isEditor()) {
            setEditor(false);

            smartExcelManager.getCellManager().finishSelectEdit(false, null);

            $.inputHide(et_excel);
            et_excel.toView(EditText.class).clearFocus();
            // This runs after setEditor(false), so onTextChanged ignores the emptied text and the
            // cell keeps its value.
            et_excel.text("");

            updateDo();
            updateNeedSave();
        }
    }

    /**
     * Source priority: a local file name first, then a cloud workbook id, then an incoming Uri,
     * and a new blank workbook when none of these is present.
     */
    private void initExcel() {
        String fileName = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
        boolean isCreate = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        String cloudId = getIntent().getStringExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID);
        String title = getIntent().getStringExtra(EXTRA_FULL_FILE_TITLE);

        if($.util().str().isNotBlank(fileName)) {
            loadExcel(fileName, isCreate, title);
        } else {
            if($.util().str().isNotBlank(cloudId)) {
                loadCloud(cloudId);
            } else {
                Uri data = getIntent().getData();
                if(data != null) {
                    Uri uri = data;
                    // An incoming Uri passes the free-use check and counts one use, then is
                    // resolved to a file path and opened as an existing file with no title.
                    checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {
                            CloudSpreadManager.instance($).addUseCount();
                            AppServices.instance($).statistics().onEvent("4012", "其他应用打开");
                            String path = FileSizeFormatter.getPath($.getContext(), uri);
                            loadExcel(path);
                        }
                    }, true);
                } else {
                    createExcel();
                }
            }
        }
    }

    /**
     * When the flag is missing or false the user is asked about the tutorial: the first answer
     * runs showHelp(false), the full guide, and the second runs showHelp(true), which only records
     * the flag and shows the reminder. Once the flag is true, showRemind runs directly.
     */
    private void initShowHelp() {
        Boolean is_pop_excel_smart_help = $.prop(KEY_is_pop_excel_smart_help, Boolean.class);

        if(is_pop_excel_smart_help == null || !is_pop_excel_smart_help) {
            $.confirm("新手教学", "是否要进入电子表格手机版新手教学？", "对，我是小白", "不要，我是老司机", () -> {
                showHelp(false);
            },() -> {
                showHelp(true);
            });
        } else {
            showRemind();
        }
    }

    /**
     * Connects the table to the manager and registers the cell listeners; onInit calls it before
     * any workbook is loaded.
     */
    private void initSmartExcelManager() {
        smartExcelManager.initTableConfig(table);
        smartExcelManager.setOnDoubleClickListener(new SmartTable.g_2<SmartTableCellModel>() {
            @Override
            public void onDoubleClickCell(SmartTableCellModel cellModel, boolean isActionClick) {
                // A double tap opens the editor unless the tap just before it was an action tap,
                // which clears doubleClickShowEditor.
                if(isDoubleClickShowEditor()) {
                    openEditor(smartExcelManager.getSelectCellModel());
                }
            }
        });

        smartExcelManager.setOnClickCellListener(new SmartTable.f_2<SmartTableCellModel>() {
            @Override
            public void onClickCell(SmartTableCellModel cellModel, boolean isActionClick) {
                // The flag is reset to true on every tap, and an action tap turns it off so the
                // double tap that follows does not open the editor.
                setDoubleClickShowEditor(true);
                if(isActionClick) {
                    setDoubleClickShowEditor(false);
                    showCellActionDialog();
                } else {
                    // While editing, tapping a cell commits the current cell first and then opens
                    // the editor on the tapped cell; setNotifyUpdateText(false) stops the box
                    // refill from being written back as a user change.
                    if(isEditor()) {
                        SmartTableCellModel selectModel = smartExcelManager.getSelectCellModel();
                        if(selectModel != null) {
                            finishCellEdit(selectModel, false, new Runnable() {
                                @Override
                                public void run() {
                                    setNotifyUpdateText(false);
                                    openEditor(cellModel);
                                }
                            });
                        } else {
                            openEditor(cellModel);
                        }
                    }
                    // Toolbar icons follow the tapped cell without changing the save or undo
                    // state.
                    updateStyle(cellModel.toList(), false);
                }
            }
        });

        smartExcelManager.setOnLongClickCellListener(new SmartTable.i<SmartTableCellModel>() {
            @Override
            public void onLongClickCell(SmartTableCellModel cellModel, boolean isActionClick) {
                if(isActionClick) {
                    showCellActionDialog();
                }
            }
        });
    }

    /**
     * True only when every cell matches. An empty list yields true, so updateStyleAlign would
     * highlight all three icons; the other is* checks below behave the same way.
     */
    private boolean isAlign(List<SmartTableCellModel> cellModels, Paint.Align align) {
        boolean bool = true;

        for(SmartTableCellModel cell : cellModels) {
            if(cell.getAlign() != align) {
                bool = false;
            }
        }

        return bool;
    }

    private boolean isVerticalAlign(List<SmartTableCellModel> cellModels, CellVerticalAlign align) {
        boolean bool = true;

        for(SmartTableCellModel cell : cellModels) {
            if(cell.getVerticalAlign() != align) {
                bool = false;
            }
        }

        return bool;
    }

    /**
     * Used both to highlight the bold icon and to decide which way the bold button toggles.
     */
    private boolean isFontBold(List<SmartTableCellModel> cellModels) {
        boolean bool = true;

        for(SmartTableCellModel cell : cellModels) {
            if(!cell.isFontBold()) {
                bool = false;
            }
        }

        return bool;
    }

    private boolean isTextItalic(List<SmartTableCellModel> cellModels) {
        boolean bool = true;

        for(SmartTableCellModel cell : cellModels) {
            if(!cell.isTextItalic()) {
                bool = false;
            }
        }

        return bool;
    }


    private boolean isTextUnderline(List<SmartTableCellModel> cellModels) {
        boolean bool = true;

        for(SmartTableCellModel cell : cellModels) {
            if(!cell.isTextUnderline()) {
                bool = false;
            }
        }

        return bool;
    }

    /**
     * Once the callback arrives, a missing signed-in user closes the screen with a login-expired
     * toast before the load result is even checked. A failed load closes the screen as well.
     */
    private void loadCloud(String cloudId) {
        $.openLoading();

        smartExcelManager.loadCloud(cloudId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                if(AppServices.instance($).user().getUser() == null) {
                    $.toast("用户授权过期，请重新登录");
                    finish();
                    return;
                }

                if(result.isSuccess()) {
                    List<SmartTableSheetModel> sheets = result.getData(List.class);
                    initSheet(sheets);
                } else {
                    $.toast("云表格打开失败");
                    finish();
                }
            }
        });
    }

    private void loadExcel(String fullFileName) {
        loadExcel(fullFileName, false, null);
    }

    /**
     * A failed load shows a toast and closes the screen; on success the sheet list is passed to
     * initSheet.
     */
    private void loadExcel(String fullFileName, boolean isCreate, String title) {
        $.openLoading();

        smartExcelManager.loadExcel(fullFileName, isCreate, title, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    List<SmartTableSheetModel> sheets = result.getData(List.class);
                    initSheet(sheets);
                } else {
                    $.toast("打开失败，文件不存在");
                    finish();
                }
            }
        });
    }

    /**
     * Order: fill the tabs (selected index 0), load sheet 0 so the table matches the tab, then set
     * the title and the save and undo states.
     */
    private void initSheet(List<SmartTableSheetModel> sheets) {
        fillSheets(sheets);
        smartExcelManager.loadSheetContent(0);

        tv_name.text(smartExcelManager.getFileNameIncludeExtension());

        updateNeedSave();
        updateDo();
    }

    /**
     * Selecting the sheet already selected does nothing, so its content is not reloaded.
     */
    private void onSelectSheet(int position) {
        if(smartSheetAdapter.getSelectIndex() == position) {
            return;
        }

        smartSheetAdapter.setSelectIndex(position);
        loadSheetContent(position);
    }

    /**
     * The status bar and top padding are set up right away; everything that needs the table waits
     * for the permission result.
     */
    @Override
    protected void onInit() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // The status bar is transparent, so the top bar is padded down by the status bar height
        // plus $.px(5.0F).
        rl_top_box.padding(0, $.statusHeight() + $.px(5.0F), 0, 0);

        this.smartExcelManager = SmartExcelManager.instance($);
        this.appManager = AppServices.instance($).app();


        checkGainStrogePermission(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    table = findViewById(R.id.table);

                    table.setOnScaleGestureListener(new com.bin.david.form.e.a_2.g_2() {
                        @Override
                        public void onScale(ScaleGestureDetector detector) {
                            tv_scale.visible(View.VISIBLE);
                            // Zoom is shown as a truncated percent: a zoom of 1.256 gives 125.6,
                            // cast to 125, shown as "125%".
                            tv_scale.text(((int)(table.getZoom() * 100))+"%");
                        }

                        @Override
                        public void onScaleBegin(ScaleGestureDetector detector) {
                            tv_scale.text(((int)(table.getZoom() * 100))+"%");

                            tv_scale.visible(View.VISIBLE);
                        }

                        @Override
                        public void onScaleEnd(ScaleGestureDetector detector) {
                            tv_scale.visible(View.GONE);
                        }
                    });

                    rl_editor_box.visible(View.GONE);
                    ll_style_box.visible(View.VISIBLE);
                    rl_sheet_box.visible(View.VISIBLE);

                    tv_scale.visible(View.GONE);




                    // The manager is given the table and its listeners before initExcel loads a
                    // workbook into it, and initShowHelp runs last.
                    initSmartExcelManager();
                    initEvent();
                    initExcel();
                    initShowHelp();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_edit_smart;
    }

    /**
     * Loads the app config before starting the editor. When the load fails or returns no config,
     * free creation is taken as off and use counting as on. Without free creation the editor
     * starts only after checkExcelFreeUse runs its Runnable; with it, the editor starts at once.
     */
    public static void open(MQManager $) {
        AppServices.instance($).app().loadAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                boolean isFreeCreateExcel = false;
                boolean isCreateExcelAddFreeUse = true;

                if(result.isSuccess()) {
                    AppConfigModel app = result.getData(AppConfigModel.class);
                    if(app != null) {
                        isFreeCreateExcel = app.isFreeCreateExcel();
                        isCreateExcelAddFreeUse = app.isCreateExcelAddFreeUse();
                    }
                }

                // Without free creation the free-use check runs first
                if(!isFreeCreateExcel) {
                    // The original variable can be reassigned above, so this copy is what lets the
                    // inner Runnable read it.
                    boolean isCreateExcelAddFreeUse2 = isCreateExcelAddFreeUse;
                    $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {
                            if(isCreateExcelAddFreeUse2) {
                                CloudSpreadManager.instance($).addUseCount();
                            }
                            Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
                            // REORDER_TO_FRONT brings an existing instance of the editor forward
                            // instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                        }
                    });
                } else {
                    if(isCreateExcelAddFreeUse) {
                        CloudSpreadManager.instance($).addUseCount();
                    }
                    Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                }
            }
        });
    }

    public static void open(MQManager $, String fullFileName) {
        open($, false, fullFileName, "工作簿");
    }

    /**
     * Creating a new file skips the free-use check; opening an existing file goes through it
     * first.
     */
    public static void open(MQManager $, boolean isCreate, String fullFileName, String title) {
        if(isCreate) {
            openNoCheck($, isCreate, fullFileName, title);
        } else {
            $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
                @Override
                public void run() {
                    openNoCheck($, isCreate, fullFileName, title);
                }
            });
        }
    }

    /**
     * The use count is added only after the free-use check lets the open go ahead.
     */
    public static void openCloudId(MQManager $, String id) {
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
                intent.putExtra(ExcelSmartEditActivity.EXTRA_CLOUD_SPREAD_WORK_BOOK_ID, id);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                CloudSpreadManager.instance($).addUseCount();
                $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
            }
        });
    }

    /**
     * Adds one use count and logs both statistics events before starting the editor, whether or
     * not this is a create.
     */
    static void openNoCheck(MQManager $, boolean isCreate, String fullFileName, String title) {
        AppServices.instance($).statistics().onEvent("4005", "打开云表格");
        Intent intent = new Intent($.getContext(), ExcelSmartEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(EXTRA_OPEN_FULL_FILENAME, fullFileName);
        intent.putExtra(EXTRA_CREATE, isCreate);
        intent.putExtra(EXTRA_FULL_FILE_TITLE, title);
        CloudSpreadManager.instance($).addUseCount();
        AppServices.instance($).statistics().onEvent("4004", "打开本地表格");
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    private void openEditor(SmartTableCellModel model) {
        openEditor(model, null);
    }

    /**
     * Sets isCompelFinish so that finish skips the unsaved-changes prompt.
     */
    public void compelFinish() {
        isCompelFinish = true;
        finish();
    }

    boolean doubleClickShowEditor = true;
    boolean isCompelFinish = false;
    /**
     * If closing is not forced and the manager says changes would be lost, this shows the save
     * dialog and returns without closing. "Don't save" sets enableFinish and calls finish again,
     * which then reaches super.finish. "Save" only starts a save, so the screen stays open.
     */
    @Override
    public void finish() {
        if(!isCompelFinish && smartExcelManager.isCloseNeedSave()) {
            if(!enableFinish) {
                showSaveDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableFinish = true;
                        finish();
                    }
                });
            }
            if(!enableFinish) {
                return;
            }
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager, and the video guide only if showHelp created one.
        smartExcelManager.destroy();
        if(guideVideoManager != null) {
            guideVideoManager.destroy();
        }
    }

    /**
     * While a cell is being edited, redo cancels that edit instead of redoing. On success updateDo
     * switches to the sheet of the redone action; a failure shows its message in an alert.
     */
    private void redo() {
        if(isEditor()) {
            cancelEditor();
            return;
        }

        $.openLoading();

        smartExcelManager.redo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    SmartTableActionModel model = result.getData(SmartTableActionModel.class);

                    updateDo(model);
                    updateNeedSave();
                } else {
                    $.alert(result.getMessage());
                }
            }
        });
    }

    /**
     * The loading indicator and the isSaveing guard are set only when the manager reports changes,
     * but save is called either way. Failure and notice results show their message and skip the
     * save button refresh.
     */
    private void save() {
        if(isSaveing) {
            $.toast("正在保存中...");
            return;
        }

        if(smartExcelManager.isNeedSave()) {
            $.openLoading();

            isSaveing = true;
        }

        smartExcelManager.save(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                isSaveing = false;

                if(result.isFail()) {
                    $.toast(result.getMessage());
                    return;
                }

                if(result.isNotice()) {
                    $.toast(result.getMessage());
                    return;
                }

                updateNeedSave();
            }
        });
    }

    /**
     * Resets all three icons, then highlights each alignment that every cell shares. With needSave
     * true it also refreshes the save and undo state.
     */
    private void updateStyleAlign(List<SmartTableCellModel> cells, boolean needSave) {
        rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left);
        rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center);
        rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right);

        if(isAlign(cells, Paint.Align.LEFT)) {
            rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left_yes);
        }
        if(isAlign(cells, Paint.Align.CENTER)) {
            rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center_yes);
        }
        if(isAlign(cells, Paint.Align.RIGHT)) {
            rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right_yes);
        }

        if(needSave) {
            updateDoAndSave();
        }
    }

    /**
     * Same reset-then-highlight pattern, for vertical alignment.
     */
    private void updateStyleVerticalAlign(List<SmartTableCellModel> cells, boolean needSave) {
        rl_edit_align_top.childAt(0).image(R.mipmap.icon_excel_edit_align_top);
        rl_edit_align_middle.childAt(0).image(R.mipmap.icon_excel_edit_align_middle);
        rl_edit_align_bottom.childAt(0).image(R.mipmap.icon_excel_edit_align_bottom);

        if(isVerticalAlign(cells, CellVerticalAlign.TOP)) {
            rl_edit_align_top.childAt(0).image(R.mipmap.icon_excel_edit_align_top_yes);
        }
        if(isVerticalAlign(cells, CellVerticalAlign.CENTER)) {
            rl_edit_align_middle.childAt(0).image(R.mipmap.icon_excel_edit_align_middle_yes);
        }
        if(isVerticalAlign(cells, CellVerticalAlign.BOTTOM)) {
            rl_edit_align_bottom.childAt(0).image(R.mipmap.icon_excel_edit_align_bottom_yes);
        }

        if(needSave) {
            updateDoAndSave();
        }
    }


    private void updateStyleFontBold(List<SmartTableCellModel> cells, boolean needSave) {
        rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold);

        if(isFontBold(cells)) {
            rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold_yes);
        }

        if(needSave) {
            updateDoAndSave();
        }
    }

    private void updateStyleTextIatlic(List<SmartTableCellModel> cells, boolean needSave) {
        rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic);

        if(isTextItalic(cells)) {
            rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic_yes);
        }

        if(needSave) {
            updateDoAndSave();
        }
    }


    private void updateStyleTextUnderline(List<SmartTableCellModel> cells, boolean needSave) {
        rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline);

        if(isTextUnderline(cells)) {
            rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline_yes);
        }

        if(needSave) {
            updateDoAndSave();
        }
    }

    /**
     * Mirrors redo: while a cell is being edited it cancels that edit; otherwise it undoes, then
     * moves to the affected sheet and refreshes the buttons.
     */
    private void undo() {
        if(isEditor()) {
            cancelEditor();
            return;
        }

        $.openLoading();

        smartExcelManager.undo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    SmartTableActionModel model = result.getData(SmartTableActionModel.class);

                    updateDo(model);
                    updateNeedSave();
                } else {
                    $.alert(result.getMessage());
                }
            }
        });
    }

    /**
     * The adapter is notified so the tab highlight follows the loaded sheet.
     */
    public void loadSheetContent(int postion) {
        smartExcelManager.loadSheetContent(postion);
        smartSheetAdapter.notifyDataSetChanged();
    }

    public void loadSelectSheetContent() {
        smartExcelManager.loadSheetContent(smartSheetAdapter.getSelectIndex());
        smartSheetAdapter.notifyDataSetChanged();
    }

    public void updateDo() {
        updateDo(null);
    }

    public void updateDoAndSave() {
        updateNeedSave();
        updateDo();
    }

    public void updateSheet() {
        smartSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Enables each of undo and redo and sets its icon from the manager's history. When an action
     * model is given, it switches to that action's sheet, and onSelectSheet skips this when that
     * sheet is already shown.
     */
    private void updateDo(SmartTableActionModel model) {
        if(smartExcelManager.isUndo()) {
            rl_header_action_undo.childAt(0).image(R.mipmap.icon_excel_edit_undo_yes);
            rl_header_action_undo.clickable(true);
        } else {
            rl_header_action_undo.childAt(0).image(R.mipmap.icon_excel_edit_undo_no);
            rl_header_action_undo.clickable(false);
        }

        if(smartExcelManager.isRedo()) {
            rl_header_action_redo.childAt(0).image(R.mipmap.icon_excel_edit_redo_yes);
            rl_header_action_redo.clickable(true);
        } else {
            rl_header_action_redo.childAt(0).image(R.mipmap.icon_excel_edit_redo_no);
            rl_header_action_redo.clickable(false);
        }

        if(model != null) {
            model.getCells();
            int sheetPosition = model.getSheetPosition();
            onSelectSheet(sheetPosition);
        }
    }

    /**
     * Refreshes all five style groups with needSave false, then refreshes save and undo once at
     * the end if asked.
     */
    public void updateStyle(List<SmartTableCellModel> cellModels, boolean needSave) {
        updateStyleAlign(cellModels, false);
        updateStyleVerticalAlign(cellModels, false);
        updateStyleFontBold(cellModels, false);
        updateStyleTextUnderline(cellModels, false);
        updateStyleTextIatlic(cellModels, false);
        if(needSave)
            updateDoAndSave();
    }

    /**
     * The save button is clickable only while the manager reports unsaved changes.
     */
    public void updateNeedSave() {
        boolean isNeedSave = this.smartExcelManager.isNeedSave();
        if(isNeedSave) {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_yes);
            rl_header_action_save.clickable(true);
        } else {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_no);
            rl_header_action_save.clickable(false);
        }
    }

    /**
     * A null model does nothing. A null value falls back to the cell's real value. When
     * notifyUpdateText is false, the value is written to the cell and the table redrawn here,
     * because the text change caused by filling the box will be skipped once in onTextChanged.
     */
    public void openEditor(SmartTableCellModel _model, String value) {
        SmartTableCellModel model = _model;
        if(model == null) {
            return;
        }

        setEditor(true);

        if(value == null) {
            value = model.getRealValue();
        }

        if(isNotifyUpdateText()) {

        } else {
            if (!value.equals(model.getValue())) {
                model.setValue(value);
                table.invalidate();
            }
        }

        // setEditor(true) ran first, so this fill passes onTextChanged's editing check.
        et_excel.text(value);
        et_excel.toView(EditText.class).requestFocus();

        et_excel.toView(EditText.class).setSelection(et_excel.text().length());

        // The keyboard is shown in a posted Runnable, so it runs after focus has been requested.
        et_excel.toView().post(new Runnable() {
            @Override
            public void run() {
                $.inputShow(et_excel);
            }
        });
    }

    /**
     * The editor bar and the sheet tabs are never shown together; the edit button's icon shows
     * which one is active.
     */
    private void setEditor(boolean editor) {
        isEditor = editor;

        if(isEditor) {
            rl_edit_go.childAt(0).image(R.mipmap.icon_excel_edit_go_yes);
            rl_editor_box.visible(View.VISIBLE);

            rl_sheet_box.visible(View.GONE);
        } else {
            rl_edit_go.childAt(0).image(R.mipmap.icon_excel_edit_go);
            rl_editor_box.visible(View.GONE);

            rl_sheet_box.visible(View.VISIBLE);
        }
    }

    /**
     * Commits the given cell through the cell manager, passing on the next-editor flag and the
     * callback, then refreshes undo/redo and save.
     */
    private void finishCellEdit(SmartTableCellModel cellModel, boolean isOpenNextEditor, Runnable doubleClickCallback) {
        smartExcelManager.getCellManager().finishEdit(cellModel.toList(), isOpenNextEditor, doubleClickCallback);

        updateDo();
        updateNeedSave();
    }

    /**
     * Commits the selection. When asked to continue and the manager returns a non-empty list, the
     * editor opens on the first cell of it, with text sync suppressed for that fill.
     */
    private void finishCellEdit(boolean isOpenNextEditor) {
        List<SmartTableCellModel> cellModel = smartExcelManager.getCellManager().finishSelectEdit(isOpenNextEditor, null);
        if(isOpenNextEditor && cellModel != null && cellModel.size() > 0) {
            setNotifyUpdateText(false);
            openEditor(cellModel.get(0));
        }

        updateDo();
        updateNeedSave();
    }

    /**
     * setEditor(false) runs before the box is cleared, so onTextChanged does not write an empty
     * string into the cell.
     */
    public void cancelEditor() {
        setEditor(false);

        smartExcelManager.getCellManager().cancelEdit();

        et_excel.text("");
        $.inputHide(et_excel);
        et_excel.toView(EditText.class).clearFocus();
    }

    /**
     * The cell menu is not shown while the inline editor is open.
     */
    private void showCellActionDialog() {
        if(!isEditor()) {
            ExcelSmartActionDialog.showShareCellActionDialog($);
        }
    }

    private void showSheetDialog(int sheetPosition) {
        ExcelSmartActionDialog.showShareSheetActionDialog($, sheetPosition);
    }

    /**
     * Does nothing without a manager, a workbook and a selected cell. The starting color is the
     * last color stored for that type, and otherwise black for text and border colors and white
     * for background.
     */
    public void openColorPickerDialog(int type) {
        if(smartExcelManager == null || smartExcelManager.getWorkBook() == null || smartExcelManager.getSelectCellModel() == null) {
            return;
        }

        ColorPickerDialog.Builder builder =
                ColorPickerDialog.newBuilder()
                .e(1)
                .b(false)
                .d(type)
                .g(false);


        switch (type) {
            case 1:
                int textColor;
                if($.propExist("APP_PROP_LAST_TEXT_COLOR")) {
                    textColor = $.prop("APP_PROP_LAST_TEXT_COLOR", Integer.class);
                } else {
                    textColor = $.util().color().parse("#000000");
                }

                builder.c(textColor);
                break;
            case 2:
                int backgroundColor;
                if($.propExist("APP_PROP_LAST_BACKGROUND_COLOR")) {
                    backgroundColor = $.prop("APP_PROP_LAST_BACKGROUND_COLOR", Integer.class);
                } else {
                    backgroundColor = $.util().color().parse("#FFFFFF");
                }

                builder.c(backgroundColor);


                break;
            case 3:
                int borderColor;

                if($.propExist("APP_PROP_LAST_BORDER_COLOR")) {
                    borderColor = $.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class);
                } else {
                    borderColor = $.util().color().parse("#000000");
                }

                builder.c(borderColor);
                break;
        }

        // Presets come from the workbook palette only when it has at least one color.
        int[] colors = smartExcelManager.getPaletteColors();
        if(colors != null && colors.length > 0) {
            builder.setPresets(colors);
        }

        builder.show(this);
    }

    /**
     * Text and background colors apply to every selected cell, and each is remembered for the next
     * picker only inside the success callback. A border color is only stored as the last border
     * color, and then the border dialog opens.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        List<SmartTableCellModel> cellModels = smartExcelManager.getSelectCellModels();
        if(cellModels != null) {
            if (dialogId == COLOR_PICKER_ID_TEXT_COLOR) {
                smartExcelManager.getCellManager().setTextColor(cellModels, color, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        updateDoAndSave();
                        $.prop("APP_PROP_LAST_TEXT_COLOR", color);
                    }
                });
            }

            if (dialogId == COLOR_PICKER_ID_BACKGROUND_COLOR) {
                smartExcelManager.getCellManager().setBackgroundColor(cellModels, color, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.prop("APP_PROP_LAST_BACKGROUND_COLOR", color);
                        updateDoAndSave();
                    }
                });
            }

            if (dialogId == COLOR_PICKER_ID_BORDER_COLOR) {
                $.prop("APP_PROP_LAST_BORDER_COLOR", color);

                new ExcelSmartCellBorderActionDialog($).show();
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Once true, finish no longer prompts to save.
     */
    private boolean enableFinish = false;
    /**
     * Cannot be dismissed by back or outside taps. The positive button, labelled cancel, only
     * dismisses; the neutral button runs the save listener; the negative button runs the
     * don't-save listener. Null listeners are skipped.
     */
    private void showSaveDialog(DialogInterface.OnClickListener saveOnClickListener, DialogInterface.OnClickListener noSaveOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示：").setMessage("是否保存对当前工作簿的更改？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAlertDialog.dismiss();
            }
        });


        builder.setNeutralButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(saveOnClickListener != null)
                    saveOnClickListener.onClick(dialog, which);

                saveAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(noSaveOnClickListener != null)
                    noSaveOnClickListener.onClick(dialog, which);

                saveAlertDialog.dismiss();
            }
        });

        saveAlertDialog = builder.create();
        saveAlertDialog.show();
    }

    public boolean isEditor() {
        return isEditor;
    }

    /**
     * One-shot flag: when false, the next text change is not written to the cell, and
     * onTextChanged then turns syncing back on.
     */
    private boolean notifyUpdateText = true;
    public boolean isNotifyUpdateText() {
        return notifyUpdateText;
    }

    public void setNotifyUpdateText(boolean notifyUpdateText) {
        this.notifyUpdateText = notifyUpdateText;
    }

    public void setSelectSheetIndex(int position) {
        smartSheetAdapter.setSelectIndex(position);
    }

    /**
     * Records the tutorial as seen before anything else, then shows the overlay, inflated once and
     * placed below the status bar. With offVideoGuide true it hides the overlay and shows the
     * reminder. Otherwise it shows the tools image, and tapping tv_guide1 starts the video steps,
     * which next and prev walk through.
     */
    public void showHelp(boolean offVideoGuide) {
        $.prop(KEY_is_pop_excel_smart_help, true);

        if(guide_view == null) {
            guide_view = $.layoutInflateResId(R.layout.view_excel_edit_smart_guide, getFullContent());
            guide_view.find(R.id.rl_guide_content_box).marginTop($.statusHeight());
        }

        guide_view.visible(View.VISIBLE);

        // The exit button hides the overlay, stops any running video guide and shows the reminder.
        guide_view.find(R.id.tv_guide_video_exit).click((element) -> {
            guide_view.visible(View.GONE);
            if(guideVideoManager != null)
                guideVideoManager.stop();

            showRemind();
        });

        if(!offVideoGuide) {
            guide_view.find(R.id.rl_guide_video_box).click((element) -> {

            });

            guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);

            Glide.with($.getContext()).load(R.mipmap.excel_smart_edit_guide_slide_tools).into(guide_view.find(R.id.iv_excel_smart_tools).toImageView());

            guide_view.find(R.id.rl_guide_video_box).visible(View.GONE);
            guide_view.find(R.id.rl_guide1_box).visible(View.VISIBLE);
            guide_view.find(R.id.tv_guide1).click((element) -> {
                guide_view.find(R.id.rl_guide1_box).visible(View.GONE);
                guide_view.find(R.id.rl_guide_video_box).visible(View.VISIBLE);

                // The video manager is created on the first tap only and reused after that.
                if(guideVideoManager == null) {
                    guideVideoManager = GuideVideoManager.create($, guide_view.find(R.id.player_main));
                }
                guideVideoManager.start();

                guide_view.find(R.id.tv_guide_video_next).text("下一个教学");
                guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.getCurrentText());

                guide_view.find(R.id.tv_guide_video_next).click((nextElement) -> {
                    // Next on the last item closes the guide and shows the reminder; before that,
                    // the label changes to the finish text once no next item is left.
                    if(guideVideoManager.hasNext()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.next());
                    } else {
                        guide_view.visible(View.GONE);
                        if(guideVideoManager != null)
                            guideVideoManager.stop();

                        showRemind();
                    }

                    guide_view.find(R.id.tv_guide_video_prev).visible(guideVideoManager.hasPrev() ? View.VISIBLE : View.GONE);

                    if(!guideVideoManager.hasNext()) {
                        guide_view.find(R.id.tv_guide_video_next).text("我已学会，开始体验");
                    }
                });

                // Stepping back restores the "next" label whenever a next item exists again.
                guide_view.find(R.id.tv_guide_video_prev).click((prevElement) -> {
                    if(guideVideoManager.hasPrev()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.prev());
                    }

                    guide_view.find(R.id.tv_guide_video_prev).visible(guideVideoManager.hasPrev() ? View.VISIBLE : View.GONE);

                    if(guideVideoManager.hasNext()) {
                        guide_view.find(R.id.tv_guide_video_next).text("下一个教学");
                    } else {
                        guide_view.find(R.id.tv_guide_video_next).text("我已学会，开始体验");
                    }
                });
            });
        } else {

            showRemind();

            guide_view.visible(View.GONE);
        }
    }

    /**
     * The VIP reminder is shown only when the app config is loaded, free-use reminders are on, a
     * user is signed in, and that user is neither vip nor nvip.
     */
    void showRemind() {
        AppConfigModel app = appManager.getAppConfig();
        if(app == null) {
            return;
        }

        if(!app.isExcelFreeRemind()) {
            return;
        }

        UserModel user = AppServices.instance($).user().getUser();
        if(user != null) {
            if(user.isVip() || user.isNvip()) {

            } else {
                VipRemindDialog vipRemindDialog = new VipRemindDialog($, "温馨提醒：获取1次使用次数");
                vipRemindDialog.show();
            }
        }
    }

    /**
     * Read by the double-click listener; cleared by an action tap and reset to true on every tap.
     */
    public boolean isDoubleClickShowEditor() {
        return doubleClickShowEditor;
    }

    public void setDoubleClickShowEditor(boolean doubleClickShowEditor) {
        this.doubleClickShowEditor = doubleClickShowEditor;
    }
}
