/*
 * Reads and writes Apache POI spreadsheet cells in both the binary HSSF format and the XML-based
 * XSSF format, and turns them into Android graphics values. Display text comes from
 * getCellStringValue or getCellFormattedValue. Both send numeric cells through formatCellValue,
 * which picks a pattern from the cell style's data format index. Style queries map fonts, fills,
 * borders and alignment to Align, CellAlign and ColorValue; colours pass through colorToHex as
 * '#RRGGBB' strings and then ColorMatcher. Picture helpers read, insert, refit and remove sheet
 * images as Thumbnail or ImageRegion records, and a failed XSSF insert triggers
 * reloadXssfPictures, which rebuilds every picture in the workbook. The class has no fields, so
 * calls share no state.
 */
package excel.util;

import android.graphics.Bitmap;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.excel.sheet.Cell2;
import app.excel.sheet.ColorValue;
import style.CellAlign;
import color.ColorMatcher;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.ImageUtils;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTMarker;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;

public class ExcelSheetUtils {

    /**
     * Scans the merged regions in index order and returns the first one containing (row, column),
     * or null when the cell is not merged. The cost grows with the number of merged regions, and
     * the XSSF picture insert and refit paths call it once per picture.
     */
    static CellRangeAddress findMergedRegion(Sheet sheet, int row, int column){
        int n=sheet.getNumMergedRegions();
        for(int i=0;i<n;i++){
            CellRangeAddress ca=sheet.getMergedRegion(i);
            if(ca.isInRange(row,column))
                return ca;
        }
        return null;
    }

    /**
     * Gives the text a cell holds for editing rather than what it displays: formulas come back as
     * their source with a leading '=', not their result, and numbers go through formatCellValue
     * with isGeneral true. Any exception is swallowed, including the one a null cell raises on
     * getCellTypeEnum, and the result is then the empty string set before the switch.
     */
    public static String getCellStringValue(final Cell cell) {
        String cellValue = "";
        try {
            final CellType cellType = cell.getCellTypeEnum();
            switch (cellType) {
                case BLANK: {
                    cellValue = "";
                    break;
                }
                case BOOLEAN: {
                    cellValue = cell.getBooleanCellValue() + "";
                    break;
                }
                case ERROR: {
                    // ERROR cells give a fixed message string in place of the error code, the same
                    // one getFormattedValueByType uses.
                    cellValue = "公式错误";
                    break;
                }
                case FORMULA: {
                    cellValue = "=" + cell.getCellFormula();
                    break;
                }
                case NUMERIC: {
                    // isGeneral true makes most numeric formats fall into the general branch of
                    // formatCellValue, so editing text is not shaped by the cell's custom number
                    // format.
                    cellValue = formatCellValue(cell, true);
                    break;
                }
                case STRING: {
                    cellValue = cell.getStringCellValue();
                    break;
                }
                default: {
                    cellValue = "未知类型";
                }
            }
        }
        catch (Exception ex) {}
        return cellValue;
    }
    /**
     * Turns a numeric cell into display text using only its style's data format index and format
     * string. Date-formatted cells get a SimpleDateFormat pattern, and index 49 keeps the raw
     * Double.toString text. A few other indexes are read as dates, 10 as a percentage and 11 as
     * scientific notation. Index 0, or any remaining cell when isGeneral is true, takes the
     * general branch, and everything else is parsed from the format string. With isGeneral true,
     * indexes 10 and 11 return the raw double text instead.
     */
    private static String formatCellValue(Cell cell, boolean isGeneral) {
        double dcv = cell.getNumericCellValue();
        // result starts as Double.toString, which is what the text-format branch returns
        // unchanged; for example, 3.0 gives '3.0'.
        String result = "" + dcv;
        String[] numbers = result.split("\\.");
        // maxIntegerLength feeds only the fraction-digit budget of the general branch below.
        int maxIntegerLength = 15;

        if (DateUtil.isCellDateFormatted(cell)) {
            Date date = cell.getDateCellValue();
            if (date != null) {
                SimpleDateFormat sdf = null;
                // The date pattern depends only on the data format index. 14 and 165 give
                // year/month/day, 20 gives hours and minutes, 21 adds seconds, 22 gives date and
                // minutes, and 177 gives a pattern with fixed literal separator characters. Every
                // other date format falls back to full date and time with seconds.
                if (cell.getCellStyle().getDataFormat() != 14) {
                    if (cell.getCellStyle().getDataFormat() != 165) {
                        if (cell.getCellStyle().getDataFormat() == 20) {
                            sdf = new SimpleDateFormat("HH:mm");
                        }
                        else if (cell.getCellStyle().getDataFormat() == 21) {
                            sdf = new SimpleDateFormat("HH:mm:ss");
                        }
                        else if (cell.getCellStyle().getDataFormat() == 22) {
                            sdf = new SimpleDateFormat("yyyy/MM/dd H:mm");
                        }
                        else if (cell.getCellStyle().getDataFormat() == 177) {
                            sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
                        }
                        else {
                            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        }
                    }
                    else {
                        sdf = new SimpleDateFormat("yyyy/MM/dd");
                    }
                }
                else {
                    sdf = new SimpleDateFormat("yyyy/MM/dd");
                }
                result = sdf.format(date);
            }
            else {
                // A date-formatted cell whose date comes back null yields the empty string.
                result = "";
            }
        }
        else if (cell.getCellStyle().getDataFormat() == 49) {
            // text format keeps the plain numeric string
        }
        else {
            SimpleDateFormat sdf = null;
            // These indexes are in the branch where DateUtil did not report a date format, yet the
            // number is still converted with DateUtil.getJavaDate and printed with patterns that
            // hold fixed literal characters.
            if (cell.getCellStyle().getDataFormat() == 58) {
                sdf = new SimpleDateFormat("M\u6708d\u65e5");
                result = sdf.format(org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            else if (cell.getCellStyle().getDataFormat() == 57) {
                sdf = new SimpleDateFormat("yyyy\u5e74M\u6708");
                result = sdf.format(org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            else if (cell.getCellStyle().getDataFormat() == 55) {
                sdf = new SimpleDateFormat("HH\u65f6mm\u5206");
                result = sdf.format(org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            else if (cell.getCellStyle().getDataFormat() == 56) {
                sdf = new SimpleDateFormat("HH\u65f6mm\u5206ss\u79d2");
                result = sdf.format(org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            else if (cell.getCellStyle().getDataFormat() == 31) {
                sdf = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5");
                result = sdf.format(org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            else if (cell.getCellStyle().getDataFormat() == 10) {
                // With isGeneral the raw double text is kept. Otherwise the value is scaled by 100
                // and printed with two decimals and a '%', so 0.1234 gives '12.34%'.
                if (isGeneral) {
                    result = cell.getNumericCellValue() + "";
                }
                else {
                    result = String.format(Locale.US, "%.2f", cell.getNumericCellValue() * 100.0) + "%";
                }
            }
            else if (cell.getCellStyle().getDataFormat() == 11) {
                if (isGeneral) {
                    result = cell.getNumericCellValue() + "";
                }
                else {
                    // The non-general case hands the value to formatScientific for a two-decimal
                    // mantissa with the exponent text kept.
                    result = formatScientific(cell.getNumericCellValue());
                }
            }
            else if (cell.getCellStyle().getDataFormat() == 0 || isGeneral) {
                numbers = result.split("\\.");
                int fractionDigits = 0;

                // Double.toString contains a '.' for every finite value, so a single part only
                // arises for NaN or infinite values.
                if (numbers.length == 1) {
                    result = (int)cell.getNumericCellValue() + "";
                }
                else {
                    // The budget is 15 minus the integer digits plus the fraction digits, clamped
                    // at zero, and NumberFormat drops trailing zeros. For 1234.5678 the text
                    // '1234.5678' allows 15 - 4 + 4 = 15 digits, so the output is '1234.5678'. For
                    // 5.0 it allows 15 - 1 + 1 = 15 digits and the output is '5'.
                    fractionDigits = maxIntegerLength - numbers[0].length() + numbers[1].length();

                    if (fractionDigits < 0) {
                        fractionDigits = 0;
                    }

                    // This NumberFormat uses the default locale, unlike the Locale.US one in the
                    // custom-format branch, and grouping is off so no thousands separators appear.
                    final NumberFormat nf = NumberFormat.getInstance();
                    nf.setGroupingUsed(false);
                    nf.setMaximumFractionDigits(fractionDigits);
                    result = nf.format(cell.getNumericCellValue());
                }
            }
            else {
                String[] formats = null;
                String style = cell.getCellStyle().getDataFormatString();
                String tag = "";
                int fractionDigits = 0;

                // '0.0+' is a regex whose dot matches any character, so '0.00' matches and its
                // split on '.' yields 2 fraction digits. Other format strings are cut into '_'
                // sections or, when there is no '_', into ';' sections. Only the first section is
                // inspected for fraction digits and a tag. A format with neither separator keeps
                // fractionDigits 0 and no tag.
                if (style.matches("0.0+")) {
                    numbers = cell.getCellStyle().getDataFormatString().split("\\.");
                    if(numbers.length>1)
                        fractionDigits=numbers[1].length();
                }
                else {
                    formats = style.split("_");
                    if (formats.length <= 1) {
                        formats = style.split(";");
                    }
                    if (formats.length > 1) {
                        numbers = formats[0].split("\\.");
                        if (numbers.length > 1) {
                            fractionDigits = numbers[1].length();
                        }
                        // The tag becomes one character when the first section starts with that
                        // character in quotes. The dollar test runs second and so overrides it; it
                        // matches either a backslash-escaped '$' or a quoted '$'.
                        tag = numbers[0].indexOf("\"\u00a5\"") == 0 ? "\u00a5" : "";
                        tag = ((numbers[0].indexOf("\\$") == 0 || numbers[0].indexOf("\"$\"") == 0) ? "$" : tag);
                    }
                }
                // Locale.US fixes '.' as the decimal separator, which the split on '.' just below
                // relies on.
                final NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(fractionDigits);
                result = nf.format(cell.getNumericCellValue());

                // NumberFormat drops trailing zeros, so they are padded back up to the format's
                // count. With '0.00', 3.1 formats as '3.1', one digit short, so one '0' is added
                // to give '3.10'. The value 3 formats as '3', gets a '.', and then two zeros to
                // give '3.00'.
                if (fractionDigits > 0) {
                    numbers = result.split("\\.");
                    if (numbers.length > 1) {
                        if (numbers[1].length() < fractionDigits) {
                            fractionDigits -= numbers[1].length();
                        }
                        else {
                            fractionDigits = 0;
                        }
                    }
                    else {
                        result += ".";
                    }
                    if (fractionDigits > 0) {
                        for (int i = 0; i < fractionDigits; ++i) {
                            result += "0";
                        }
                    }
                }
                // With a tag, the integer part is regrouped with ',' and prefixed. For example,
                // 1234.5 under "$"#,##0.00_) gives "$1,234.50".
                // The integer part is parsed as a BigInteger, so values of any size are
                // regrouped.
                if (!tag.equals("")) {
                    numbers = result.split("\\.");
                    result = String.format(Locale.US, "%,d", new BigInteger(numbers[0]));
                    if (numbers.length != 1) {
                        result = result + "." + numbers[1];
                    }
                    result = tag + result;
                }
            }
        }
        return result;
    }

    /**
     * Builds a two-decimal mantissa and keeps the exponent text of '%E'. For 12345.678, '%E' gives
     * '1.234568E+04'; the mantissa is cut to '1.234', reformatted as '1.23', and the exponent is
     * appended to give '1.23E+04'. Replacing 'E-0' removes the leading zero of a one-digit
     * negative exponent, so 0.000015 ends as '1.50E-5', while positive exponents keep theirs.
     */
    private static String formatScientific(final double number){
        String result="";
        result = String.format("%E", number);
        result = result.replace("E-0", "E-");

        // The mantissa is first cut to three decimals and then rounded to two, so 1.2349 becomes
        // 1.234 and then 1.23, with the dropped fourth digit having no effect.
        final double v = Double.parseDouble(result.substring(0, result.indexOf(".") + 4));
        final String e = result.substring(result.indexOf("E"));
        result = String.format("%.2f", v);
        result += e;
        return result;
    }

    /**
     * Gives the text as displayed: a formula shows its cached result, and numbers follow the
     * cell's own format because formatCellValue gets isGeneral false. getEvaluatedCellValue
     * refreshes the cache first when a current result is needed.
     */
    public static String getCellFormattedValue(Cell cell) {
        CellType cellType = cell.getCellTypeEnum();
        return getFormattedValueByType(cell,cellType);
    }
    /**
     * Shares its case layout with getCellStringValue but differs for FORMULA and NUMERIC.
     * Exceptions are swallowed and give the empty string.
     */
    private static String getFormattedValueByType(Cell cell, CellType cellType) {
        String cellValue = "";
        try {
            switch (cellType) {
                case BLANK: {
                    cellValue = "";
                    break;
                }
                case BOOLEAN: {
                    cellValue = cell.getBooleanCellValue() + "";
                    break;
                }
                case ERROR: {
                    cellValue = "公式错误";
                    break;
                }
                case FORMULA: {
                    // A formula is handled by rerunning the switch with its cached result type, so
                    // a cached number is formatted from the stored result with the cell's style.
                    CellType cachedType = cell.getCachedFormulaResultTypeEnum();
                    cellValue = getFormattedValueByType(cell,cachedType);
                    break;
                }
                case NUMERIC: {
                    cellValue = formatCellValue(cell, false);
                    break;
                }
                case STRING: {
                    cellValue = cell.getStringCellValue();
                    break;
                }
                default: {
                    cellValue = "未知类型";
                }
            }
        }
        catch (Exception ex) {}
        return cellValue;
    }

    /**
     * The first custom palette slot, from 8 to 63, that no cell style or font of the workbook
     * uses, or -1 when every slot is taken.
     */
    private static short findUnusedPaletteIndex(HSSFWorkbook workbook) {
        // used is indexed by palette slot. Indexes outside 0 to 63, such as the automatic colour
        // index, are skipped by the range checks.
        boolean[] used = new boolean[64];
        for (int i = 0; i < workbook.getNumCellStyles(); i++) {
            HSSFCellStyle style = workbook.getCellStyleAt(i);
            for (short index : new short[] { style.getFillForegroundColor(), style.getFillBackgroundColor(), style.getTopBorderColor(),
                    style.getBottomBorderColor(), style.getLeftBorderColor(), style.getRightBorderColor() }) {
                if (index >= 0 && index < 64) used[index] = true;
            }
        }
        for (short i = 0; i < workbook.getNumberOfFonts(); i++) {
            short index = workbook.getFontAt(i).getColor();
            if (index >= 0 && index < 64) used[index] = true;
        }
        // The search starts at 8, so the result is either a custom slot from 8 to 63 or -1.
        for (short index = 8; index < 64; index++) {
            if (!used[index]) {
                return index;
            }
        }
        return -1;
    }

    public static short findOrAddPaletteColor(HSSFWorkbook workbook, byte red, byte green, byte blue) {
        HSSFPalette palette = workbook.getCustomPalette();
        HSSFColor color = palette.findColor(red, green, blue);

        // HSSF custom palette slots run from 8 to 63. findColor only reuses an exact RGB match;
        // otherwise the colour takes a slot that nothing in this workbook uses. When every slot is
        // in use, the nearest palette colour stands in.
        if (color == null) {
            short index = findUnusedPaletteIndex(workbook);
            if (index < 0) {
                return palette.findSimilarColor(red, green, blue).getIndex();
            }
            // The slot is overwritten before it is read back, so getColor returns the new RGB and
            // its index is what the caller gets.
            palette.setColorAtIndex(index, red, green, blue);
            color = palette.getColor(index);
        }
        return color.getIndex();
    }

    // Returns the column width in character units.
    public static float getColumnWidth(Sheet sheet, int col) {
        // Both branches subtract 0.625 from the stored width. XSSF reads the raw width from the
        // column definition and rounds to two decimals, so 9.140625 gives 8.52. HSSF divides its
        // 1/256-character units, so 2340 / 256 = 9.140625 gives 8.515625, unrounded. An XSSF
        // column with no explicit width returns the fixed 8.38.
        if (sheet instanceof XSSFSheet) {
            CTCol cols = ((XSSFSheet) sheet).getColumnHelper().getColumn(col, false);
            if (cols != null && cols.isSetWidth()) {
                double width = cols.getWidth();
                width -= 0.625;
                width = Math.round(width * 100.0) / 100.0F;
                return (float) width;
            }
        }
        else {
            double width = sheet.getColumnWidth(col);
            width /= 256.0;
            width -= 0.625;
            return (float) width;
        }
        return 8.38f;
    }

    /**
     * Alignment here follows the value type alone and ignores the cell style; a null cell counts
     * as left.
     */
    public static Align getTextAlign(Cell cell) {
        if (cell == null) {
            return Align.LEFT;
        }

        CellType cellType = cell.getCellTypeEnum();

        return getTextAlignByType(cell, cellType);
    }
    /**
     * Numbers go right and booleans and errors centre. Formulas take the alignment of their cached
     * result type, and strings, blanks and anything else go left.
     */
    private static Align getTextAlignByType(Cell cell, CellType cellType) {
        if (cell == null) {
            return Align.LEFT;
        }
        Align align = Align.LEFT;
        switch (cellType) {
            case BOOLEAN:
            case ERROR: {
                align = Align.CENTER;
                break;
            }
            case FORMULA: {
                CellType cachedType = cell.getCachedFormulaResultTypeEnum();
                align = getTextAlignByType(cell, cachedType);
                break;
            }
            case NUMERIC: {
                align = Align.RIGHT;
                break;
            }
            default: {
                align = Align.LEFT;
                break;
            }
        }
        return align;
    }

    /**
     * XSSF styles hand back their font directly. Other styles are resolved through the workbook by
     * font index, so workbook has to be the one the cell belongs to.
     */
    public static boolean isBold(Workbook workbook, Cell cell) {
        if (cell == null) {
            return false;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return false;
        }

        Font font = null;

        if (cellStyle instanceof XSSFCellStyle) {
            font = ((XSSFCellStyle) cellStyle).getFont();
        }
        else {
            font = workbook.getFontAt(cellStyle.getFontIndex());
        }

        return font.getBold();
    }

    /**
     * Falls back to 11 points for a missing font or a height that is not positive.
     */
    public static int getFontSize(Font font) {
        if (font == null) return 11;
        if (font.getFontHeightInPoints() > 0) return font.getFontHeightInPoints();
        return 11;
    }

    public static int getCellFontSize(Workbook workbook, Cell cell) {
        if(cell == null) return 11;
        final CellStyle cellStyle = cell.getCellStyle();
        return getStyleFontSize(workbook,cellStyle);
    }

    /**
     * A null style gives 11. Otherwise the font is looked up through the workbook by index and
     * sized as in getFontSize.
     */
    public static int getStyleFontSize(Workbook workbook, CellStyle cellStyle){
        if (cellStyle == null) {
            return 11;
        }
        Font font = workbook.getFontAt(cellStyle.getFontIndex());
        return getFontSize(font);
    }

    /**
     * Lists each picture shape under the sheet's patriarch as a Thumbnail placed at its anchor's
     * top-left cell. A sheet without a patriarch gives an empty list, and a shape that throws is
     * logged and skipped.
     */
    public static List<Thumbnail> getHssfPictures(HSSFSheet sheet){
        List<Thumbnail> list = new ArrayList<Thumbnail>();
        HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
        if (patriarch == null) {
            return list;
        }
        for (final HSSFShape shape : patriarch.getChildren()) {
            try {
                if ((shape instanceof HSSFPicture)) {
                    HSSFPicture picture = (HSSFPicture) shape;
                    HSSFClientAnchor anchor = (HSSFClientAnchor) picture.getAnchor();
                    int row1 = anchor.getRow1();
                    int col1 = anchor.getCol1();
                    PictureData picData = picture.getPictureData();
                    byte[] data = picData.getData();
                    // The Rect holds the anchor's in-cell offsets, so the thumbnail size is dx2 -
                    // dx1 by dy2 - dy1 in anchor offset units, not the image's pixel size. An
                    // anchor with dx 0 to 640 and dy 0 to 255 gives width 640 and height 255.
                    Rect rect = new Rect();
                    rect.left = anchor.getDx1();
                    rect.right = anchor.getDx2();
                    rect.top = anchor.getDy1();
                    rect.bottom = anchor.getDy2();

                    byte[] bb = picture.getPictureData().getData();
                    Thumbnail thumbnail = new Thumbnail();
                    thumbnail.setColumn(anchor.getCol1());
                    thumbnail.setRow(anchor.getRow1());
                    thumbnail.setData(bb);
                    thumbnail.setHeight(rect.height());
                    thumbnail.setWidth(rect.width());
                    list.add(thumbnail);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Splits on CRLF, CR or LF, with CRLF tried first so it counts once. 'a\r\nb' gives 2 and the
     * empty string gives 1. Trailing breaks add nothing because String.split drops trailing empty
     * parts, so 'a\n' gives 1.
     */
    public static int countLines(String str) {
        String[] ss = str.split("\r\n|\r|\n");
        return ss.length;
    }

    /**
     * Dispatches on the sheet type. Any other Sheet implementation gives null rather than an empty
     * list.
     */
    public static List<Thumbnail> getPictures(Sheet sheet){
        if(sheet instanceof XSSFSheet){
            return getXssfPictures((XSSFSheet) sheet);
        }
        else if(sheet instanceof HSSFSheet){
            return getHssfPictures((HSSFSheet) sheet);
        }
        return null;
    }



    /**
     * A row that was never created has no Row object and reports a fixed 14.25 points.
     */
    public static float getRowHeight(Sheet sheet, int row) {
        Row rws = sheet.getRow(row);
        if (rws == null) {
            return 14.25f;
        }
        return rws.getHeightInPoints();
    }

    public static ColorValue getFontColor(Workbook workbook, Cell cell) {
        // A null cell or a null style gives automatic rather than a colour.
        if(cell==null) return ColorValue.ofAuto();
        return getFontColorByStyle(workbook,cell.getCellStyle());
    }

    public static ColorValue getFontColorByStyle(Workbook workbook, CellStyle cellStyle){
        if (cellStyle != null) {
            short id = cellStyle.getFontIndex();
            // The font comes from the workbook by the style's font index, so workbook has to match
            // the style.
            Font font = workbook.getFontAt(id);
            return getFontColorByFont(workbook,font);
        }
        return ColorValue.ofAuto();
    }

    /**
     * XSSF fonts give their colour object to colorToHex. Other fonts give a palette index that
     * getColorHex resolves only for HSSF workbooks. A null hex, a null font or any exception
     * yields automatic.
     */
    public static ColorValue getFontColorByFont(Workbook workbook, Font font) {
        try {
            if (font != null) {
                String color = null;
                if (font instanceof XSSFFont) {
                    XSSFFont xSSFFont = (XSSFFont) font;
                    XSSFColor xssfColor = xSSFFont.getXSSFColor();
                    color = colorToHex(xssfColor);
                }
                else {
                    color = getColorHex(workbook, font.getColor());
                }
                if (color == null) {
                    return ColorValue.ofAuto();
                }
                // A font whose color parses to black is reported as automatic, the same as a font
                // with no color.
                if (ColorMatcher.getInstance().parseColor(color) == android.graphics.Color.BLACK) {
                    return ColorValue.ofAuto();
                }
                return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
            }
        }
        catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return ColorValue.ofAuto();
    }

    /**
     * Unlike isBold, both formats resolve the font through the workbook by index.
     */
    public static boolean isItalic(Workbook workbook, Cell cell) {
        if (cell == null) {
            return false;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return false;
        }

        Font font = workbook.getFontAt(cellStyle.getFontIndex());

        return font.getItalic();
    }

    /**
     * Only single underline counts, so any other underline style returns false.
     */
    public static boolean isUnderlined(Workbook workbook, Cell cell) {
        if (cell == null) {
            return false;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return false;
        }

        Font font = workbook.getFontAt(cellStyle.getFontIndex());

        return font.getUnderline() == Font.U_SINGLE;
    }

    /**
     * A null cell counts as centred, the same as a null style.
     */
    public static CellAlign getVerticalAlign(Cell cell) {
        if (cell == null) {
            return CellAlign.CENTER;
        }
        CellStyle cellStyle = cell.getCellStyle();
        return getVerticalAlignByStyle(cellStyle);
    }
    /**
     * TOP, CENTER and BOTTOM map directly. A null enum or any other vertical alignment returns
     * null, which callers must handle.
     */
    public static CellAlign getVerticalAlignByStyle(CellStyle cellStyle) {
        if (cellStyle == null) {
            return CellAlign.CENTER;
        }
        VerticalAlignment alignEnum = cellStyle.getVerticalAlignmentEnum();
        if (alignEnum == null) return null;
        if (alignEnum == VerticalAlignment.TOP) {
            return CellAlign.TOP;
        }
        else if (alignEnum == VerticalAlignment.CENTER) {
            return CellAlign.CENTER;
        }
        else if (alignEnum == VerticalAlignment.BOTTOM) {
            return CellAlign.BOTTOM;
        }
        return null;
    }

    /**
     * Reports the style's wrap flag; a null cell or style gives false.
     */
    public static boolean isWrapText(Cell cell) {
        if (cell == null) {
            return false;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return false;
        }

        return cellStyle.getWrapText();
    }

    /**
     * Walks every drawing related to the sheet and records each picture's top-left cell from the
     * anchor's from marker. Width and height are set to 0, unlike the HSSF reader, which fills
     * them from anchor offsets. Shapes that throw are logged and skipped.
     */
    public static List<Thumbnail> getXssfPictures(XSSFSheet sheet){
        List<Thumbnail> list = new ArrayList<Thumbnail>();
        List<POIXMLDocumentPart> relations = sheet.getRelations();
        for (POIXMLDocumentPart r : relations) {
            if (r instanceof XSSFDrawing) {
                List<XSSFShape> shapes = ((XSSFDrawing) r).getShapes();
                for (XSSFShape shape : shapes) {
                    try {
                        boolean isPicture = shape instanceof XSSFPicture;
                        if (isPicture) {
                            XSSFPicture xssfPicture = (XSSFPicture) shape;
                            XSSFClientAnchor anchor = xssfPicture.getClientAnchor();
                            CTMarker ctMarker = anchor.getFrom();
                            byte[] data = xssfPicture.getPictureData().getData();
                            Thumbnail thumbnail = new Thumbnail();
                            thumbnail.setColumn(ctMarker.getCol());
                            thumbnail.setRow(ctMarker.getRow());
                            thumbnail.setData(data);
                            thumbnail.setHeight(0);
                            thumbnail.setWidth(0);
                            list.add(thumbnail);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Inverse of the HSSF branch of getColumnWidth, truncated to whole units: (8.515625 + 0.625) *
     * 256 = 2340.
     */
    public static int pointsToColumnUnits(Sheet sheet,float width){
        return (int) (((width+0.625d)*256));
    }

    /**
     * The aspect ratio comes from pic.width / pic.height.
     */
    private static boolean addHssfPicture(HSSFSheet sheet,Thumbnail pic){
        if(pic==null) return false;
        // The anchor computed below sits in a single cell, starts at offset 0,0 and keeps the
        // picture's aspect ratio.
        HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
        double rowHeight = ImageUtils.getRowHeightInPixels(sheet,pic.row);
        double columnWidth = sheet.getColumnWidthInPixels(pic.column);
        double realHeight = rowHeight;
        double realWidth = columnWidth;

        // Worked case: a 20 px row, a 64 px column and a 100 x 50 picture give proportion 2,
        // fieldWidth 40 and fieldHeight 32. fieldHeight is then clamped to 20.
        double proportion = ((double)pic.width)/pic.height;
        double fieldWidth = rowHeight*proportion;
        double fieldHeight = columnWidth/proportion;

        fieldWidth = (fieldWidth>columnWidth)?columnWidth:fieldWidth;
        fieldHeight = (fieldHeight>rowHeight)?rowHeight:fieldHeight;

        // HSSF anchor offsets are fractions of the cell: dx in 1024ths of the column width and dy
        // in 256ths of the row height.
        int dx1 = 0,dx2 = 1024,dy1 = 0,dy2 = 256;
        HSSFClientAnchor anchor = null;

        // The branch is chosen by the cell's shape, not the picture's. In the worked case, 20 < 64
        // takes the else branch: dx2 = 1024 * (40 / 64) = 640 and dy2 = 255, so the picture is 40
        // x 20 px at ratio 2.
        if(realHeight>realWidth){
            dy2 = (fieldHeight>=realHeight)?255:(int)(256.0*(1-((realHeight-fieldHeight)/realHeight)));
            dx2 = 1023;
            anchor = new HSSFClientAnchor(dx1, dy1, dx2, dy2, (short)pic.column, pic.row, (short)(pic.column), pic.row);
        }else{
            dx2 = (fieldWidth>=realWidth)?1024:(int)(1024.0*(1-((realWidth-fieldWidth)/realWidth)));
            dy2 = 255;
            anchor = new HSSFClientAnchor(dx1, dy1, dx2, dy2, (short)pic.column, pic.row, (short)(pic.column), pic.row);
        }

        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        // The data is registered as PNG whatever its actual format.
        int pictureIndex = sheet.getWorkbook().addPicture(pic.getData(), Workbook.PICTURE_TYPE_PNG);
        patriarch.createPicture(anchor, pictureIndex);
        return true;
    }

    /**
     * Copies the value only, not the style. A formula is copied as its text, so its references are
     * not shifted. BLANK and any other type leave the target untouched.
     */
    public static void copyCellValue(Cell sourceCell,Cell targetCell){
        switch (sourceCell.getCellTypeEnum()) {
            case BLANK: {
                break;
            }
            case BOOLEAN: {
                targetCell.setCellValue(sourceCell.getBooleanCellValue());
                break;
            }
            case ERROR: {
                targetCell.setCellErrorValue(sourceCell.getErrorCellValue());
                break;
            }
            case FORMULA: {
                targetCell.setCellFormula(sourceCell.getCellFormula());
                break;
            }
            case NUMERIC: {
                targetCell.setCellValue(sourceCell.getNumericCellValue());
                break;
            }
            case STRING: {
                targetCell.setCellValue(sourceCell.getStringCellValue());
                break;
            }
            default: {
            }
        }
    }

    /**
     * Returns true only when a picture was inserted. A null thumbnail, an unsupported sheet type
     * or an exception give false, and XSSF inserts get one reload-and-retry first.
     */
    public static boolean addPicture(Sheet sheet, Thumbnail thumbnail) {
        try {
            if (sheet instanceof XSSFSheet) {
                return addXssfPicture((XSSFSheet) sheet, thumbnail,true);
            }
            else {
                if (sheet instanceof HSSFSheet) {
                    return addHssfPicture((HSSFSheet) sheet, thumbnail);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // On failure the workbook's pictures are reloaded once and the insert is retried.
    private static boolean addXssfPicture(XSSFSheet sheet, final Thumbnail pic,boolean reload) {
        if (pic == null)
        { return false; }
        try {
            // All sizes below are in pixels until they are turned into EMU for the anchor.
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            int col = pic.column;
            int row = pic.row;
            int lastRow = row;
            int lastColumn = col;

            // A merged region containing the target cell extends the box to the region's last row
            // and last column. The start cell stays at pic.row and pic.column.
            CellRangeAddress region=findMergedRegion(sheet,row,col);

            if(region!=null){
                lastColumn=region.getLastColumn();
                lastRow=region.getLastRow();
            }
            double rowHeight = 0;
            if (lastRow > row) {
                for (int i = row; i <= lastRow; i++){
                    rowHeight += ImageUtils.getRowHeightInPixels(sheet, i);
                }
            }
            else {
                rowHeight = ImageUtils.getRowHeightInPixels(sheet, row);
            }
            double columnWidth = 0;
            if (lastColumn > col) {
                for (int i = col; i <= lastColumn; i++){
                    columnWidth += sheet.getColumnWidthInPixels(i);
                }
            }
            else{
                columnWidth = sheet.getColumnWidthInPixels(col);
            }
            // Round-tripping through Units.EMU_PER_PIXEL (9525 EMU per pixel) makes the width a
            // whole number of EMU before it is used as an offset.
            int columnWidthEmu=(int) (columnWidth * Units.EMU_PER_PIXEL);
            double columnWidthPx=columnWidthEmu/(double) Units.EMU_PER_PIXEL;

            DecimalFormat decimalFormat = new DecimalFormat("0.###");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            // The box ratio is truncated, not rounded, to three decimals: 128 / 40 = 3.2 stays
            // 3.2, and 100 / 30 becomes 3.333.
            double cellAspectRatio = Double.parseDouble(decimalFormat.format((columnWidth)/(rowHeight)));

            double pictureProportion = ((double)pic.width) / pic.height;
            double fieldWidth = rowHeight * pictureProportion;
            double fieldHeight = columnWidth / pictureProportion;

            int dx1 = 0;
            int dy1 = 0;
            XSSFClientAnchor anchor = null;
            // A picture whose ratio exceeds the box ratio by more than 0.125 spans the full box
            // width and takes fieldHeight; otherwise it spans the full height and takes
            // fieldWidth. With a 128 x 40 px box at ratio 3.2 and a 400 x 100 picture at ratio 4,
            // 4 > 3.325, so fieldHeight = 128 / 4 = 32 px. A 200 x 100 picture at ratio 2 instead
            // gets fieldWidth = 40 * 2 = 80 px across the row height.
            if (pictureProportion > (cellAspectRatio+0.125)) {
                // Across merged rows, the same walk as the column case below finds the row where
                // fieldHeight ends and the offset inside it.
                if (lastRow > row){
                    double temp = 0;
                    for (int i = row; i <= lastRow; i++){
                        double m = ImageUtils.getRowHeightInPixels(sheet, i);
                        temp += m;
                        if (temp >= fieldHeight) {
                            fieldHeight = m - (temp - fieldHeight);
                            lastRow = i;
                            break;
                        }
                    }
                }
                // XSSF anchor offsets are in EMU, so pixel sizes are multiplied by
                // Units.EMU_PER_PIXEL.
                anchor = new XSSFClientAnchor(dx1, dy1, (int) (columnWidthPx*Units.EMU_PER_PIXEL), (int) (fieldHeight*Units.EMU_PER_PIXEL), col, row, lastColumn, lastRow);
            }
            else{
                // This walks the columns until the running width reaches fieldWidth. fieldWidth
                // then becomes the offset inside that column. For example, with columns of 50, 50
                // and 50 px and fieldWidth 120, the walk stops at the third column. The offset is
                // 50 - (150 - 120) = 20 px, and lastColumn moves to that column.
                if (lastColumn > col) {
                    double temp = 0;
                    for (int i = col; i <= lastColumn; i++){
                        double m = sheet.getColumnWidthInPixels(i);
                        temp += m;
                        if (temp >= fieldWidth) {
                            fieldWidth = m - (temp - fieldWidth);
                            lastColumn = i;
                            break;
                        }
                    }
                }
                anchor = new XSSFClientAnchor(dx1, dy1, (int) (fieldWidth*Units.EMU_PER_PIXEL), (int) (rowHeight*Units.EMU_PER_PIXEL), col, row, lastColumn, lastRow);
            }
            anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
            // Like the HSSF path, the data is registered as PNG.
            int pictureIndex = sheet.getWorkbook().addPicture(pic.getData(), Workbook.PICTURE_TYPE_PNG);
            drawing.createPicture(anchor, pictureIndex);

        }
        catch (Exception ex) {
            // The retry passes reload false, so a call reloads at most once and a second failure
            // returns false. The reload rebuilds pictures on every sheet of the workbook, not just
            // this one.
            if(reload){
                reloadXssfPictures((XSSFWorkbook) sheet.getWorkbook());
                return addXssfPicture(sheet,pic,false);
            }
            else{
                return false;
            }
        }
        return true;
    }

    /**
     * Removes only pictures anchored at the given cells; removePicturesWithFlag with true clears
     * them all.
     */
    public static void removePictures(Sheet sheet, List<Cell2> cellList) {
        removePicturesWithFlag(sheet, cellList, false);
    }

    /**
     * Writes a value as uppercase hex with at least two digits by taking remainders of 16 in
     * reverse. 255 gives 'FF', 10 gives 'A' padded to '0A', and 0 leaves the buffer empty and
     * gives '00'. Values above 255 give more than two digits.
     */
    public static String toHexByte(int indexColor) {
        final int hexMax = 16;
        StringBuffer buffer = new StringBuffer();
        char[] colorByte = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        while (indexColor != 0) {
            buffer.append(colorByte[indexColor % hexMax]);
            indexColor /= hexMax;
        }
        String color = buffer.reverse().toString();
        if ("".equals(color)) {
            color = "00";
        }
        if (color.length() == 1) {
            color = '0' + color;
        }
        return color;
    }

    /**
     * Exceptions from either remover are logged and not rethrown.
     */
    public static void removePicturesWithFlag(Sheet sheet, List<Cell2> cellList, boolean removeAll) {
        try {
            if (sheet instanceof XSSFSheet) {
                removeXssfPictures((XSSFSheet) sheet, cellList, removeAll);
            }
            if (sheet instanceof HSSFSheet) {
                removeHssfPictures((HSSFSheet) sheet, cellList, removeAll);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void removeHssfPictures(HSSFSheet sheet, List<Cell2> cellList, boolean removeAll) {

    }

    /**
     * True only for 'true' or 'false' in any letter case; null and every other text give false.
     */
    private static boolean isBooleanString(String booleanString) {
        if (booleanString == null) {
            return false;
        }
        if (booleanString.equalsIgnoreCase("true")) {
            return true;
        }
        if (booleanString.equalsIgnoreCase("false")) {
            return true;
        }
        return false;
    }

    /**
     * With removeAll every picture on the sheet is removed. Otherwise only pictures whose top-left
     * cell matches a Cell2 in cellList are removed.
     */
    private static void removeXssfPictures(XSSFSheet sheet, List<Cell2> cellList, boolean removeAll) {
        List<ImageRegion> retList = new ArrayList<ImageRegion>();
        List<POIXMLDocumentPart> relations = sheet.getRelations();
        for (POIXMLDocumentPart r : relations) {
            if (r instanceof XSSFDrawing) {
                List<XSSFShape> shapes = ((XSSFDrawing) r).getShapes();
                for (XSSFShape shape : shapes) {
                    try {
                        boolean isPicture = shape instanceof XSSFPicture;
                        if (isPicture) {
                            XSSFPicture xssfPicture = (XSSFPicture) shape;
                            XSSFClientAnchor anchor = xssfPicture.getClientAnchor();
                            try {
                                ImageRegion imageregion = new ImageRegion();
                                imageregion.setData(xssfPicture.getPictureData().getData());
                                imageregion.setCol1(anchor.getCol1());
                                imageregion.setCol2(anchor.getCol2());
                                imageregion.setRow1(anchor.getRow1());
                                imageregion.setRow2(anchor.getRow2());
                                imageregion.setDx1(anchor.getDx1());
                                imageregion.setDx2(anchor.getDx2());
                                imageregion.setDy1(anchor.getDy1());
                                imageregion.setDy2(anchor.getDy2());
                                retList.add(imageregion);
                                // With removeAll no cell test is made, so every picture in every
                                // drawing on the sheet is detached.
                                if (removeAll) {
                                    PictureShapeHelper.removePictureRelation(xssfPicture);
                                    PictureShapeHelper.removePictureAnchor(xssfPicture);
                                }
                                else {
                                    for (Cell2 cellTemp : cellList) {
                                        // A picture matches on its anchor's first column and row
                                        // only; where its box ends does not matter.
                                        if (imageregion.getCol1() == cellTemp.getColumnIndex() && imageregion.getRow1() == cellTemp.getRowIndex()) {
                                            PictureShapeHelper.removePictureRelation(xssfPicture);
                                            PictureShapeHelper.removePictureAnchor(xssfPicture);
                                        }
                                    }
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Requires a whole-string match. Numbers must start with a non-zero digit, optionally after
     * '-', or be a fraction below one that ends in a non-zero digit. '12', '-3.5', '12.' and '0.5'
     * pass; '0', '0.50', '007', '+1', '.5' and '1e5' fail.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) return false;
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])");
        java.util.regex.Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
    /**
     * Each byte is masked to 0 to 255 and padded to two digits, then everything is uppercased:
     * bytes 0x0A and 0xFF give '0AFF'. A null array gives null.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String tmpHex = null;
        for (byte b : bytes) {
            tmpHex = Integer.toHexString(0xFF & b);
            if (tmpHex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(tmpHex);
        }
        return stringBuilder.toString().toUpperCase(Locale.ROOT);
    }
    /**
     * Recomputes a formula cell's cached result before formatting, so getCellFormattedValue shows
     * the current value rather than the stored one. A new evaluator is built for each call.
     * Evaluation errors are logged and the stored result is shown. A null cell gives null, and
     * workbook has to be the same format as the cell for the cast.
     */
    public static String getEvaluatedCellValue(Workbook workbook, Cell cell) {
        FormulaEvaluator evaluator = null;
        String cellValue = null;

        if (cell != null) {
            CellType cellType = cell.getCellTypeEnum();

            if (cellType == CellType.FORMULA) {
                if (cell instanceof HSSFCell) evaluator = new HSSFFormulaEvaluator((HSSFWorkbook) workbook);
                else if (cell instanceof XSSFCell) evaluator = new XSSFFormulaEvaluator((XSSFWorkbook) workbook);

                if (evaluator != null) {
                    try {
                        evaluator.evaluateFormulaCellEnum(cell);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cellValue = getCellFormattedValue(cell);
        }

        return cellValue;
    }

    /**
     * Chooses the cell type from the text. Text that isNumeric accepts becomes a number unless the
     * style is text format 49. 'true' or 'false' in any case becomes a boolean. Everything else,
     * including null turned into '', is stored as a string, so '0' and '007' stay strings.
     */
    public static void setCellValueFromString(Cell cell, String cellValue) {
        if (cellValue == null) {
            cellValue = "";
        }

        if (isNumeric(cellValue)) {
            if (cell.getCellStyle().getDataFormat() == 49) { // text format
                cell.setCellValue(cellValue);
            }
            else {
                cell.setCellValue(Double.parseDouble(cellValue));
                // A cell still typed FORMULA after setCellValue is switched to the value type, so
                // the formula is dropped.
                if (cell.getCellTypeEnum() == CellType.FORMULA) {
                    cell.setCellType(CellType.NUMERIC);
                }
            }
        }
        else if (isBooleanString(cellValue)) {
            cell.setCellValue(Boolean.parseBoolean(cellValue));
            if (cell.getCellTypeEnum() == CellType.FORMULA) {
                cell.setCellType(CellType.BOOLEAN);
            }
        }
        else {
            cell.setCellValue(cellValue);
            if (cell.getCellTypeEnum() == CellType.FORMULA) {
                cell.setCellType(CellType.STRING);
            }
        }
    }

    /**
     * Only HSSF workbooks resolve a palette index. Any other workbook gives null, which callers
     * treat as automatic.
     */
    public static String getColorHex(Workbook workbook, short color) {
        if (workbook instanceof HSSFWorkbook) {
            HSSFWorkbook hssfWorkbook = (HSSFWorkbook) workbook;
            HSSFPalette palette = hssfWorkbook.getCustomPalette();
            HSSFColor realColor = palette.getColor(color);
            return colorToHex(realColor);
        }
        return null;
    }

    /**
     * Round-trips with the HSSF branch of getColumnWidth: 8.515625 gives 2340 units.
     */
    public static void setColumnWidthInPoints(Sheet sheet, int col, float width) {
        int columnWidth = pointsToColumnUnits(sheet,width);
        sheet.setColumnWidth(col, columnWidth);
    }

    /**
     * Produces '#RRGGBB' or null. XSSF colours use the tinted RGB or, when that is null, the ARGB
     * bytes, and eight hex digits lose their first pair, so 'FF123456' becomes '#123456'. HSSF
     * colours give null for the automatic index and otherwise join the three triplet parts. Any
     * other length, such as the empty text left by a null triplet, gives null.
     */
    public static String colorToHex(Color color) {
        if (color == null) {
            return null;
        }
        String hexColor = "";
        if (color instanceof XSSFColor) {
            XSSFColor xssfColor = (XSSFColor) color;
            byte[] rgbWithTint = xssfColor.getRGBWithTint();
            if(rgbWithTint==null){
                rgbWithTint = xssfColor.getARGB();
            }
            hexColor = bytesToHex(rgbWithTint);
        }
        else if (color instanceof HSSFColor) {
            HSSFColor hssfColor = (HSSFColor) color;
            if (hssfColor.getIndex() == IndexedColors.AUTOMATIC.index) {
                return null;
            }
            short[] triplet = hssfColor.getTriplet();
            if (triplet != null) {
                String r = toHexByte(triplet[0]);
                String g = toHexByte(triplet[1]);
                String b = toHexByte(triplet[2]);
                hexColor = r + g + b;
            }
        }
        if (hexColor != null) {
            if (hexColor.length() == 8) { //for 0xffxxxxxx
                hexColor = hexColor.substring(2);
            }
            else if (hexColor.length() != 6) {
                return null;
            }
            hexColor = '#' + hexColor;
        }
        else {
            return null;
        }
        return hexColor;
    }

    /**
     * This refits existing HSSF pictures to their single cell using the same arithmetic as
     * addHssfPicture. The Cell2 bitmap's size supplies the aspect ratio, and a picture matches
     * when its top-left cell is the cell's column and row.
     */
    static void adjustHssfPictureAnchors(HSSFSheet sheet, List<Cell2> cellList){
        // Nothing happens for a null or empty list. Each Cell2 with an image is checked against
        // every picture under the sheet's patriarch.
        if (cellList == null || cellList.size() <= 0) {
            return;
        }
        for (final Cell2 cell : cellList) {
            if (cell.getImage() != null) {
                Bitmap bitmap = cell.getImage();
                double rowHeight = ImageUtils.getRowHeightInPixels(sheet, cell.getRowIndex());
                double columnWidth = sheet.getColumnWidthInPixels(cell.getColumnIndex());
                double realHeight = rowHeight;
                double realWidth = columnWidth;

                double proportion = ((double)bitmap.getWidth()) / bitmap.getHeight();
                double fieldWidth = rowHeight * proportion;
                double fieldHeight = columnWidth / proportion;
                for (HSSFShape shape : sheet.getDrawingPatriarch().getChildren()) {
                    boolean isPicture = shape instanceof HSSFPicture;
                    if (isPicture) {
                        HSSFPicture picture = (HSSFPicture) shape;
                        HSSFClientAnchor anchor = (HSSFClientAnchor) picture.getAnchor();
                        if (anchor.getCol1() == cell.getColumnIndex() && anchor.getRow1() == cell.getRowIndex()) {
                            int dx1 = 0;
                            int dx2 = 1024;
                            int dy1 = 0;
                            int dy2 = 256;

                            // A matching anchor is reset to a single cell with zero start offsets,
                            // then sized as in addHssfPicture. A 20 px row, a 64 px column and a
                            // 2:1 bitmap give dx2 = 640 and dy2 = 255.
                            anchor.setDy1(dy1);
                            anchor.setDx1(dx1);
                            anchor.setCol1(cell.getColumnIndex());
                            anchor.setRow1(cell.getRowIndex());
                            anchor.setCol2(cell.getColumnIndex());
                            anchor.setRow2(cell.getRowIndex());

                            if (realHeight > realWidth) {
                                dy2 = (fieldHeight >= realHeight)? 255:(int)(256.0*(1-((realHeight-fieldHeight)/realHeight)));
                                dx2 = 1023;
                            }
                            else {
                                dx2 = (fieldWidth >= realWidth) ? 1024 :(int)(1024.0 * (1 - ((realWidth - fieldWidth) / realWidth)));
                                dy2 = 255;
                            }
                            anchor.setDx2(dx2);
                            anchor.setDy2(dy2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first thumbnail whose top-left cell is (row, col), comparing fields directly; a
     * null or empty list or no match gives null.
     */
    public static Thumbnail findPicture(List<Thumbnail> pictures,int row,int col){
        if(pictures!=null&&pictures.size()>0){
            for(Thumbnail thumbnail:pictures){
                if(thumbnail.column==col&&thumbnail.row==row){
                    return thumbnail;
                }
            }
        }
        return null;
    }

    /**
     * Dispatches on the sheet type; any other Sheet implementation is left untouched.
     */
    public static void adjustPictureAnchors(Sheet sheet, List<Cell2> cellList) {
        if(sheet instanceof XSSFSheet){
            adjustXssfPictureAnchors((XSSFSheet) sheet,cellList);
        }
        if(sheet instanceof HSSFSheet){
            adjustHssfPictureAnchors((HSSFSheet) sheet,cellList);
        }
    }


    public static void processHssfWorkbook(HSSFWorkbook workbook){
    }

    /**
     * Applies addXssfPicture's sizing to existing XSSF pictures in place, taking the aspect ratio
     * from each Cell2's bitmap instead of a thumbnail. For every Cell2 with an image it rescans
     * all drawings of the sheet and changes anchors whose top-left cell equals that cell's column
     * and row. The start cell stays, and the end cell and end offsets are recomputed from any
     * merged region and the field sizes.
     */
    static void adjustXssfPictureAnchors(XSSFSheet sheet, List<Cell2> cellList){
        if (cellList == null || cellList.size() <= 0) {
            return;
        }
        for (final Cell2 cell : cellList) {
            if (cell.getImage() != null) {
                List<POIXMLDocumentPart> relations = sheet.getRelations();
                for (POIXMLDocumentPart r : relations) {
                    if (r instanceof XSSFDrawing) {
                        List<XSSFShape> shapes = ((XSSFDrawing) r).getShapes();
                        for (XSSFShape shape : shapes) {
                            if (shape instanceof XSSFPicture) {
                                XSSFPicture image = (XSSFPicture) shape;
                                XSSFClientAnchor anchor = image.getClientAnchor();
                                if (anchor.getCol1() == cell.getColumnIndex() && anchor.getRow1() == cell.getRowIndex()) {
                                    int col = anchor.getCol1();
                                    int row = anchor.getRow1();
                                    int lastRow = anchor.getRow1();
                                    int lastColumn = anchor.getCol1();
                                    CellRangeAddress region=findMergedRegion(sheet,row,col);

                                    if(region!=null){
                                        lastColumn=region.getLastColumn();
                                        lastRow=region.getLastRow();
                                    }
                                    double rowHeight = 0;
                                    if (lastRow > row) {
                                        for (int i = row; i <= lastRow; i++){
                                            rowHeight += ImageUtils.getRowHeightInPixels(sheet, i);
                                        }
                                    }
                                    else {
                                        rowHeight = ImageUtils.getRowHeightInPixels(sheet, row);
                                    }
                                    double columnWidth = 0;
                                    if (lastColumn > col) {
                                        for (int i = col; i <= lastColumn; i++){
                                            columnWidth += sheet.getColumnWidthInPixels(i);
                                        }
                                    }
                                    else{
                                        columnWidth = sheet.getColumnWidthInPixels(col);
                                    }
                                    int columnWidthEmu=(int) (columnWidth * Units.EMU_PER_PIXEL);
                                    double columnWidthPx=columnWidthEmu/(double) Units.EMU_PER_PIXEL;

                                    DecimalFormat decimalFormat = new DecimalFormat("0.###");
                                    decimalFormat.setRoundingMode(RoundingMode.DOWN);
                                    double cellAspectRatio = Double.parseDouble(decimalFormat.format((columnWidth)/(rowHeight)));

                                    Bitmap bitmap = cell.getImage();
                                    double pictureProportion = ((double)bitmap.getWidth()) / bitmap.getHeight();
                                    double fieldWidth = rowHeight * pictureProportion;
                                    double fieldHeight = columnWidth / pictureProportion;

                                    int dx1 = 0;
                                    int dy1 = 0;

                                    // Start offsets are zeroed so the picture begins at the
                                    // top-left corner of its start cell.
                                    anchor.setDy1(dy1);
                                    anchor.setDx1(dx1);

                                    // Same threshold as addXssfPicture: a ratio more than 0.125
                                    // above the box ratio fills the width and sets the end row;
                                    // otherwise it fills the height and sets the end column.
                                    if (pictureProportion > (cellAspectRatio+0.125)) {
                                        if (lastRow > row){
                                            double temp = 0;
                                            for (int i = row; i <= lastRow; i++){
                                                double m = ImageUtils.getRowHeightInPixels(sheet, i);
                                                temp += m;
                                                if (temp >= fieldHeight) {
                                                    fieldHeight = m - (temp - fieldHeight);
                                                    lastRow = i;
                                                    break;
                                                }
                                            }
                                        }
                                        anchor.setRow2(lastRow);
                                        anchor.setCol2(lastColumn);
                                        anchor.setDx2((int) (columnWidthPx*Units.EMU_PER_PIXEL));
                                        anchor.setDy2((int)(fieldHeight*Units.EMU_PER_PIXEL));
                                    }
                                    else{
                                        if (lastColumn > col) {
                                            double temp = 0;
                                            for (int i = col; i <= lastColumn; i++){
                                                double m = sheet.getColumnWidthInPixels(i);
                                                temp += m;
                                                if (temp >= fieldWidth) {
                                                    fieldWidth = m - (temp - fieldWidth);
                                                    lastColumn = i;
                                                    break;
                                                }
                                            }
                                        }
                                        anchor.setRow2(lastRow);
                                        anchor.setCol2(lastColumn);
                                        anchor.setDx2((int)(fieldWidth*Units.EMU_PER_PIXEL));
                                        anchor.setDy2((int)(rowHeight*Units.EMU_PER_PIXEL));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * XSSF workbooks have every picture removed and added again; HSSF workbooks go to
     * processHssfWorkbook, and a null workbook is ignored.
     */
    public static void refreshPictures(Workbook workbook) {
        if(workbook!=null){
            if(workbook instanceof XSSFWorkbook){
                reloadXssfPictures((XSSFWorkbook) workbook);
            }
            if(workbook instanceof HSSFWorkbook){
                processHssfWorkbook((HSSFWorkbook) workbook);
            }
        }
    }

    // Removes every picture of every sheet and adds it again with the same anchor.
    public static void reloadXssfPictures(XSSFWorkbook wk){
        int size = wk.getNumberOfSheets();
        HashMap<XSSFSheet,List<ImageRegion>> temp = new HashMap<XSSFSheet,List<ImageRegion>>();
        // The identity map ties each ImageRegion object to its picture type without depending on
        // ImageRegion's equals or hashCode. A type of 0 or less falls back to PNG.
        IdentityHashMap<ImageRegion,Integer> pictureTypes = new IdentityHashMap<ImageRegion,Integer>();
        // Every sheet is emptied first and refilled afterwards, so the collection pass never meets
        // a picture that this method added.
        for(int i=0;i<size;i++){
            XSSFSheet sheet = wk.getSheetAt(i);
            List<ImageRegion> retList = new ArrayList<ImageRegion>();
            List<POIXMLDocumentPart> relations = sheet.getRelations();
            for (POIXMLDocumentPart r : relations) {
                if (r instanceof XSSFDrawing) {
                    List<XSSFShape> shapes = ((XSSFDrawing) r).getShapes();
                    for (XSSFShape shape : shapes) {
                        if (shape instanceof XSSFPicture) {
                            XSSFPicture xssfPicture = (XSSFPicture) shape;
                            XSSFClientAnchor anchor = xssfPicture.getClientAnchor();
                            // A picture that throws while being read is logged, and it stays in
                            // place because the removal calls come after the reads.
                            try {
                                ImageRegion imageregion = new ImageRegion();
                                imageregion.setData(xssfPicture.getPictureData().getData());
                                int pictureType = xssfPicture.getPictureData().getPictureType();
                                pictureTypes.put(imageregion, pictureType > 0 ? pictureType : Workbook.PICTURE_TYPE_PNG);
                                imageregion.setCol1(anchor.getCol1());
                                imageregion.setCol2(anchor.getCol2());
                                imageregion.setRow1(anchor.getRow1());
                                imageregion.setRow2(anchor.getRow2());
                                imageregion.setDx1(anchor.getDx1());
                                imageregion.setDx2(anchor.getDx2());
                                imageregion.setDy1(anchor.getDy1());
                                imageregion.setDy2(anchor.getDy2());
                                retList.add(imageregion);
                                PictureShapeHelper.removePictureRelation(xssfPicture);
                                PictureShapeHelper.removePictureAnchor(xssfPicture);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            temp.put(sheet,retList);
        }
        if(!temp.isEmpty()){
            // Sheets are refilled in HashMap order rather than workbook order; within a sheet,
            // pictures are added back in the order they were read.
            Iterator<XSSFSheet> iterator =temp.keySet().iterator();
            while (iterator.hasNext()){
                XSSFSheet sheet = iterator.next();
                List<ImageRegion> list = temp.get(sheet);
                if(list!=null&&list.size()>0){
                    for(ImageRegion ir:list){
                        XSSFDrawing drawing = sheet.createDrawingPatriarch();
                        // The new anchor copies all eight saved values, and its type is set to
                        // MOVE_AND_RESIZE whatever it was before.
                        XSSFClientAnchor anchor = new XSSFClientAnchor(ir.getDx1(),
                                ir.getDy1(),
                                ir.getDx2(),
                                ir.getDy2(),
                                ir.getCol1(),
                                ir.getRow1(),
                                ir.getCol2(),
                                ir.getRow2());
                        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
                        int pictureIndex = sheet.getWorkbook().addPicture(ir.getData(), pictureTypes.get(ir));
                        drawing.createPicture(anchor, pictureIndex);
                    }
                }
            }
        }
    }

    /**
     * A null cell counts as left-aligned; otherwise the style decides.
     */
    public static Align getHorizontalAlign(Cell cell) {
        if (cell == null) {
            return Align.LEFT;
        }

        CellStyle cellStyle = cell.getCellStyle();

        return getHorizontalAlignByStyle(cellStyle);
    }
    /**
     * LEFT, RIGHT and CENTER map directly. GENERAL and every other value fall through to null, as
     * does a null enum, while a null style counts as LEFT.
     */
    public static Align getHorizontalAlignByStyle(CellStyle cellStyle) {
        if (cellStyle == null) {
            return Align.LEFT;
        }
        HorizontalAlignment alignEnum = cellStyle.getAlignmentEnum();
        if (alignEnum == null) return null;
        Align align = null;
        if (alignEnum == HorizontalAlignment.LEFT) {
            align = Align.LEFT;
        }
        else if (alignEnum == HorizontalAlignment.RIGHT) {
            align = Align.RIGHT;
        }
        else if (alignEnum == HorizontalAlignment.CENTER) {
            align = Align.CENTER;
        }
        return align;
    }

    public static ColorValue getBackgroundColor(Workbook workbook, Cell cell) {
        if (cell == null) return ColorValue.ofAuto();
        return getBackgroundColorByStyle(workbook,cell.getCellStyle());
    }

    /**
     * The fill's Color object is used first. When the style gives none, the index goes through
     * getColorHex, which resolves only for HSSF. No hex means automatic, and black is kept as a
     * colour here, unlike font colours.
     */
    public static ColorValue getBackgroundColorByStyle(Workbook workbook, CellStyle cellStyle){
        if (cellStyle != null) {
            String color = null;
            Color color2 = cellStyle.getFillForegroundColorColor();
            if (color2 != null){
                color = colorToHex(color2);
            }else{
                color = getColorHex(workbook, cellStyle.getFillForegroundColor());
            }
            if (color == null){
                return ColorValue.ofAuto();
            }
            return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
        }
        return ColorValue.ofAuto();
    }

    /**
     * Returns the bottom BorderStyle code, with 0 for a null cell or style.
     */
    public static int getBorderBottomStyle(Cell cell) {
        if (cell == null) {
            return 0;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return 0;
        }

        return cellStyle.getBorderBottomEnum().getCode();
    }

    /**
     * HSSF styles look up the palette index, and XSSF styles convert the border's XSSFColor. When
     * that gives no hex, the index is compared with the automatic index: any other index yields
     * automatic, and the automatic index yields black.
     */
    public static ColorValue getBottomBorderColor(Workbook workbook, CellStyle cellStyle) {
        if (cellStyle != null) {
            String color = null;

            if (cellStyle instanceof HSSFCellStyle){

                HSSFCellStyle hssfCellStyle = (HSSFCellStyle) cellStyle;
                color = getColorHex(workbook, hssfCellStyle.getBottomBorderColor());
            }

            if (cellStyle instanceof XSSFCellStyle){

                XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
                color = colorToHex(xssfCellStyle.getBottomBorderXSSFColor());
            }

            if (color == null) {
                if (cellStyle.getBottomBorderColor()!= IndexedColors.AUTOMATIC.index) {
                    return ColorValue.ofAuto();
                }else{
                    return ColorValue.ofColor(android.graphics.Color.BLACK);
                }

            } else{
                return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
            }
        }
        return ColorValue.ofAuto();
    }

    /**
     * Returns the left BorderStyle code, with 0 for a null cell or style.
     */
    public static int getBorderLeftStyle(Cell cell) {
        if (cell == null) {
            return 0;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return 0;
        }

        return cellStyle.getBorderLeftEnum().getCode();
    }

    /**
     * This follows the same rules as getBottomBorderColor, for the left border.
     */
    public static ColorValue getLeftBorderColor(Workbook workbook, CellStyle cellStyle) {
        if (cellStyle != null) {
            String color = null;

            if (cellStyle instanceof HSSFCellStyle){

                HSSFCellStyle hssfCellStyle = (HSSFCellStyle) cellStyle;
                color = getColorHex(workbook, hssfCellStyle.getLeftBorderColor());
            }

            if (cellStyle instanceof XSSFCellStyle){

                XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
                color = colorToHex(xssfCellStyle.getLeftBorderXSSFColor());
            }
            if (color == null) {
                if (cellStyle.getLeftBorderColor()!= IndexedColors.AUTOMATIC.index) {
                    return ColorValue.ofAuto();
                }else{
                    return ColorValue.ofColor(android.graphics.Color.BLACK);
                }

            } else{
                return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
            }
        }
        return ColorValue.ofAuto();
    }

    /**
     * Returns the right BorderStyle code, with 0 for a null cell or style.
     */
    public static int getBorderRightStyle(Cell cell) {
        if (cell == null) {
            return 0;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return 0;
        }

        return cellStyle.getBorderRightEnum().getCode();
    }

    /**
     * This follows the same rules as getBottomBorderColor, for the right border.
     */
    public static ColorValue getRightBorderColor(Workbook workbook, CellStyle cellStyle) {
        if (cellStyle != null) {
            String color = null;

            if (cellStyle instanceof HSSFCellStyle){

                HSSFCellStyle hssfCellStyle = (HSSFCellStyle) cellStyle;
                color = getColorHex(workbook, hssfCellStyle.getRightBorderColor());
            }

            if (cellStyle instanceof XSSFCellStyle){

                XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
                color = colorToHex(xssfCellStyle.getRightBorderXSSFColor());
            }

            if (color == null) {
                if (cellStyle.getRightBorderColor()!= IndexedColors.AUTOMATIC.index) {
                    return ColorValue.ofAuto();
                }else{
                    return ColorValue.ofColor(android.graphics.Color.BLACK);
                }

            } else{
                return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
            }
        }
        return ColorValue.ofAuto();
    }

    /**
     * Returns the top BorderStyle code, with 0 for a null cell or style.
     */
    public static int getBorderTopStyle(Cell cell) {
        if (cell == null) {
            return 0;
        }

        CellStyle cellStyle = cell.getCellStyle();

        if (cellStyle == null) {
            return 0;
        }

        return cellStyle.getBorderTopEnum().getCode();
    }

    /**
     * This follows the same rules as getBottomBorderColor, for the top border.
     */
    public static ColorValue getTopBorderColor(Workbook workbook, CellStyle cellStyle) {
        if (cellStyle != null) {
            String color = null;

            if (cellStyle instanceof HSSFCellStyle){

                HSSFCellStyle hssfCellStyle = (HSSFCellStyle) cellStyle;
                color = getColorHex(workbook, hssfCellStyle.getTopBorderColor());
            }

            if (cellStyle instanceof XSSFCellStyle){

                XSSFCellStyle xssfCellStyle = (XSSFCellStyle) cellStyle;
                color = colorToHex(xssfCellStyle.getTopBorderXSSFColor());
            }

            if (color == null) {
                if (cellStyle.getTopBorderColor()!= IndexedColors.AUTOMATIC.index) {
                    return ColorValue.ofAuto();
                }else{
                    return ColorValue.ofColor(android.graphics.Color.BLACK);
                }

            } else{

                return ColorValue.ofColor(ColorMatcher.getInstance().parseColor(color));
            }
        }
        return ColorValue.ofAuto();
    }
}
