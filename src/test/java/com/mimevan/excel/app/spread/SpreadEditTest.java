package com.mimevan.excel.app.spread;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bin.david.form.core.SmartTable;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import android.app.AlertDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.function.BooleanSupplier;
import android.app.Activity;
import android.content.Intent;
import app.account.AuthManager;
import max.main.AppContext;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.app.activity.main.SpreadSaveAsActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsMobileActivity;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpreadEditTest {
    @Rule
    public ServerRule server = new ServerRule();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void touch(SmartTable<?> t, int col, int row, int times) {
        Rect r = t.getProvider().getCellRect(col, row);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            long at = now + i * 100;
            t.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            t.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
        idle();
    }

    SpreadEditActivity a;
    SmartTable<?> table;

    void type(int col, int row, String text) {
        touch(table, col, row, 2);
        ((EditText) a.findViewById(R.id.et_excel)).setText(text);
        a.findViewById(R.id.iv_ok).performClick();
        idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T t = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return t;
    }

    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static void button(int which) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("DIALOG " + shadowOf(d).getMessage());
        d.getButton(which).performClick();
        idle();
    }

    static String show(SmartExcelManager m, int col, int row) {
        app.excel.sheet.Cell2 c = m.getSelectSheetModel().getCells()[col][row];
        return c == null ? null : c.getText() + "|" + c.getComment();
    }

    @Test
    public void editSaveReopen() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(SpreadEditActivity.class).setup().get();
        idle();
        table = a.findViewById(R.id.table);
        button(AlertDialog.BUTTON_NEGATIVE);
        type(0, 0, "5");
        type(0, 1, "7");
        type(1, 0, "abc");
        type(0, 2, "=SUM(A1:A2)");
        Thread.sleep(1000);
        idle();
        SmartExcelManager m = SmartExcelManager.getShareManager();
        System.out.println("CELLS " + show(m,0,0) + " " + show(m,0,1) + " " + show(m,1,0) + " " + show(m,0,2) + " save=" + m.isNeedSave());
        System.out.println("POI " + m.getSelectSheet().getRow(2).getCell(0));
        AuthManager auth = AuthManager.create(new AppContext(a));
        ApiResult[] in = new ApiResult[1];
        auth.signUp("13800000012", "secret1", "secret1", "new", up -> auth.signIn("13800000012", "secret1", r -> in[0] = r));
        waitUntil(() -> in[0] != null);
        a.findViewById(R.id.rl_header_action_save).performClick();
        SpreadSaveAsActivity as = next(a, SpreadSaveAsActivity.class);
        as.findViewById(R.id.rl_action_save_mobile).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() || shadowOf(as).peekNextStartedActivity() != null);
        button(AlertDialog.BUTTON_NEGATIVE);
        for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("T " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " D " + ShadowDialog.getShownDialogs() + " N " + shadowOf(as).peekNextStartedActivity()+ " N " + shadowOf(a).peekNextStartedActivity());
        SpreadSaveAsMobileActivity sm = next(as, SpreadSaveAsMobileActivity.class);
        ((EditText) sm.findViewById(R.id.et_file_name)).setText("book");
        sm.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("T " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " D " + ShadowDialog.getShownDialogs());
        waitUntil(() -> sm.isFinishing());
        String path = ((android.widget.TextView) sm.findViewById(R.id.tv_save_path)).getText().toString() + "/book.xlsx";
        System.out.println("SAVED " + path + " " + new java.io.File(path).length());
        org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.File(path));
        org.apache.poi.ss.usermodel.Sheet sh = wb.getSheetAt(0);
        System.out.println("POI " + sh.getRow(0).getCell(0) + " " + sh.getRow(0).getCell(1) + " " + sh.getRow(2).getCell(0) + " cached " + sh.getRow(2).getCell(0).getNumericCellValue());
    }
}
