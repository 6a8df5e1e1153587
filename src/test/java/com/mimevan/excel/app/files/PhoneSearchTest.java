/*
 * Creates two workbooks under Download, one of them in a subfolder, and checks the phone search
 * finds both. One of them is opened through the free trial and must then appear in the
 * recent-files history. After the user becomes VIP, sharing that entry to WeChat must send a copy
 * under its original name with the original content. The static workbook helper is also used by
 * the other file tests to make input files.
 */
package com.mimevan.excel.app.files;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CloudHistoryActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;
import com.mimevan.excel.app.activity.main.SpreadSearchInMobileActivity;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneSearchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Writes an .xlsx with one sheet named Sheet1 holding text in its first cell, and returns the
     * file. Missing folders are created, and an existing file of that name is overwritten.
     */
    static File workbook(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            wb.createSheet("Sheet1").createRow(0).createCell(0).setCellValue(text);
            wb.write(out);
        }
        return file;
    }

    @Test
    public void findsTwoWorkbooksAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        File budgetFile = workbook(download, "budget.xlsx", "Budget");
        // The second workbook sits in a subfolder so the count of 2 shows the search looks inside
        // subfolders.
        workbook(new File(download, "old"), "plan.xlsx", "Plan");

        SpreadImportActivity importer = Robolectric.buildActivity(SpreadImportActivity.class).setup().get();
        // This action on the import screen starts the phone search screen, which is built from the
        // recorded intent.
        importer.findViewById(R.id.rl_action_download).performClick();
        Ui.idle();
        Intent next = shadowOf(importer).getNextStartedActivity();
        SpreadSearchInMobileActivity search = Robolectric.buildActivity(SpreadSearchInMobileActivity.class, next).setup().get();
        Ui.idle();

        RecyclerView list = search.findViewById(R.id.rv_main);
        assertEquals(2, list.getAdapter().getItemCount());
        // The search reports its result count in a dialog, which is dismissed before the list is
        // used.
        assertEquals("共发现2个表格！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Signing in happens after the search because searching the phone needs no account, while
        // opening a file does.
        Ui.signIn(search, "13800000001");
        // Without measure and layout the list has no child views to search.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920);
        View budget = Ui.find(list, "budget.xlsx");
        ((View) budget.getParent()).performClick();
        // The dialog's option labeled 打开 opens the file.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开");
        Ui.idle();
        // A new non-VIP user gets the one free use.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(SpreadEditActivity.class.getName(), edit.getComponent().getClassName());
        SpreadEditActivity editor = Robolectric.buildActivity(SpreadEditActivity.class, edit).setup().get();
        Ui.idle();
        assertNotNull(Ui.find(editor.getWindow().getDecorView(), "budget.xlsx"));

        // The history lists the opened file.
        CloudHistoryActivity history = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        Ui.idle();
        // History rows show the file's absolute path, so the entry is found by that path.
        View entry = Ui.find(history.findViewById(R.id.rv_main), budgetFile.getAbsolutePath());
        assertNotNull(entry);

        // 最近 → 分享 → 微信 gets the workbook under its name with extension; the free use is spent.
        Ui.becomeVip(history, server.server);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ((View) entry.getParent().getParent()).findViewById(R.id.iv_action).performClick();
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享");
        // The WeChat option may appear only after the share dialog has loaded, so this waits for
        // it for up to 5000 ms.
        Ui.until(() -> Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到微信") != null, 5000);
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到微信");
        Uri sent = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(sent.toString(), sent.toString().endsWith("/budget.xlsx"));
        // The shared file is a copy in the cache's share_file folder; reading its first cell
        // proves the content came through.
        try (XSSFWorkbook copy = new XSSFWorkbook(new File(app.getCacheDir(), "share_file/budget.xlsx"))) {
            assertEquals("Budget", copy.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }
}
