/*
 * Runs the spreadsheet editor screen. The static open methods first check storage permission or a
 * free-use allowance, then start the activity with extras that name a local file, a file to create
 * or a cloud workbook id; with no extras a blank workbook is created. onInit asks for storage
 * permission only when it must read an existing file, then wires the table and listeners and loads
 * the workbook through the shared SmartExcelManager, which holds the sheets, selection, undo
 * history and save state. Editing is driven by a few flags (isEditor, notifyUpdateText,
 * isEditReturn, doubleClickShowEditor) that the text watcher, the cell click listeners and
 * openEditor read and reset in a fixed order. After each change, updateDo and updateNeedSave
 * resync the undo, redo and save buttons with the manager.
 */
package com.mimevan.excel.app.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AuthManager;
import app.account.CloudSpreadManager;
import callback.ResultCallback;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.matrix.MatrixHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.SpreadSheetAdapter;
import com.mimevan.excel.app.dialog.main.ExcelSmartActionDialog;
import com.mimevan.excel.app.dialog.main.ExcelSmartCellBorderActionDialog;
import com.mimevan.excel.app.dialog.main.ExcelSmartSelectFontSizeDialog;
import com.mimevan.excel.app.dialog.main.VipRemindDialog;
import com.mimevan.excel.app.view.main.YPHorizontalScrollView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.GuideVideoPresenter;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;
import com.mimevan.excel.model.prop.UserModel;

import max.main.android.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;
import max.main.manager.EventManager;

import model.AccountInfo;
import com.mimevan.excel.model.response.CloudSpreadWorkBookCreateResultModel;

import app.excel.sheet.Cell2;
import app.excel.sheet.Sheet2;
import app.excel.sheet.SheetOperation;

import style.CellAlign;

import excel.util.FileUtil;

/**
 * Implements the color picker listener so that onColorSelected receives the dialog id which
 * openColorPickerDialog passed in as its type.
 */
public class SpreadEditActivity extends AppBaseActivity implements com.jaredrummler.android.colorpicker.ColorPickerDialogListener {
    /**
     * Preference key that showHelp sets to true. Once it is set, initShowHelp skips the tutorial
     * question and goes straight to the VIP reminder.
     */
    private static final String KEY_is_pop_excel_smart_help = "is_pop_excel_smart_help_v2";
    /**
     * Dialog ids for the color picker. They are passed to setDialogId and compared again in
     * onColorSelected to decide what the picked color applies to.
     */
    public static final int COLOR_PICKER_ID_TEXT_COLOR = 1;
    public static final int COLOR_PICKER_ID_BACKGROUND_COLOR = 2;
    public static final int COLOR_PICKER_ID_BORDER_COLOR = 3;
    /**
     * When false, find results no longer open the summary confirm. Only the dialog's second button
     * clears it, and it stays cleared for the life of this activity instance.
     */
    boolean searchConfirm = true;
    /**
     * Intent extra keys. openNoCheck writes the file name, create flag and title; openCloudId
     * writes the workbook id; initExcel and checkGainStrogePermission read them back.
     */
    private static final String EXTRA_OPEN_FULL_FILENAME = "EXTRA_OPEN_FULL_FILENAME";
    private static final String EXTRA_CREATE = "EXTRA_CREATE";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK_ID = "EXTRA_CLOUD_SPREAD_WORK_BOOK_ID";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK = "EXTRA_CLOUD_SPREAD_WORK_BOOK";
    private static final String EXTRA_FULL_FILE_TITLE = "EXTRA_FULL_FILE_TITLE";
    /**
     * Created lazily by the first guide video step in showHelp, and destroyed in release when the
     * activity finishes.
     */
    GuideVideoPresenter guideVideoManager;
    /**
     * Inflated into the full content view on the first showHelp call and reused by later calls.
     */
    ViewElement guide_view;
    SmartExcelManager smartExcelManager;
    /**
     * Search and replace panel. onInit hides it, the header search button shows it, and the
     * listeners in initEvent drive search() from it.
     */
    Element ll_search_box;
    Element rl_replace_et_box;
    Element sl_replace;
    Element sl_search;
    Element et_replace_key;
    Element et_search_key;
    Element iv_replace_all;
    Element iv_replace_single;
    Element iv_search_cancel;
    Element iv_replace_cancel;
    Element iv_search_close;
    Element iv_search_pre;
    Element iv_search_next;
    Element rl_sheet_box;
    Element tv_scale;

    /**
     * Calls listener with code 1 when no storage access is needed or the permission is granted. On
     * denial it first shows the enable-permission prompt and reports code 0 with a message only
     * after that prompt's runnable runs. onInit branches on isSuccess of this result, so a denial
     * ends in finish().
     */
    private void checkGainStrogePermission(ResultCallback listener) {
        String fullFileName = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
        boolean isCreate = getIntent().getBooleanExtra(EXTRA_CREATE, false);

        // An existing file passed by name must be read from storage. A file being created
        // (EXTRA_CREATE true) skips the check even when a name is given.
        boolean checkStorage = max.util().str().isNotEmpty(fullFileName) && !isCreate;

        // Intent data is set when another app hands a document to this screen, and that also needs
        // storage access.
        boolean otherOpen = getIntent().getData() != null;

        if(checkStorage || otherOpen) {
            gainStoragePermissions(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        ApiResult ret = new ApiResult();
                        ret.setCode(1);
                        listener.onResult(ret);
                    } else {
                        confirmEnableStoragePermission(new Runnable() {
                            @Override
                            public void run() {
                                ApiResult ret = new ApiResult();
                                ret.setCode(0);
                                ret.setMessage("需要开启存储权限，您可在设置 > 应用 > 权限中开启。");

                                listener.onResult(ret);
                            }
                        });
                    }
                }
            });
        } else {
            // Nothing has to be read from storage here (for example a blank workbook or a cloud
            // workbook), so success is reported at once.
            ApiResult ret = new ApiResult();
            ret.setCode(1);
            listener.onResult(ret);
        }
    }

    /**
     * Asks the manager for a new blank workbook; a null sheet list leaves the screen without
     * sheets.
     */
    private void createExcel() {
        List<Sheet2> sheets = smartExcelManager.createExcel();
        if(sheets != null) {
            initSheet(sheets);
        }
    }

    /**
     * Builds the horizontal sheet-tab strip on the first call and on later calls only swaps in the
     * new sheet list. The selection goes back to tab 0 in both cases, matching initSheet, which
     * loads sheet 0 next. Tapping the selected tab opens its sheet menu and tapping another tab
     * switches to it.
     */
    private void fillSheets(List<Sheet2> sheets) {
        // SpreadSheetAdapter here is the field of that name declared further down, not the class,
        // so a null check is what marks the first call.
        if     (SpreadSheetAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_sheets.toRecycleView().setLayoutManager(layoutManager);
            SpreadSheetAdapter = new SpreadSheetAdapter(max);
            SpreadSheetAdapter.setSelectIndex(0);
            SpreadSheetAdapter.setDataSource(sheets);
            rv_sheets.toRecycleView().setAdapter(SpreadSheetAdapter);

            SpreadSheetAdapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener<Sheet2>() {
                @Override
                public boolean onItemLongClick(int position, Sheet2 model) {
                    // A long press on another tab switches to it first, so the sheet menu that
                    // follows acts on the sheet that was pressed.
                    if(SpreadSheetAdapter.getSelectIndex() != position) {
                        onSelectSheet(position);
                    }
                    showSheetDialog(position);
                    return true;
                }
            });

            SpreadSheetAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<Sheet2>() {
                @Override
                public void onItemClick(int position, Sheet2 model) {
                    if(SpreadSheetAdapter.getSelectIndex() == position) {
                        showSheetDialog(position);
                    } else {
                        onSelectSheet(position);
                    }
                }
            });
        } else {
            // A new workbook was loaded, so the old selection index may not exist; reset to the
            // first tab and redraw.
            SpreadSheetAdapter.setSelectIndex(0);
            SpreadSheetAdapter.setDataSource(sheets);
            SpreadSheetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Commits an edit of the given cell by recalculating formulas that depend on it. callback runs
     * once that refresh is done, which lets the click listener open the next cell only after the
     * old one is saved. The undo and save buttons are refreshed right away rather than in the
     * callback.
     */
    private void finishCellEdit(Cell2 cell, boolean moveNext, Runnable callback) {
        smartExcelManager.getCellManager().refreshFormulas(cell.asList(), moveNext, callback);

        updateDo();
        updateNeedSave();
    }

    /**
     * Commits the current selection. When moveNext is true the manager returns the cells that are
     * now selected, and the first one reopens in the editor so typing can go on row after row.
     */
    private void finishCellEdit(boolean moveNext) {
        List<Cell2> nextCellList = smartExcelManager.getCellManager().refreshSelection(moveNext, null);

        if(moveNext && nextCellList != null && nextCellList.size() > 0) {
            // Turning notification off makes openEditor write the value into the cell itself, and
            // makes the watcher skip the text change caused by filling the editor, so the value is
            // not copied back a second time.
            setNotifyUpdateText(false);
            openEditor(nextCellList.get(0));
        }

        updateDo();
        updateNeedSave();
    }

    /**
     * Does nothing outside edit mode. setEditor(false) runs before the editor is cleared, so the
     * watcher (which checks isEditor) ignores the empty text and does not blank the cell.
     */
    private void finishEditor() {
        if(isEditor()) {
            setEditor(false);
            smartExcelManager.getCellManager().refreshSelection(false, null);
            max.inputHide(et_excel);
            et_excel.toView(EditText.class).clearFocus();
            et_excel.text("");

            updateDo();
            updateNeedSave();
        }
    }

    /**
     * Registers every screen listener. onInit calls this only after table and smartExcelManager
     * exist, because the handlers use both.
     */
    private void initEvent() {
        // A save-as done on another screen can change the file name and the dirty state, so both
        // are refreshed here.
        max.setEvent("ExcelSmartEditSaveAsMobileFinish", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                updateNeedSave();

                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });

        max.setEvent("ExcelSmartEditSaveAsCloudFinish", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                updateNeedSave();

                tv_name.text(smartExcelManager.getFileNameIncludeExtension());
            }
        });

        // post waits until the style bar has been laid out so that isAtScrollEnd measures real
        // widths. The overlay view_zegai stays visible while the bar can still scroll and is
        // hidden within 10 px of the end.
        sv_edit_style.toView(YPHorizontalScrollView.class).post(new Runnable() {
            @Override
            public void run() {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isAtScrollEnd(max.px(10))) {
                    view_zegai.visible(View.GONE);
                } else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });

        sv_edit_style.toView(YPHorizontalScrollView.class).setOnScrollChangedListener(new YPHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
                if(sv_edit_style.toView(YPHorizontalScrollView.class).isAtScrollEnd(max.px(10))) {
                    view_zegai.visible(View.GONE);
                } else {
                    view_zegai.visible(View.VISIBLE);
                }
            }
        });

        // The Done action and a hardware Enter both commit the cell and move to the next one.
        et_excel.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_excel.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                finishCellEdit(true);
                return true;
            }
        });

        et_excel.toView(EditText.class).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press commits once and not again on key
                // up.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishCellEdit(true);
                    return true;
                }
                return false;
            }
        });

        // The panel handlers are assigned inside this lambda, so each press of the search button
        // assigns them again, replacing the earlier ones. Focus and the keyboard go to the search
        // field when the panel opens.
        rl_header_action_search.click(v -> {

            AppStatManager.create(max).recordEvent("9000", "在表格制作中使用搜索功能");

            // The two tabs only recolor their labels and show or hide the replace row; search()
            // infers the mode from whether a replace string is passed.
            sl_search.click(view -> {
                sl_search.childAt(0).textColorResId(R.color.colorAssistant);
                sl_replace.childAt(0).textColorResId(R.color.colorBlack);
                rl_replace_et_box.visible(View.GONE);
            });

            sl_replace.click(view -> {
                sl_search.childAt(0).textColorResId(R.color.colorBlack);
                sl_replace.childAt(0).textColorResId(R.color.colorAssistant);
                rl_replace_et_box.visible(View.VISIBLE);
            });

            et_search_key.toView(EditText.class).requestFocus();
            max.inputShow(et_search_key);
            ll_search_box.visible(View.VISIBLE);

            iv_search_close.click(view -> {
                max.inputHide(et_search_key);
                ll_search_box.visible(View.GONE);
            });

            // direct 1 steps back through the matches and direct 0 steps forward; see the
            // wrap-around in search().
            iv_search_pre.click(view -> {
                String keyword = et_search_key.text();
                if(max.util().str().isNotEmpty(keyword)) {
                    max.inputHide(et_search_key);
                    search(keyword, 1);
                }
            });

            iv_search_next.click(view -> {
                String keyword = et_search_key.text();
                if(max.util().str().isNotEmpty(keyword)) {
                    max.inputHide(et_search_key);
                    search(keyword, 0);
                }
            });
        });

        iv_replace_cancel.click(view -> {
            iv_replace_cancel.visible(View.GONE);
            et_replace_key.text("");
        });

        iv_search_cancel.click(view -> {
            iv_search_cancel.visible(View.GONE);
            et_search_key.text("");
        });

        // A null replace text becomes "" so that search() treats the call as a replace (deleting
        // the match) rather than a plain find, which it signals with null.
        iv_replace_single.click(view -> {
            String findKeyword = et_search_key.text();
            String replaceKeyword = et_replace_key.text();

            if(replaceKeyword == null)
                replaceKeyword = "";

            if(max.util().str().isNotEmpty(findKeyword)) {
                max.inputHide(et_search_key);
                search(findKeyword, replaceKeyword, false, 0);
            }
        });

        // The same as single replace, but isAll makes search() rewrite every match and report how
        // many cells changed.
        iv_replace_all.click(view -> {
            String findKeyword = et_search_key.text();
            String replaceKeyword = et_replace_key.text();

            if(replaceKeyword == null)
                replaceKeyword = "";

            if(max.util().str().isNotEmpty(findKeyword)) {
                max.inputHide(et_search_key);
                search(findKeyword, replaceKeyword, true, 0);
            }
        });

        // The keyboard action on the replace field replaces at the next match. Unlike the buttons,
        // it requires a non-empty replace text and does not check the search text.
        et_replace_key.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String findKeyword = et_search_key.text();
                String replaceKeyword = et_replace_key.text();

                if(max.util().str().isNotEmpty(replaceKeyword)) {
                    max.inputHide(et_search_key);
                    search(findKeyword, replaceKeyword, false, 0);
                }
                return true;
            }
        });

        et_search_key.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String keyword = et_search_key.text();
                if(max.util().str().isNotEmpty(keyword)) {
                    max.inputHide(et_search_key);
                    search(keyword, 0);
                }
                return true;
            }
        });

        et_replace_key.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_search_key.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Any non-empty change resets searchIndex to -1, so the next forward step lands on match
        // 0.
        et_replace_key.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String replaceKeyword = et_replace_key.text();
                if(max.util().str().isNotEmpty(replaceKeyword)) {
                    searchIndex = -1;
                    iv_replace_cancel.visible(View.VISIBLE);
                } else {
                    iv_replace_cancel.visible(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Enables or disables the replace and navigation icons to follow the search text, and
        // resets searchIndex so a new keyword starts from its first match.
        et_search_key.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyword = et_search_key.text();
                if(max.util().str().isNotEmpty(keyword)) {
                    searchIndex = -1;
                    iv_replace_single.image(R.mipmap.icon_replace_normal);
                    iv_replace_all.image(R.mipmap.icon_replace_all_normal);
                    iv_search_pre.image(R.mipmap.icon_pre_normal);
                    iv_search_next.image(R.mipmap.icon_next_normal);
                    iv_search_cancel.visible(View.VISIBLE);
                } else {
                    iv_replace_single.image(R.mipmap.icon_replace_disable);
                    iv_replace_all.image(R.mipmap.icon_replace_disable);
                    iv_search_pre.image(R.mipmap.icon_pre_disable);
                    iv_search_next.image(R.mipmap.icon_next_disable);
                    iv_search_cancel.visible(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors what is typed in the cell editor into the selected cell as it changes, so the
        // table shows the edit live. i is where the change starts and i2 is the number of
        // characters inserted.
        et_excel.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(isEditor()) {
                    // isEditReturn is set by the return button so that its newline stays in the
                    // text. Any other inserted line break ends the edit: typing Enter after "ab"
                    // gives i=2 and i2=1, the text is cut back to "ab", and the cell is committed.
                    if(!isEditReturn && i2 > 0) {
                        String input = charSequence.toString().substring(i, i + i2);

                        // a typed line break finishes the cell edit
                        if ( input.equals("\n") || input.equals("\r\n") || input.equals("\r")) {
                            // Keeps only the text before the insertion point, so the line break
                            // and anything after the caret are dropped.
                            et_excel.text(charSequence.toString().substring(0, i));
                            et_excel.toView(EditText.class).setSelection(et_excel.text().length());

                            finishCellEdit(true);
                            return;
                        }
                    }
                    // Cleared after each change, so the return button exempts only the one newline
                    // it inserts.
                    isEditReturn = false;

                    // When notification is off, this change came from openEditor filling the
                    // editor; it is skipped and notification is turned back on for the user's own
                    // typing.
                    if(isNotifyUpdateText()) {
                        Cell2 cell = smartExcelManager.getSelectCellModel();

                        // The cell is written and the table redrawn only when the text really
                        // differs.
                        if(cell != null && !et_excel.text().equals(cell.getText())) {
                            cell.setText(et_excel.text());
                            table.invalidate();
                        }
                    } else {
                        setNotifyUpdateText(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Inserts a line break at the caret rather than committing the cell. The flag tells the
        // watcher to keep it, and the caret moves after the new character.
        iv_return.click(view -> {
            isEditReturn = true;
            int cusor = et_excel.toView(EditText.class).getSelectionStart();
            et_excel.toView(EditText.class).getText().insert(cusor, "\n");
            et_excel.toView(EditText.class).setSelection(cusor + 1);
        });

        // Cancel leaves edit mode without committing through refreshSelection; iv_ok commits
        // through finishEditor.
        iv_cancel.click(view -> cancelEditor());

        iv_ok.click(view -> {
            finishEditor();
        });

        rl_edit_go.click(view -> {
            openEditor();
        });

        // Each alignment button applies to all selected cells. The callback redraws the alignment
        // icons and, because save is true, refreshes the undo and save buttons.
        rl_edit_align_left.click(view -> {
            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.LEFT, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_center.click(view -> {

            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.CENTER, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_right.click(view -> {
            smartExcelManager.getCellManager().setAlignment(smartExcelManager.getSelectCellModels(), Paint.Align.RIGHT, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_top.click(view -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellAlign.TOP, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_middle.click(view -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellAlign.CENTER, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_align_bottom.click(view -> {
            smartExcelManager.getCellManager().setVerticalAlign(smartExcelManager.getSelectCellModels(), CellAlign.BOTTOM, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleVerticalAlign(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        // The new value is the opposite of "every selected cell is bold", so a mixed selection
        // turns bold. For example, two cells with one bold make isFontBold false, so setBold gets
        // true. Wrap, italic and underline below follow the same rule.
        rl_edit_bold.click(view -> {
            smartExcelManager.getCellManager().setBold(smartExcelManager.getSelectCellModels(), !isFontBold(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleFontBold(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_auto_return.click(view -> {
            smartExcelManager.getCellManager().setWrapText(smartExcelManager.getSelectCellModels(), !isWrapText(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleWrapText(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_italic.click(view -> {
            smartExcelManager.getCellManager().setItalic(smartExcelManager.getSelectCellModels(), !isTextItalic(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleTextIatlic(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_edit_underline.click(view -> {
            smartExcelManager.getCellManager().setUnderline(smartExcelManager.getSelectCellModels(), !isTextUnderline(smartExcelManager.getSelectCellModels()), new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    updateStyleTextUnderline(smartExcelManager.getSelectCellModels(), true);
                }
            });
        });

        rl_header_action_save.click(view -> save());

        rl_header_action_undo.click(view -> undo());

        rl_header_action_redo.click(view -> redo());

        // The font size dialog starts from the size of the single selected cell model.
        rl_edit_fontsize.click(view -> {
            new ExcelSmartSelectFontSizeDialog(max, smartExcelManager.getSelectCellModel().getFontSize()).show();
        });

        rl_edit_color.click(view -> openColorPickerDialog(COLOR_PICKER_ID_TEXT_COLOR));

        rl_edit_background.click(view -> openColorPickerDialog(COLOR_PICKER_ID_BACKGROUND_COLOR));

        // On success the result carries the new Sheet2, and its index is selected so the new
        // sheet's content loads.
        rl_icon_box.click(view -> {
            // 创建工作表
            smartExcelManager.createSheet(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if(result.isSuccess()) {
                        Sheet2 sheet = result.getDataAs(Sheet2.class);
                        onSelectSheet(sheet.getIndex());
                        updateNeedSave();
                    } else {
                        max.toast("创建失败");
                    }
                }
            });
        });

        // Closing goes through the finish() override, which may ask whether to save first.
        rl_header_action_close.click(view -> {
            finish();
        });

        // Edit mode is left before the share dialog, so an open edit is committed first.
        rl_header_action_more.click(view -> {
            finishEditor();
            ExcelSmartActionDialog.showShareFileActionDialog(max);
        });

        rl_edit_menu.click(view -> {
            finishEditor();

            showCellActionDialog();
        });
    }

    /**
     * Cleared when a header cell is tapped so that the double-tap following it does not open the
     * editor. Each single tap sets it back to true first.
     */
    boolean doubleClickShowEditor = true;

    /**
     * Picks the source in this order: a local file extra, a cloud workbook id, a data Uri from
     * another app, otherwise a new blank workbook. The Uri path counts one use and runs only after
     * the free-use check passes.
     */
    private void initExcel() {
        String filename = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
        boolean create = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        String cloudWorkBookId = getIntent().getStringExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID);
        String fullFileTitle = getIntent().getStringExtra(EXTRA_FULL_FILE_TITLE);
        if(max.util().str().isNotEmpty(filename)) {
            loadExcel(filename, create, fullFileTitle);
        } else if(max.util().str().isNotEmpty(cloudWorkBookId)) {
            loadCloud(cloudWorkBookId);
        } else {
            Uri uri = getIntent().getData();
            if(uri != null) {
                checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        CloudSpreadManager.create(max).addUseCount();

                        AppStatManager.create(max).recordEvent("4012", "其他应用打开");

                        // Turns the Uri another app sent into a file path before it is loaded like
                        // a local file.
                        String path = FileUtil.getPath(max.getContext(), uri);
                        loadExcel(path);
                    }
                }, true);
            } else {
                createExcel();
            }
        }
    }

    /**
     * Order matters: fillSheets sets the tab selection to 0 before sheet 0's content loads, and
     * the button states are refreshed only after the workbook is in place.
     */
    private void initSheet(List<Sheet2> sheets) {
        fillSheets( sheets);
        smartExcelManager.loadSheetContent(0);


        tv_name.text(smartExcelManager.getFileNameIncludeExtension());

        updateNeedSave();
        updateDo();
    }

    /**
     * After the first tutorial has been shown, later openings show only the VIP reminder.
     * Otherwise the user is asked: the first button runs the guided tutorial and the second skips
     * straight to its end. Both paths set the preference.
     */
    private void initShowHelp() {
        Boolean popHelp = max.prop(KEY_is_pop_excel_smart_help, Boolean.class);
        if(popHelp != null && popHelp) {
            showRemind();
        } else {
            max.confirm("新手教学","是否要进入电子表格手机版新手教学？","对，我是小白", "不要，我是老司机", ()->{
                showHelp(false);
            }, ()->{
                showHelp(true);
            });
        }
    }

    /**
     * Found in onInit only after storage access is granted; every method that draws or scrolls the
     * grid assumes it is set.
     */
    SmartTable<Cell2> table;

    /**
     * Hands the table to the manager and routes its cell taps to the editor and the action
     * dialogs. It must run before initExcel loads any content.
     */
    private void initSmartExcelManager() {
        smartExcelManager.initTableConfig(table);

        // Opens the editor on the manager's selected cell rather than the cell argument, and only
        // if the tap before it was not on a header.
        smartExcelManager.setOnDoubleClickListener(new SmartTable.OnDoubleClickCellListener<Cell2>() {
            @Override
            public void onDoubleClickCell(Cell2 cell, boolean isTitle) {
                if(isDoubleClickShowEditor()) {
                    openEditor(smartExcelManager.getSelectCellModel());
                }
            }
        });

        // A header tap opens the cell action dialog. A body tap during editing commits the cell
        // the manager reports as selected, then opens the tapped cell only after that commit's
        // formula refresh is done. The style icons always follow the tapped cell.
        smartExcelManager.setOnClickCellListener(new SmartTable.OnClickCellListener<Cell2>() {
            @Override
            public void onClickCell(Cell2 cell, boolean isTitle) {
                setDoubleClickShowEditor(true);
                if(isTitle) {
                    setDoubleClickShowEditor(false);
                    showCellActionDialog();
                } else {
                    if(isEditor()) {
                        Cell2 nextCell = smartExcelManager.getSelectCellModel();
                        if (nextCell != null) {
                            finishCellEdit(nextCell, false, new Runnable() {
                                @Override
                                public void run() {
                                    setNotifyUpdateText(false);
                                    openEditor(cell);
                                }
                            });
                        } else {
                            openEditor(cell);
                        }
                    }

                    // save is false, so showing a cell's style does not touch the undo or save
                    // buttons.
                    updateStyle(cell.asList(), false);
                }
            }
        });

        // A long press only matters on header cells, where it opens the same action dialog as a
        // tap.
        smartExcelManager.setOnLongClickCellListener(new SmartTable.OnLongClickCellListener<Cell2>() {
            @Override
            public void onLongClickCell(Cell2 cell, boolean isTitle) {
                if(isTitle) {
                    showCellActionDialog();
                }
            }
        });

    }

    /**
     * True only when every cell has the given alignment; an empty list gives true. The flag checks
     * below follow the same all-cells rule.
     */
    private boolean isAlign(List<Cell2> cl, Paint.Align align) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(c.getTextAlign() != align) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * True only when every cell is bold. The toggle uses this, so one non-bold cell makes the next
     * press set bold.
     */
    private boolean isFontBold(List<Cell2> cl) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(!c.getBold()) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * True only when every cell is italic, with true for an empty list.
     */
    private boolean isTextItalic(List<Cell2> cl) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(!c.getItalic()) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * True only when every cell is underlined, with true for an empty list.
     */
    private boolean isTextUnderline(List<Cell2> cl) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(!c.getUnderline()) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * True only when every cell has the given vertical alignment, with true for an empty list.
     */
    private boolean isVerticalAlign(List<Cell2> cl, CellAlign align) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(c.getVerticalAlign() != align) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * True only when every cell wraps its text, with true for an empty list.
     */
    private boolean isWrapText(List<Cell2> cl) {
        boolean yes = true;
        for(Cell2 c : cl) {
            if(!c.getWrapText()) {
                yes = false;
            }
        }
        return yes;
    }

    /**
     * Loads a cloud workbook behind a spinner. A missing user closes the screen even when the load
     * succeeded; on success the result data is the sheet list.
     */
    private void loadCloud(String workBookId) {
        max.openLoading();
        smartExcelManager.loadCloud(workBookId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();

                if(AuthManager.create(max).getUser() != null) {
                    if(result.isSuccess()) {
                        List<Sheet2> sheets = result.getDataAs(List.class);
                        initSheet(sheets);
                    } else {
                        max.alert("云表格打开失败，请检查您的网络是否正常！", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        });
                    }
                } else {
                    max.toast("用户授权过期，请重新登录");
                    finish();
                }
            }
        });
    }

    /**
     * Used for files handed over by another app: the file is not created and has no title.
     */
    private void loadExcel(String filename) {
        loadExcel(filename, false, null);
    }

    /**
     * Shows a spinner while the manager reads the file. A failed read closes the screen after a
     * toast, since there is nothing to edit.
     */
    private void loadExcel(String filename, boolean isCreate, String title) {
        max.openLoading();
        smartExcelManager.loadExcel(filename, isCreate, title, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();

                if(result.isSuccess()) {
                    List<Sheet2> sheets = result.getDataAs(List.class);
                    initSheet(sheets);
                } else {
                    max.toast("打开失败，文件可能已经损坏！");
                    finish();
                }
            }
        });
    }

    /**
     * Does nothing when the tab is already selected, so a repeated selection does not reload the
     * sheet. Otherwise it moves the tab highlight and loads that sheet's cells.
     */
    private void onSelectSheet(int position) {
        if(SpreadSheetAdapter.getSelectIndex() == position)
            return;
        SpreadSheetAdapter.setSelectIndex(position);
        loadSheetContent(position);
    }

    /**
     * Opens a blank workbook after reading the remote config. The free-use check is skipped only
     * when the config loads and enables free use, and a use is counted unless the config turns
     * counting off. For example, enableFreeUse true with countUse false opens at once and counts
     * nothing; a failed fetch always checks and counts.
     */
    public static void open(AppContext max) {
        AppManager.create(max).fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                boolean countUseCheck = true;
                boolean needFreeCheck = true;
                if(result.isSuccess()) {
                    AccountInfo accountInfo = result.getDataAs(AccountInfo.class);
                    if(accountInfo != null) {
                        boolean enableFreeUse = accountInfo.isEnableFreeUse();
                        countUseCheck = accountInfo.isCountUse();
                        needFreeCheck = !enableFreeUse;
                    }
                } else {
                    needFreeCheck = true;
                }

                if(needFreeCheck) {
                    // The lambda needs an effectively final copy of countUseCheck.
                    boolean countUse = countUseCheck;
                    max.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {
                            if(countUse) {
                                CloudSpreadManager.create(max).addUseCount();
                            }
                            Intent intent = new Intent(max.getContext(), SpreadEditActivity.class);
                            // REORDER_TO_FRONT brings a running instance of this activity to the
                            // front instead of stacking a second editor.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);

                            // Registers the listener that reopens the editor on a cloud workbook
                            // once a cloud save finishes.
                            saveCloudEvent(max);
                        }
                    });
                } else {

                    if(countUseCheck) {
                        CloudSpreadManager.create(max).addUseCount();
                    }

                    Intent intent = new Intent(max.getContext(), SpreadEditActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);

                    saveCloudEvent(max);
                }
            }
        });

    }

    /**
     * Gets storage permission before opening an existing local file with a default title; on
     * denial it shows the permission prompt and opens nothing.
     */
    public static void open(AppContext max, String fullFileName) {
        max.getActivity(AppBaseActivity.class).gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    open(max, false, fullFileName, "工作簿");
                } else {
                    max.getActivity(AppBaseActivity.class).confirmEnableStoragePermission();
                }
            }
        });
    }

    /**
     * A file being created skips the free-use check, while an existing file opens only after
     * checkExcelFreeUse runs its callback.
     */
    public static void open(AppContext max, boolean isCreate, String fullFileName, String title) {
        if(isCreate) {
            openNoCheck(max, isCreate, fullFileName, title);
        } else {
            max.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
                @Override
                public void run() {
                    openNoCheck(max, isCreate, fullFileName, title);
                }
            });
        }
    }

    /**
     * After the free-use check, it counts one use and starts the editor on a cloud workbook id,
     * which initExcel sends to loadCloud.
     */
    public static void openCloudId(AppContext max, String id) {
        max.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                saveCloudEvent(max);
                Intent intent = new Intent(max.getContext(), SpreadEditActivity.class);
                intent.putExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID, id);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                CloudSpreadManager.create(max).addUseCount();
                max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
            }
        });
    }

    /**
     * Opens the editor with the cell's stored value and the caret at the end.
     */
    private void openEditor(Cell2 cell) {
        openEditor(cell, null, 0);
    }

    /**
     * Stops with an alert when the path cannot be read. Otherwise it starts the editor with the
     * file extras, counts one use, records an open event and registers the cloud save listener.
     */
    static void openNoCheck(AppContext max, boolean isCreate, String fullFileName, String title) {
        File file = new File(fullFileName);
        if(!file.canRead()) {
            max.alert("抱歉，没有找到文件，或者文件没有读写权限，请确保您是否打开了存储权限，您可在设置 > 应用 > 权限中手动开启！");
            return;
        }

        Intent intent = new Intent(max.getContext(), SpreadEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra(EXTRA_OPEN_FULL_FILENAME, fullFileName);
        intent.putExtra(EXTRA_CREATE, isCreate);
        intent.putExtra(EXTRA_FULL_FILE_TITLE, title);

        CloudSpreadManager.create(max).addUseCount();

        AppStatManager.create(max).recordEvent("4004", "打开本地表格");

        max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);

        saveCloudEvent(max);
    }

    /**
     * In edit mode this only cancels the edit and does not redo. On success the result's
     * SheetOperation names the sheet that changed, and updateDo switches to it.
     */
    private void redo() {
        if(isEditor()) {
            cancelEditor();
        } else {
            max.openLoading();
            smartExcelManager.redo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    max.closeLoading();
                    if(result.isSuccess()) {
                        SheetOperation operationSheet = result.getDataAs(SheetOperation.class);
                        updateDo(operationSheet);

                        updateNeedSave();
                    } else {
                        max.alert(result.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Blocks a second save while one is running. It is set only when there is something to save
     * and cleared in the callback unless the activity is finishing.
     */
    private boolean isSaveing = false;
    private void save() {

        if(isSaveing) {
            max.toast("正在保存中...");
            return;
        }

        // With nothing to save, manager.save still runs but without a spinner or the busy flag.
        if(smartExcelManager.isNeedSave()) {
            max.openLoading();
            isSaveing = true;
        }

        smartExcelManager.save(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();
                // No dialog or button update once the activity is finishing.
                if(!max.getActivity().isFinishing()) {
                    isSaveing = false;
                    if (result.isError()) {
                        // On an error the user can save a local copy instead or dismiss; a warning
                        // is only shown as a toast; success refreshes the save button.
                        max.confirm("温馨提示：", result.getMessage(), "另存为到本地", "以后再保存", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                SpreadSaveAsMobileActivity.open();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else if (result.isWarning()) {
                        max.toast(result.getMessage());
                    } else {
                        updateNeedSave();
                    }
                }
            }
        });
    }

    /**
     * Registers, on the given context, a handler for the cloud save finish event. The handler
     * opens the editor again on the created workbook's id, skipping a null payload.
     */
    static void saveCloudEvent(AppContext max) {
        max.setEvent("ExcelSmartEditCloudSaveFinish", new EventManager.EventListener() {
            @Override
            public void onEvent(EventManager.Event event) {
                CloudSpreadWorkBookCreateResultModel cloud = event.getData(CloudSpreadWorkBookCreateResultModel.class);
                if(cloud != null) {
                    SpreadEditActivity.openCloudId(max, cloud.getId());
                }
            }
        });
    }

    /**
     * Position in searchList of the match shown last; -1 means none yet, so the next forward step
     * gives 0. searchList is rebuilt by every search call.
     */
    int searchIndex = -1;
    List<Cell2> searchList = new ArrayList<>();

    /**
     * A plain find: a null replace string means no text is changed.
     */
    private void search(String keyword, int direct) {
        search(keyword, null, false, direct);
    }

    /**
     * Finds every cell whose text contains keyword ignoring case, then either replaces them all
     * (isAll), or steps to the next or previous match, replacing there when replace is non-null.
     * It then scrolls the table to that cell and selects it. Only a plain find shows the
     * count-and-address dialog.
     */
    private void search(String keyword, String replace, boolean isAll, int direct) {
        if(searchList == null) {
            searchList = new ArrayList<>();
        }

        searchList.clear();

        // Cells are indexed [row][column], and the column count is read from row 0.
        int rows = smartExcelManager.getSelectSheetModel().getCells().length;
        if(rows <= 0) {
            max.alert("没有找到相关内容！");
            return;
        }

        int columns = smartExcelManager.getSelectSheetModel().getCells()[0].length;

        // Columns form the outer loop, so matches run down each column in turn. In a 2x2 grid the
        // order is [0][0], [1][0], [0][1], [1][1].
        for(int i = 0;i < columns;i ++) {
            for(int j = 0;j < rows;j ++) {
                Cell2 c = smartExcelManager.getSelectSheetModel().getCells()[j][i];
                if(c != null && c.getText().toUpperCase().contains(keyword.toUpperCase())) {
                    searchList.add(c);
                }
            }
        }

        if(isAll) {
            if(searchList.size() != 0) {
                for (Cell2 cell : searchList) {
                    // LITERAL keeps characters like "." in the keyword from acting as regex,
                    // quoteReplacement keeps "$" in the replacement literal, and the case flags
                    // match the upper-case test used to collect the list. "a.b" replaced by "$1"
                    // in "A.B x" gives "$1 x".
                    cell.setText(Pattern.compile(keyword, Pattern.LITERAL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(cell.getText()).replaceAll(Matcher.quoteReplacement(replace)));
                }

                // The refresh gets its own copy of the matches; the alert in its callback reports
                // the size of searchList.
                List<Cell2> list = new ArrayList<>();
                list.addAll(searchList);
                smartExcelManager.getCellManager().refreshFormulas(list, false, new Runnable() {
                    @Override
                    public void run() {
                        max.alert("全部替换完毕，一共替换了" + searchList.size() + "个内容！");
                        updateDo();
                        updateNeedSave();
                    }
                });
                return;
            }
        } else {
            // Moves forward for 0 and back for 1, wrapping at both ends. With 3 matches, index 2
            // forward becomes 3 and wraps to 0, and index 0 back becomes -1 and wraps to 2.
            if(direct == 0) {
                searchIndex ++;
            }
            if(direct == 1) {
                searchIndex --;
            }

            if(searchIndex >= searchList.size()) {
                searchIndex = 0;
            }

            if(searchIndex < 0) {
                searchIndex = searchList.size() - 1;
            }

            if(searchList.size() != 0) {
                Cell2 cell = searchList.get(searchIndex);
                // Only single replace reaches this, rewriting just the current match and
                // recalculating its formulas before refreshing the buttons.
                if(replace != null && !isAll) {
                    cell.setText(Pattern.compile(keyword, Pattern.LITERAL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(cell.getText()).replaceAll(Matcher.quoteReplacement(replace)));

                    List<Cell2> list = new ArrayList<>();
                    list.add(cell);
                    smartExcelManager.getCellManager().refreshFormulas(list, false, new Runnable() {
                        @Override
                        public void run() {
                            updateDo();
                            updateNeedSave();
                        }
                    });
                }

                Rect rect;
                int _column = cell.getColumnIndex();
                int _row = cell.getRowIndex();

                // Negative indexes are clamped to 0 so getCellRect gets a valid position to scroll
                // to.
                if(_column < 0) {
                    _column  = 0;
                }

                if(_row < 0) {
                    _row = 0;
                }

                rect = table.getProvider().getCellRect(_column, _row);

                Rect showRect = table.getShowRect();
                table.getTableRect();

                // Offset of rect from the shown area, less a margin of 10. For rect.left 500 and
                // showRect.left 100, toX = 390. The absolute left and top of getZoomRect() are added before
                // the values are passed on.
                int toX = rect.left - showRect.left - 10;
                int toY = rect.top - showRect.top - 10;

                // getZoomRect can have negative left and top; its absolute value is added to the
                // offset. With toX 390 and a zoom left of -200, setTranslateX gets 590.
                int cX = Math.abs(table.getMatrixHelper().getZoomRect().left);
                int cY = Math.abs(table.getMatrixHelper().getZoomRect().top);

                // scroll the table so the found cell comes into view
                table.getMatrixHelper().setTranslateX(toX + cX);
                table.getMatrixHelper().setTranslateY(toY + cY);
                table.notifyDataChanged();

                // The cell is selected only after the next draw, when its rect reflects the new
                // translation. Tapping at rect.left+1 and rect.top+1 lands just inside the cell.
                // Each search sets a new listener, replacing the old one.
                table.setOnDrawFinishListener(new SmartTable.OnDrawFinishListener() {
                    @Override
                    public void onDrawFinish() {
                        Rect rect = table.getProvider().getCellRect(cell.getColumnIndex(), cell.getRowIndex());
                        table.getProvider().selectCellAt(rect.left + 1, rect.top + 1);
                        table.notifyDataChanged();
                    }
                });

                // Replace calls return without a dialog; only a plain find reports the match count
                // and position.
                if(replace == null) {
                    String title = "共找到" + searchList.size() + "个相关内容";

                    // searchIndex is zero-based, so the first match shows as number 1.
                    String msgTitle = "当前选中第" + (searchIndex + 1) + "个，内容为：“" + cell.getText() + "”，在" + smartExcelManager.getCellManager().getCellAddress(cell.getRowIndex(), cell.getColumnIndex()) + "单元格";

                    String msg = searchList.size() > 1 ? (msgTitle + "，您还可以继续查找下一个！"): msgTitle;

                    // The second button sets searchConfirm false, so later finds in this session
                    // skip the dialog.
                    if(searchConfirm) {
                        max.confirm(title, msg, "去查看", "本次不再提醒", new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {

                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                                searchConfirm = false;
                            }
                        });
                    }
                }
                return;
            } else {
                // No matches: the index goes to 0 and the "nothing found" alert below is shown. A
                // replace-all with no matches ends at the same alert.
                searchIndex = 0;
            }
        }
        max.alert("没有找到相关内容！");
    }

    /**
     * Edit mode swaps the sheet-tab strip for the editor bar and changes the edit button icon; the
     * watcher and the tap handlers read this flag.
     */
    private void setEditor(boolean isEditor) {
        this.isEditor = isEditor;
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
     * The cell action dialog is not shown while a cell is being edited.
     */
    private void showCellActionDialog() {
        if(!isEditor()) {
            ExcelSmartActionDialog.showShareCellActionDialog(max);
        }
    }

    /**
     * Builds a save prompt that cannot be dismissed from outside its buttons. The positive button,
     * labelled cancel, only closes it; the neutral button runs the save callback; the negative
     * button runs the no-save callback. The field saveAlertDialog holds the dialog so each button
     * can dismiss it.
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
                if(saveOnClickListener != null) {
                    saveOnClickListener.onClick(dialog, which);
                }

                saveAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(noSaveOnClickListener != null) {
                    noSaveOnClickListener.onClick(dialog, which);
                }

                saveAlertDialog.dismiss();
            }
        });

        saveAlertDialog = builder.create();
        saveAlertDialog.show();
    }

    /**
     * Opens the sheet action menu for the tab at position.
     */
    private void showSheetDialog(int position) {
        ExcelSmartActionDialog.showShareSheetActionDialog(max, position);
    }

    /**
     * Mirrors redo: in edit mode only the edit is cancelled, and otherwise the undone operation's
     * sheet is selected.
     */
    private void undo() {
        if(isEditor()) {
            cancelEditor();
        } else {
            max.openLoading();
            smartExcelManager.undo(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    max.closeLoading();
                    if(result.isSuccess()) {
                        SheetOperation operationSheet = result.getDataAs(SheetOperation.class);
                        updateDo(operationSheet);
                        updateNeedSave();
                    } else {
                        max.alert(result.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Enables undo and redo from the manager's history and, when an operation is given, switches
     * to the sheet it changed. onSelectSheet does nothing when that sheet is already selected.
     */
    private void updateDo(SheetOperation operationSheet) {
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

        if(operationSheet != null) {
            operationSheet.getCells();

            onSelectSheet(operationSheet.getPosition());
        }
    }

    /**
     * Resets the three alignment icons, then marks each alignment that every cell in list shares.
     * An empty list marks all three, since isAlign returns true for it.
     */
    private void updateStyleAlign(List<Cell2> list, boolean save) {
        rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left);
        rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center);
        rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right);

        if(isAlign(list, Paint.Align.LEFT)) {
            rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left_yes);
        }
        if(isAlign(list, Paint.Align.CENTER)) {
            rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center_yes);
        }
        if(isAlign(list, Paint.Align.RIGHT)) {
            rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right_yes);
        }

        // save is true only after the user changed a style, so just then are the undo and save
        // buttons refreshed.
        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Shows the bold icon as active only when every cell is bold.
     */
    private void updateStyleFontBold(List<Cell2> list, boolean save) {
        rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold);
        if(isFontBold(list)) {
            rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold_yes);
        }

        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Shows the italic icon as active only when every cell is italic.
     */
    private void updateStyleTextIatlic(List<Cell2> list, boolean save) {
        rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic);
        if(isTextItalic(list)) {
            rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic_yes);
        }

        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Shows the underline icon as active only when every cell is underlined.
     */
    private void updateStyleTextUnderline(List<Cell2> list, boolean save) {
        rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline);
        if(isTextUnderline(list)) {
            rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline_yes);
        }

        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Same reset-then-mark pattern as updateStyleAlign, for top, middle and bottom.
     */
    private void updateStyleVerticalAlign(List<Cell2> list, boolean save) {
        rl_edit_align_top.childAt(0).image(R.mipmap.icon_excel_edit_align_top);
        rl_edit_align_middle.childAt(0).image(R.mipmap.icon_excel_edit_align_middle);
        rl_edit_align_bottom.childAt(0).image(R.mipmap.icon_excel_edit_align_bottom);

        if(isVerticalAlign(list, CellAlign.TOP)) {
            rl_edit_align_top.childAt(0).image(R.mipmap.icon_excel_edit_align_top_yes);
        }
        if(isVerticalAlign(list, CellAlign.CENTER)) {
            rl_edit_align_middle.childAt(0).image(R.mipmap.icon_excel_edit_align_middle_yes);
        }
        if(isVerticalAlign(list, CellAlign.BOTTOM)) {
            rl_edit_align_bottom.childAt(0).image(R.mipmap.icon_excel_edit_align_bottom_yes);
        }

        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Shows the wrap icon as active only when every cell wraps.
     */
    private void updateStyleWrapText(List<Cell2> list, boolean save) {
        rl_edit_auto_return.childAt(0).image(R.mipmap.icon_excel_edit_return);
        if(isWrapText(list)) {
            rl_edit_auto_return.childAt(0).image(R.mipmap.icon_excel_edit_return_yes);
        }

        if(save) {
            updateDoAndSave();
        }
    }

    /**
     * Unlike finishEditor it skips refreshSelection and the button refresh. setEditor(false) comes
     * first so that clearing the editor text is ignored by the watcher and does not reach the
     * cell.
     */
    public void cancelEditor() {
        setEditor(false);

        smartExcelManager.getCellManager().updateCellText();

        et_excel.text("");
        max.inputHide(et_excel);
        et_excel.toView(EditText.class).clearFocus();
    }

    /**
     * Set by compelFinish so that finish() skips the unsaved-changes prompt.
     */
    boolean isCompelFinish = false;
    public void compelFinish() {
        isCompelFinish = true;
        finish();
    }

    /**
     * With unsaved changes, the first call only shows the save prompt and returns. "Save" saves
     * but does not close; "Don't save" sets enableFinish and calls finish again, which then goes
     * through. release runs only on the closing path.
     */
    @Override
    public void finish() {
        if(!isCompelFinish && smartExcelManager.isCloseNeedSave()) {
            // 1. 关闭
            // 2. 保存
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
            if(!enableFinish)
                return;
        }
        release();
        super.finish();
    }

    public boolean isDoubleClickShowEditor() {
        return doubleClickShowEditor;
    }
    /**
     * isEditReturn lets one newline from the return button through the watcher; enableFinish lets
     * finish() close despite unsaved changes; notifyUpdateText false makes the watcher skip one
     * editor change.
     */
    private boolean isEditReturn = false;
    private boolean isEditor = false;
    private boolean enableFinish = false;
    private boolean notifyUpdateText = true;

    public boolean isEditor() {
        return isEditor;
    }

    public boolean isNotifyUpdateText() {
        return notifyUpdateText;
    }

    /**
     * Reloads the cells of the selected tab and redraws the tabs, for example after a sheet action
     * changed it.
     */
    public void loadSelectSheetContent() {
        smartExcelManager.loadSheetContent(SpreadSheetAdapter.getSelectIndex());
        SpreadSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike onSelectSheet this always reloads, even for the selected sheet, and leaves the tab
     * selection alone.
     */
    public void loadSheetContent(int position) {
        smartExcelManager.loadSheetContent(position);
        SpreadSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without a selection. Text and background colors apply to every selected cell
     * and are stored as the start color for the next picker; a border color is only stored before
     * the border dialog reopens.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        List<Cell2> models = smartExcelManager.getSelectCellModels();
        if(models != null) {
            if (dialogId == COLOR_PICKER_ID_TEXT_COLOR) {
                smartExcelManager.getCellManager().setFontColor(models, color, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        updateDoAndSave();

                        max.prop("APP_PROP_LAST_TEXT_COLOR", Integer.valueOf(color));
                    }
                });
            }

            if (dialogId == COLOR_PICKER_ID_BACKGROUND_COLOR) {
                smartExcelManager.getCellManager().setBackgroundColor(models,  color, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        max.prop("APP_PROP_LAST_BACKGROUND_COLOR", Integer.valueOf(color));
                        updateDoAndSave();
                    }
                });
            }

            if (dialogId == COLOR_PICKER_ID_BORDER_COLOR) {
                max.prop("APP_PROP_LAST_BORDER_COLOR", Integer.valueOf(color));

                new ExcelSmartCellBorderActionDialog(max).show();
            }
        }
    }

    /**
     * Nothing to do when the color picker closes without a choice.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * This field shares its name with its class, so uses of SpreadSheetAdapter in this class refer
     * to the field.
     */
    SpreadSheetAdapter SpreadSheetAdapter;
    Element rl_top_box;
    Element tv_name;

    /**
     * Makes the status bar transparent and pads the top bar by the status bar height plus 5 px.
     * All table setup waits for the storage check: on success the table is found, the zoom label
     * wired and the panes set, then the manager listeners, screen events, workbook load and help
     * run in that order. On failure the screen closes.
     */
    @Override
    protected void onInit() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        rl_top_box.padding(0, max.statusHeight() + max.px(5.0F), 0, 0);

        smartExcelManager = SmartExcelManager.instance(max);

        ll_search_box.visible(View.GONE);
        rl_replace_et_box.visible(View.GONE);

        appManager = AppManager.create(max);

        checkGainStrogePermission(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()) {
                    table = (SmartTable<Cell2>) findViewById(R.id.table);
                    table.setOnScaleGestureListener(new MatrixHelper.OnScaleListener() {
                        @Override
                        public void onScale(ScaleGestureDetector detector) {
                            tv_scale.visible(View.VISIBLE);
                            // The zoom factor is shown as a whole percent: a zoom of 1.25 shows
                            // "125%". The label stays visible only while scaling.
                            tv_scale.text((int)(table.getZoom() * 100.0F) + "%");
                        }

                        @Override
                        public void onScaleBegin(ScaleGestureDetector detector) {
                            tv_scale.text((int)(table.getZoom() * 100.0F) + "%");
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
        return R.layout.activity_spread_edit;
    }

    AppManager appManager;

    /**
     * Opens a preset-only picker without alpha, and only when a workbook and a selected cell
     * exist. It starts from the last color saved for that type, or white for background and black
     * for text and border, and uses the workbook's palette as presets when it has one.
     */
    public void openColorPickerDialog(int type) {
        if(smartExcelManager != null && smartExcelManager.getWorkBook() != null && smartExcelManager.getSelectCellModel() != null) {
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setAllowPresets(false).setDialogId(type).setShowAlphaSlider(false);

            if(type == COLOR_PICKER_ID_BACKGROUND_COLOR) {
                if (this.max.propExist("APP_PROP_LAST_BACKGROUND_COLOR")) {
                    builder.setColor(this.max.prop("APP_PROP_LAST_BACKGROUND_COLOR", Integer.class).intValue());
                } else {
                    builder.setColor(this.max.util().color().parse("#FFFFFF"));
                }
            } else if(type == COLOR_PICKER_ID_TEXT_COLOR) {
                if (this.max.propExist("APP_PROP_LAST_TEXT_COLOR")) {
                    builder.setColor(this.max.prop("APP_PROP_LAST_TEXT_COLOR", Integer.class).intValue());
                } else {
                    builder.setColor(this.max.util().color().parse("#000000"));
                }
            } else if(type == COLOR_PICKER_ID_BORDER_COLOR) {
                if (this.max.propExist("APP_PROP_LAST_BORDER_COLOR")) {
                    builder.setColor(this.max.prop("APP_PROP_LAST_BORDER_COLOR", Integer.class).intValue());
                } else {
                    builder.setColor(this.max.util().color().parse("#000000"));
                }
            }

            int[] paints = smartExcelManager.getPaletteColors();
            if(paints != null && paints.length > 0) {
                builder.setPresets(paints);
            }

            builder.show(this);
        }
    }

    /**
     * Opens the editor on the selected cell; with no selection nothing happens.
     */
    public void openEditor() {
        if( smartExcelManager.getSelectCellModel() != null) {
            openEditor(smartExcelManager.getSelectCellModel());
        }
    }

    /**
     * Puts the screen into editing mode for cell and fills the editor. Without defValue the editor
     * starts from cell.getRealValue(). position 0 places the caret at the end, so index 0 itself
     * cannot be requested; any other value is passed to setSelection as is.
     */
    public void openEditor(Cell2 cell, String defValue, int position) {
        if(cell != null) {
            setEditor(true);
            String value = defValue == null ? cell.getRealValue() : defValue;

            // When the watcher is set to skip the next change, the cell would not receive the
            // value from it, so it is written here directly.
            if (!isNotifyUpdateText()) {
                if(!value.equals(cell.getText())) {
                    cell.setText(value);
                    table.invalidate();
                }
            }
            et_excel.text(value);
            et_excel.toView(EditText.class).requestFocus();

            EditText editText = et_excel.toView(EditText.class);
            if (position == 0) {
                editText.setSelection(et_excel.text().length());
            } else {
                editText.setSelection(position);
            }

            // Showing the keyboard is posted so that it runs after the focus request has taken
            // effect.
            et_excel.toView().post(new Runnable() {
                @Override
                public void run() {
                    max.inputShow(et_excel);
                }
            });
        }
    }

    /**
     * Like openEditor(cell, text, position), but for the currently selected cell; nothing happens
     * without a selection.
     */
    public void openEditor(String text, int position) {
        if( smartExcelManager.getSelectCellModel() != null) {
            openEditor(smartExcelManager.getSelectCellModel(), text, position);
        }
    }

    /**
     * Frees the manager's workbook state and the guide player; finish() calls it just before
     * closing the activity.
     */
    void release() {
        smartExcelManager.destroy();
        if(guideVideoManager != null) {
            guideVideoManager.destroy();
        }
    }

    public void setDoubleClickShowEditor(boolean doubleClickShowEditor) {
        this.doubleClickShowEditor = doubleClickShowEditor;
    }

    public void setNotifyUpdateText(boolean notifyUpdateText) {
        this.notifyUpdateText = notifyUpdateText;
    }

    /**
     * Only moves the tab highlight; no sheet content is loaded, unlike onSelectSheet.
     */
    public void setSelectSheetIndex(int index) {
        SpreadSheetAdapter.setSelectIndex(index);
    }

    Element ll_main;

    Element iv_cancel;
    Element iv_ok;
    Element et_excel;
    Element iv_return;

    Element rv_sheets;
    Element rl_editor_box;
    Element rl_edit_go;

    Element ll_style_box;
    Element sv_edit_style;
    Element rl_edit_align_left;
    Element rl_edit_align_center;

    Element rl_edit_align_right;
    Element rl_edit_align_top;
    Element rl_edit_align_middle;
    Element rl_edit_align_bottom;

    Element rl_edit_bold;
    Element rl_edit_auto_return;
    Element rl_edit_italic;
    Element rl_edit_underline;

    Element rl_header_action_save;
    Element rl_header_action_undo;
    Element rl_header_action_redo;
    Element rl_header_action_close;
    Element rl_header_action_more;
    Element rl_header_action_search;

    Element rl_icon_box;

    Element view_zegai;
    Element view_color;
    Element view_background;
    Element rl_edit_menu;

    Element rl_edit_fontsize;
    Element rl_edit_color;
    Element rl_edit_background;

    private AlertDialog saveAlertDialog;

    /**
     * Marks the tutorial as shown, then either skips to the VIP reminder (end true) or walks
     * through a tools slide and a series of guide videos. Every exit from the videos releases the
     * player and shows the reminder.
     */
    public void showHelp(boolean end) {
        max.prop(KEY_is_pop_excel_smart_help, Boolean.TRUE);

        // init
        if(guide_view == null) {
            guide_view = max.layoutInflateResId(R.layout.view_excel_edit_smart_guide, getFullContent());
            guide_view.find(R.id.rl_guide_content_box).marginTop(max.statusHeight());
        }

        // bind
        guide_view.visible(View.VISIBLE);

        // event
        guide_view.find(R.id.tv_guide_video_exit).click(view -> {
            guide_view.visible(View.GONE);

            if(guideVideoManager != null) {
                guideVideoManager.releasePlayer();
            }

            showRemind();
        });

        // The tap handler on the video box consumes taps so they do not reach the table beneath.
        if(!end) {
            // consume clicks so they do not reach the views beneath
            guide_view.find(R.id.rl_guide_video_box).click(view -> {
            });

            guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);

            com.bumptech.glide.Glide.with(max.getContext()).load(R.mipmap.excel_smart_edit_guide_slide_tools).into(guide_view.find(R.id.iv_excel_smart_tools).toImageView());

            guide_view.find(R.id.rl_guide_video_box).visible(View.GONE);
            guide_view.find(R.id.rl_guide1_box).visible(View.VISIBLE);

            // The first step leads to the video box. The presenter is created once and reused, and
            // playCurrent returns the caption shown under the video.
            guide_view.find(R.id.tv_guide1).click(view -> {
                guide_view.find(R.id.rl_guide1_box).visible(View.GONE);
                guide_view.find(R.id.rl_guide_video_box).visible(View.VISIBLE);

                if(guideVideoManager == null) {
                    guideVideoManager = GuideVideoPresenter.create(max, guide_view.find(R.id.player_main));
                }

                guide_view.find(R.id.tv_guide_video_next).text("下一个教学");
                guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.playCurrent());

                // Advances to the next video, or closes the guide after the last one. Then it
                // updates the Previous button's visibility and renames Next to the finish label
                // once there are no more videos.
                guide_view.find(R.id.tv_guide_video_next).click(view2 -> {
                    if(guideVideoManager.hasNext()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.next());
                    } else {
                        guide_view.visible(View.GONE);
                        if(guideVideoManager != null) {
                            guideVideoManager.releasePlayer();
                        }
                        showRemind();
                    }

                    if(guideVideoManager.hasPrevious()) {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.VISIBLE);
                    } else {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);
                    }

                    if(!guideVideoManager.hasNext()) {
                        guide_view.find(R.id.tv_guide_video_next).text("我已学会，开始体验");
                    }
                });

                // Steps back one video when possible, then updates the Previous button's
                // visibility and the Next label to match the new position.
                guide_view.find(R.id.tv_guide_video_prev).click(view2 -> {

                    if(guideVideoManager.hasPrevious()) {
                        guide_view.find(R.id.tv_guide_video_text).text(guideVideoManager.previous());
                    }

                    if(guideVideoManager.hasPrevious()) {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.VISIBLE);
                    } else {
                        guide_view.find(R.id.tv_guide_video_prev).visible(View.GONE);
                    }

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
     * Shows the VIP reminder only when the config enables it and a logged-in user has neither VIP
     * flag.
     */
    void showRemind() {
        AccountInfo accountInfo = appManager.getConfig();
        if(accountInfo != null && accountInfo.isVipRemind()) {
            UserModel user = AuthManager.create(max).getUser();
            if(user != null && !user.isVip() && !user.isNvip()) {
                new VipRemindDialog(max, "温馨提醒：获取1次使用次数").show();
            }
        }
    }

    /**
     * Refreshes the undo and redo buttons without switching sheets.
     */
    public void updateDo() {
        updateDo(null);
    }

    /**
     * Refreshes the save button and then the undo and redo buttons, after a change made through
     * the style toolbar or the color picker.
     */
    public void updateDoAndSave() {
        updateNeedSave();
        updateDo();
    }

    /**
     * Enables the save button and shows its active icon only while the manager reports unsaved
     * changes.
     */
    public void updateNeedSave() {
        if(smartExcelManager.isNeedSave()) {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_yes);
            rl_header_action_save.clickable(true);
        } else {
            rl_header_action_save.childAt(0).image(R.mipmap.icon_excel_edit_save_no);
            rl_header_action_save.clickable(false);
        }
    }

    /**
     * Redraws the sheet tabs after a sheet was renamed, added or removed elsewhere.
     */
    public void updateSheet() {
        SpreadSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Syncs every style toolbar icon to list, passing save false to each so the buttons refresh at
     * most once, at the end, when save is true.
     */
    public void updateStyle(List<Cell2> list, boolean save) {
        updateStyleAlign(list, false);
        updateStyleVerticalAlign(list, false);
        updateStyleFontBold(list, false);
        updateStyleWrapText(list, false);
        updateStyleTextUnderline(list, false);
        updateStyleTextIatlic(list, false);

        if(save) {
            updateDoAndSave();
        }
    }
}
