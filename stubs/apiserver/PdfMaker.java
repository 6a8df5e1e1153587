// Stands in for the backend's workbook-to-PDF converter (webapi/cloud_spread/filetopdf|topdf) and the
// online PDF viewer page: POI reads the workbook, PDFBox writes each sheet's cells as text rows
// (standard Helvetica, so characters it cannot encode show as '?') and renders pages to PNG.
package apiserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class PdfMaker {
    private static final float MARGIN = 40, LINE = 16, COLUMN = 90, SIZE = 10;

    /** Workbook bytes (xls or xlsx) -> PDF bytes: one page run per sheet, a line per row, a column per cell. */
    static byte[] fromWorkbook(byte[] workbook) throws Exception {
        DataFormatter formatter = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(workbook)); PDDocument doc = new PDDocument()) {
            for (Sheet sheet : wb) {
                PDPageContentStream text = null;
                float y = 0;
                int last = -1; // the last row with something to show: empty rows after it make no lines or pages
                for (Row row : sheet) for (Cell cell : row) if (!formatter.formatCellValue(cell).isEmpty()) last = row.getRowNum();
                for (Row row : sheet) {
                    if (row.getRowNum() > last) break;
                    if (text == null || y < MARGIN) {
                        if (text != null) text.close();
                        PDPage page = new PDPage(PDRectangle.A4);
                        doc.addPage(page);
                        text = new PDPageContentStream(doc, page);
                        text.setFont(PDType1Font.HELVETICA, SIZE);
                        y = page.getMediaBox().getHeight() - MARGIN;
                    }
                    for (Cell cell : row) {
                        text.beginText();
                        text.newLineAtOffset(MARGIN + cell.getColumnIndex() * COLUMN, y);
                        text.showText(encodable(formatter.formatCellValue(cell)));
                        text.endText();
                    }
                    y -= LINE;
                }
                if (text != null) text.close();
            }
            if (doc.getNumberOfPages() == 0) doc.addPage(new PDPage(PDRectangle.A4));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** PDF bytes -> one PNG per page. */
    static List<byte[]> pages(byte[] pdf) throws IOException {
        List<byte[]> list = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, 96), "png", out);
                list.add(out.toByteArray());
            }
        }
        return list;
    }

    private static String encodable(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c >= 32 && c < 127 ? c : '?');
        return b.toString();
    }
}
