/*
 * Robolectric tests that drive SpreadEditActivity as a signed-in user, with touch events on the
 * SmartTable and taps on the editor's menus and dialogs. Results are read from the table, from the
 * workbook held by SmartExcelManager's shared manager, or from files that Apache POI writes and
 * reads back. Helpers build on each other. touch() turns a cell into taps at its on-screen rect,
 * type() double-taps and confirms text, and waitUntil() and settle() poll until a condition holds
 * or the shared manager is idle. next(), answer() and open() follow started Intents and
 * AlertDialogs. The editor's work goes through that one shared manager, so each step settles
 * before the next one reads its state.
 */
package com.mimevan.excel.app.spread;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.OtherAppOpenSpreadActivity;
import com.mimevan.excel.app.adapter.main.SpreadSheetAdapter;
import com.mimevan.excel.app.activity.main.SpreadCreateActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsMobileActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import app.excel.sheet.Cell2;
import max.main.AppContext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spreadsheet editor as a new user meets it: type, compute, style, undo, save and open again. */
@RunWith(RobolectricTestRunner.class)
public class SpreadEditTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The editor most recently shown. closeEditor() finishes it after each test.
     */
    SpreadEditActivity editor;
    /**
     * The grid of the shown editor, looked up again each time show() runs.
     */
    SmartTable<Cell2> table;

    /**
     * Advances the looper's clock by one second without sleeping, so it runs only work that is
     * already posted. Work still on other threads is waited for by waitUntil().
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitUntil(BooleanSupplier done) {
        // At most 150 rounds of 100 ms looper time and 20 ms real sleep, which is about 15 s of
        // clock time and 3 s of wall time. The loop stops as soon as the condition holds.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The latest toast goes into the failure message because the app reports its errors with
        // toasts.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peekNextStartedActivity leaves the Intent queued, so the getNextStartedActivity below
        // still receives it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T t = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return t;
    }

    /** Answers the latest AlertDialog with one of its buttons. */
    static void answer(int which) {
        // Only the latest dialog is answered, and only once it is showing. If the latest dialog is
        // not an AlertDialog, the cast fails.
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Before
    public void signedInUser() {
        // The user allows storage when the app asks; a new account signs up and in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity is enough here: it only supplies the AppContext for AuthManager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthManager auth = AuthManager.create(new AppContext(host));
        // A one-slot array lets the sign-in callback hand its result out of the lambda.
        ApiResult[] in = new ApiResult[1];
        // signIn is chained inside signUp's callback, so it signs in the account that was just
        // created.
        auth.signUp("13800000012", "secret1", "secret1", "新用户", up -> auth.signIn("13800000012", "secret1", r -> in[0] = r));
        waitUntil(() -> in[0] != null);
        // A failed sign-in fails the test with the server's message.
        assertTrue(in[0].getMessage(), in[0].isSuccess());
    }

    @After
    public void closeEditor() {
        if (editor != null) editor.compelFinish(); // the shared engine is released when the editor closes
    }

    /** Opens the editor on a new workbook (what SpreadEditActivity.open starts) and skips the guide. */
    void newWorkbook() {
        // Building the activity with no Intent gives an empty workbook, and its first dialog is
        // the guide, which the negative button skips.
        show(Robolectric.buildActivity(SpreadEditActivity.class).setup().get());
        answer(AlertDialog.BUTTON_NEGATIVE);
    }

    void show(SpreadEditActivity activity) {
        editor = activity;
        idle();
        // The table is looked up after idle so the editor has finished building its views.
        table = editor.findViewById(R.id.table);
    }

    /**
     * Each tap is a down and an up 10 ms apart at the cell's centre, and taps start 100 ms apart.
     * With times = 2 the taps start at now and now + 100, close enough to count as a double-tap.
     */
    void touch(int col, int row, int times) {
        Rect r = table.getProvider().getCellRect(col, row);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            long at = now + i * 100;
            table.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            table.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
        idle();
    }

    /** Double-taps a cell, types into the editor bar and confirms. */
    void type(int col, int row, String text) {
        // The double-tap opens the cell for editing. The text is set into et_excel directly, not
        // typed key by key.
        touch(col, row, 2);
        ((EditText) editor.findViewById(R.id.et_excel)).setText(text);
        editor.findViewById(R.id.iv_ok).performClick();
        // Confirming hands the edit to the shared manager, and settle waits until that work is
        // done.
        settle();
    }

    static void settle() {
        // isDoing turning false means the shared manager has finished the work it was given.
        waitUntil(() -> !SmartExcelManager.getShareManager().isDoing());
        idle();
    }

    /** Opens the cell menu, then one of its actions; returns the dialog that action shows. */
    Dialog cellAction(int action) {
        // The edit menu opens as a dialog. Its action then shows the dialog that is returned, such
        // as the merge or size form.
        editor.findViewById(R.id.rl_edit_menu).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The text the table shows in a cell. */
    String shown(int col, int row) {
        // Data is stored column by column. For example, shown(0, 2) reads column A, row 3.
        return table.getTableData().getColumns().get(col).getDatas().get(row).getText();
    }

    /** Save, "save to phone" past the free-use gate, file name, save; returns the saved path. */
    String saveOnPhone(String name) {
        // Follows the save flow across three screens: the save-as choice, the free-use question,
        // and the phone save form.
        editor.findViewById(R.id.rl_header_action_save).performClick();
        SpreadSaveAsActivity where = next(editor, SpreadSaveAsActivity.class);
        where.findViewById(R.id.rl_action_save_mobile).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE); // 免费体验
        SpreadSaveAsMobileActivity phone = next(where, SpreadSaveAsMobileActivity.class);
        ((EditText) phone.findViewById(R.id.et_file_name)).setText(name);
        phone.findViewById(R.id.btn_save).performClick();
        // The phone screen finishing marks the end of the write.
        waitUntil(phone::isFinishing);
        // The path is the shown folder plus the name and ".xlsx". For example, "book" gives the
        // folder followed by /book.xlsx.
        return ((TextView) phone.findViewById(R.id.tv_save_path)).getText() + "/" + name + ".xlsx";
    }

    /** Opens a file on the phone in the editor, past the free-use gate. */
    void open(Activity from, String path) {
        // SpreadEditActivity.open first asks the free-use question. Only after it is answered does
        // the editor start from from.
        SpreadEditActivity.open(new AppContext(from), path);
        answer(AlertDialog.BUTTON_NEGATIVE); // 免费体验
        show(next(from, SpreadEditActivity.class));
        // A loaded file has table data and a value in A1. Waiting for both keeps reads from
        // running before loading ends.
        waitUntil(() -> table.getTableData() != null && shown(0, 0) != null);
    }

    @Test
    public void editSaveAndReopen() throws Exception {
        // A1 = 5, A2 = 7, B1 = 单价, and A3 = SUM(A1:A2), which is 5 + 7 = 12.
        newWorkbook();
        type(0, 0, "5");
        type(0, 1, "7");
        type(1, 0, "单价");
        type(0, 2, "=SUM(A1:A2)");
        editor.findViewById(R.id.rl_icon_box).performClick(); // adds Sheet2 and shows it
        RecyclerView tabs = editor.findViewById(R.id.rv_sheets);
        // A select index of 1 means the new Sheet2 is the shown tab.
        waitUntil(() -> ((SpreadSheetAdapter) tabs.getAdapter()).getSelectIndex() == 1);
        // The tab list is measured and laid out here so its tabs are bound as children before
        // getChildAt reads them.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 100);
        tabs.getChildAt(1).findViewById(R.id.ll_box).performClick(); // the shown tab: sheet actions
        idle();
        // rl_action_saveas opens the rename form that the next lines fill in.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_action_saveas).performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("明细");
        rename.findViewById(R.id.btn_ok).performClick();
        idle();
        // A second layout rebinds the tab after the rename so its new name can be read.
        tabs.layout(0, 0, 1000, 100);
        assertEquals("明细", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        String path = saveOnPhone("book");
        editor.finish();

        // Apache POI reads the saved file back independently of the app's own loading code.
        try (Workbook wb = WorkbookFactory.create(new File(path))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals(5.0, sheet.getRow(0).getCell(0).getNumericCellValue(), 0);
            assertEquals("单价", sheet.getRow(0).getCell(1).getStringCellValue());
            // The formula is stored without its leading "=".
            assertEquals("SUM(A1:A2)", sheet.getRow(2).getCell(0).getCellFormula());
            // getNumericCellValue on a formula cell returns the value stored with it, so 12 shows
            // the result was written.
            assertEquals(12.0, sheet.getRow(2).getCell(0).getNumericCellValue(), 0);
            assertEquals("明细", wb.getSheetName(1));
        }

        // Reopening starts from SpreadCreateActivity, the screen the files are opened from.
        open(Robolectric.buildActivity(SpreadCreateActivity.class).setup().get(), path);
        assertEquals("book.xlsx", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5", shown(0, 0));
        assertEquals("单价", shown(1, 0));
        assertEquals("12", shown(0, 2));

        type(0, 1, "8"); // a second save writes the opened file in place
        editor.findViewById(R.id.rl_header_action_save).performClick();
        // The path is known now, so the save needs no screens. isNeedSave turning false marks that
        // it is done.
        waitUntil(() -> !SmartExcelManager.getShareManager().isNeedSave());
        try (Workbook wb = WorkbookFactory.create(new File(path))) {
            // A2 changed from 7 to 8 in the same file.
            assertEquals(8.0, wb.getSheetAt(0).getRow(1).getCell(0).getNumericCellValue(), 0);
        }
    }

    @Test
    public void movedSheetKeepsItsCellsWhenARowIsDeleted() {
        // Sheet1 A1 = 一, then Sheet2 A1 = 二 and A2 = 三. Sheet2 then moves to the front and its row
        // 1 is deleted, so 三 must rise to A1.
        newWorkbook();
        type(0, 0, "一");
        editor.findViewById(R.id.rl_icon_box).performClick(); // adds Sheet2 and shows it
        RecyclerView tabs = editor.findViewById(R.id.rv_sheets);
        waitUntil(() -> ((SpreadSheetAdapter) tabs.getAdapter()).getSelectIndex() == 1);
        type(0, 0, "二");
        type(0, 1, "三");
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 100);
        tabs.getChildAt(1).findViewById(R.id.ll_box).performClick(); // the shown tab: sheet actions
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_action_sheet_move_qian).performClick(); // Sheet2 moves first
        idle();
        touch(0, 0, 1);
        cellAction(R.id.rl_action_delete).findViewById(R.id.rl_action_delete_row).performClick(); // reloads the shown sheet
        waitUntil(() -> "三".equals(shown(0, 0)));
        touch(0, 0, 2); // the editor bar shows what A1 holds
        // The editor bar reads the stored cell, not just the grid, so both agree after the move
        // and the delete.
        assertEquals("三", ((EditText) editor.findViewById(R.id.et_excel)).getText().toString());
    }

    @Test
    public void sumFollowsItsCells() {
        // A3 first sums 5 + 7 = 12. After A1 becomes 10 it must read 10 + 7 = 17, which is waited
        // for because recalculation may finish later.
        newWorkbook();
        type(0, 0, "5");
        type(0, 1, "7");
        type(0, 2, "=SUM(A1:A2)");
        assertEquals("12", shown(0, 2));
        type(0, 0, "10");
        waitUntil(() -> "17".equals(shown(0, 2)));
    }

    @Test
    public void boldFillAndMergeAreSaved() throws Exception {
        newWorkbook();
        // A1 gets bold, a yellow fill, a merge with B1, and a row height of 30. Column D is
        // widened after that.
        type(0, 0, "合计");
        touch(0, 0, 1);
        editor.findViewById(R.id.rl_edit_bold).performClick();
        idle();
        editor.onColorSelected(SpreadEditActivity.COLOR_PICKER_ID_BACKGROUND_COLOR, Color.YELLOW); // the colour picker's answer
        idle();
        Dialog merge = cellAction(R.id.rl_action_merge);
        ((EditText) merge.findViewById(R.id.et_end_cell)).setText("B1");
        merge.findViewById(R.id.tv_finish).performClick();
        // Merged cells are drawn as one rect, so A1 and B1 reporting the same rect shows the merge
        // applied.
        waitUntil(() -> table.getProvider().getCellRect(0, 0).equals(table.getProvider().getCellRect(1, 0)));
        touch(0, 0, 1);
        // The POI sheet is kept so row height and column width can be checked where they are
        // stored.
        Sheet stored = SmartExcelManager.getShareManager().getSelectSheet();
        Dialog size = cellAction(R.id.rl_action_size);
        ((EditText) size.findViewById(R.id.et_row_height)).setText("30");
        size.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> stored.getRow(0).getHeightInPoints() == 30f); // stored before the next dialog reads row 1
        // Column index 3 is column D. Its width is compared with column A's default width below.
        touch(3, 0, 1);
        size = cellAction(R.id.rl_action_size);
        ((EditText) size.findViewById(R.id.et_column_width)).setText("20");
        size.findViewById(R.id.tv_finish).performClick();
        waitUntil(() -> stored.getColumnWidth(3) > stored.getColumnWidth(0));
        String path = saveOnPhone("styled");
        editor.finish();

        try (Workbook wb = WorkbookFactory.create(new File(path))) {
            Sheet sheet = wb.getSheetAt(0);
            XSSFCellStyle style = (XSSFCellStyle) sheet.getRow(0).getCell(0).getCellStyle();
            assertTrue(style.getFont().getBold());
            // FFFFFF00 is opaque yellow, which is the value of Color.YELLOW in ARGB.
            assertEquals("FFFFFF00", style.getFillForegroundXSSFColor().getARGBHex());
            assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
            assertEquals(30f, sheet.getRow(0).getHeightInPoints(), 0);
            assertTrue(sheet.getColumnWidth(3) > sheet.getColumnWidth(0));
        }

        open(Robolectric.buildActivity(SpreadCreateActivity.class).setup().get(), path);
        Cell2 cell = table.getTableData().getColumns().get(0).getDatas().get(0);
        // After reopening, bold, fill and merge are read back from the loaded cell and the grid.
        assertTrue(SmartExcelManager.getShareManager().getFontBold(cell));
        assertEquals(Color.YELLOW, cell.getBackgroundColor().getColor());
        assertEquals(table.getProvider().getCellRect(0, 0), table.getProvider().getCellRect(1, 0));
    }

    @Test
    public void replaceAllIgnoresTheKeywordsCase() {
        newWorkbook();
        // The search key "apple" is lower case while the cell holds "Apple", so a case-sensitive
        // match would leave the cell as it was.
        type(0, 0, "Apple pie");
        editor.findViewById(R.id.rl_header_action_search).performClick();
        editor.findViewById(R.id.sl_replace).performClick();
        ((EditText) editor.findViewById(R.id.et_search_key)).setText("apple");
        ((EditText) editor.findViewById(R.id.et_replace_key)).setText("Pear");
        editor.findViewById(R.id.iv_replace_all).performClick();
        waitUntil(() -> "Pear pie".equals(shown(0, 0)));
    }

    @Test
    public void aNewTextColourInAnXlsKeepsTheBlackOfOtherCells() throws Exception {
        // An old-format .xls: A1 has an explicit black font, and A2 has the default style.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "black.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFFont black = wb.createFont();
            black.setColor(IndexedColors.BLACK.getIndex());
            HSSFCellStyle style = wb.createCellStyle();
            style.setFont(black);
            HSSFSheet sheet = wb.createSheet("Data");
            HSSFCell cell = sheet.createRow(0).createCell(0);
            cell.setCellValue("黑");
            cell.setCellStyle(style);
            sheet.createRow(1).createCell(0).setCellValue("新");
            wb.write(out);
        }
        open(Robolectric.buildActivity(SpreadCreateActivity.class).setup().get(), file.getPath());
        touch(0, 1, 1);
        // Colour 0xFF123456 has red 0x12, green 0x34 and blue 0x56. That is the triplet A2's font
        // must end up with.
        editor.onColorSelected(SpreadEditActivity.COLOR_PICKER_ID_TEXT_COLOR, 0xFF123456);
        HSSFWorkbook stored = (HSSFWorkbook) SmartExcelManager.getShareManager().getWorkBook();
        HSSFSheet sheet = stored.getSheetAt(0);
        // getHSSFColor can return null, so it is checked first. The wait repeats the lookup until
        // the new colour is stored.
        waitUntil(() -> sheet.getRow(1).getCell(0).getCellStyle().getFont(stored).getHSSFColor(stored) != null
                && Arrays.equals(new short[] {0x12, 0x34, 0x56}, sheet.getRow(1).getCell(0).getCellStyle().getFont(stored).getHSSFColor(stored).getTriplet()));
        // A1's explicit black must stay 0, 0, 0 after A2's colour is added.
        assertArrayEquals(new short[] {0, 0, 0}, sheet.getRow(0).getCell(0).getCellStyle().getFont(stored).getHSSFColor(stored).getTriplet());
    }

    @Test
    public void frozenFirstRowStaysInViewWhenTheGridIsDraggedUp() {
        newWorkbook();
        // Row 6 (index 5) is selected before the first row is frozen.
        type(0, 0, "表头");
        touch(0, 5, 1);
        cellAction(R.id.rl_action_dong).findViewById(R.id.rl_action_freeze_first_row).performClick();
        idle();
        // Rects are captured before the drag so positions can be compared afterwards.
        Rect header = table.getProvider().getCellRect(0, 0), row6 = table.getProvider().getCellRect(0, 5);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 400 and moves up 40 px five times, to 360, 320, 280, 240 and
        // 200, then lifts at 200. That is a 200 px upward drag.
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 5; i++) {
            table.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 400 - i * 40, 0));
        }
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
        assertTrue(table.getProvider().getCellRect(0, 5).top < row6.top); // the grid moved up
        // The frozen header must keep the rect it had before the drag.
        assertEquals(header, table.getProvider().getCellRect(0, 0));
    }

    @Test
    public void insertDeleteRowUndoRedo() {
        newWorkbook();
        // A1 = 1 and A2 = 2. Inserting a row at A2 moves 2 to A3 and leaves A2 empty.
        type(0, 0, "1");
        type(0, 1, "2");
        touch(0, 1, 1);
        cellAction(R.id.rl_action_insert).findViewById(R.id.rl_action_insert_row).performClick();
        waitUntil(() -> "2".equals(shown(0, 2)));
        assertEquals("", shown(0, 1));

        // Undo takes the insert back, so 2 returns to A2. Redo moves it to A3 again.
        editor.findViewById(R.id.rl_header_action_undo).performClick();
        settle();
        assertEquals("2", shown(0, 1));
        editor.findViewById(R.id.rl_header_action_redo).performClick();
        settle();
        assertEquals("2", shown(0, 2));

        // The rows now read 1, empty, 2. Deleting row 1 lets the empty row rise, so A1 becomes
        // empty, and undo brings back 1.
        touch(0, 0, 1);
        cellAction(R.id.rl_action_delete).findViewById(R.id.rl_action_delete_row).performClick();
        waitUntil(() -> "".equals(shown(0, 0)));
        editor.findViewById(R.id.rl_header_action_undo).performClick();
        settle();
        assertEquals("1", shown(0, 0));
    }

    @Test
    public void deletingTheLastRowOfAFileKeepsTheRowsAbove() throws Exception {
        // A file with r0, r1 and r2 in A1 to A3. Its last row is deleted while the two rows above
        // must stay.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rows.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("Data");
            for (int row = 0; row < 3; row++) sheet.createRow(row).createCell(0).setCellValue("r" + row);
            wb.write(out);
        }
        open(Robolectric.buildActivity(SpreadCreateActivity.class).setup().get(), file.getPath());
        touch(0, 2, 1);
        cellAction(R.id.rl_action_delete).findViewById(R.id.rl_action_delete_row).performClick();
        waitUntil(() -> "".equals(shown(0, 2)));
        // The stored sheet is read directly, so the check does not depend on what the grid shows.
        Sheet stored = SmartExcelManager.getShareManager().getSelectSheet();
        assertEquals("r0", stored.getRow(0).getCell(0).getStringCellValue());
        assertEquals("r1", stored.getRow(1).getCell(0).getStringCellValue());
    }

    @Test
    public void xlsxFromAnotherAppOpensInTheEditor() throws Exception {
        // The file stands for one received from another app. It is opened through a VIEW intent
        // with the xlsx MIME type.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "from-mail.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            wb.createSheet("Data").createRow(0).createCell(0).setCellValue("来自邮件");
            wb.write(out);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The first activity the package manager resolves for this intent must be
        // OtherAppOpenSpreadActivity.
        assertEquals(OtherAppOpenSpreadActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0).get(0).activityInfo.name);

        OtherAppOpenSpreadActivity other = Robolectric.buildActivity(OtherAppOpenSpreadActivity.class, view).setup().get();
        idle();
        assertEquals("from-mail.xlsx", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
        other.findViewById(R.id.btn_open).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE); // 免费体验
        show(next(other, SpreadEditActivity.class));
        // The editor shows A1's text from the file once it has loaded.
        waitUntil(() -> table.getTableData() != null && "来自邮件".equals(shown(0, 0)));
    }

    @Test
    public void damagedXlsxFromAnotherAppIsReportedAndClosed() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "damaged.xlsx");
        // Plain text under an .xlsx name cannot be read as a workbook.
        Files.write(file.toPath(), "not a workbook".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        OtherAppOpenSpreadActivity other = Robolectric.buildActivity(OtherAppOpenSpreadActivity.class, view).setup().get();
        idle();
        other.findViewById(R.id.btn_open).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE); // 免费体验
        show(next(other, SpreadEditActivity.class));
        // The editor finishes itself, and the reason is reported as its latest toast.
        waitUntil(editor::isFinishing);
        assertEquals("打开失败，文件可能已经损坏！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newWorkbookPastTheFreeUseAsksForVip() {
        // The first 免费体验 answer opens the editor, and the second one reaches the VIP question
        // instead.
        SpreadCreateActivity create = Robolectric.buildActivity(SpreadCreateActivity.class).setup().get();
        waitUntil(() -> create.findViewById(R.id.btn_create_new) != null);
        create.findViewById(R.id.btn_create_new).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE); // 免费体验做表格: the one free use
        show(next(create, SpreadEditActivity.class));
        // editor is cleared after compelFinish so closeEditor does not finish it a second time.
        editor.compelFinish();
        editor = null;

        create.findViewById(R.id.btn_create_new).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The waited-for message is the VIP prompt shown once the free use has been spent.
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && "您的免费使用次数已过，开通VIP后永久免费！"
                .equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
        // The positive button on the VIP prompt starts VipActivity.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(VipActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }
}
