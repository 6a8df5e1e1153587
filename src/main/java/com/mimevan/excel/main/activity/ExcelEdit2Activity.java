/*
 * Single-screen spreadsheet editor. On start, onInit wires the views, builds a
 * SheetTableController around the SmartTable and launches a file picker; the chosen path comes
 * back through onActivityResult and is opened by the controller, whose sheet-list callback fills
 * the horizontal sheet tabs and selects sheet 0. Selecting a cell refreshes the style buttons, and
 * edit mode (isEditor) swaps the sheet tabs for an input box whose text is written straight into
 * the selected cell model. Alignment, bold, italic and underline buttons change the selected cell
 * model in place, redraw the table and refresh their own icons.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.mimevan.excel.R;
import com.mimevan.excel.core.config.ExcelConstants;
import com.mimevan.excel.core.sheet.smarttable.SheetListCallback;
import com.mimevan.excel.core.sheet.smarttable.SheetTableController;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.SmartSheetAdapter;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;
import com.mimevan.excel.model.common.smarttable.SmartTableSheetModel;

import java.io.File;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.utils.ThreadUtils;

@Deprecated
public class ExcelEdit2Activity extends BaseMainActivity {
    /**
     * Created in onInit from the R.id.table view and handed to excel2Table.attach; every change to
     * a cell model is followed by table.invalidate() so the new value or style is drawn.
     */
    SmartTable<SmartTableCellModel> table;

    /**
     * Owns the loaded workbook, the current sheet and the selected cell; every button handler and
     * text listener reads the target cell from getSelectCell().
     */
    SheetTableController excel2Table;

    /**
     * Sent to the file picker in browseFiles and matched in onActivityResult, so both must use
     * this same value.
     */
    private static final int REQUESTCODE_FROM_FRAGMENT = 746;

    /**
     * The eighteen bound fields below are filled and cleared by ExcelEdit2Activity$MQBinder, which
     * lists the same names.
     */
    @MQBindElement(R.id.tv_name)
    ProElement tv_name;

    @MQBindElement(R.id.rv_sheets)
    ProElement rv_sheets;

    @MQBindElement(R.id.rl_sheet_box)
    ProElement rl_sheet_box;

    @MQBindElement(R.id.tv_scale)
    ProElement tv_scale;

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

    @MQBindElement(R.id.rl_edit_go)
    ProElement rl_edit_go;

    @MQBindElement(R.id.rl_edit_align_left)
    ProElement rl_edit_align_left;

    @MQBindElement(R.id.rl_edit_align_center)
    ProElement rl_edit_align_center;

    @MQBindElement(R.id.rl_edit_align_right)
    ProElement rl_edit_align_right;

    @MQBindElement(R.id.rl_edit_bold)
    ProElement rl_edit_bold;

    @MQBindElement(R.id.rl_edit_italic)
    ProElement rl_edit_italic;

    @MQBindElement(R.id.rl_edit_underline)
    ProElement rl_edit_underline;

    /**
     * Enters edit mode before loading the cell text, so the input box is visible when it takes
     * focus; the caret is then put after the last character and the soft keyboard is shown.
     */
    void openEditor(SmartTableCellModel item) {
        setEditor(true);

        et_excel.text(item.getValue());
        et_excel.toView(EditText.class).requestFocus();
        et_excel.toView(EditText.class).setSelection(et_excel.text().length());
        $.inputShow(et_excel);
    }

    /**
     * Does nothing when no cell is selected, so the edit button and double-click are no-ops on an
     * empty selection.
     */
    void openEditor() {
        if (excel2Table.getSelectCell() != null) {
            openEditor(excel2Table.getSelectCell());
        }
    }

    /**
     * Toggles which of the editor box and the sheet tab box is visible; exactly one is VISIBLE at
     * a time, and the edit button icon switches to its "_yes" variant while editing.
     */
    void setEditor(boolean isEditor) {
        this.isEditor = isEditor;
        if (isEditor) {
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
     * Set to true just before the return button appends a line break, so onTextChanged keeps that
     * newline instead of treating it as Enter; onTextChanged resets it on its next run.
     */
    boolean isEditReturn = false;

    SmartSheetAdapter smartSheetAdapter;

    /**
     * Clicking the tab that is already selected returns early, so the sheet is not reloaded;
     * otherwise the controller switches sheets before the tab highlight is moved and redrawn.
     */
    private void onSelectSheet(int index) {
        if (smartSheetAdapter.getSelectIndex() == index) {
            return;
        }

        excel2Table.selectSheet(ExcelEdit2Activity.this, index);

        smartSheetAdapter.setSelectIndex(index);
        smartSheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first path in the picker's "paths" list is opened; a missing intent, a null
        // list or an empty list leaves the current file unchanged.
        if (requestCode == REQUESTCODE_FROM_FRAGMENT) {

            if (data != null) {

                List<String> list = data.getStringArrayListExtra("paths");
                if (list != null && list.size() > 0) {
                    String path = list.get(0);
                    excel2Table.openFile(ExcelEdit2Activity.this, path);
                }
            }
        }


    }

    boolean isEditor = false;

    /**
     * Starts this screen through the hosting BaseMainActivity, so $ must belong to such an
     * activity.
     */
    public static void open(MQManager $) {
        BaseMainActivity main = $.getActivity(BaseMainActivity.class);
        main.startActivityAnimate(ExcelEdit2Activity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_edit2;
    }

    @Override
    protected void onInit() {

        rl_editor_box.visible(View.GONE);
        ll_style_box.visible(View.VISIBLE);
        rl_sheet_box.visible(View.VISIBLE);

        showNavBar("", true);

        table = findViewById(R.id.table);

        // The zoom label is hidden until a pinch begins and hidden again when it ends.
        tv_scale.visible(View.GONE);


        ll_main.toView().getRootView().setBackgroundResource(R.color.white);

        table.setOnScaleGestureListener(new com.bin.david.form.e.a_2.g_2() {
            @Override
            public void onScale(ScaleGestureDetector detector) {
                tv_scale.visible(View.VISIBLE);
                // Zoom is shown as a truncated percentage, e.g. a zoom of 1.234 gives (int)123.4 =
                // 123 and the label "123%".
                tv_scale.text(((int)(table.getZoom() * 100)) + "%");
            }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
                tv_scale.text(((int)(table.getZoom() * 100)) + "%");
                tv_scale.visible(View.VISIBLE);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                tv_scale.visible(View.GONE);
            }
        });

        // Enter and the IME done action both end the cell edit through finishCellEdit(true), which
        // leaves the editor open and runs an empty callback.
        et_excel.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);

        et_excel.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                finishCellEdit(true);

                return true;
            }
        });

        // 为键垫定义回车事件
        et_excel.toView(EditText.class).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of an Enter press finishes the edit, so the matching
                // key-up does not finish it a second time; other keys return false and keep their
                // default handling.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 回车事件

                        finishCellEdit(true);

                        return true;
                    }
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
                // A single inserted line break acts like Enter, e.g. text "ab" with "\n" typed at
                // start 2 and count 1 gives str "\n", so the box is reset to "ab" and the edit is
                // finished; "\r\n" arrives with count 2. A newline added by the return button is
                // exempt because isEditReturn is true.
                if (!isEditReturn && count > 0) {
                    String str = s.toString().substring(start, start + count);
                    if (str.equals("\n") || str.equals("\r\n") || str.equals("\r")) {
                        et_excel.text(s.toString().substring(0, start));
                        et_excel.toView(EditText.class).setSelection(et_excel.text().length());

                        finishCellEdit(true);
                        return;
                    }
                }

                // From here the input is mirrored into the selected cell, but only while in edit
                // mode and only when the text differs, so an unchanged value causes no redraw.
                isEditReturn = false;
                SmartTableCellModel item = excel2Table.getSelectCell();
                if (item != null && isEditor) {
                    if (!et_excel.text().equals(item.getValue())) {
                        item.setValue(et_excel.text());
                        table.invalidate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The controller is created after the input listeners and before the sheet callback and
        // cell listeners are registered on it; attach binds it to the table view.
        excel2Table = new SheetTableController($);

        excel2Table.setAutoLoad(false);
        excel2Table.setSheetListCallback(new SheetListCallback() {
            @Override
            public void getSheetListSuc(List<SmartTableSheetModel> sheetModels) {
                // A null or empty sheet list is ignored, leaving the tabs and title as they were.
                if (sheetModels == null || sheetModels.size() <= 0) {
                    return;
                }

                fillSheets(sheetModels);

                excel2Table.selectSheet(ExcelEdit2Activity.this, 0);

                // The title shows only the last path segment, e.g. a path ending in
                // "/docs/book.xlsx" shows "book.xlsx".
                File file = new File(excel2Table.getFilePath());
                tv_name.text(file.getName());
            }
        });
        excel2Table.attach(ExcelEdit2Activity.this, table);
        excel2Table.setOnDoubleClickListener(new com.bin.david.form.e.a_2.d_2() {
            @Override
            public void onDoubleClick(MotionEvent e) {
                $.util().log().debug(ExcelEdit2Activity.class, "onDoubleClick");

                // The editor opens 200 ms after the double-click, through the same null-checked
                // openEditor used by the edit button.
                $.util().thread().delayed(200, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        openEditor();
                    }
                });
            }
        });

        excel2Table.setCellSelectListener(new SheetTableController.CellSelectListener() {
            @Override
            public void onSelectCellChange(SmartTableCellModel selectCell) {

                $.util().log().debug(ExcelEdit2Activity.class, "onSelectCellChange");

                // While editing, moving to another cell reloads the input box with the new cell's
                // value; the style icons are refreshed in every case.
                if (isEditor) {
                    openEditor(selectCell);
                }

                updateStyle(selectCell);
            }

            @Override
            public void onSelectCellChangeBefore(SmartTableCellModel oldSelectCell, SmartTableCellModel newSelectCell) {
                $.util().log().debug(ExcelEdit2Activity.class, "onSelectCellChangeBefore");
                // The previous cell's edit is ended 100 ms later with isRemoveEditor false, so
                // edit mode stays on for the new cell.
                if (isEditor && oldSelectCell != null) {
                    $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
                        @Override
                        public void onFinish() {
                            finishCellEdit(oldSelectCell, false);
                        }
                    });
                }
            }
        });

        // The picker result returns through onActivityResult with REQUESTCODE_FROM_FRAGMENT, which
        // opens the first selected file.
        browseFiles();


        // Appends a line break at the end of the input rather than at the caret; the flag set
        // first makes onTextChanged store it in the cell instead of finishing the edit.
        iv_return.click((e) -> {
            isEditReturn = true;
            et_excel.text(et_excel.text() + "\n");
            et_excel.toView(EditText.class).setSelection(et_excel.text().length());
        });

        iv_cancel.click((e) -> {
            cancelEditor();
        });

        iv_ok.click((e) -> {
            finishEditor(false);
        });

        rl_edit_go.click((e) -> {
            openEditor();
        });

        // Each alignment button returns early when nothing is selected or the cell already has
        // that alignment; otherwise it changes the model, redraws and updates only the alignment
        // icons.
        rl_edit_align_left.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            if (item.getAlign() == Paint.Align.LEFT) {
                return;
            }
            item.setAlign(Paint.Align.LEFT);
            table.invalidate();

            updateStyleAlign(item);
        });

        rl_edit_align_center.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            if (item.getAlign() == Paint.Align.CENTER) {
                return;
            }

            item.setAlign(Paint.Align.CENTER);
            table.invalidate();

            updateStyleAlign(item);
        });

        rl_edit_align_right.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            if (item.getAlign() == Paint.Align.RIGHT) {
                return;
            }

            item.setAlign(Paint.Align.RIGHT);
            table.invalidate();

            updateStyleAlign(item);
        });

        // Bold, italic and underline each flip the current flag on the selected cell, so a second
        // tap undoes the first.
        rl_edit_bold.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            item.setFontBold(!item.isFontBold());
            table.invalidate();

            updateStyleFontBold(item);
        });

        rl_edit_italic.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            item.setTextItalic(!item.isTextItalic());
            table.invalidate();

            updateStyleTextIatlic(item);
        });

        rl_edit_underline.click((e) -> {
            SmartTableCellModel item = excel2Table.getSelectCell();
            if (item == null) { return; }

            item.setTextUnderline(!item.isTextUnderline());
            table.invalidate();

            updateStyleTextUnderline(item);
        });
    }

    /**
     * The keyboard is hidden, focus cleared and edit mode left only inside the callback given to
     * excel2Table.finishEdit, after the controller has finished; isCellChange is forwarded as its
     * first argument.
     */
    void finishEditor(boolean isCellChange) {
        excel2Table.finishEdit(isCellChange, new Runnable() {
            @Override
            public void run() {
                $.inputHide(et_excel);
                et_excel.toView(EditText.class).clearFocus();

                setEditor(false);
            }
        });

    }

    /**
     * Ends editing of a specific cell through endCellEdit with no callback, without changing this
     * screen's edit mode.
     */
    void finishCellEdit(SmartTableCellModel item, boolean isRemoveEditor) {
        excel2Table.endCellEdit(item, isRemoveEditor, null);

    }

    /**
     * Passes an empty callback, so the controller ends the edit while the input box, focus and
     * edit mode are left as they are.
     */
    void finishCellEdit(boolean isRemoveEditor) {
        excel2Table.finishEdit(isRemoveEditor, new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * The input is cleared after leaving edit mode, so the next openEditor starts from the cell
     * value.
     */
    void cancelEditor() {
        excel2Table.cancelEdit(new Runnable() {
            @Override
            public void run() {
                setEditor(false);

                et_excel.text("");
                $.inputHide(et_excel);
                et_excel.toView(EditText.class).clearFocus();
            }
        });
    }


    /**
     * Refreshes all four style groups from one cell; used whenever the selection changes.
     */
    void updateStyle(SmartTableCellModel item) {
        updateStyleAlign(item);
        updateStyleFontBold(item);
        updateStyleTextUnderline(item);
        updateStyleTextIatlic(item);
    }

    /**
     * All three icons are first reset to their plain images, then at most one is switched to its
     * "_yes" image; an alignment other than LEFT, CENTER or RIGHT leaves all three plain.
     */
    void updateStyleAlign(SmartTableCellModel item) {
        rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left);
        rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center);
        rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right);

        if (item.getAlign() == Paint.Align.LEFT) {
            rl_edit_align_left.childAt(0).image(R.mipmap.icon_excel_edit_align_left_yes);
        }
        if (item.getAlign() == Paint.Align.CENTER) {
            rl_edit_align_center.childAt(0).image(R.mipmap.icon_excel_edit_align_center_yes);
        }
        if (item.getAlign() == Paint.Align.RIGHT) {
            rl_edit_align_right.childAt(0).image(R.mipmap.icon_excel_edit_align_right_yes);
        }
    }

    /**
     * The plain icon is always set first, so a cell that is not bold clears a highlight left by
     * the previous cell.
     */
    void updateStyleFontBold(SmartTableCellModel item) {
        rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold);
        if (item.isFontBold()) {
            rl_edit_bold.childAt(0).image(R.mipmap.icon_excel_edit_bold_yes);
        }
    }

    void updateStyleTextIatlic(SmartTableCellModel item) {
        rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic);
        if (item.isTextItalic()) {
            rl_edit_italic.childAt(0).image(R.mipmap.icon_excel_edit_italic_yes);
        }
    }

    void updateStyleTextUnderline(SmartTableCellModel item) {
        rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline);
        if (item.isTextUnderline()) {
            rl_edit_underline.childAt(0).image(R.mipmap.icon_excel_edit_underline_yes);
        }
    }


    /**
     * The adapter, horizontal layout manager and click listener are created only on the first
     * call; later calls, e.g. after opening another file, just swap the data and reset the
     * selection to tab 0, matching the controller's selectSheet(0) in the callback.
     */
    void fillSheets(List<SmartTableSheetModel> sheetModels) {

        if (smartSheetAdapter == null) {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ExcelEdit2Activity.this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_sheets.toRecycleView().setLayoutManager(mLayoutManager);

            smartSheetAdapter = new SmartSheetAdapter($);
            smartSheetAdapter.setSelectIndex(0);
            smartSheetAdapter.setDataSource(sheetModels);

            rv_sheets.toRecycleView().setAdapter(smartSheetAdapter);

            smartSheetAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SmartTableSheetModel>() {
                @Override
                public void onItemClick(int index, SmartTableSheetModel item) {
                    onSelectSheet(index);
                }
            });

        } else {
            smartSheetAdapter.setSelectIndex(0);
            smartSheetAdapter.setDataSource(sheetModels);
            smartSheetAdapter.notifyDataSetChanged();
        }
    }

    void browseFiles() {
        new com.leon.lfilepickerlibrary.LFilePicker()
                .d($.getActivity())
                .e(true)
                .f(ExcelConstants.FILE_SUFFIX)
                .j($.dirSDCard())
                .k("选择Excel文件")
                .g(1)
                .h(false)
                .i(REQUESTCODE_FROM_FRAGMENT)
                .c();
    }
}
