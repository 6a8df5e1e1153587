/*
 * Follows one workbook from the phone to the cloud and back. A cell is edited and saved locally,
 * and a save to the cloud is refused until the user is VIP. After that the file is saved, listed,
 * renamed, reopened with the edit intact, shared to WeChat and deleted. Robolectric records the
 * activities the app starts without launching them, so each next screen is built from the intent
 * the previous one recorded. The static helpers type into cells, read shown text and answer the
 * latest dialog.
 */
package com.mimevan.excel.app.files;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CloudActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsCloudActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.main.ui.SmartExcelManager;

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

import app.excel.sheet.Cell2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudRoundTripTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Enters text into one cell the way a user does. It double-taps the cell's centre, types into
     * the edit box and confirms, then waits up to 5000 ms for the shared spreadsheet manager to
     * finish. Col and row are zero-based, as the table provider takes them.
     */
    static void type(SpreadEditActivity editor, int col, int row, String text) {
        SmartTable<Cell2> table = editor.findViewById(R.id.table);
        Rect r = table.getProvider().getCellRect(col, row);
        long now = SystemClock.uptimeMillis();
        // Two down/up pairs at the same point form a double tap: downs at now and now+100, ups 10
        // ms after each down.
        for (int i = 0; i < 2; i++) {
            table.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            table.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100 + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
        // The edit box only receives the text once the tap handling has run on the main looper.
        Ui.idle();
        ((EditText) editor.findViewById(R.id.et_excel)).setText(text);
        editor.findViewById(R.id.iv_ok).performClick();
        Ui.until(() -> !SmartExcelManager.getShareManager().isDoing(), 5000);
    }

    /**
     * Reads a cell's displayed text through the table's columns, first by column and then by row.
     * It returns null while the table has no data yet, so callers can poll it safely.
     */
    static String shown(SpreadEditActivity editor, int col, int row) {
        SmartTable<Cell2> table = editor.findViewById(R.id.table);
        return table.getTableData() == null ? null : table.getTableData().getColumns().get(col).getDatas().get(row).getText();
    }

    /**
     * Presses the given button of the most recent alert dialog and lets the resulting work run.
     */
    static void answer(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        Ui.idle();
    }

    @Test
    public void savedToCloudListedRenamedReopenedDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The workbook starts with "Start" in its first cell, so "Edited" seen later can only come
        // from the typed change.
        File file = PhoneSearchTest.workbook(new File(Environment.getExternalStorageDirectory(), "Download"), "book.xlsx", "Start");
        SpreadImportActivity host = Robolectric.buildActivity(SpreadImportActivity.class).setup().get();
        Ui.signIn(host, "13800000004");
        SpreadEditActivity editor = Ui.openInEditor(host, file);
        answer(AlertDialog.BUTTON_NEGATIVE); // no guide
        type(editor, 0, 0, "Edited");
        assertEquals("Edited", shown(editor, 0, 0));
        editor.findViewById(R.id.rl_header_action_save).performClick(); // saved on the phone before the cloud
        Ui.until(() -> !SmartExcelManager.getShareManager().isNeedSave(), 5000);

        editor.findViewById(R.id.rl_header_action_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_action_saveas).performClick();
        Ui.idle();
        // Save-as opens a separate screen. It is built from the intent the editor recorded so its
        // buttons can be pressed.
        SpreadSaveAsActivity where = Robolectric.buildActivity(SpreadSaveAsActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Ui.idle();
        where.findViewById(R.id.rl_action_save_cloud).performClick();
        Ui.idle();
        answer(AlertDialog.BUTTON_NEGATIVE); // try for free: the one free use went on opening the file
        // Without VIP and with the free use gone, the cloud save asks the user to open VIP
        // instead.
        assertEquals("本功能必须开通VIP后才可以使用，VIP永久免费使用所有功能，是否去开通？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Accepting leads to the VIP screen, which shows the refusal is a paywall and not an
        // error.
        assertEquals(VipActivity.class.getName(), shadowOf(where).getNextStartedActivity().getComponent().getClassName());

        // With VIP bought through the server hook, the same button now starts the cloud save
        // screen.
        Ui.becomeVip(where, server.server);
        where.findViewById(R.id.rl_action_save_cloud).performClick();
        Ui.idle();
        SpreadSaveAsCloudActivity cloudSave = Robolectric.buildActivity(SpreadSaveAsCloudActivity.class, shadowOf(where).getNextStartedActivity()).setup().get();
        Ui.idle();
        ((EditText) cloudSave.findViewById(R.id.et_file_name)).setText("cloudbook");
        cloudSave.findViewById(R.id.btn_save).performClick();
        // The save screen finishes itself once the upload is done, so its finishing marks success;
        // this waits up to 10 s.
        Ui.until(cloudSave::isFinishing, 10000);

        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        Ui.idle();
        RecyclerView list = cloud.findViewById(R.id.rv_main);
        // A RecyclerView creates no child rows until measured and laid out. Without this step
        // Ui.find and getChildAt would see nothing.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920);
        assertNotNull(Ui.find(list, "cloudbook.xlsx"));

        // The list holds only this user's single cloud file, so row 0 is that file.
        list.getChildAt(0).findViewById(R.id.iv_action).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重命名");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("renamed");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Ui.idle();
        // The list is laid out again after the rename so the rows show the new name.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920);
        assertNotNull(Ui.find(list, "renamed.xlsx"));

        editor.compelFinish(); // the first editor lets go of the shared workbook
        list.getChildAt(0).findViewById(R.id.rl_main).performClick();
        Ui.until(() -> shadowOf(cloud).peekNextStartedActivity() != null, 5000);
        SpreadEditActivity reopened = Robolectric.buildActivity(SpreadEditActivity.class, shadowOf(cloud).getNextStartedActivity()).setup().get();
        // The reopened editor loads the workbook from the cloud. The typed value proves the local
        // save reached the cloud copy.
        Ui.until(() -> "Edited".equals(shown(reopened, 0, 0)), 10000);
        // If the cell differs, the latest toast is shown as the failure message to explain why.
        assertEquals(ShadowToast.getTextOfLatestToast(), "Edited", shown(reopened, 0, 0));
        assertEquals("renamed.xlsx", ((TextView) reopened.findViewById(R.id.tv_name)).getText().toString());
        reopened.compelFinish();

        PackageInfo wechat = new PackageInfo(); // 分享 → 微信 gets the workbook under its own name
        wechat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name lets the app see WeChat as present and offer
        // sharing to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        list.getChildAt(0).findViewById(R.id.iv_action).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享");
        Ui.idle();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到微信");
        Intent sent = shadowOf(cloud).getNextStartedActivity();
        // The shared stream's path ends in the renamed file name, so sharing uses the cloud file's
        // current name.
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString(), sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/renamed.xlsx"));

        list.getChildAt(0).findViewById(R.id.iv_action).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        answer(AlertDialog.BUTTON_POSITIVE);
        // A fresh list screen reloads from the server; the no-data view showing means the delete
        // removed the only file.
        CloudActivity after = Robolectric.buildActivity(CloudActivity.class).setup().get();
        Ui.idle();
        assertEquals(View.VISIBLE, after.findViewById(R.id.tv_nodata).getVisibility());
    }
}
