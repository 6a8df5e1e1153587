/*
 * Writes an ExcelDocument's sheets, cell values and simple CSS-like styles into an .xls or .xlsx
 * workbook with Apache POI, then offers the finished file to QQ or WeChat. Cell positions such as
 * "B3" are split by parseRowIndex and parseColumnIndex, the latter built on
 * getColumnIndexByLetter. The sharing paths put the file into the cache's share_file directory and
 * end in showShareDialog, which keeps the chooser in the dialog field so its item listeners can
 * dismiss it. shareFile exports first, and shareWorkBook may download the file before the dialog
 * appears.
 */
package excel.util;

import android.view.View;
import util.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import app.excel.sheet.WorkBookHistory;
import max.main.AppContext;
import model.CellData;
import model.CellStyleData;
import model.ExcelDocument;
import model.SheetContent;
import model.SheetData;
import max.main.android.dialog.AlertDialogBuilder;
import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;

public class ExcelShareManager extends BaseManager {
    /**
     * Instances come only from newInstance, each one a fresh manager bound to the given context.
     */
    private ExcelShareManager(AppContext appContext) {
        super(appContext);
    }

    public static ExcelShareManager newInstance(AppContext appContext) {
        return new ExcelShareManager(appContext);
    }


    /**
     * Holds the dialog built last by showShareDialog. Its listeners read this field when clicked,
     * so building a newer dialog changes what they dismiss.
     */
    AlertDialogBuilder dialog = null;

    /**
     * 查找或向工作簿添加自定义颜色
     */
    public short findOrAddColor(HSSFWorkbook workbook, byte r, byte g, byte b) {
        // Reuses a palette entry with the same RGB if one exists. Otherwise it writes the color
        // into a custom slot that no style or font of the workbook uses.
        return ExcelSheetUtils.findOrAddPaletteColor(workbook, r, g, b);
    }

    // 自定义方法：解析列标识（如"A1"中的"A"）为列索引
    public int parseColumnIndex(String cellIdentifier) {
        // Takes the first run of letters anywhere in the string, so "B12" gives "B" and "AB3"
        // gives "AB". A string with no letters gives -1.
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(cellIdentifier);
        if (matcher.find()) {
            String column = matcher.group(0);
            try {
                return getColumnIndexByLetter(column);
            } catch (Exception e) {
                // getColumnIndexByLetter throws for characters outside A to Z, and that failure
                // becomes -1, the same as a missing match.
                return -1;
            }
        }
        return -1;
    }

    // 自定义方法：解析行标识（如"A1"中的"1"）为行索引（0-based）
    public int parseRowIndex(String cellIdentifier) {
        // Takes the first run of digits, so "C10" gives row index 9. A string with no digits gives
        // -1.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(cellIdentifier);
        if (matcher.find()) {
            String rowNum = matcher.group(0);
            try {
                return Integer.parseInt(rowNum) - 1; // 转换为0-based
            } catch (Exception e) {
                // parseInt fails on a digit run too long for an int, such as eleven nines, and
                // that also gives -1.
                return -1;
            }
        }
        return -1;
    }


    /**
     * 将 ExcelDocument 对象导出为 Excel 文件
     *
     * @param excelDocument 包含表格数据和样式的对象
     * @param path          要保存文件的目标路径
     */
    public boolean exportWorkbook(final ExcelDocument excelDocument, final String path, boolean saveConfig) {
        if (excelDocument == null) return false;
        // The text from the last dot onward decides the format and is compared in lower case, so
        // "report.XLS" gives ".xls" and an HSSF workbook.
        String suffix = path.substring(path.lastIndexOf(".")).toLowerCase();
        Workbook wb = null;
        if (".xls".equals(suffix)) {
            wb = new HSSFWorkbook();
        } else if (".xlsx".equals(suffix)) {
            wb = new XSSFWorkbook();
        } else { // 如果自动识别后缀
            // Any other extension falls back to the document's own type flags, and to .xlsx when
            // neither flag is set.
            if (excelDocument.isXlsx()) {
                wb = new XSSFWorkbook();
            } else if (excelDocument.isXls()) {
                wb = new HSSFWorkbook();
            } else {
                wb = new XSSFWorkbook();
            }
        }



        // 遍历所有的 sheet
        if (excelDocument.getSheets().size() > 0) {
            for (SheetData sheetData : excelDocument.getSheets()) {
                // 创建一个新的工作表
                Sheet sheet = wb.createSheet(sheetData.getName());
                // 获取表格内容
                SheetContent sheetContent = sheetData.getDataSource();

                // The sheet was already created above, so a sheet with no content still appears in
                // the file, only empty.
                if (sheetContent == null || sheetContent.getData().size() <= 0) {
                    continue;  // 内容为空则跳过
                }

                // 遍历所有的单元格
                for (CellData cellData : sheetContent.getData()) {

                    // 获取单元格位置信息
                    String position = cellData.getCell();
                    // 获取行号
                    int rowNum = parseRowIndex(position);
                    // 获取行对象
                    Row row = sheet.getRow(rowNum);
                    // Several cells can share a row, so an existing Row is reused; creating it
                    // again would drop the cells already placed in it. In the same way, createCell
                    // below replaces any earlier cell at that column, so the last CellData for a
                    // position wins.
                    if (row == null) {
                        // 如果行不存在，则创建新行
                        row = sheet.createRow(rowNum);
                    }
                    // 获取列号
                    int colNum = parseColumnIndex(position);
                    // 创建单元格对象
                    Cell cell = row.createCell(colNum);
                    // 设置单元格的值
                    cell.setCellValue(cellData.getValue());

                    // 获取单元格的样式数据
                    String styleId = cellData.getCss();
                    // Styles are looked up by the cell's css id. An id missing from the map leaves
                    // the cell with the workbook's default style.
                    CellStyleData cellStyleData = sheetContent.getStyles().get(styleId);
                    // Each styled cell gets its own new CellStyle and Font, so no style object is
                    // shared between cells.
                    if (cellStyleData != null) {
                        // 创建单元格样式
                        CellStyle cellStyle = wb.createCellStyle();

                        // 设置填充颜色
                        if (appContext.util().str().isNotBlank(cellStyleData.getBackground())) {
                            // toRgb gives three 0–255 components. The byte casts keep the bit
                            // pattern, so 200 becomes -56 as a signed byte but carries the same
                            // bits.
                            int[] color = appContext.util().color().toRgb(cellStyleData.getBackground());
                            // An .xls style refers to colors by palette index, so the color goes
                            // through the palette. An .xlsx style takes the RGB bytes directly.
                            if (wb instanceof HSSFWorkbook) {
                                short colorIndex = findOrAddColor((HSSFWorkbook) wb, (byte) color[0], (byte) color[1], (byte) color[2]);
                                cellStyle.setFillForegroundColor(colorIndex);
                            } else {
                                XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
                                XSSFColor xssfColor = new XSSFColor();
                                byte[] rgb = new byte[3];
                                rgb[0] = (byte) color[0];
                                rgb[1] = (byte) color[1];
                                rgb[2] = (byte) color[2];
                                xssfColor.setRGB(rgb);
                                xssfCellStyle.setFillForegroundColor(xssfColor);
                            }
                            // Without a solid fill pattern, the foreground color set above is not
                            // drawn.
                            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                        }

                        // 创建字体对象
                        Font font = wb.createFont();
                        // 设置字体颜色
                        if (appContext.util().str().isNotBlank(cellStyleData.getColor())) {
                            int[] color = appContext.util().color().toRgb(cellStyleData.getColor());
                            // Font colors follow the same split: a palette index for .xls and
                            // direct RGB for .xlsx.
                            if (wb instanceof HSSFWorkbook) {
                                short colorIndex = findOrAddColor((HSSFWorkbook) wb, (byte) color[0], (byte) color[1], (byte) color[2]);
                                font.setColor(colorIndex);
                            } else {
                                XSSFFont xssfFont = (XSSFFont) font;
                                XSSFColor xssfColor = new XSSFColor();
                                byte[] rgb = new byte[3];
                                rgb[0] = (byte) color[0];
                                rgb[1] = (byte) color[1];
                                rgb[2] = (byte) color[2];
                                xssfColor.setRGB(rgb);
                                xssfFont.setColor(xssfColor);
                            }
                        }

                        // 设置字体加粗
                        font.setBold(appContext.util().str().isNotBlank(cellStyleData.getFontWeight()) && cellStyleData.getFontWeight().toLowerCase().equals("bold"));

                        // 设置水平对齐
                        HorizontalAlignment alignment = HorizontalAlignment.LEFT;

                        // Only "right" and "center", in any letter case, change the alignment.
                        // Anything else, such as "justify", stays left.
                        if (appContext.util().str().isNotBlank(cellStyleData.getTextAlign())) {
                            if (cellStyleData.getTextAlign().toLowerCase().equals("right")) {
                                alignment = HorizontalAlignment.RIGHT;
                            } else if (cellStyleData.getTextAlign().toLowerCase().equals("center")) {
                                alignment = HorizontalAlignment.CENTER;
                            }
                        }

                        cellStyle.setAlignment(alignment);

                        // Like bold above, underline and italic need the exact keyword in any
                        // letter case, so a numeric weight such as "700" does not make text bold.
                        // The value 1 is POI's single underline.
                        font.setUnderline((byte) (appContext.util().str().isNotBlank(cellStyleData.getTextDecoration()) && cellStyleData.getTextDecoration().toLowerCase().equals("underline") ? 1 : 0));
                        // 设置字体斜体
                        font.setItalic(appContext.util().str().isNotBlank(cellStyleData.getFontStyle()) && cellStyleData.getFontStyle().toLowerCase().equals("italic"));
                        // 将字体应用到样式
                        cellStyle.setFont(font);
                        // 将样式应用到单元格
                        cell.setCellStyle(cellStyle);
                    }
                }
            }
        }

        // 保存到输出流
        try {
            // The finally block closes the stream even when write fails. Any exception here,
            // including one from saving the history, makes the method return false.
            OutputStream outputStream = new FileOutputStream(path);
            try {
                wb.write(outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            if (saveConfig) {
                // The history is saved only after the file has been fully written, so a failed
                // write leaves the history untouched.
                excelDocument.getSpreadWorkBookHistoryModel().save(excelDocument);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void shareFile(final ExcelDocument excelDocument, final ResultCallback callback) {
        // Recreates the cache share_file directory if it is missing; mkdir creates only that last
        // level. The target becomes, for example, share_file/Budget.xlsx for name "Budget" and
        // type "XLSX".
        String dirPath = appContext.dirCache() + "/share_file/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 目标文件路径
        final String filePath = dirPath + excelDocument.getName() + "." + excelDocument.getType().toLowerCase();

        // 导出和分享逻辑
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                // saveConfig is true, so sharing also records the document in its history.
                return exportWorkbook(excelDocument, filePath, true); // 导出 Excel 文件
            }

            @Override
            public void onFinish(Object r) {
                boolean isExport = (Boolean) r; // 文件是否导出成功

                if (isExport) {
                    // The exported file already sits in share_file under its own name, so
                    // showShareDialog shares it without copying.
                    showShareDialog(filePath, "分享文件", new File(filePath).getName(), null);
                    // Success is reported once the dialog is shown, not when the user picks a
                    // target.
                    callBackSuccess(callback);
                } else {
                    callBackError(callback, "保存失败");
                }

            }
        });
    }

    /**
     * Reads the letters as a base-26 number with A=1 through Z=26, then subtracts one. "AB" gives
     * 1*26 + 2 = 28, so index 27, and "A" gives 0. An empty string gives -1.
     */
    public int getColumnIndexByLetter(String letter) throws Exception {
        int number = 0;
        int result = 0;
        char[] chars = letter.toUpperCase().trim().toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; i++) {
            number = chars[i];
            // 如果小于A 或者大于Z抛出异常
            if (number < 65 || number > 90) {
                // The input was upper-cased first, so only characters outside the letters A to Z
                // reach this throw.
                throw new Exception("Characters[" + (char) number
                        + "] not between A and Z.");
            }
            number = number - 64;
            // Math.pow returns a double, and the compound assignment converts the sum back to int.
            result += number * Math.pow(26, length - i - 1);
        }
        return result - 1;
    }

    /** Sends a saved workbook file to QQ. */
    public void openSharedFile(String filePath) {
        // A false result from shareToQQ is reported to the user with a toast.
        if (!ShareUtils.shareToQQ(appContext.getContext(), new File(filePath))) {
            appContext.toast("发送失败，请确认是否安装QQ应用。");
        }
    }

    /** Sends a saved workbook file to WeChat, from the share_file cache directory. */
    public void shareExternalFile(String filePath) {
        File dir = new File(appContext.dirCache() + "/share_file/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String path = dir.getAbsolutePath() + "/" + new File(filePath).getName();
        // A file outside share_file is copied in under the same name. The test compares path
        // strings, so only a file given by that exact absolute path is shared in place.
        if (!path.equals(filePath)) {
            FileUtil.copyFile(filePath, path);
        }
        if (!ShareUtils.shareToWeChat(appContext.getContext(), new File(path))) {
            appContext.toast("发送失败，请确认是否安装微信应用。");
        }
    }

    /** Offers the cached copy of a cloud workbook from the history (its summary holds the cache path). */
    public void shareCachedFile(WorkBookHistory history, ResultCallback callback) {
        // The history's summary is read as the cached file's path. A null or missing file ends in
        // an error callback before any dialog appears.
        String cachePath = history.getSummary();
        if (cachePath == null || !new File(cachePath).exists()) {
            callBackError(callback, "文件不存在，请先打开表格");
            return;
        }
        // The receiving app gets the history name plus its lower-cased type, so "Q3" with type
        // "XLSX" is sent as "Q3.xlsx".
        showShareDialog(cachePath, "文件分享", history.getName() + "." + history.getType().toLowerCase(), callback);
        callBackSuccess(callback);
    }

    /** Offers a cloud workbook: its cached copy, or the file downloaded from the cloud. */
    public void shareWorkBook(CloudSpreadWorkBookModel model, ResultCallback callback) {
        // A local cached copy is used before any download; only without one is the file URL
        // needed.
        String cachePath = WorkBookHistoryManager.create(appContext).getCachePath(model);
        if (cachePath != null) {
            showShareDialog(cachePath, "文件分享", model.getName() + "." + model.getType().toLowerCase(), callback);
            callBackSuccess(callback);
            return;
        }
        if (appContext.util().str().isBlank(model.getFileurl())) {
            callBackError(callback, "云表格还没有可分享的文件");
            return;
        }
        File dir = new File(appContext.dirCache() + "/share_file/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The download is saved directly under its share name, so showShareDialog later finds it
        // in place and does not copy it.
        String path = dir.getAbsolutePath() + "/" + model.getName() + "." + model.getType().toLowerCase();
        FileDownloader.getImpl().create(model.getFileurl()).setPath(path).setListener(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // Success is reported only after the downloaded file is offered in the dialog; a
                // failed download reports an error instead.
                showShareDialog(path, "文件分享", new File(path).getName(), callback);
                callBackSuccess(callback);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                callBackError(callback, "文件下载失败");
            }
        }).start();
    }

    /** shareFileName is the name (with extension) the receiving app gets. */
    public void showShareDialog(String filePath, String shareFileTitle, String shareFileName, ResultCallback callback) {
        String dirPath = appContext.dirCache() + "/share_file/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The shared copy is named by shareFileName rather than by the source file, so the
        // receiver sees that name.
        String path = dirPath + shareFileName;

        // A file already in the share_file cache directory under that name, as produced by
        // shareFile, is shared in place. One elsewhere, such as a cloud workbook's cache copy, is
        // first copied there under that name.
        if (!new File(path).equals(new File(filePath))) {
            FileUtil.copyFile(filePath, path);
        }

        // The field is assigned before show because every listener dismisses the dialog through
        // this field when clicked.
        dialog = new AlertDialogBuilder.Builder(appContext.getContext())
                .setTitle("选择分享方式")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .addItem("分享到QQ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice dismisses the dialog after handing off the file, whatever
                        // the share result. Unlike openSharedFile, no toast follows a failure.
                        ShareUtils.shareToQQ(appContext.getContext(), new File(path));
                        dialog.dismiss();
                    }
                })
                .addItem("分享到微信", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtils.shareToWeChat(appContext.getContext(), new File(path));
                        dialog.dismiss();
                    }
                })
                .build();

        dialog.show();

    }
}
