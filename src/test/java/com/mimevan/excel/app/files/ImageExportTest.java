/*
 * Writes a four-row, two-column workbook and opens it in the editor as a VIP user. It then exports
 * the sheet as an image to the public Pictures folder. The saved picture must be exactly as large
 * as the drawn cells plus the row and column headers, and must contain drawn text and grid lines.
 */
package com.mimevan.excel.app.files;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

import com.bin.david.form.core.SmartTable;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;
import com.mimevan.excel.app.activity.main.SpreadToImageActivity;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real drawn pixels, which the size and pixel checks below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageExportTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void sheetSavesAsImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), "Download/sales.xlsx");
        // The Download folder may not exist in the test's fresh external storage, so it is created
        // first.
        file.getParentFile().mkdirs();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("Sales"); // four rows, two columns
            for (int r = 0; r < 4; r++) {
                // Cells read A0 to A3 in the first column and B0 to B3 in the second, giving the
                // sheet text to draw.
                sheet.createRow(r).createCell(0).setCellValue("A" + r);
                sheet.getRow(r).createCell(1).setCellValue("B" + r);
            }
            wb.write(out);
        }
        SpreadImportActivity host = Robolectric.buildActivity(SpreadImportActivity.class).setup().get();
        Ui.signIn(host, "13800000002");
        SpreadEditActivity editor = Ui.openInEditor(host, file);

        Ui.becomeVip(editor, server.server);
        editor.findViewById(R.id.rl_header_action_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_action_image).performClick();
        Ui.idle();
        SpreadToImageActivity image = Robolectric.buildActivity(SpreadToImageActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Ui.idle();
        // Saving to the album writes the image, then asks whether to open the album.
        image.findViewById(R.id.btn_save_alumb).performClick();
        Ui.idle();
        assertEquals("保存成功，是否去相册查看？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Exactly one file in Pictures shows the export wrote a single image.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        SmartTable<?> table = editor.findViewById(R.id.table);
        // a1 is the cell at column 0, row 0 and b4 the cell at column 1, row 3, so together they
        // bound all eight cells.
        Rect a1 = table.getProvider().getCellRect(0, 0), b4 = table.getProvider().getCellRect(1, 3);
        // The width is the cells' span plus the row-number column (the Y sequence). The height
        // likewise adds the column-letter row (the X sequence). If, say, the cells span 400 by 200
        // and the headers are 60 wide and 50 high, the picture must be 460 by 250.
        assertEquals(b4.right - a1.left + table.getYSequence().getWidth(), picture.getWidth());
        assertEquals(b4.bottom - a1.top + table.getXSequence().getHeight(), picture.getHeight());
        // A pixel counts as dark when its red channel is below 128. A blank white picture would
        // give 0, so over 50 dark pixels shows text or lines were drawn.
        int dark = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                if (Color.red(picture.getPixel(x, y)) < 128) dark++;
        assertTrue("the sheet's text and grid are drawn", dark > 50);
    }
}
