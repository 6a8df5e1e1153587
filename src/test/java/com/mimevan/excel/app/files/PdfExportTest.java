/*
 * Converts a one-cell workbook to PDF through the editor's menu. The file download library's
 * service is bound into the test process so the viewer can fetch the PDF. The viewer page must be
 * served by the test server with the pages embedded as PNG images. The saved PDF must then hold
 * the workbook's text.
 */
package com.mimevan.excel.app.files;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.PDFSaveAsMobileActivity;
import com.mimevan.excel.app.activity.main.PDFViewerActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void sheetBecomesPdfThatIsShownAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric binds services only to a binder the test names: hand it the library's own service.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // Here the service shares the app's process and took the app side's message receiver: give it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // "Quarterly report" in the first cell is the text the saved PDF is searched for at the
        // end.
        File file = PhoneSearchTest.workbook(new File(Environment.getExternalStorageDirectory(), "Download"), "report.xlsx", "Quarterly report");
        SpreadImportActivity host = Robolectric.buildActivity(SpreadImportActivity.class).setup().get();
        Ui.signIn(host, "13800000003");
        SpreadEditActivity editor = Ui.openInEditor(host, file);
        // Becoming VIP first keeps the PDF action from being stopped by a VIP prompt.
        Ui.becomeVip(editor, server.server);

        editor.findViewById(R.id.rl_header_action_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_action_pdf).performClick();
        // The conversion is asynchronous; the viewer's start is awaited for up to 10 s.
        Ui.until(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000);
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Ui.idle();
        // The viewer page shows the converted PDF's pages.
        String page = shadowOf((WebView) Ui.findType(viewer.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The viewer loads a page under the test server's base URL, so the conversion went through
        // that server.
        assertTrue(page, page.startsWith(server.server.baseUrl() + "office/index/app?"));
        // The page is fetched directly to confirm it embeds page images as base64 PNG data URIs.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<img style=\"width:100%\" src=\"data:image/png;base64,"));
        }

        // Saving is offered once the viewer's own download of the PDF has finished.
        Ui.until(() -> viewer.findViewById(R.id.btn_save_alumb).performClick() && shadowOf(viewer).peekNextStartedActivity() != null, 10000);
        PDFSaveAsMobileActivity save = Robolectric.buildActivity(PDFSaveAsMobileActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        save.findViewById(R.id.btn_save).performClick();
        // The toast is read right after the tap, so the save completes synchronously on the main
        // thread.
        assertEquals("保存成功，请到文件中查看", ShadowToast.getTextOfLatestToast());
        // The PDF is saved at the top of external storage under the workbook's name: report.xlsx
        // becomes report.pdf.
        try (PDDocument pdf = PDDocument.load(new File(Environment.getExternalStorageDirectory(), "report.pdf"))) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Quarterly report"));
        }
    }
}
