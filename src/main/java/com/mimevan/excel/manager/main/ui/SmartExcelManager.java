/*
 * Holds one Apache POI workbook at a time and turns each of its sheets into a grid of Cell2 models
 * for a SmartTable view. The workbook comes from a local file, from a cloud download cached on
 * disk, or is created new. loadExcel and readExcelCellToSheetModel build the models on a
 * background thread, loadSheetContent hands the selected sheet's models to the table, and the
 * callbacks installed by initTableConfig read those models back while drawing. Sheet edits,
 * picture inserts, undo and redo change the POI workbook and set the need-save flag, which the
 * save methods clear after writing the file. The shared instance, selectSheetPoisition, isCloud
 * and isCreateExcel are state that many of these methods read, so they must stay consistent with
 * the workbook.
 */
package com.mimevan.excel.manager.main.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import excel.util.WorkBookHistoryManager;
import excel.util.Thumbnail;
import excel.util.ExcelSheetUtils;
import excel.util.ExcelShareManager;
import excel.util.FileUtil;

import app.account.AuthManager;
import app.account.CloudSpreadManager;
import app.excel.sheet.Cell2;
import app.excel.sheet.CellBorders;
import app.excel.sheet.ColorValue;
import app.excel.sheet.Sheet2;
import app.excel.sheet.SheetOperation;
import app.excel.sheet.WorkBookHistory;
import app.media.PhotoPicker;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.grid.BaseGridFormat;
import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.format.selected.IDrawOver;
import com.bin.david.form.data.format.tip.BaseBubbleTip;
import com.bin.david.form.data.format.tip.MultiLineBubbleTip;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.matrix.MatrixHelper;
import com.bin.david.form.utils.DensityUtils;
import com.daivd.chart.component.axis.HorizontalAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.core.LineChart;
import com.daivd.chart.core.base.BaseChart;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.daivd.chart.provider.component.cross.VerticalCross;
import com.daivd.chart.provider.component.point.Point;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.SpreadSaveAsActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import max.main.AppContext;

import log.LogLevel;
import style.CellAlign;
import constant.ExcelFileTypes;
import excel.util.ImageCellProvider;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SmartExcelManager extends BaseManager {

    //单例模式
    public static final String NEW_FILE_NAME = "工作簿";
    private static final String LOG_NAME = "SmartExcelManager";
    /**
     * Shared instance. It is null until instance() first runs and again after destroy(), and
     * getShareManager returns it as it is, so a caller that runs before instance() gets null.
     */
    static SmartExcelManager staticSmartExcelManager;
    public static  SmartExcelManager getShareManager() {
        return staticSmartExcelManager;
    }
    /**
     * The instance is built once; later calls only swap in the new context. On every call, each
     * helper manager is then created again from the given context, so the helpers in use always
     * belong to the most recent call.
     */
    public static SmartExcelManager instance(AppContext context) {
        if(staticSmartExcelManager == null) {
            staticSmartExcelManager = new SmartExcelManager(context);
        } else {
            staticSmartExcelManager.appContext = context;
        }

        staticSmartExcelManager.smartExcelActionManager = UndoRedoManager.create(context);
        staticSmartExcelManager.userAuthManager = AuthManager.create(context);
        staticSmartExcelManager.cloudSpreadManager = CloudSpreadManager.create(context);
        staticSmartExcelManager.spreadSheetManager = ExcelShareManager.newInstance(context);
        staticSmartExcelManager.excelHistoryManager = WorkBookHistoryManager.create(context);
        staticSmartExcelManager.smartExcelCellManager = ExcelCellOperator.create(context);
        staticSmartExcelManager.smartExcelDoActionManager = SmartExcelDoActionManager.create(context);

        return staticSmartExcelManager;
    }

    private SmartExcelManager(AppContext context) {
        super(context);
        // 设置系统属性，使用aalto-xml作为java XML解析器和编写器
        // POI对于OOXML格式（如.xlsx、.docx、.pptx）默认使用的XML解析器和编写器
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }




    ////////////////

    private Workbook workbook;                                                  //工作簿 POI对象
    /**
     * Local copy of a cloud workbook. While isCloud is true, getFileFullName and getFilePath
     * return this path and not fileFullName.
     */
    private String cacheFileFullName;                                           //缓存文件路径（包含文件名）
    /**
     * For a workbook opened as new, getWorkBook clears this to an empty string through
     * setLocalFileInfo(""), so it has no path until Save As.
     */
    private String fileFullName;       //文件路径（包含文件名），如果是云文件，则为云文件标识；
    private String fileName;                                                    //文件名
    /**
     * Upper-case extension such as "XLS" or "XLSX", set by setLocalFileInfo, setCloudInfo and
     * createExcel. getWorkBook falls back on it when the path has no known extension.
     */
    String fileType;                                                            //文件类型
    long fileSize = 0;                                                   //文件大小
    long openTime = 0;                                                   //文件打开时间
    /**
     * Zero means unknown. updateSaveTime and updateCachePath write to the history only when this
     * is positive. setLocalFileInfo fills it from the history record or, failing that, from the
     * file's modification time in seconds.
     */
    long saveTime = 0;                                                   //文件保存时间
    /**
     * One model per workbook sheet, in workbook order. Each model's index must equal its position,
     * because readExcelCellToSheetModel picks the POI sheet by that index; deleteSheet and the
     * move methods renumber the models to keep this true.
     */
    private List<Sheet2> sheetModels = new ArrayList<>();                      //表格数据模型
    /**
     * Index into both sheetModels and the workbook's sheets. getSelectSheet, getSelectSheetModel
     * and the cell lookups assume it is valid for both.
     */
    private int selectSheetPoisition = 0;                                //当前选择的工作表
    private AuthManager userAuthManager;                                           //用户权限管理工具
    WorkBookHistoryManager excelHistoryManager;    //工作簿历史记录管理工具
    CloudSpreadManager cloudSpreadManager;                         //云文件管理工具
    ExcelShareManager spreadSheetManager;
    private ExcelCellOperator smartExcelCellManager;                               //单元格工具类
    private SmartExcelDoActionManager smartExcelDoActionManager;                   //撤销重做操作工具类
    private UndoRedoManager smartExcelActionManager;                               //操作撤销重做工具类


    protected SmartTable<Cell2> smartTable;                                     //表格组件


    /**
     * Raw dirty flag. isNeedSave() also reports true for a new workbook, but isCloseNeedSave()
     * returns only this flag.
     */
    boolean isNeedSave = false;                                           //当前操作如果是编辑，手动设置为需要保存

    /**
     * Set while an undo or redo is being applied. undo and redo refuse to start another one until
     * applyAction's callback clears it.
     */
    private boolean isDoing = false;                                             //当前编辑是否完成，用来限制用户不能过快的完成操作

    private float fontScale = 1.2f;                                              //放大倍数


    private boolean isCloud = false;                                              //是否是云表格
    private boolean isCreateExcel = false;                                        //是否打开的是新建表格；

    private boolean isAssetsFile = true;                                         //是否是内置asset文件
    /**
     * readExcelCellToSheetModel pads every sheet to at least this many rows, and getEmptyTableData
     * uses it as the row count of the blank grid.
     */
    private int minRowNum = 100;//最小单元格的行数
    /**
     * Rows past the sheet's real rows get exactly this many cells, and real rows get at least this
     * many.
     */
    private int minColumnNum = 26;//最小单元格的列数


    /**
     * 保存失败回调，如果cacheFilePath不为空，则删除该缓存文件
     *
     * @param cacheFilePath
     * @param message
     * @param isCloud
     */

    final void callSaveCloudFail(String cacheFilePath, String message, boolean isCloud, ResultCallback resultCallback) {

        // The cache file is deleted, and the workbook marked dirty again, only when a path is
        // given. This keeps the edits flagged as unsaved after a failed cloud save.
        if(cacheFilePath != null) {
            File cacheFile = new File(cacheFilePath);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }

            setNeedSave(true);
        }

        // The cloud flag the caller held before its save attempt is put back before the error is
        // reported.
        setCloud(isCloud);
        callBackError(resultCallback, message);
    }

    private Cell2 createEmptyCellModel(Sheet sheet, List<Thumbnail> pictures, int i, int p) {
        return createCellModel(sheet, pictures, null, i, p);
    }


    /**
     * Builds "<cache dir>/<md5 of the current milliseconds>.data". Two calls within the same
     * millisecond produce the same name.
     */
    private String createRandomCachePath() {
        return appContext.dirCache() + "/" + appContext.util().cipher().md5(appContext.util().date().currentTimeMillis() + "") + ".data";
    }


    final void downloadFile(String cloudFileJsonPath, ResultCallback resultCallback) {
        //从网络上下载
        String cacheFileFullName = createRandomCachePath();
        // The time query parameter makes each request URL differ. Only three listener hooks act:
        // completed hands the cache path to the callback as the result, and error and warn report
        // failure. The other hooks do nothing.
        FileDownloader.getImpl().create(cloudFileJsonPath + "?time=" + appContext.util().date().currentTimeMillis()).setPath(cacheFileFullName).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task,
                                   int soFarBytes,
                                   int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task,
                                    int soFarBytes,
                                    int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                callBackSuccessResult(resultCallback, cacheFileFullName);
            }

            @Override
            protected void paused(BaseDownloadTask task,
                                  int soFarBytes,
                                  int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task,
                                 Throwable e) {
                callBackError(resultCallback);
            }

            @Override
            protected void connected(BaseDownloadTask task,
                                     String etag,
                                     boolean isContinue,
                                     int soFarBytes,
                                     int totalBytes) {

            }

            @Override
            protected void retry(final BaseDownloadTask task,
                                 final Throwable ex,
                                 final int retryingTimes,
                                 final int soFarBytes) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                callBackError(resultCallback);

            }
        }).start();

    }

    final void downloadFileByCloudJsonData(CloudSpreadWorkBookModel cloudJsonModel, ResultCallback resultCallback) {
        //从网络上下载()
        String cacheFileFullName = createRandomCachePath();//创建一个随机的文件名称
        // The JSON link is fetched as text. DownloadSheetCallback receives it together with the
        // cloud model, the new cache path and the caller's callback.
        String cloudJsonPath = cloudJsonModel.getJsonData();//获取json链接
        cloudSpreadManager.fetchUrlContent(cloudJsonPath, new DownloadSheetCallback(this, cloudJsonModel, cacheFileFullName, resultCallback));
    }


    private String getCloudPath() {
        return fileFullName;
    }

    /**
     * 获得空的表格
     */

    private Cell2[][] getEmptyTableData() {
        // All 26×100 entries are null. The outer index is the column, which matches how the rest
        // of the class reads getCells()[column][row].
        return new Cell2[this.minColumnNum][this.minRowNum];
    }

    /**
     * 获取文件的完整路径名称；如果是云文件由于本地文件路径变了，需要重新获取
     *
     * @return
     */

    final String getFileFullName() {
        // A cloud workbook keeps its cloud id, not a path, in fileFullName, so its on-disk path
        // comes from cacheFileFullName instead.
        if (isCloud()) {
            return cacheFileFullName;
        } else {
            return fileFullName;
        }
    }


    final void loadCloudForCache(CloudSpreadWorkBookModel cloudFileJsonModel, String cacheFileFullName, boolean isNew, final ResultCallback resultCallback) {
        //加载云端sheet

        setCloudInfo(cloudFileJsonModel, cacheFileFullName, isNew);

        // setCloudInfo runs first, so isCloud is already true when loadExcel starts; loadExcel
        // then skips setLocalFileInfo, and getWorkBook reads the cache path. Without a signed-in
        // user, setCloudInfo changes nothing and loadExcel treats the cache path according to the
        // earlier cloud flag.
        loadExcel(cacheFileFullName, false, null, resultCallback);
    }


    private void loadDataSuc(ChartData<LineData> chartData) {
        //加载图表数据
        LineChart lineChart = new LineChart(appContext.getContext());
        Resources res = appContext.getContext().getResources();
        com.daivd.chart.data.style.FontStyle.setDefaultTextSpSize(appContext.getContext(), 12);
        //设置图表的内容
        lineChart.getProvider().setArea(false);
        lineChart.setLineModel(1);
        //设置图表的属性
        VerticalAxis leftAxis = lineChart.getLeftVerticalAxis();
        HorizontalAxis bottomAxis = lineChart.getHorizontalAxis();
        lineChart.getRightVerticalAxis().setStartZero(true);
        leftAxis.setAxisDirection(3);
        leftAxis.setDrawGrid(true);
        bottomAxis.setAxisDirection(2);
        bottomAxis.setDrawGrid(false);
        leftAxis.getAxisStyle().setWidth(appContext.getContext(), 1);
        // Dash intervals alternate on and off lengths of 1, 2, 4 and 8 with phase 1. Both axis
        // grids share this effect.
        DashPathEffect effect = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        leftAxis.getGridStyle().setWidth(appContext.getContext(), 1).setColor(res.getColor(R.color.arc_text)).setEffect(effect);
        bottomAxis.getGridStyle().setWidth(appContext.getContext(), 1).setColor(res.getColor(R.color.arc_text)).setEffect(effect);
        com.daivd.chart.data.style.LineStyle lineStyle = new VerticalCross().getCrossStyle();
        lineStyle.setWidth(appContext.getContext(), 1);
        lineStyle.setColor(res.getColor(R.color.arc21));
        Point chartExtraStyle = new Point();
        chartExtraStyle.getPointStyle().setShape(0);
        lineChart.getProvider().setPoint(chartExtraStyle);
        lineChart.getProvider().setShowText(false);
        lineChart.setShowChartName(true);
        lineChart.getChartTitle().setDirection(1);
        lineChart.getChartTitle().setPercent(0.2f);
        com.daivd.chart.data.style.FontStyle labelStyle = lineChart.getChartTitle().getFontStyle();
        labelStyle.setTextColor(res.getColor(R.color.arc_temp));
        labelStyle.setTextSpSize(appContext.getContext(), 15);
        lineChart.getLegend().setDirection(3);
        lineChart.getLegend().setPercent(0.2f);
        lineChart.setFirstAnim(false);

        if (chartData != null) {
            //如果图标数据不为空，则显示折线图
            lineChart.setChartData(chartData);
        }

        //设置表格内容
        smartTable.getProvider().setDrawOver(new IDrawOver() {
            @Override
            public void draw(Canvas c, Rect tableRect, Rect bounds, TableConfig holder) {


                if (chartData != null) {
                    // Chart box size. Example: a view of 1000×800 with getZoom() at 1 gives 900×675, and
                    // the padding is 50.
                    int tableWidth = (int) (smartTable.getWidth() * smartTable.getConfig().getZoom() * 0.9);
                    int tableHeight = (int) (smartTable.getHeight() * smartTable.getConfig().getZoom() * 0.75);

                    //用反射来设置内部的值
                    setLineChart(lineChart, tableWidth, tableHeight);

                    int padding = (int) (50 * smartTable.getConfig().getZoom());

                    // Moves the canvas origin so the chart box sits padding pixels in from the
                    // table's top-right corner. Example: right edge 1000, width 900 and padding 50
                    // give x = 50. The white rectangle then covers the cells under the box before
                    // the chart is drawn.
                    c.translate(tableRect.right - tableWidth - padding, tableRect.top + padding);

                    final Paint paint = holder.getPaint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    c.drawRect(0, 0, tableWidth, tableHeight, paint);
                    lineChart.draw(c);

                }
            }
        });
    }


    final void readExcelCellToSheetModel(Sheet2 sheetModel) {
        //读取单元格内容
        //创建过滤器
        if (sheetModel.getMergedRanges() == null)
            sheetModel.setMergedRanges(new ArrayList<>());
        else {
            sheetModel.getMergedRanges().clear();
        }

        // The model's index, not its name, selects the POI sheet, so indexes must be current
        // before this runs.
        Sheet sheet = getWorkBook().getSheetAt(sheetModel.getIndex());

        // Each merged region becomes one merged range entry, built in the order first row, last
        // row, first column, last column. The list is cleared first so repeated reads do not add
        // duplicates.
        int mergedCount = sheet.getNumMergedRegions();
        final List<CellRangeAddressBase> addresses = new ArrayList<>();
        for (int k = 0; k < mergedCount; k++) {
            addresses.add(sheet.getMergedRegion(k));
        }
        int addresSize = addresses.size();
        for (int k = 0; k < addresSize; k++) {
            CellRangeAddressBase range = addresses.get(k);
            CellRange filter = new CellRange(
                    range.getFirstRow(),
                    range.getLastRow(),
                    range.getFirstColumn(),
                    range.getLastColumn()
            );
            sheetModel.getMergedRanges().add(filter);
        }

        //获取表格内的图表信息
        int chartLength = 0;
        HSSFChart[] charts = null;
        if (sheet instanceof HSSFSheet) {
            charts = HSSFChart.getSheetCharts((HSSFSheet) sheet);
            // Only XLS (HSSF) sheets have their charts read, and each chart adds 40 rows. Example:
            // a sheet with 30 rows and one chart gives 70 rows, which the minimum below raises to
            // 100; with 3 charts it gives 150.
            chartLength = charts.length * 40;
        }

        //实际存在的行数
        int firstRenderRowCount = sheet.getLastRowNum() + 1;

        //给图表预留一定空间
        int rowCount = firstRenderRowCount + chartLength;

        //重置渲染的行数
        rowCount = rowCount >= minRowNum ? rowCount : minRowNum;


        //单元格模型
        Cell2[][] cellModels = new Cell2[rowCount][];
        //现获取最大列
        short columnCount = 0;
        // The first pass finds the widest real row. getLastCellNum is one past the last cell
        // index, so it works as a count, and a missing row counts as 1. Example: rows with 5 and
        // 30 cells give 30, which beats the 26-column minimum.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

            if (rowIndex < firstRenderRowCount) {
                Row row = sheet.getRow(rowIndex);
                short lastColumnIndex =
                        row != null ? row.getLastCellNum()
                                : 1;
                //比较模型数量--获取最大值；
                if (columnCount < lastColumnIndex)
                    columnCount = lastColumnIndex;
            }
        }

        //获取当前表格为最大列数量
        int longerColumnCount = Math.max(columnCount, minColumnNum);

        // The fallback is an empty list, not null, so createCellModel does not try to read the
        // pictures again for each cell when getPictures fails here.
        List<Thumbnail> picturesList = new ArrayList<>();

        try {
            picturesList = ExcelSheetUtils.getPictures(sheet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second pass gives real rows longerColumnCount cells read from POI and padding rows
        // minColumnNum empty cells, so the array is jagged when the sheet is wider than 26
        // columns. Example: a 30-column sheet with 10 rows has rows 0–9 of length 30 and rows
        // 10–99 of length 26.
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

            if (rowIndex < firstRenderRowCount) {
                Cell2[] realCells = new Cell2[longerColumnCount];
                Row row = sheet.getRow(rowIndex);
                //填充实际的列
                for (int columnIndex = 0; columnIndex < longerColumnCount; columnIndex++) {
                    realCells[columnIndex] = createCellModel(sheet, picturesList, row != null ? row.getCell(columnIndex) : null, columnIndex, rowIndex);
                }
                cellModels[rowIndex] = realCells;
            } else {
                //填充为空的列
                Cell2[] blankCells = new Cell2[minColumnNum];
                for (int columnIndex = 0; columnIndex < minColumnNum; columnIndex++) {
                    //获取空的表格
                    blankCells[columnIndex] = createEmptyCellModel(sheet, picturesList, columnIndex, rowIndex);
                }
                cellModels[rowIndex] = blankCells;
            }
        }

        //在cellModels中找到所有的图表数据，并给sheetModel的charts赋值
        if (charts != null) {

            // Series ranges are read while cellModels is still indexed [row][column]. labelsList
            // is shared by all series of one chart, and setCharts runs after each series, so the
            // model ends with the ChartData from the last series of the last chart, holding every
            // series of that chart so far.
            for (HSSFChart chart : charts) {
                String title = chart.getChartTitle();//图表标题
                chart.getType();//图表类型

                HSSFChart.HSSFSeries[] series = chart.getSeries();
                List<LineData> seriesesList = new ArrayList<LineData>();
                List<String> labelsList = new ArrayList<>();

                for (HSSFChart.HSSFSeries s : series) {

                    List<Double> yAxis = new ArrayList<Double>();
                    CellRangeAddressBase yAxisRange = s.getValuesCellRange();
                    for (int i = yAxisRange.getFirstColumn(); i <= yAxisRange.getLastColumn(); i++) {

                        for (int j = yAxisRange.getFirstRow(); j <= yAxisRange.getLastRow(); j++) {
                            //在这里遍历图表范围内的cellModels，提取其中的数字作为纵坐标
                            Cell2 cellModel = cellModels[j][i];
                            // Series values are read from the chart's own sheet across the
                            // series' value range. Zero values are skipped, and each kept value is
                            // labelled with its row index as text.
                            Row r = sheet.getRow(j);
                            Cell c = r != null ? r.getCell(i) : null;
                            if (cellModel != null && c != null) {
                                // A cell in the range that is not numeric makes
                                // getNumericCellValue throw out of this method. Each call to this
                                // method in the class is wrapped in a try.
                                double d = c.getNumericCellValue();
                                if (d != 0) {
                                    yAxis.add(d);
                                    labelsList.add(j + "");
                                }
                            }
                        }
                    }

                    // Every series gets the same fixed name and the same colour; only the values
                    // differ.
                    LineData chartSerise = new LineData(
                            "系列1",
                            "",
                            3,
                            appContext.getContext().getResources().getColor(R.color.arc23),
                            yAxis);

                    seriesesList.add(chartSerise);

                    sheetModel.setCharts(new ChartData<LineData>(title == null || title.length() == 0 ?
                            "图表标题" : title,
                            labelsList,
                            seriesesList));

                }
            }
        }

        // From here on the model's cells are indexed [column][row], as getSelectCellModel,
        // getCurrentCells and shotTable read them.
        sheetModel.setCells(ArrayTableData.transformColumnArray(cellModels));
    }

    /**
     * Runs on a background thread: commits pending styles, writes the file, then closes the workbook
     * and reopens it from that file. The callback reports success or "保存失败".
     */
    final void save(final String filePath, final ResultCallback resultCallback) {
        //保存文件
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                OutputStream out = null;
                try {

                    getCellManager().getStyleHelper().onRefresh();

                    out = new FileOutputStream(filePath);
                    getWorkBook().write(out);
                    getWorkBook().close();
                    // close() leaves the workbook unusable, so it is reopened from the file just
                    // written.
                    workbook = WorkbookFactory.create(new FileInputStream(filePath));
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return false;
                }

                return true;
            }

            @Override
            public void onFinish(Object isSuccess) {
                // onFinish receives the Boolean from run(). Only non-cloud saves adopt filePath as
                // the workbook's path, so a local save to a new file switches the open file to it,
                // while cloud saves keep the cache path.
                boolean success = (Boolean) isSuccess;
                if (success) {
                    if(!isCloud()) {
                        setLocalFileInfo(filePath);
                    }
                    setNeedSave(false);
                    saveTime = appContext.util().time().now();
                    //设置文件大小
                    File newCloudFile = new File(filePath);
                    if (newCloudFile.exists()) {
                        fileSize = newCloudFile.length();
                    }

                    //如果是新建保存，则更新保存时间；
                    if (isCreateExcel()) {
                        if(!isCloud()) {
                            updateSaveTime();
                        }
                        // The first successful save of a new workbook clears this flag. After
                        // that, isNeedSave() follows only isNeedSave, and save() no longer
                        // redirects to Save As.
                        isCreateExcel = false;
                    }
                    callBackSuccess(resultCallback);
                } else {
                    callBackError(resultCallback, "保存失败");
                }
            }
        });
    }

    private void saveCloud(final ResultCallback resultCallback) {
        // Writes over the current cache file, and SaveCloudCheckCallback receives that same path.
        final  String cachePath = this.cacheFileFullName;
        //保存云端文件
        save(cachePath, new SaveCloudCheckCallback(this, cachePath, resultCallback));
    }

    private void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    final void setCloudInfo(CloudSpreadWorkBookModel cloudFileJsonModel, String cacheFileFullName, boolean isNewCache) {
        // Without a signed-in user nothing is changed, including isCloud.
        UserModel userModel = userAuthManager.getUser();
        if (userModel == null) {
            return;
        }

        final String userId = userModel.getId();
        File cacheFile = new File(cacheFileFullName);

        setCloud(true);
        this.cacheFileFullName = cacheFileFullName;
        // The cloud id joined to the user id, e.g. id 42 and user 7 give "42_7".
        // getSmartWorkBookInfo uses this value as the history path of cloud files.
        this.fileFullName = cloudFileJsonModel.getId() + "_" + userId;//设置表格id
        fileName = cloudFileJsonModel.getName();
        // Upper-cased so that the "XLS" and "XLSX" comparisons elsewhere match.
        fileType =  cloudFileJsonModel.getType().toUpperCase();
        fileSize = cacheFile.length();
        saveTime = cloudFileJsonModel.getLastLongTime();



        //如果使用了新的缓存文件，则修改缓存文件路径；
        if (isNewCache) {
            // Only a fresh cache file rewrites the history entry's cache path and save time. Both
            // writes are skipped when saveTime is zero.
            updateCachePath(cacheFileFullName);

            updateSaveTime();
        }
    }


    /**
     * Writes tableWidth into field "width" and tableHeight into field "height" of the chart's base class by
     * reflection. If either field is missing or not writable, the stack trace is printed and the
     * previous values stay.
     */
    private void setLineChart(LineChart lineChart, int tableWidth, int tableHeight) {

        try {
            Class myClass = BaseChart.class;
            Field field = myClass.getDeclaredField("width");
            Field field1 = myClass.getDeclaredField("height");
            field.setAccessible(true);
            field1.setAccessible(true);
            field.set(lineChart, tableWidth);
            field1.set(lineChart, tableHeight);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    private boolean sheetExist(String sheetName) {
        return getWorkBook().getSheet(sheetName) != null;
    }


    /**
     * Like the other update methods, this writes only when its timestamp is positive and a history
     * record can be built. A cloud workbook with no signed-in user yields no record.
     */
    private void updateCachePath(String cacheFileFullName) {
        //更新缓存路径
        if (saveTime > 0) {
            WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
            if (smartWorkBookInfo != null) {
                smartWorkBookInfo.getOrCreateHistoryModel().saveCachePath(cacheFileFullName);
            }
        }
    }


    final void updateFileSize() {
        //更新文件大小
        if (saveTime > 0) {
            WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
            if (smartWorkBookInfo != null) {
                smartWorkBookInfo.getOrCreateHistoryModel().saveSize(this.fileSize);
            }
        }
    }

    /**
     * Reads the size of the given file into fileSize and the history. A missing file changes
     * nothing.
     */
    final void updateFileSize(String cacheFileFullName) {
        File file = new File(cacheFileFullName);
        if(file.exists()) {
            fileSize = file.length();
            updateFileSize();
        }
    }


    /**
     * Records the open time in the history. loadExcel calls it only for files that were not opened
     * as new.
     */
    private void updateOpenTime() {
        //更新打开时间
        if (openTime > 0) {
            WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
            if (smartWorkBookInfo != null) {
                smartWorkBookInfo.getOrCreateHistoryModel().saveLastTime(openTime);
            }
        }
    }

    final void updateSaveTime() {
        //更新保存时间
        if (saveTime > 0) {
            WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
            if (smartWorkBookInfo != null) {
                smartWorkBookInfo.getOrCreateHistoryModel().saveLastSaveTime(saveTime);
            }
        }
    }


    /**
     * True only when there are at least two sheets and position is not the last one. Example: with
     * 3 sheets, positions 0 and 1 may move back and 2 may not.
     */
    public boolean allowMoveBackSheet(int position) {
        //文件不止一个才能移动
        if (getWorkBook().getNumberOfSheets() <= 1) {
            return false;
        }

        return position < getWorkBook().getNumberOfSheets() - 1;

    }

    /**
     * Position 0 can never move forward; a negative position also fails here.
     */
    public boolean allowMoveFrontSheet(int position) {

        //文件不止一个才能移动
        if (getWorkBook().getNumberOfSheets() <= 1) {
            return false;
        }

        return position > 0;
    }

    /**
     * 根据cellModel 来创建新的cell
     *
     * @param cellModel
     * @return
     */

    public Cell createCell(Cell2 cellModel) {
        // Always uses the selected sheet, whatever sheet the model was read from.
        Sheet sheet = getWorkBook().getSheetAt(selectSheetPoisition);
        // A missing row or cell is created, so the result is always a real cell of the selected
        // sheet.
        int r = cellModel.getRowIndex();
        Row rowData = sheet.getRow(r);
        if (rowData == null) {
            //新建一行
            rowData = createRealRow(r);
        }

        int c = cellModel.getColumnIndex();
        //获取真实单元格
        Cell realCell = rowData.getCell(c);
        if (realCell == null) {


            //新建单元格
            realCell = smartExcelCellManager.createEmptyCell(rowData, c);
        }

        return realCell;
    }

    /**
     * Same as the full form, using the selected sheet.
     */
    public Cell2 createCellModel(List<Thumbnail> picturesList, Cell cell, int column, int row) {
        Sheet sheet = getSelectSheet();
        return createCellModel(sheet, picturesList, cell, column, row);
    }

    /**
     * Builds one Cell2 from a POI cell, or from null for a cell that does not exist yet. A null
     * picture list makes it read all of the sheet's pictures itself, which repeats that work for
     * every cell in a loop; readExcelCellToSheetModel passes its own list to avoid this.
     */
    public Cell2 createCellModel(Sheet sheet, List<Thumbnail> picturesList, Cell cell, int column, int row) {

        if (picturesList == null) {
            try {
                picturesList = ExcelSheetUtils.getPictures(sheet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh CellBorders is attached before the branch, so empty cells also carry a non-null
        // border object. The grid drawing in initTableConfig reads this object.
        Cell2 cellModel = new Cell2(appContext);
        cellModel.setColumnIndex(column);
        cellModel.setRowIndex(row);
        //封装单元格边框
        CellBorders border = new CellBorders();
        cellModel.setBorder(border);

        // A present cell fills text with its formatted display value and realValue with its raw
        // string value; shotTable tests realValue for content. A missing cell gets size 11, auto
        // colours and null alignments, which getAlign resolves through the POI cell and
        // getVerticalAlign turns into CENTER.
        if (cell != null) {
            //设置内容
            cellModel.setText(ExcelSheetUtils.getCellFormattedValue(cell));
            //设置批注
            cellModel.setRealValue(ExcelSheetUtils.getCellStringValue(cell));

            //设置水平对齐方式
            Paint.Align cellAlignment = ExcelSheetUtils.getHorizontalAlign(cell);
            cellModel.setTextAlign(cellAlignment);

            //设置垂直对齐方式
            cellModel.setVerticalAlign(ExcelSheetUtils.getVerticalAlign(cell));

            //设置是否加粗
            boolean bold = ExcelSheetUtils.isBold(getWorkBook(), cell);
            cellModel.setBold(bold);

            //设置是否有下划线
            boolean underlined = ExcelSheetUtils.isUnderlined(getWorkBook(), cell);
            cellModel.setUnderline(underlined);

            //设置是否是斜体
            boolean italic = ExcelSheetUtils.isItalic(getWorkBook(), cell);
            cellModel.setItalic(italic);

            //设置背景色
            ColorValue backgroundColor = ExcelSheetUtils.getFontColor(getWorkBook(), cell);
            // The getFontColor result is the text colour, and the getBackgroundColor result two
            // steps below is the fill colour.
            cellModel.setTextColor(backgroundColor);

            //设置是否换行
            boolean wrapText = ExcelSheetUtils.isWrapText(cell);
            cellModel.setWrapText(wrapText);

            //设置字体大小
            int fontSize = ExcelSheetUtils.getCellFontSize(getWorkBook(), cell);
            cellModel.setFontSize(fontSize);

            //设置边框色
            ColorValue borderUpColor = ExcelSheetUtils.getBackgroundColor(getWorkBook(), cell);
            cellModel.setBackgroundColor(borderUpColor);


            //设置边框色与边框粗细
            cellModel.setBorder(border);
            cellModel.setDataFormat(cell.getCellStyle().getDataFormat());


            // The CellBorders sides are stored rotated from POI's: top holds POI right, right
            // holds POI left, bottom holds POI top and left holds POI bottom. The grid format in
            // initTableConfig reads them with the same rotation, so both places must change
            // together.
            border.setTopColor(ExcelSheetUtils.getRightBorderColor(getWorkBook(), cell.getCellStyle()));
            border.setRightColor(ExcelSheetUtils.getLeftBorderColor(getWorkBook(), cell.getCellStyle()));
            border.setBottomColor(ExcelSheetUtils.getTopBorderColor(getWorkBook(), cell.getCellStyle()));
            border.setLeftColor(ExcelSheetUtils.getBottomBorderColor(getWorkBook(), cell.getCellStyle()));

            border.setTopStyle(ExcelSheetUtils.getBorderRightStyle(cell));
            border.setRightStyle(ExcelSheetUtils.getBorderLeftStyle(cell));
            border.setBottomStyle(ExcelSheetUtils.getBorderTopStyle(cell));
            border.setLeftStyle(ExcelSheetUtils.getBorderBottomStyle(cell));

        } else {

            //设置字体大小
            cellModel.setFontSize(11);

            //设置背景色
            cellModel.setTextColor(ColorValue.ofAuto());

            //设置边框颜色
            cellModel.setBackgroundColor(ColorValue.ofAuto());

            //设置水平对齐方式
            cellModel.setTextAlign(null);

            //设置垂直对齐方式
            cellModel.setVerticalAlign(null);
        }

        //给图片赋值
        if (picturesList != null && picturesList.size() > 0) {
            // A picture is attached only when it is anchored at this cell's row and column, and
            // its bytes are decoded to a bitmap for each matching cell.
            Thumbnail foundPicture = ExcelSheetUtils.findPicture(picturesList, cellModel.getRowIndex(), cellModel.getColumnIndex());
            if (foundPicture != null) {
                //设置图片
                cellModel.setImage(appContext.util().bitmap().decode(foundPicture.getData()));
            }
        }

        // Width and height come from the sheet for empty cells too, so blank padding rows still
        // follow the sheet's column widths.
        cellModel.setColumnWidth(ExcelSheetUtils.getColumnWidth(sheet, column));
        cellModel.setRowHeight(ExcelSheetUtils.getRowHeight(sheet, row));


        return cellModel;
    }


    /**
     * 创建新的excel
     *
     * @return
     */
    public List<Sheet2> createExcel() {

        // The format comes from the first entry of ExcelFileTypes.TYPES. Any value other than
        // "XLSX" or "XLS" leaves workbook as it was, and the method returns null only when that is
        // still null.
        fileName = NEW_FILE_NAME;
        fileType = ExcelFileTypes.TYPES[0];
        if (fileType.equals("XLSX")) {
            workbook = new XSSFWorkbook();
        }
        if (fileType.equals("XLS")) {
            workbook = new HSSFWorkbook();
        }
        if (workbook != null) {
            //设置初始的sheet
            Sheet sheet = getWorkBook().createSheet("Sheet1");
            Sheet2 defaultSheetModel = new Sheet2(appContext);
            defaultSheetModel.setName(sheet.getSheetName());
            defaultSheetModel.setIndex(0);
            try {
                // The default sheet's model is appended to sheetModels without clearing the list
                // first.
                readExcelCellToSheetModel(defaultSheetModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sheetModels.add(defaultSheetModel);
            // isCreateExcel makes isNeedSave() true and sends save() to Save As until the first
            // successful save.
            isCreateExcel = true;
            openTime = appContext.util().time().now();
            return sheetModels;
        } else {
            return null;
        }

    }

    /**
     * 创建一个真实表格中存在的行
     *
     * @param r
     * @return
     */
    public Row createRealRow(int r) {
        // 14.25 points is one of the two heights getRowHeightInPixels treats as default and grows
        // to fit the line count of the text.
        Row row = getSelectSheet().createRow(r);
        row.setHeightInPoints(14.25f);
        return row;
    }

    public void createSheet(final ResultCallback resultCallback) {
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                //添加sheet
                List<Sheet2> sheetList = getSheetModels();
                // At least one model must already exist; otherwise the task returns null and the
                // callback gets an error.
                if (sheetList != null && sheetList.size() > 0) {
                    //找到不重复的sheet名称
                    int count = 1;
                    // Takes the first unused name counting up from Sheet1. Example: with Sheet1
                    // and Sheet3 present, the new sheet is named Sheet2.
                    String realSheetName = "Sheet" + count;
                    while (sheetExist(realSheetName)) {
                        count++;
                        realSheetName = "Sheet" + count;
                    }
                    Sheet newSheet = getWorkBook().createSheet(realSheetName);
                    if (newSheet == null) {
                        return null;
                    }
                    Sheet2 newSheetModel = new Sheet2(appContext);
                    newSheetModel.setName(realSheetName);
                    // POI appends the new sheet, so its index is the last one, which is also the
                    // model's position after the add below.
                    newSheetModel.setIndex(getWorkBook().getNumberOfSheets() - 1);

                    try {
                        readExcelCellToSheetModel(newSheetModel);

                        sheetList.add(newSheetModel);

                        setNeedSave(true);
                        return newSheetModel;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;

                    }
                } else {
                    return null;
                }

            }

            @Override
            public void onFinish(Object newSheetModel) {

                if (newSheetModel != null) {
                    callBackSuccessResult(resultCallback, newSheetModel);
                } else {
                    callBackError(resultCallback);
                }
            }
        });
    }

    public boolean deleteSheet(int position) {
        // At least one sheet always remains, and an out-of-range position returns false without
        // changes.
        if (getWorkBook().getNumberOfSheets() <= 1) {
            //至少保留一个工作表
            return false;
        }
        if (position < 0 || position >= getWorkBook().getNumberOfSheets()) {
            return false;
        }

        //删除sheet图片;

        ExcelSheetUtils.removePicturesWithFlag(getWorkBook().getSheetAt(position), null,true);

        // The sheet's pictures are removed above, while position still refers to this sheet; after
        // removeSheetAt it refers to the next one.
        getWorkBook().removeSheetAt(position);
        getSheetModels().remove(position);
        // Later models shift down by one, so their indexes are renumbered to match their new
        // positions.
        for (int i = position; i < getSheetModels().size(); i++)
            getSheetModels().get(i).setIndex(i);
        // Example: with sheet 2 selected, deleting sheet 0 selects 1; deleting the selected sheet
        // 0 gives -1, which the clamp below turns into 0.
        if (selectSheetPoisition == position) {
            //如果删除的是当前选中的item,则选择前一个
            selectSheetPoisition = position - 1;

        } else if (selectSheetPoisition > position) {
            selectSheetPoisition--;
        }
        selectSheetPoisition = selectSheetPoisition <= 0 ? 0 : selectSheetPoisition;

        isNeedSave = true;
        return true;
    }

    /**
     * Closes the shared instance's workbook and drops the shared reference, then closes this
     * instance's own workbook if it still holds one. When this is the shared instance and the
     * first close succeeds, the second block finds workbook already null.
     */
    public void destroy() {
        if (staticSmartExcelManager != null) {

            if (staticSmartExcelManager.workbook != null) {
                try {
                    workbook.close();
                    staticSmartExcelManager.workbook = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            staticSmartExcelManager = null;
        }

        if (workbook != null) {
            try {
                workbook.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            workbook = null;
        }


    }

    public boolean existSheetName(String realSheetName) {
        Sheet sheet = getWorkBook().getSheet(realSheetName);
        return sheet != null;
    }

    /**
     * Thrown by renameSheet when another sheet already has the requested name; the message is
     * meant for display.
     */
    public static class SheetRenameException extends Exception {
        public SheetRenameException(String message) {
            super(message);
        }
    }

    public void fixPicture(final ResultCallback resultCallback) {
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public void onFinish(Object isTrue) {
                if (isTrue instanceof Boolean && (boolean) isTrue) {
                    callBackSuccess(resultCallback, "所有图片已经修复成功");
                } else {
                    callBackError(resultCallback, "修复失败");
                }
            }

            @Override
            public Object run() {
                try {
                    // Pictures of the whole workbook are rebuilt off the main thread, and success
                    // marks the workbook dirty. onFinish treats only a true Boolean as success.
                    ExcelSheetUtils.refreshPictures(getWorkBook());
                    setNeedSave(true);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }
        });
    }


    public UndoRedoManager getActionManager() {
        return smartExcelActionManager;
    }

    //获取字体的对齐方式
    public Paint.Align getAlign(Cell2 cellModel) {

        // A null model gives LEFT. A null alignment on the model is resolved from the POI cell
        // behind it.
        if (cellModel == null)
            return Paint.Align.LEFT;
        if (cellModel.getTextAlign() == null) {
            return ExcelSheetUtils.getTextAlign(getCell(cellModel));
        }

        return cellModel.getTextAlign();
    }

    /**
     * An auto colour is drawn as transparent; otherwise getColor() is used directly as the colour.
     */
    protected int getBackgroundColor(Cell2 cellModel) {
        if (cellModel.getBackgroundColor().getAuto()) {
            return Color.TRANSPARENT;
        }
        return cellModel.getBackgroundColor().getColor();
    }

    protected CellBorders getBorder(Cell2 cellModel) {

        return cellModel.getBorder();
    }

    //根据单元格模型对象，获取单元格对象
    public Cell getCell(Cell2 cellModel) {
        return smartExcelCellManager.getCell(cellModel);
    }

    public ExcelCellOperator getCellManager() {
        return smartExcelCellManager;
    }

    //根据列字母返回列索引
    public int getColumnIndexByLetter(String letters) throws Exception {
        // Reads letters as a base-26 number in which A is 1. Example: "AB" gives 1×26 + 2 = 28,
        // and the decrement returns 27. Input is upper-cased and trimmed first, so " ab" works
        // too.
        int sum = 0;
        char[] chars = letters.toUpperCase().trim().toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            if (chars[i] < 'A' || chars[i] > 'Z') {
                throw new Exception("Characters[" + chars[i] + "] not between A and Z.");
            }
            sum += (int) ((chars[i] - 'A' + 1) * Math.pow(26, len - i - 1));
        }

        // The decrement makes the result zero-based, so "A" is 0 and an empty string gives -1. Any
        // character outside A–Z throws before this point.
        return --sum;
    }

    /**
     * The column width in characters times 7.2. Example: 10 gives 72.
     */
    public float getColumnWidthInPixels(Cell2 cellModel) {
        //返回字符宽度转化后的像素宽度
        float width = cellModel.getColumnWidth() * 6;
        width = width * 1.2f;
        return width;
    }

    protected String getComment(Cell2 cellModel) {
        return null;
    }

    protected String getContent(Cell2 cellModel) {

        String text = cellModel.getText();

        // Only numeric text with exactly one '.' is shortened; all other text passes through
        // unchanged. Widths are in character units, and one digit counts as fontSize × 0.09.
        if (ExcelSheetUtils.isNumeric(text)) {
            //如果有小数点，判断这个数字是否太长，无法展示
            String[] split = text.split("\\.");
            if (split.length == 2) {
                String ziText = split[0];
                String xiaoText = split[1];
                //一个文字的宽度
                int fontSize = getFontSize(cellModel);
                double ziW = fontSize * 0.09;
                //整数部分的宽度
                double allTextW = ziText.length() * ziW;
                double cellTextW = text.length() * ziW;

                // POI column width is in 1/256 of a character, and 0.625 is removed for the
                // leading gap. Example: 2048 gives 8 − 0.625 = 7.375.
                double selectCellW = getSelectSheet().getColumnWidth(cellModel.getColumnIndex());

                //换算为字符宽度（1个字符=256个单位）
                selectCellW = selectCellW / 256;
                //减掉前面的间距
                selectCellW = selectCellW - 0.625;


                // Example with font 11: a digit is 0.99, so "1234.56789" is 9.9 wide with an
                // integer part of 3.96. Since 7.375 < 9.9 the text is shortened; 3.96 + 1.98 =
                // 5.94 is not above 7.375, so decimals are kept. The loop stops at i = 2 (5.94 +
                // 1.98 = 7.92 > 7.375), giving "1234.57". A column narrower than 5.94 gives
                // "1235".
                if (selectCellW < cellTextW) {
                    //计算补齐个数
                    if (selectCellW < allTextW + ziW + ziW) {
                        //四舍五入为整数
                        double v = Double.parseDouble(text);
                        long round = Math.round(v);
                        text = String.valueOf(round);
                    } else {

                        // If no i pushes past the width, position stays 0, so the value is rounded
                        // to a whole number and String.valueOf(double) prints it with a trailing
                        // ".0".
                        int position = 0;

                        for (int i = 1; i < xiaoText.length(); i++) {
                            if (allTextW + ziW + ziW + i * ziW > selectCellW) {
                                position = i;
                                break;
                            }
                        }

                        //解析text为大数，并四舍五入保留position位小数
                        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(text));
                        BigDecimal setScale = bigDecimal.setScale(position, BigDecimal.ROUND_HALF_UP);
                        double v = setScale.doubleValue();
                        text = String.valueOf(v);
                    }
                }
            }


        }


        // A model with null text shows as an empty string.
        return text != null ? text : "";
    }

    /**
     * Returns the instances held in the current sheet model, indexed
     * [getColumnIndex()][getRowIndex()], not the ones passed in.
     */
    public List<Cell2> getCurrentCells(List<Cell2> cellModels) {
        List<Cell2> currentCells = new ArrayList<>();
        for (Cell2 cellModel : cellModels) {
            int pIndex = cellModel.getColumnIndex();
            int wIndex = cellModel.getRowIndex();
            Cell2 currentCell = getSelectSheetModel().getCells()[pIndex][wIndex];
            currentCells.add(currentCell);
        }
        return currentCells;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNameIncludeExtension() {
        // Example: name "report" with type "XLSX" gives "report.xlsx".
        return fileName + "." + getFileType().toLowerCase();
    }

    public String getFilePath() {
        if (isCloud()) {
            return cacheFileFullName;
        } else {
            return fileFullName;
        }
    }


    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileTypeInfo() {
        String typeInfo = "";
        // The comparison is case-insensitive, and any other type gives 未知类型.
        if (getFileType().toUpperCase().equals("XLS")) {
            typeInfo = "Excel 97-2003 工作表";
        } else if (getFileType().toUpperCase().equals("XLSX")) {
            typeInfo = "Excel 2007-2019 工作表";
        } else {
            typeInfo = "未知类型";
        }

        return typeInfo;
    }

    public boolean getFontBold(Cell2 cellModel) {
        return cellModel.getBold();
    }

    //获取字体大小
    public int getFontSize(Cell2 cellModel) {
        return cellModel.getFontSize();
    }

    public int[] getPaletteColors() {

        List<Integer> colorList = new ArrayList<>();
        // Only XLS workbooks have a custom palette. Indices 8 through 64 are read, and entries
        // with no colour or no hex form are skipped.
        if (getWorkBook() instanceof HSSFWorkbook) {
            HSSFPalette hssfPalette = ((HSSFWorkbook) getWorkBook()).getCustomPalette();

            //获取调色板所有颜色
            for (int i = 8; i <= 64; i++) {
                HSSFColor color = hssfPalette.getColor(i);
                if (color == null) {
                    continue;
                }
                String colorHexa = ExcelSheetUtils.colorToHex(color);
                if (colorHexa == null) {
                    continue;
                }
                colorList.add(appContext.util().color().parse(colorHexa));
            }
        }

        // Returns null rather than an empty array when no colour was found, which is always the
        // case for XLSX.
        if (colorList.size() > 0) {
            int[] colors = new int[colorList.size()];
            for (int i = 0; i < colorList.size(); i++) {
                colors[i] = colorList.get(i);
            }
            return colors;
        } else {
            return null;
        }
    }

    public float getRowHeightInPixels(Cell2 cellModel) {

        String someStringData = cellModel.getText();
        int count = ExcelSheetUtils.countLines(someStringData);
        int fontSize = getFontSize(cellModel);
        // Base line height is the font size plus 4. Example: font 11 gives 15.
        int defultHeight = fontSize + 4;
        float height = cellModel.getRowHeight();


        //默认行高时，根据行数调整高度
        if ((height == 14.25f || height == 15.0f) && count >= 1) {
            // Applies only to default heights (14.25 or 15). Example with font 11: two lines give
            // 30, and since 15 < 30 the height becomes 30. One line at height 15 stays 15, because
            // 15 is neither below 15 nor above 22.5, while one line at height 14.25 becomes 15.
            float tempHeight = defultHeight * count;
            if (height < tempHeight || height > defultHeight * (count + 0.5)) {
                height = tempHeight;
            }
        }
        return height;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public Cell2 getSelectCellModel() {
        // The table's selected column and row index the model's [column][row] grid.
        int pPosition = this.getSmartTable().getProvider().getOperation().getSelectedColumn();
        int wPosition = this.getSmartTable().getProvider().getOperation().getSelectedRow();
        return getSelectSheetModel().getCells()[pPosition][wPosition];
    }

    public List<Cell2> getSelectCellModels() {

        List<Cell2> selectCells = new ArrayList<>();
        // Each selected table cell is mapped to the model in the same way, keeping the order of
        // the table's selection list.
        for (com.bin.david.form.data.Cell select : this.getSmartTable().getProvider().getOperation().getSelectedCells()) {
            int pPosition = select.col;
            int wPosition = select.row;
            Cell2 selectCell = getSelectSheetModel().getCells()[pPosition][wPosition];
            selectCells.add(selectCell);
        }
        return selectCells;
    }

    public Sheet getSelectSheet() {
        //获取工作表对象
        return getWorkBook().getSheetAt(selectSheetPoisition);
    }

    public Sheet2 getSelectSheetModel() {
        //获取选择的sheet元素
        return getSheetModel(selectSheetPoisition);
    }

    public int getSelectSheetPoisition() {
        return selectSheetPoisition;
    }

    public Sheet getSheet(int position) {
        Sheet returnSheet = null;
        // A position beyond the last sheet, or any exception while loading or reading, gives null
        // rather than throwing.
        try {
            Workbook bk = getWorkBook();
            if (bk.getNumberOfSheets() > position) {
                returnSheet = bk.getSheetAt(position);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnSheet;
    }

    public Sheet2 getSheetModel(int position) {
        // A position past the end gives null.
        if (sheetModels != null && sheetModels.size() > position) {
            return sheetModels.get(position);
        }

        return null;
    }

    public List<Sheet2> getSheetModels() {
        //表格视图模型
        return sheetModels;
    }

    public int getSheetPositionByName(Context context, String name) {

        // Gives -1 when no workbook is loaded; POI also returns -1 for a name that does not exist.
        if (workbook != null) {
            int index = getWorkBook().getSheetIndex(name);
            return index;
        } else {
            return -1;
        }

    }

    public SmartTable<Cell2> getSmartTable() {
        return smartTable;
    }

    public WorkBookHistory getSmartWorkBookInfo() {

        // A new record is built from the current state on each call. The update methods write
        // through this record's history model.
        WorkBookHistory fileHistory = new WorkBookHistory(appContext);
        fileHistory.setCloud(isCloud());
        fileHistory.setSummary(cacheFileFullName);
        fileHistory.setLastOpenTime(openTime);
        fileHistory.setName(getFileName());
        fileHistory.setType(getFileType());
        fileHistory.setSize(fileSize);
        // Local records carry user id "0"; cloud records replace it with the signed-in user's id.
        fileHistory.setUserId("0");


        String path;
        // A cloud workbook with no signed-in user gives null, which makes every update method skip
        // its write.
        if (isCloud()) {
            final UserModel user = userAuthManager.getUser();
            if (user == null) {
                return null;
            }
            //添加用户id
            fileHistory.setUserId(user.getId());
            path = getCloudPath();
        } else {
            path = getFileFullName();
        }
        fileHistory.setPath(path);

        return fileHistory;
    }


    //获取字体颜色
    public int getTextColor(Cell2 cellModel) {
        // An auto text colour is drawn black.
        if (cellModel.getTextColor().getAuto()) {
            return appContext.util().color().parse("#000000");
        }
        return cellModel.getTextColor().getColor();
    }

    public boolean getTextItalic(Cell2 cellModel) {
        return cellModel.getItalic();
    }

    public boolean getTextUnderline(Cell2 cellModel) {
        return cellModel.getUnderline();
    }

    //获取垂直对齐方式
    public CellAlign getVerticalAlign(Cell2 cellModel) {

        if (cellModel == null)
            return CellAlign.CENTER;
        // A null model or a null alignment both give CENTER.
        if (cellModel.getVerticalAlign() == null) {
            return CellAlign.CENTER;
        }
        return cellModel.getVerticalAlign();
    }

    //获取POI工作簿对象
    public Workbook getWorkBook() {
        // Loaded lazily on first use from getFileFullName, so the path or fileType must be set
        // before the first call.
        if (workbook == null) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(getFileFullName());

                // The lower-cased path decides first, so ".XLS" also matches; fileType is
                // consulted only when the path ends in neither extension.
                if (getFileFullName().toLowerCase().endsWith("xls")) {
                    workbook = new HSSFWorkbook(input);
                } else if (getFileFullName().toLowerCase().endsWith("xlsx")) {
                    workbook = new XSSFWorkbook(input);
                } else if (fileType != null) {
                    if (fileType.toUpperCase().equals("XLS")) {
                        workbook = new HSSFWorkbook(input);
                    }

                    if (fileType.toUpperCase().equals("XLSX")) {
                        workbook = new XSSFWorkbook(input);
                    }
                }
                // When no type matches, workbook stays null, the stream is closed and null is
                // returned, which loadExcel reports as an error.
                if (workbook == null) {
                    input.close();
                }


                // A workbook opened as new is detached from the file it was read from by clearing
                // fileFullName, so it has no path until Save As.
                if (isCreateExcel()) {
                    //设置文件路径
                    setLocalFileInfo("");
                }


            } catch (Exception e) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                // The logged message joins the exception text, a cloud marker, the path and the
                // type with "@@@". The stack trace is printed too, and the method returns null.
                String msg = e.getMessage() + "@@@";
                WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
                if (smartWorkBookInfo != null) {
                    if (isCloud()) {
                        msg = msg + "是云表格@@@";
                    }

                    msg = msg + smartWorkBookInfo.getPath() + "@@@";
                    msg = msg + "文件类型是" + smartWorkBookInfo.getType();

                }

                AppManager.create(appContext).logEvent(LogLevel.Error, LOG_NAME, msg);
                e.printStackTrace();
            }
        }
        return workbook;
    }


    /**
     * Comments are never shown from this class. A subclass that returns true here must also return
     * non-null from getComment(Cell2), because the renderer splits that text.
     */
    protected boolean hasComment(Cell2 cellModel) {
        return false;
    }


    public void initTableConfig(final SmartTable<Cell2> smartTable) {
        final Context context = appContext.getContext();
        this.smartTable = smartTable;

        //只有存在实际单元格的列才绘制
        smartTable.setRealColumnsRule(new SmartTable.RealColumnsRule<Cell2>() {
            @Override
            public boolean isReal(Cell2 value) {
                // A value counts as real only when getCell finds a POI cell behind its model.
                if (getCell(value) == null) {
                    //不存在实际点数据（不绘制）
                    return false;
                }
                return true;
            }
        });

        // Both the row and the column header strips are fixed.
        smartTable.getConfig().setFixedYSequence(true);
        smartTable.getConfig().setFixedXSequence(true);

        smartTable.getConfig().setShowColumnTitle(false);
        final int arcBg = ContextCompat.getColor(context, R.color.arc_bg);
        final int excelBg = ContextCompat.getColor(context, R.color.excel_bg);

        // The paddings in this chain are overridden by the zero paddings set further down; the
        // backgrounds, grid style and corner icon from this chain stay in effect.
        smartTable.getConfig().setHorizontalPadding(DensityUtils.dp2px(context, 10f))
                .setColumnTitleVerticalPadding(DensityUtils.dp2px(context, 5f))
                .setXSequenceBackground(new BaseBackgroundFormat(arcBg))
                .setYSequenceBackground(new BaseBackgroundFormat(arcBg))
                .setXSequenceCellBgFormat(new BaseCellBackgroundFormat<Integer>() {
                    @Override
                    public int getBackGroundColor(Integer value) {
                        return arcBg;
                    }
                })
                .setYSequenceCellBgFormat(new BaseCellBackgroundFormat<Integer>() {
                    @Override
                    public int getBackGroundColor(Integer value) {
                        return arcBg;
                    }
                })

                .setLeftAndTopBackgroundColor(arcBg)

                .setSequenceGridStyle(new LineStyle().setColor(excelBg))
                .setLeftTopDrawFormat(new LeftTopDrawFormat() {
                    @Override
                    protected Context getContext() {
                        return context;
                    }

                    @Override
                    protected int getResourceID() {
                        return R.mipmap.excel_triangle;
                    }
                });

        // Content cells are filled with the model's colour. An auto colour, or no model at that
        // position, gives transparent.
        smartTable.getConfig().setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                if (cellInfo.data != null) {
                    return getBackgroundColor((Cell2) cellInfo.data);
                } else {
                    return Color.TRANSPARENT;
                }
            }
        });

        smartTable.getConfig().setTableGridFormat(new BaseGridFormat() {
            // Draws up to four edges per cell from its rotated CellBorders fields: bottom fields
            // draw the top edge, right fields the left edge, top fields the right edge and left
            // fields the bottom edge. NONE skips a side, DASHED draws 5-on 5-off dashes, any other
            // style draws a solid line, and an auto colour draws transparent.
            @Override
            public void drawContentGrid(Canvas canvas,
                          int drawColumnStart,
                          int drawColumnEnd,
                          Rect rect,
                          CellInfo cellInfo,
                          Paint paint) {
                if (cellInfo.data != null) {
                    int cellFillColor = getBackgroundColor((Cell2) cellInfo.data);
                    Path path = new Path();

                    CellBorders border = getBorder((Cell2) cellInfo.data);
                    int color = paint.getColor();


                    //上
                    if (border.getBottomStyle() != BorderStyle.NONE.getCode()) {

                        if (border.getBottomStyle() == BorderStyle.DASHED.getCode()) {
                            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                            paint.setPathEffect(effect);
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.left, rect.top);
                        path.lineTo(rect.right, rect.top);

                        if (border.getBottomColor().getAuto()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(border.getBottomColor().getColor());
                        }
                        canvas.drawPath(path, paint);
                    }

                    //左
                    if (border.getRightStyle() != BorderStyle.NONE.getCode()) {

                        if (border.getRightStyle() == BorderStyle.DASHED.getCode()) {
                            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                            paint.setPathEffect(effect);
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.left, rect.top);
                        path.lineTo(rect.left, rect.bottom);

                        if (border.getRightColor().getAuto()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(border.getRightColor().getColor());
                        }
                        canvas.drawPath(path, paint);
                    }


                    //右
                    if (border.getTopStyle() != BorderStyle.NONE.getCode()) {

                        if (border.getTopStyle() == BorderStyle.DASHED.getCode()) {
                            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                            paint.setPathEffect(effect);
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.right, rect.top);
                        path.lineTo(rect.right, rect.bottom);

                        if (border.getTopColor().getAuto()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(border.getTopColor().getColor());
                        }
                        canvas.drawPath(path, paint);
                    }

                    //下
                    if (border.getLeftStyle() != BorderStyle.NONE.getCode()) {
                        if (border.getLeftStyle() == BorderStyle.DASHED.getCode()) {
                            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                            paint.setPathEffect(effect);
                        } else {
                            paint.setPathEffect(null);
                        }

                        path.rewind();
                        path.moveTo(rect.left, rect.bottom);
                        path.lineTo(rect.right, rect.bottom);

                        if (border.getLeftColor().getAuto()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(border.getLeftColor().getColor());
                        }
                        canvas.drawPath(path, paint);
                    }


                    // The dash effect is cleared so the shared paint does not carry it into later
                    // drawing.
                    paint.setPathEffect(null);


                }
            }
        });

        // These zero paddings replace the ones set earlier in the chain.
        smartTable.getConfig().setHorizontalPadding(0);
        smartTable.getConfig().setVerticalPadding(0);
        smartTable.getConfig().setColumnTitleVerticalPadding(0);
        // Zoom is enabled with the limits 3.0 and 0.5.
        smartTable.setZoom(true, 3.0f, 0.5f);

        //选中框的格式
        smartTable.setSelectFormat(new BaseSelectFormat());

        final FontStyle drawStyle = new FontStyle();

        drawStyle.setTextColor(context.getResources().getColor(android.R.color.white));

        BaseBubbleTip renderer = new MultiLineBubbleTip<Column>(context,
                R.mipmap.round_rect,
                R.mipmap.triangle,
                drawStyle) {
            @Override
            public String[] format(Column cellInfo, int row) {
                // The comment text is split on CRLF, CR or LF, one tip line each.
                Cell2 cellModel = (Cell2) cellInfo.getDatas().get(row);
                String text = getComment(cellModel);

                return text.split("\r\n|\r|\n");
            }


            @Override
            public boolean isShowTip(Column cellInfo, int row) {
                if (cellInfo.getDatas().get(row) != null) {
                    return hasComment((Cell2) cellInfo.getDatas().get(row));
                } else {
                    return false;
                }
            }
        };
        // The tip background is tinted with column_bg and drawn at 90% opacity.
        renderer.setColorFilter(ContextCompat.getColor(context, R.color.column_bg));
        renderer.setAlpha(0.9f);//设置背景三角形的大小
        smartTable.getProvider().setTip(renderer);


        //缩放改变时保存当前工作表的缩放比例
        smartTable.getMatrixHelper().setOnZoomListener(new MatrixHelper.OnZoomListener() {
            @Override
            public void onZoom(float scale) {
                // loadSheetContent restores these values when this sheet is shown again.
                final Sheet2 sheetModel = getSelectSheetModel();
                if (sheetModel != null) {
                    sheetModel.setZoom(scale);
                }

            }
        });

        //位置改变时保存当前工作表的位置
        smartTable.getMatrixHelper().setOnTranslateListener(new MatrixHelper.OnTranslateListener() {
            @Override
            public void onTranslate(int translateX,
                          int translateY) {
                final Sheet2 sheetModel = getSelectSheetModel();
                if (sheetModel != null) {
                    sheetModel.setTranslateX(translateX);
                    sheetModel.setTranslateY(translateY);
                }

            }
        });
    }

    public void insertPictureByBitmap(final Cell2 cell2, final Bitmap list, final boolean saveActionManager, final boolean isNotCallBackError, final Runnable finish) {
        // Proceeds when a new bitmap is given or the cell already has an image;
        // Thumbnail.fromBitmap receives both.
        if (list != null || cell2.getImage() != null) {
            appContext.openLoading();
            appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                @Override
                public Object run() {

                    Thumbnail thumbnail = Thumbnail.fromBitmap(appContext, cell2, list);

                    //插入图片
                    boolean insertFlag = ExcelSheetUtils.addPicture(getSelectSheet(), thumbnail);
                    // The POI row and cell are created when missing, so the model maps to a real
                    // cell afterwards. This happens even when addPicture fails.
                    Row row1 = getSelectSheet().getRow(cell2.getRowIndex());
                    if (row1 == null) {
                        row1 = getSelectSheet().createRow(cell2.getRowIndex());
                    }
                    Cell realCurrent = row1.getCell(cell2.getColumnIndex());
                    if (realCurrent == null) {
                        smartExcelCellManager.createEmptyCell(row1, cell2.getColumnIndex());
                    }
                    if (insertFlag) {
                        return thumbnail;
                    } else {
                        return null;
                    }

                }

                @Override
                public void onFinish(Object thumbnail) {

                    appContext.closeLoading();
                    if (thumbnail != null) {
                        // The undo record takes the copied cells as its value before the cached
                        // bitmap is replaced, and a full clone made after the replacement as its
                        // extra.
                        List<Cell2> list = new ArrayList<>();
                        list.add(cell2);
                        SheetOperation sheetOperation = new SheetOperation(appContext, getSelectSheetPoisition(), list);
                        sheetOperation.setOperation(SheetOperation.OperationType.InsertImage);
                        //重新获取最新的单元格信息，
                        sheetOperation.setValue(getCellManager().copyCells(list));
                        //更新缓存中的bitmap
                        cell2.setImage(appContext.util().bitmap().decode(((Thumbnail) thumbnail).getData()));

                        sheetOperation.setExtra(Cell2.cloneAll(list));

                        // Only recorded when asked, so replays of this insert can skip adding a
                        // second history entry.
                        if (saveActionManager) {
                            getActionManager().record(sheetOperation);
                        }

                        setNeedSave(true);
                        getSmartTable().notifyDataChanged();
                        if (finish != null) {
                            finish.run();
                        }
                    } else {
                        // With isNotCallBackError false, a toast reports the failure and finish is
                        // not run; with it true, the failure is silent and finish runs.
                        if (!isNotCallBackError) {
                            appContext.toast("图片插入到表格失败！");
                        } else {
                            if (finish != null) {
                                finish.run();
                            }
                        }

                    }
                }

            });
        } else {
            // The same rule applies when there is nothing to insert: either finish runs silently
            // or a toast is shown.
            if (isNotCallBackError) {
                if (finish != null) {
                    finish.run();
                }
            } else {
                appContext.toast("图片插入失败！");
            }

        }

    }

    public void insertPictureByBitmapSync(final Cell2 cell, final Bitmap list, final boolean saveActionManager) {


        if (list != null || cell.getImage() != null) {

            // This is the same insert as insertPictureByBitmap, but it runs on the caller's
            // thread. It records the undo step without checking the addPicture result, and it
            // does not redraw the table.
            Thumbnail thumbnail = Thumbnail.fromBitmap(appContext, cell, list);

            //插入图片
            ExcelSheetUtils.addPicture(getSelectSheet(), thumbnail);
            Row row1 = getSelectSheet().getRow(cell.getRowIndex());
            if (row1 == null) {
                //新建一行
                row1 = getSelectSheet().createRow(cell.getRowIndex());
            }
            Cell realCurrent = row1.getCell(cell.getColumnIndex());
            if (realCurrent == null) {
                smartExcelCellManager.createEmptyCell(row1, cell.getColumnIndex());
            }


            List<Cell2> list2 = new ArrayList<>();
            list2.add(cell);
            SheetOperation sheetOperation = new SheetOperation(appContext, getSelectSheetPoisition(), list2);
            sheetOperation.setOperation(SheetOperation.OperationType.InsertImage);
            //重新获取最新的单元格信息，
            sheetOperation.setValue(getCellManager().copyCells(list2));
            //更新缓存中的bitmap
            cell.setImage(appContext.util().bitmap().decode(thumbnail.getData()));

            sheetOperation.setExtra(Cell2.cloneAll(list2));
            if (saveActionManager) {
                getActionManager().record(sheetOperation);
            }
            setNeedSave(true);
        }
    }

    public void insterPicture(final Cell2 cellModel, final Runnable finish) {
        insterPicture(cellModel, true, finish);
    }

    public void insterPicture(final Cell2 cellModel, final boolean saveActionManager, final Runnable finish) {


        // The picker crops to a rectangle without scaling; InsertPictureCallback takes the result
        // from there.
        PhotoPicker.CropOptions cropOptions = new PhotoPicker.CropOptions();
        cropOptions.setCrop(true);
        cropOptions.setRectangle(true);
        cropOptions.setScale(false);

        PhotoPicker.create(appContext).requestPhoto(cropOptions, new InsertPictureCallback(this, cellModel, saveActionManager, finish));
    }


    /**
     * Unlike isNeedSave(), ignores isCreateExcel, so a new workbook that has not been touched
     * reports false here.
     */
    public boolean isCloseNeedSave() {
        return isNeedSave;
    }

    public boolean isCloud() {
        return this.isCloud;
    }

    public boolean isCreateExcel() {
        return isCreateExcel;
    }


    public boolean isDoing() {
        return isDoing;
    }

    public boolean isNeedSave() {

        // A workbook opened as new always needs saving, whatever the dirty flag says.
        if (isCreateExcel()) {
            return true;
        }
        return isNeedSave;
    }

    public boolean isRedo() {
        return smartExcelActionManager.isRedo();
    }

    public boolean isUndo() {
        return smartExcelActionManager.isUndo();
    }

    /**
     * Both type checks load the workbook lazily if needed, so a missing file gives false for each.
     */
    public boolean isXLS() {
        Workbook bk = getWorkBook();
        return bk instanceof HSSFWorkbook;
    }

    public boolean isXLSX() {
        Workbook bk = getWorkBook();
        return bk instanceof XSSFWorkbook;
    }


    /**
     * Fetches the cloud workbook's details; OpenFileCallback continues with the result and the
     * caller's callback.
     */
    public void loadCloud(String cloudId, final ResultCallback resultCallback) {
        //加载云端sheet
        cloudSpreadManager.getDetail(cloudId, false, new OpenFileCallback(this, resultCallback));

    }


    public void loadExcel(String fileFullPath, boolean isCreateFile, String newFileDefaultName, final ResultCallback resultCallback) {
        // The open time is set before loading and written to the history only after a successful
        // load.
        openTime = appContext.util().time().now();
        isCreateExcel = isCreateFile;
        // For local files the path, name and type are set before loading, and getWorkBook reads
        // that path. A new file's name becomes the given default, or NEW_FILE_NAME when that is
        // empty.
        if(!isCloud()) {
            setLocalFileInfo(fileFullPath);
            if (isCreateFile) {
                fileName = appContext.util().str().isEmpty(newFileDefaultName) ? NEW_FILE_NAME : newFileDefaultName;
            }
        }

        // Models are appended to the existing list, which is not cleared here.
        if (sheetModels == null) {
            sheetModels = new ArrayList<>();
        }
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                Workbook workBook = getWorkBook();
                if (workBook == null) {
                    return null;
                }
                int count = getWorkBook().getNumberOfSheets();
                // Every sheet gets a model. A sheet that fails to read is still added, with
                // whatever fields were set before the failure, so models stay aligned with sheet
                // indexes.
                for (int i = 0; i < count; i++) {
                    //封装成模型可以避免重复读取
                    Sheet sheet = getWorkBook().getSheetAt(i);
                    Sheet2 sheetModel = new Sheet2(appContext);
                    sheetModel.setName(sheet.getSheetName());
                    sheetModel.setIndex(i);
                    try {
                        readExcelCellToSheetModel(sheetModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sheetModels.add(sheetModel);
                }
                //如果是新建工作表（不创建bak）

                if(!isCreateExcel()) {
                    //创建一个工作簿备份文件
                    FileUtil.copyFile(fileFullPath, fileFullPath + ".bak");
                }

                // For a file not opened as new, a copy was made beside it first, e.g. a.xlsx
                // becomes a.xlsx.bak. The workbook is the task's result and is null on failure.
                return workBook;
            }

            @Override
            public void onFinish(Object workBook) {
                // A successful load hands the whole sheetModels list to the callback.
                if (workBook != null) {
                    if (!isCreateExcel()) {
                        //更新打开时间(新建excel表格不保存历史记录)
                        updateOpenTime();
                    }


                    callBackSuccessResult(resultCallback, sheetModels);
                } else {
                    callBackError(resultCallback);
                }
            }
        });
    }

    /**
     * 加载指定工作表的内容
     *
     * @param position
     */

    public void loadSheetContent(final int position) {
        // The outgoing sheet's zoom and translation are stored only when switching to a different
        // sheet.
        if (selectSheetPoisition != position) {
            //保存表格缩放大小、显示位置
            Sheet2 lastSheetModel = getSheetModels().get(selectSheetPoisition);
            lastSheetModel.setZoom(getSmartTable().getMatrixHelper().getZoom());
            lastSheetModel.setTranslateX(getSmartTable().getMatrixHelper().getTranslateX());
            lastSheetModel.setTranslateY(getSmartTable().getMatrixHelper().getTranslateY());
        }
        // Selection changes before anything is read, so every getSelect call below refers to the
        // new sheet.
        selectSheetPoisition = position;

        Sheet2 sheetModel = getSheetModel(position);
        Cell2[][] cellModels = sheetModel.getCells();

        //恢复缩放大小、显示位置
        getSmartTable().getMatrixHelper().setZoom(sheetModel.getZoom());
        getSmartTable().getMatrixHelper().setTranslateX(sheetModel.getTranslateX());
        getSmartTable().getMatrixHelper().setTranslateY(sheetModel.getTranslateY());

        // A model with no cells yet is shown as the blank 26×100 grid.
        if (cellModels == null || cellModels.length == 0) {
            Cell2[][] someData = getEmptyTableData();
            //处理刚开始的空状态

            cellModels = someData;
        }
        DensityUtils.dp2px(appContext.getContext(), 30f);

        // Images are drawn from each model's cached bitmap; models without one draw none.
        ArrayTableData<Cell2> cells = ArrayTableData.create(smartTable, "", cellModels, new ImageCellProvider<Cell2>(this, 0) {
            @Override
            protected Bitmap getBitmap(Cell2 t, String position, int w) {
                if (t != null)
                    return t.getImage();
                return null;
            }
        });

        // Merged regions read from the sheet are applied so the table draws them as single cells.
        if (sheetModel.getMergedRanges() != null) {
            cells.setUserCellRange(sheetModel.getMergedRanges());
        }

        //设置文字格式化器
        cells.setFormat(new IFormat<Cell2>() {
            @Override
            public String format(Cell2 cellModel) {
                // Cell text goes through getContent, which can shorten long decimals to fit the
                // column.
                if (cellModel != null) {
                    return getContent(cellModel);
                }
                return "";
            }
        });


        // A minimum width of 0 lets the columns keep the widths the models provide.
        cells.setMinWidth(0);
        smartTable.setTableData(cells);

        // Installs this sheet's chart overlay, replacing the previous sheet's one.
        loadDataSuc(sheetModel.getCharts());

        //恢复上一次选中的位置
        smartTable.setOnDrawFinishListener(new SmartTable.OnDrawFinishListener() {
            // After each draw, the active cell stored by setOnClickCellListener is selected again,
            // or the first cell when none has been clicked yet.
            @Override
            public void onDrawFinish() {
                //绘制结束之后，选中当前或者初始的单元格
                if (getSelectSheetModel().getActiveCell() != null) {
                    smartExcelCellManager.selectCell(getSelectSheetModel().getActiveCell());
                } else {
                    smartExcelCellManager.getFirstCell();
                }

            }
        });
    }

    public String makeShareFile() {

        // For a cloud workbook this is the cache path, otherwise the local path.
        String oldFilePath = getFilePath();
        //创建分享新文件名称
        String cacheShareRootDir = appContext.dirCache() + "/share_file/";
        File cacheShareRootDirFile = new File(cacheShareRootDir);
        // delete() on a folder succeeds only when it is empty, so earlier share files may remain;
        // the target file itself is deleted below.
        cacheShareRootDirFile.delete();
        cacheShareRootDirFile.mkdir();

        // Example: name "report" and type XLSX give "<cache dir>/share_file/report.xlsx".
        String cacheFilePath = cacheShareRootDir + fileName + "." + fileType.toLowerCase();
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            //如果存在，则删除
            cacheFile.delete();
        }

        //分享文件复制到缓存
        if (!cacheFilePath.equals(oldFilePath)) {

            // No copy is made when the open file already is the share path.
            FileUtil.copyFile(oldFilePath, cacheFilePath);
        }
        return cacheFilePath;
    }

    public boolean moveBackSheet(int position) {

        if (allowMoveBackSheet(position)) {

            Sheet2 sheetModel = getSheetModel(position);

            // POI reorders the sheet by name, so the model's name must match the POI sheet name;
            // renameSheet updates both.
            getWorkBook().setSheetOrder(sheetModel.getName(), position + 1);

            Sheet2 sheetModel2 = getSheetModels().get(position + 1);

            //修改实际顺序
            getSheetModels().set(position + 1, sheetModel);

            getSheetModels().set(position, sheetModel2);
            sheetModel.setIndex(position + 1);
            sheetModel2.setIndex(position);

            // Selection follows the moved sheet or its swapped neighbour. Example: with sheet 1
            // selected, moving sheet 1 back selects 2, and moving sheet 0 back selects 0.
            if (selectSheetPoisition == position)
                selectSheetPoisition = position + 1;
            else if (selectSheetPoisition == position + 1)
                selectSheetPoisition = position;
            selectSheetPoisition = selectSheetPoisition <= 0 ? 0 : selectSheetPoisition;
            isNeedSave = true;
            return true;
        }

        return false;
    }


    public boolean moveFrontSheet(int position) {

        if (allowMoveFrontSheet(position)) {

            Sheet2 sheetModel = getSheetModel(position);

            // Same swap as moveBackSheet, toward the front, with indexes renumbered for both
            // models.
            getWorkBook().setSheetOrder(sheetModel.getName(), position - 1);

            Sheet2 sheetModel2 = getSheetModels().get(position - 1);

            //修改实际顺序
            getSheetModels().set(position - 1, sheetModel);

            getSheetModels().set(position, sheetModel2);
            sheetModel.setIndex(position - 1);
            sheetModel2.setIndex(position);

            // Example: with sheet 2 selected, moving sheet 2 forward selects 1, and moving sheet 3
            // forward selects 3.
            if (selectSheetPoisition == position)
                selectSheetPoisition = position - 1;
            else if (selectSheetPoisition == position - 1)
                selectSheetPoisition = position;

            isNeedSave = true;
            return true;
        }

        return false;
    }

    public void redo(final ResultCallback resultCallback) {
        String fail = "";
        // A second request while an undo or redo is still running is refused with a message. An
        // empty redo stack clears the flag at once and reports an error.
        if (isDoing()) {
            fail = "你的手速也太快了吧，上一个操作还没执行完呢！";
        } else {
            setDoing(true);
            final SheetOperation sheetOperation = smartExcelActionManager.redo();
            if (sheetOperation != null) {

                // false marks this as a redo; undo passes true. The callback reports success
                // whatever apiResult holds.
                smartExcelDoActionManager.applyAction(sheetOperation, false, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        setDoing(false);
                        callBackSuccessResult(resultCallback, sheetOperation);
                    }
                });
                return;
            } else {
                setDoing(false);
                fail = "你的手速也太快了！";
            }
        }

        callBackError(resultCallback, fail);


    }

    public void reloadSheetModel(final ResultCallback resultCallback) {
        // Marks the table as notifying before LoadSheetTask re-reads the selected sheet in the
        // background.
        getSmartTable().getIsNotifying().set(true);
        //在子线程中重新读取当前工作表
        appContext.util().async().execute(new LoadSheetTask(this, resultCallback));
    }

    public void reloadSheetModelNoUpdate(final ResultCallback resultCallback) {

        // Re-reads the selected sheet's models without giving new data to the table, then clears
        // the notifying flag. The callback reports success even when the read failed.
        getSmartTable().getIsNotifying().set(true);
        //在子线程中重新读取当前工作表
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public void onFinish(Object object) {
                getSmartTable().getIsNotifying().set(false);
                callBackSuccess(resultCallback);
            }

            @Override
            public Object run() {
                try {
                    readExcelCellToSheetModel(getSelectSheetModel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * 重新命名
     *
     * @param position
     * @param sheetName
     */

    public boolean renameSheet(int position, String sheetName) throws SheetRenameException {
        // An empty name, a negative position or one past the last sheet returns false without
        // changes.
        if (appContext.util().str().isEmpty(sheetName)) {
            return false;
        }
        //判断position是否有效
        if (position < 0) {
            return false;
        }
        if (position >= getWorkBook().getNumberOfSheets()) {
            return false;
        }

        if (getWorkBook().getSheetAt(position) == null) {
            return false;
        }
        // Renaming to the current name succeeds without marking the workbook dirty.
        if (sheetName.equals(getSheetModel(position).getName())) {
            return true;
        }

        //判断是否已经存在sheet了
        if (existSheetName(sheetName)) {
            // Another sheet that already uses the name makes this throw instead of returning
            // false, so callers can show the message.
            throw new SheetRenameException("重命名失败，工作表名称已存在");

        }

        // The model is renamed first, then the POI sheet, so both names stay equal for
        // setSheetOrder.
        getSheetModel(position).setName(sheetName);
        getWorkBook().setSheetName(position, sheetName);
        isNeedSave = true;
        return true;
    }


    public void save(final ResultCallback resultCallback) {


        //没有工作簿或没有修改表格时不用保存;
        if (getWorkBook() == null || !isNeedSave()) {
            // When there is no workbook or nothing to save, the method returns without invoking
            // the callback.
            return;
        }


        // A new workbook is not written here: Save As opens and the caller gets a warning.
        if (isCreateExcel()) {
            //新建默认跳到另存页面
            saveAs();

            callBackWarning(resultCallback, "请选择需要保存的位置");

        } else {
            //保存文件
            if (this.isCloud()) {

                // Cloud workbooks are written over their cache file.
                saveCloud(resultCallback);
            } else {
                // Local saves first ask for storage permission; SaveStorageCallback takes over
                // from there.
                appContext.getActivity(AppBaseActivity.class).gainStoragePermissions(new SaveStorageCallback(this, resultCallback));
            }
        }

    }


    public void saveAs() {
        SpreadSaveAsActivity.open();
    }

    public void saveAsCloud(String fullName, String des, ResultCallback resultCallback) {
        //保存文件到云端

        final String cachePath = createRandomCachePath();//文件在本地的缓存路径

        // The earlier cloud flag is kept and passed to SaveCloudCallback. Forcing cloud makes
        // save() leave the local path untouched while it writes to the new cache file.
        final boolean temp = isCloud();
        setCloud(true);//强制设置云文件
        //保存云端文件
        save(cachePath, new SaveCloudCallback(this, cachePath, fullName, resultCallback, temp));

    }

    public void saveAsMobild(String newMobildFilePath, ResultCallback resultCallback) {

        final boolean temp = isCloud();
        // Forcing local makes save() adopt the new path through setLocalFileInfo on success.
        setCloud(false);
        //保存到本地文件
        save(newMobildFilePath, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {

                    // A successful Save As counts as a new open, and its save time is written to
                    // the history.
                    openTime = appContext.util().time().now();
                    updateSaveTime();
                    callBackSuccess(resultCallback, apiResult.getMessage());
                } else {
                    // On failure the earlier cloud flag is put back.
                    setCloud(temp);
                    callBackError(resultCallback, apiResult.getMessage());
                }
            }
        });
    }

    public void setDoing(boolean doing) {
        isDoing = doing;
    }

    public void setLocalFileInfo(String mobildFilePath) {
        //设置本地文件的信息
        if(appContext.util().str().isEmpty(mobildFilePath)) {
            fileFullName = "";

        } else {
            File file = new File(mobildFilePath);
            fileFullName = mobildFilePath;
            // The name must contain a dot, because lastIndexOf returns -1 otherwise and
            // substring(0, -1) throws. Example: "/x/report.v2.xlsx" gives name "report.v2" and
            // type "XLSX".
            int fileNameFront = file.getName().lastIndexOf(".");

            fileName = file.getName().substring(0, fileNameFront);

            String fullName = getFileFullName();//获取完整的文件路径名称

            fileType = fullName.substring(fullName.lastIndexOf(".") + 1).toUpperCase();
            fileSize = file.length();
            // Files opened as new take no save time from the history.
            if(!isCreateExcel()) {
                WorkBookHistory smartWorkBookInfo = getSmartWorkBookInfo();
                if (smartWorkBookInfo != null) {
                    SmartWorkBookHistoryModel realSmartModel = smartWorkBookInfo.getOrCreateHistoryModel();
                    if (realSmartModel != null)
                        saveTime = realSmartModel.getLastSaveTime();


                    if (saveTime == 0) {
                        // lastModified is in milliseconds and dividing by 1000 gives seconds, e.g.
                        // 5000 gives 5.
                        saveTime = file.lastModified() / 1000;
                    }

                }

            }
        }
    }

    public void setNeedSave(boolean needSave) {
        isNeedSave = needSave;
    }

    public void setOnClickCellListener(final SmartTable.OnClickCellListener<Cell2> onClickCellListener) {

        getSmartTable().setOnClickCellListener(new SmartTable.OnClickCellListener<Cell2>() {
            @Override
            public void onClickCell(Cell2 t, boolean isSelect) {
                // The clicked cell is stored as the sheet's active cell before the caller's
                // listener runs; loadSheetContent reselects it after each draw.
                getSelectSheetModel().setActiveCell(t);
                if (onClickCellListener != null) {
                    onClickCellListener.onClickCell(t, isSelect);
                }
            }
        });
    }

    public void setOnDoubleClickListener(SmartTable.OnDoubleClickCellListener<Cell2> onDoubleClickListener) {
        smartTable.setOnDoubleClickCellListener(onDoubleClickListener);
    }

    public void setOnLongClickCellListener(SmartTable.OnLongClickCellListener<Cell2> onLongClickCellListener) {
        getSmartTable().setOnLongClickCellListener(onLongClickCellListener);
    }

    //通过已经设置好的视图对象获取截图；
    public Bitmap shotTable(boolean isAll) {
        try {
            //存储之前的缩放与位置
            float scaleSize = getSmartTable().getConfig().getZoom();

            float zoom = getSmartTable().getConfig().getZoom();
            int translateX = getSmartTable().getMatrixHelper().getTranslateX();
            int translateY = getSmartTable().getMatrixHelper().getTranslateY();

            //重置缩放比例
            getSmartTable().getConfig().setZoom(1f);
            // Zoom 1, no selection and no translation are set for the capture. Only zoom and
            // translation are restored afterwards, so the selection stays cleared.
            getSmartTable().getMatrixHelper().setZoom(1f);
            //去掉选中状态
            getSmartTable().getProvider().getOperation().getSelectedCells().clear();
            //重置位置
            getSmartTable().getMatrixHelper().setTranslateX(0);
            getSmartTable().getMatrixHelper().setTranslateY(0);


            //寻找有内容的最大行列
            Cell2[][] cells = getSelectSheetModel().getCells();

            // Finds the furthest column and row holding content by scanning every model of the
            // selected sheet.
            int lastRow = 0;
            int lastColumn = 0;
            for (int column = 0; column < cells.length; column++) {

                for (int row = 0; row < cells[column].length; row++) {
                    Cell2 cellModel = getSelectSheetModel().getCells()[column][row];

                    if (cellModel != null) {
                        // A cell counts as content if it has a raw value, a non-auto fill or an
                        // image. A merged region replaces the found index with its end.
                        if (appContext.util().str().isNotEmpty(cellModel.getRealValue()) || !cellModel.getBackgroundColor().getAuto() || cellModel.getImage() != null) {

                            if (column > lastColumn) {
                                lastColumn = column;
                                CellRangeAddressBase rangeAddress = getCellManager().findAndRemoveMergedRegion(row, column);
                                if (rangeAddress != null)
                                    lastColumn = rangeAddress.getLastColumn();

                            }
                            if (row > lastRow) {
                                lastRow = row;
                                CellRangeAddressBase rangeAddress = getCellManager().findAndRemoveMergedRegion(row, column);

                                if (rangeAddress != null)
                                    lastRow = rangeAddress.getLastRow();
                            }
                        }
                    }
                }
            }

            int marginLeft = 0;
            int marginTop = 0;

            //获得实际的区域
            Rect rect = getSmartTable().getProvider().getCellRect(marginLeft, marginTop);

            Rect brightRect = getSmartTable().getProvider().getCellRect(lastColumn, lastRow);
            Rect tempRect = new Rect();
            // The union of the first cell's rectangle and the last content cell's rectangle gives
            // the area to capture.
            tempRect.union(rect);
            tempRect.union(brightRect);

            // The column header strip's height and the row header strip's width are added to the
            // bitmap size so the capture also covers the headers.
            int xWidth = getSmartTable().getXSequence().getHeight();
            int yWidth = getSmartTable().getYSequence().getWidth();


            //屏幕截取
            Bitmap bitmap = getSmartTable().drawToBitmap(tempRect.width() + yWidth, tempRect.height() + xWidth);


            //还原之前的缩放与位置
            getSmartTable().getConfig().setZoom(scaleSize);
            getSmartTable().getMatrixHelper().setZoom(zoom);
            getSmartTable().getMatrixHelper().setTranslateX(translateX);
            getSmartTable().getMatrixHelper().setTranslateY(translateY);

            // isAll false crops the header strips off the top and left of the captured bitmap.
            if (isAll) {
                return bitmap;
            } else {
                return Bitmap.createBitmap(bitmap, yWidth, xWidth, bitmap.getWidth() - yWidth, bitmap.getHeight() - xWidth, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public void undo(final ResultCallback resultCallback) {
        String fail = "";
        // Same guard as redo: a running operation refuses the request, and an empty undo stack
        // clears the flag at once and reports an error.
        if (isDoing()) {
            fail = "你的手速也太快了吧，上一个操作还没执行完呢！";
        } else {
            setDoing(true);
            final SheetOperation sheetOperation = smartExcelActionManager.undo();
            if (sheetOperation != null) {
                // true marks this as an undo. The callback reports success whatever apiResult
                // holds.
                smartExcelDoActionManager.applyAction(sheetOperation, true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        setDoing(false);
                        callBackSuccessResult(resultCallback, sheetOperation);
                    }
                });
                return;
            } else {
                setDoing(false);
                fail = "你的手速也太快了！";
            }
        }

        callBackError(resultCallback, fail);
    }

    /**
     * 在子线程中重新计算当前工作表的公式
     *
     * @param finish
     */

    public void updateFormula(final Runnable finish) {
        appContext.util().async().execute( new AsyncTaskRunner.AsyncTask() {
            @Override
            public void onFinish(Object object) {

                smartTable.notifyDataChanged();
                if(finish!=null){
                    finish.run();
                }
            }

            @Override
            public Object run() {
                // Every model with a POI cell gets its text replaced by the evaluated value, and a
                // null result keeps the old text. This runs off the main thread; onFinish then
                // redraws the table and runs finish.
                Cell2[][] cells = getSelectSheetModel().getCells();
                for (Cell2[] cell : cells) {
                    for (Cell2 cellModel : cell) {
                        if (cellModel != null) {
                            Cell realCell = getCell(cellModel);
                            if (realCell != null) {
                                String cacheData = ExcelSheetUtils.getEvaluatedCellValue(getWorkBook(),realCell);
                                if (cacheData != null) {
                                    cellModel.setText(cacheData);
                                }
                            }
                        }

                    }
                }
                return null;
            }
        });
    }
}
