/*
 * Holds the one open spreadsheet for the app. It loads a workbook with Apache POI from a local
 * path or from a cloud copy cached on the device, and turns each sheet into a SmartTableSheetModel
 * grid of SmartTableCellModel. It then feeds the selected sheet to a SmartTable view, with
 * callbacks for sizing, text, borders and charts. State lives in one process-wide instance from
 * instance(), and getWorkBook() opens the POI workbook lazily on first use. Loading, sheet
 * creation and saving run on worker threads and report through ResultCallback. Sheet operations
 * keep the POI sheet order, the model list and the selected index in step.
 */
package com.mimevan.excel.manager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.daivd.chart.core.LineChart;
import com.daivd.chart.core.base.BaseChart;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.common.align.CellVerticalAlign;
import com.mimevan.excel.common.constant.ExcelConstants;
import com.mimevan.excel.common.file.FileSizeFormatter;
import com.mimevan.excel.common.sheet.cellutil.CellUtil;
import com.mimevan.excel.common.sheet.listener.SheetListCallback;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.BaseManager;
import com.mimevan.excel.service.auth.user.UserAuthManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.service.spread.CloudSpreadManager;
import com.mimevan.excel.service.spread.ExcelHistoryManager;
import com.mimevan.excel.service.spread.SpreadSheetManager;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.ExcelSmartSaveAsActivity;
import com.mimevan.excel.model.common.smarttable.SmartTableActionModel;
import com.mimevan.excel.model.common.smarttable.SmartTableCellBorderModel;
import com.mimevan.excel.model.common.smarttable.SmartTableCellModel;
import com.mimevan.excel.model.common.smarttable.SmartTableColorModel;
import com.mimevan.excel.model.common.smarttable.SmartTableSheetModel;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import com.mimevan.excel.model.response.UserModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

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
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Singleton that is reachable only through instance(). The collaborator managers are fetched again
 * on every instance() call rather than kept from the first one.
 */
public class SmartExcelManager extends BaseManager {
    /**
     * Default name (the word for workbook) given to a new workbook when no name is supplied. Both
     * createExcel and loadExcel fall back to it.
     */
    public static final String NEW_FILE_NAME = "工作簿";
    /**
     * Local file that holds a cloud workbook's contents. Whenever isCloud is true, it is the path
     * that is read and written.
     */
    private String cacheFileFullName;
    private String fileName;
    /**
     * For local files this is the absolute path. For cloud files it is instead the id key built in
     * setCloudInfo, which getCloudPath returns.
     */
    private String fileFullName;
    /**
     * Upper-case extension such as XLS or XLSX. It picks the POI workbook class when no extension
     * decides, and supplies the extension for display and share names.
     */
    String fileType;
    private long fileSize = 0;
    /**
     * The history updates further down skip writing while openTime or saveTime is 0. saveTime can
     * also come from file.lastModified() / 1000 in setLocalFileInfo.
     */
    long openTime = 0;
    long saveTime = 0;
    /**
     * Multiplier applied to each cell's font size when painting text. For example, size 11 becomes
     * (int) 13.2 = 13 before the library's size conversion.
     */
    private float fontScale = 1.2f;
    private boolean isAssetsFile = true;
    /**
     * Minimum grid size for every sheet model: at least 100 rows. Rows that lie beyond the sheet's
     * data get exactly 26 columns.
     */
    private int minRowNum = 100;
    private int minColumnNum = 26;
    private SmartExcelActionManager smartExcelActionManager;
    ExcelHistoryManager excelHistoryManager;
    private SmartExcelCellManager smartExcelCellManager;
    private SmartExcelDoActionManager smartExcelDoActionManager;
    private boolean isCloud = false;
    /**
     * Set by sheet edits and by failed cloud saves, and cleared after a successful write.
     * isNeedSave() additionally reports true for any new workbook.
     */
    boolean isNeedSave = false;
    /**
     * True from createExcel or loadExcel(..., true, ...) until the first successful save. While it
     * is true, save() goes to the save-as screen instead of writing.
     */
    private boolean isCreateExcel = false;
    /**
     * Index of the sheet shown in the table. Deleting and moving sheets shift it so that it stays
     * on the same sheet, or on the nearest one left.
     */
    private int selectSheetPoisition = 0;
    /**
     * Guard that lets only one undo or redo run at a time. It is set before the action starts and
     * cleared in the action's callback or when no action exists.
     */
    private boolean isDoing = false;
    private SheetListCallback callback;
    CloudSpreadManager cloudSpreadManager;
    SpreadSheetManager spreadSheetManager;
    private UserAuthManager userAuthManager;

    /**
     * Shared instance. It is null until the first instance() call, and null again after destroy().
     */
    static SmartExcelManager staticSmartExcelManager;

    /**
     * Private, so instance() is the only way to build the manager.
     */
    private SmartExcelManager(MQManager mq) {
        super(mq);

        // These properties point POI's XML stream factory lookups at the Aalto StAX classes.
        // Because they are set in the singleton's constructor, they are in place before any XLSX
        // workbook is read or written. They are JVM-wide System properties and stay set after
        // destroy().
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
    }

    /**
     * Thrown by renameSheet when the requested name already belongs to a sheet. It carries the
     * message text chosen there.
     */
    public static class SheetRenameException extends Exception {
        public SheetRenameException(String message) {
            super(message);
        }
    }

    /**
     * One model per workbook sheet, with list index equal to the sheet's position. loadExcel,
     * createExcel and createSheet append to the list. deleteSheet and the move methods keep it
     * aligned with the POI workbook.
     */
    private List<SmartTableSheetModel> sheetModels = new ArrayList<>();

    /**
     * Opened lazily by getWorkBook() from getFileFullName(). createExcel assigns it directly, and
     * destroy() closes it and sets it to null.
     */
    private Workbook workbook;
    protected SmartTable<SmartTableCellModel> smartTable;

    /**
     * Returns null before the first instance() call and after destroy(). Callers that may run at
     * those times must check for null.
     */
    public static SmartExcelManager getShareManager() {
        return staticSmartExcelManager;
    }

    /**
     * The first call creates the singleton; later calls only swap in the new MQManager. Either
     * way, every collaborator manager is fetched again for that mq, so all references follow the
     * most recent one passed in.
     */
    public static SmartExcelManager instance(MQManager mq) {
        if (staticSmartExcelManager == null) {
            staticSmartExcelManager = new SmartExcelManager(mq);
        } else {
            staticSmartExcelManager.$ = mq;
        }

        staticSmartExcelManager.smartExcelActionManager = SmartExcelActionManager.instance(mq);
        staticSmartExcelManager.userAuthManager = AppServices.instance(mq).getUserAuthManager();
        staticSmartExcelManager.cloudSpreadManager = CloudSpreadManager.instance(mq);
        staticSmartExcelManager.spreadSheetManager = SpreadSheetManager.instance(mq);
        staticSmartExcelManager.excelHistoryManager = ExcelHistoryManager.instance(mq);
        staticSmartExcelManager.smartExcelCellManager = SmartExcelCellManager.instance(mq);
        staticSmartExcelManager.smartExcelDoActionManager = SmartExcelDoActionManager.instance(mq);

        return staticSmartExcelManager;
    }

    /**
     * Closes the workbook through the shared instance and clears the static reference. A close
     * failure is only printed. The next instance() call builds a fresh object with no sheets, file
     * info or flags.
     */
    public void destroy() {
        if(workbook != null) {
            try {
                staticSmartExcelManager.getWorkBook().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            staticSmartExcelManager.workbook = null;
        }
        staticSmartExcelManager = null;
    }

    public SmartExcelActionManager getActionManager() {
        return smartExcelActionManager;
    }

    public SmartExcelCellManager getCellManager() {
        return smartExcelCellManager;
    }

    public boolean isUndo() {
        return smartExcelActionManager.isUndo();
    }

    public boolean isRedo() {
        return smartExcelActionManager.isRedo();
    }

    /**
     * Fetches the cloud workbook record by id. The result goes to CloudWorkBookLoadCallback, which
     * receives this manager and the caller's callback.
     */
    public void loadCloud(String id, ResultCallback callback) {
        cloudSpreadManager.loadWorkBook(id, true, new CloudWorkBookLoadCallback(this, callback));
    }

    /**
     * setCloudInfo must run first: it switches on cloud mode. That makes loadExcel skip
     * setLocalFileInfo, and makes getWorkBook read from cachePath through getFileFullName().
     */
    final void loadCloudForCache(CloudSpreadWorkBookModel model, String cachePath, boolean updateHistory, ResultCallback callback) {
        setCloudInfo(model, cachePath, updateHistory);
        loadExcel(cachePath, false, null, callback);
    }

    /**
     * Picks a fresh cache path, then passes the model's JSON data to cloudSpreadManager. The
     * callback receives the model, that path and the caller's callback.
     */
    final void downloadFileByCloudJsonData(CloudSpreadWorkBookModel model, ResultCallback callback) {
        String cachePath = createRandomCachePath();
        cloudSpreadManager.loadJsonData(model.getJsonData(), new CloudJsonDataLoadCallback(this, model, cachePath, callback));
    }

    // 下载文件到随机的缓存路径，成功后回调该路径
    final void downloadFile(String url, final ResultCallback callback) {
        // The path is fixed before the download starts, so the completed handler reports the same
        // path the file was written to.
        final String cachePath = createRandomCachePath();
        // The current time is appended as a time query parameter, so each request URL differs.
        // completed succeeds with the cache path, error and warn both report failure, and every
        // other event is ignored.
        FileDownloader.getImpl().create(url + "?time=" + $.util().date().timeInMillis()).setPath(cachePath).setListener(new FileDownloadListener() {
            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                SmartExcelManager.this.callBackSuccessResult(callback, cachePath);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                SmartExcelManager.this.callBackError(callback);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                SmartExcelManager.this.callBackError(callback);
            }
        }).start();
    }

    // 以当前时间的 md5 生成缓存文件路径
    private String createRandomCachePath() {
        // The file name is the md5 hex of the current millisecond time plus ".data", placed inside
        // the app's cache directory.
        return $.dirCache() + "/" + $.util().encrypt().md5("" + $.util().date().timeInMillis()) + ".data";
    }

    final void setCloudInfo(CloudSpreadWorkBookModel model, String cacheFileFullName, boolean updateHistory) {
        // Does nothing when no user is signed in, so the previous file info stays. Otherwise it
        // switches to cloud mode and fills in name, upper-case type, the cached file's size and
        // the model's last save time.
        UserModel userModel = userAuthManager.getUser();
        if( userModel != null ) {
            String userId = userModel.getId();
            File file = new File(cacheFileFullName);
            setCloud(true);
            this.cacheFileFullName = cacheFileFullName;
            // 云文档的路径由文档 id 与用户 id 组成
            this.fileFullName = model.getId() + "_" + userId;
            this.fileName = model.getName();
            this.fileType = model.getType().toUpperCase();
            this.fileSize = file.length();
            // saveTime is assigned before the history updates below because updateCachePath and
            // updateSaveTime only write when saveTime is greater than 0.
            this.saveTime = model.getLastLongTime();
            if( updateHistory ) {
                updateCachePath(cacheFileFullName);
                updateSaveTime();
            }
        }
    }

    private void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    /**
     * Records the open time. For local files it reads name, type, size and save time from
     * filePath. For a new workbook, the name becomes newFileName, or the default name when
     * newFileName is blank. The sheet list is appended to here and is not cleared first.
     */
    public void loadExcel(String filePath, boolean isCreateExcel, String newFileName, ResultCallback callback) {
        openTime = $.util().date().time();
        this.isCreateExcel = isCreateExcel;

        if( ! isCloud() ) {
            setLocalFileInfo(filePath);

            if (isCreateExcel) {
                fileName = $.util().str().isBlank(newFileName) ? NEW_FILE_NAME : newFileName;
            }
        }

        if( sheetModels == null )
            sheetModels = new ArrayList<>();

        // On the worker thread each sheet gets a model with its name and position, then its cells
        // are read in. A read exception is only printed and the model is still added. A null
        // workbook, from an unreadable or untyped file, makes run return null and the callback
        // fail.
        $.util().thread().run(new ThreadUtils.MQThreadListener() {

            @Override
            public Object run() {
                Workbook workbook = getWorkBook();
                if( workbook == null )
                    return null;

                int numberOfSheets = getWorkBook().getNumberOfSheets();

                for(int position=0; position<numberOfSheets; position++) {
                    Sheet sheet = SmartExcelManager.this.getWorkBook().getSheetAt(position);
                    SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
                    sheetModel.setName(sheet.getSheetName());
                    sheetModel.setPosition(position);

                    try {
                        readExcelCellToSheetModel(sheetModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sheetModels.add(sheetModel);
                }

                return workbook;
            }

            @Override
            public void onFinish(Object object) {
                if( object != null ) {
                    // Only workbooks opened from an existing file write their open time to
                    // history. On success the callback receives the whole sheetModels list.
                    if( ! isCreateExcel() ) {
                        updateOpenTime();
                    }
                    callBackSuccessResult(callback, sheetModels);
                }
                else {
                    callBackError(callback);
                }
            }
        });


    }

    /**
     * If an action is still running, this fails with the toast "You're too fast, the previous
     * operation hasn't finished yet!". If there is nothing to undo, it clears isDoing and fails
     * with the shorter "You're too fast!". Otherwise, once doAction reports back, isDoing is
     * cleared and the callback receives the undone action model.
     */
    public void undo(ResultCallback callback) {
        String toast = "你的手速也太快了！";
        if(isDoing()) {
            toast = "你的手速也太快了吧，上一个操作还没执行完呢！";
        }
        else {
            setDoing(true);
            SmartTableActionModel smartTableActionModel = smartExcelActionManager.getUndoAction();
            if( smartTableActionModel != null ){
                smartExcelDoActionManager.doAction(smartTableActionModel, true, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult api) {
                        setDoing(false);
                        callBackSuccessResult(callback, smartTableActionModel);
                    }
                });

                return;
            }
            else {
                setDoing(false);
            }
        }
        callBackError(callback, toast);
    }

    /**
     * Same flow as undo, but it takes the redo action and passes false where undo passes true to
     * doAction.
     */
    public void redo(ResultCallback callback) {
        String toast = "你的手速也太快了！";
        if(isDoing()) {
            toast = "你的手速也太快了吧，上一个操作还没执行完呢！";
        }
        else {
            setDoing(true);
            SmartTableActionModel smartTableActionModel = smartExcelActionManager.getRedoAction();
            if( smartTableActionModel != null ) {
                smartExcelDoActionManager.doAction(smartTableActionModel, false, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult api) {
                        setDoing(false);
                        callBackSuccessResult(callback, smartTableActionModel);
                    }
                });

                return;
            }
            else {
                setDoing(false);
            }
        }
        callBackError(callback, toast);
    }

    /**
     * Blank grid of null entries, 26 in the first dimension and 100 in the second.
     * loadSheetContent uses it when a sheet model has no cells.
     */
    private SmartTableCellModel[][] getEmptyTableData() {
        SmartTableCellModel[][] tableCellModels =
                new SmartTableCellModel[minColumnNum][minRowNum];

        return tableCellModels;
    }

    /**
     * Returns the text drawn for a cell. During a formula refresh, the POI cell's formula result
     * first replaces the model value. Numeric values are then fitted to their column. Each
     * character is estimated at 0.09 of the font size. The column width is POI's width in
     * 1/256-character units minus 0.625.
     */
    protected String getContent(SmartTableCellModel smartTableCellModel) {
        String getContent = "";

        if( isUpdateFormulaValue ) {
            // 刷新公式的计算结果
            Cell cell = getCell(smartTableCellModel);

            if(cell != null) {
                String formulaResultValue = CellUtil.getFormulaValue(getWorkBook(), cell);

                if( formulaResultValue != null) {
                    smartTableCellModel.setValue(formulaResultValue);
                }
            }
        }

        getContent = smartTableCellModel.getValue();
        if( CellUtil.isNumeric(getContent) ) {
            String[] splits = getContent.split("\\.");

            // Only values that split into exactly two parts at the dot are shortened. Integers and
            // other numeric forms are drawn as stored.
            if( splits.length == 2) {
                String zhengshuPre = splits[0];
                String xiaoshuPre = splits[1];

                double singlePreFontWidth = getFontSize(smartTableCellModel) * 0.09;
                double zhengshuFontWidth = (zhengshuPre.length() * singlePreFontWidth);
                double startWidth = getContent.length() * singlePreFontWidth;
                // Example: font size 11 gives 0.99 per character. "123.4567" needs 8 × 0.99 =
                // 7.92. A 1792-unit column gives 1792 / 256 − 0.625 = 6.375, so the text must
                // shrink.
                double columnWidth = getSelectSheet().getColumnWidth(smartTableCellModel.getColumnIndex()) / 256.0 - 0.625d;
                if(columnWidth < startWidth) {
                    // When the column cannot hold the integer digits plus two more characters
                    // (4.95 for "123.x" at size 11), the value is rounded to a whole number, so
                    // "123.4567" shows as "123".
                    if(columnWidth < zhengshuFontWidth + singlePreFontWidth + singlePreFontWidth) {
                        getContent = String.valueOf( Math.round(Double.parseDouble(getContent)) );
                    }
                    else {
                        // The loop finds the first fraction length that would overflow and keeps
                        // that many digits. With the numbers above, i = 2 gives 4.95 + 1.98 = 6.93
                        // > 6.375, so the value is rounded half-up to two places: "123.46".
                        int xiaoshuEndLength = 0;
                        for(int i=1; i<xiaoshuPre.length(); i++) {
                            double diYiWidth = zhengshuFontWidth + singlePreFontWidth + singlePreFontWidth;
                            double zhui = diYiWidth + i * singlePreFontWidth;
                            if(zhui > columnWidth) {
                                xiaoshuEndLength = i;
                                break;
                            }
                        }

                        double format = BigDecimal.valueOf( Double.parseDouble(getContent) ).setScale(xiaoshuEndLength, BigDecimal.ROUND_HALF_UP).doubleValue();
                        getContent = String.valueOf(format);
                    }
                }
            }
        }

        // A null model value yields an empty string instead.
        return getContent != null ? getContent : "";
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * For example, name "report" and type XLSX give "report.xlsx".
     */
    public String getFileNameIncludeExtension() {
        return getFileName() + "." + getFileType().toLowerCase();
    }

    /**
     * For cloud files the local cache copy is the file to read and write. fileFullName then holds
     * the id key, which getCloudPath returns instead.
     */
    final String getFileFullName() {
        if(isCloud()) {
            return cacheFileFullName;
        }
        return fileFullName;
    }

    public String getFilePath() {
        if(isCloud()) {
            return cacheFileFullName;
        }
        return fileFullName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getSaveTime() {
        return saveTime;
    }

    /**
     * Builds a fresh info model from the current fields on every call. It returns null when no
     * workbook can be opened, or for a cloud file with no signed-in user. Local files carry user
     * id "0" and their file path; cloud files carry the user's id and the id key. The update
     * methods below reach history through this model.
     */
    public SmartWorkBookInfoModel getSmartWorkBookInfo() {
        if( getWorkBook() != null ) {
            SmartWorkBookInfoModel model = new SmartWorkBookInfoModel($);
            model.setCloud(isCloud());
            model.setCachePath(cacheFileFullName);
            model.setLastTime(openTime);
            model.setName(getFileName());
            model.setType(getFileType());
            model.setSize(fileSize);
            model.setUserId("0");
            // 如果是云文档
            String path = "";
            if(isCloud()) {
                UserModel userModel = userAuthManager.getUser();
                if( userModel == null ) {
                    return null;
                }
                model.setUserId(userModel.getId());

                path = getCloudPath();
            }
            else {
                path = getFileFullName();
            }
            model.setPath(path);

            return model;
        }

        return null;
    }

    private String getCloudPath() {
        return fileFullName;
    }

    /**
     * Compares the upper-cased type, so "xls" and "XLS" both match. The labels read Excel 97-2003
     * worksheet, Excel 2007-2019 worksheet, or unknown type.
     */
    public String getFileTypeInfo() {
        if(getFileType().toUpperCase().equals("XLS")) {
            return "Excel 97-2003 工作表";
        }
        else if(getFileType().toUpperCase().equals("XLSX")) {
            return "Excel 2007-2019 工作表";
        }

        return "未知类型";
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * The two indices read from the table's provider index the selected sheet's grid as
     * [column][row]. getSelectCellModels and getCurrentCells use the same order.
     */
    public SmartTableCellModel getSelectCellModel() {
        int colIndex = getSmartTable().getProvider().x().j();

        int rowIndex = getSmartTable().getProvider().x().k();

        SmartTableCellModel selectCellModel = getSelectSheetModel().getCells()[colIndex][rowIndex];

        return selectCellModel;
    }

    /**
     * Goes through the provider's selection list in its order. Each entry's a field is read as the
     * column index and b as the row index.
     */
    public List<SmartTableCellModel> getSelectCellModels() {
        List<SmartTableCellModel> selectCellModels = new ArrayList<>();

        for (com.bin.david.form.b.b_2 cellPosition : getSmartTable().getProvider().x().i()) {
            int colIndex = cellPosition.a;
            int rowIndex = cellPosition.b;

            SmartTableCellModel selectCellModel = getSelectSheetModel().getCells()[colIndex][rowIndex];

            selectCellModels.add(selectCellModel);
        }

        return selectCellModels;
    }

    public List<SmartTableSheetModel> getSheetModels() {
        return sheetModels;
    }

    /**
     * Uses the selected sheet for column width and row height.
     */
    public SmartTableCellModel createCellModel(Cell cell, int columnIndex, int rowIndex) {
        return createCellModel(getSelectSheet(), cell, columnIndex, rowIndex);
    }

    /**
     * Copies value, raw value, alignment, font flags, colors and the four border styles and colors
     * from the POI cell and its style. Width and height come from the sheet in both branches, so
     * blank cells still follow their column and row sizes.
     */
    public SmartTableCellModel createCellModel(Sheet sheet, Cell cell, int columnIndex, int rowIndex) {
        SmartTableCellModel smartTableCellModel = new SmartTableCellModel($);
        smartTableCellModel.setColumnIndex(columnIndex);
        smartTableCellModel.setRowIndex(rowIndex);

        SmartTableCellBorderModel smartTableCellBorderModel = new SmartTableCellBorderModel();
        smartTableCellModel.setSmartTableCellBorder(smartTableCellBorderModel);

        if( cell != null ) {
            smartTableCellModel.setValue(CellUtil.getValue(cell));
            smartTableCellModel.setRealValue(CellUtil.getRealValue(cell));
            smartTableCellModel.setAlign( CellUtil.getAlign(cell) );
            smartTableCellModel.setVerticalAlign( CellUtil.getVerticalAlign(cell) );
            smartTableCellModel.setFontBold( CellUtil.isFontBold(getWorkBook(), cell) );
            smartTableCellModel.setTextUnderline( CellUtil.isTextUnderline(getWorkBook(), cell) );
            smartTableCellModel.setTextItalic( CellUtil.isTextItalic(getWorkBook(), cell) );
            smartTableCellModel.setTextColor( CellUtil.getTextColor(getWorkBook(), cell) );
            smartTableCellModel.setFontSize( CellUtil.getFontSize(getWorkBook(), cell) );
            smartTableCellModel.setBackgroundColor( CellUtil.getBackgroundColor(getWorkBook(), cell) );
            smartTableCellModel.setSmartTableCellBorder( smartTableCellBorderModel );

            smartTableCellBorderModel.setBorderRightColor( CellUtil.getBorderRightColor(getWorkBook(), cell.getCellStyle()) );
            smartTableCellBorderModel.setBorderLeftColor( CellUtil.getBorderLeftColor(getWorkBook(), cell.getCellStyle()) );
            smartTableCellBorderModel.setBorderTopColor( CellUtil.getBorderTopColor(getWorkBook(), cell.getCellStyle()) );
            smartTableCellBorderModel.setBorderBottomColor( CellUtil.getBorderBottomColor(getWorkBook(), cell.getCellStyle()) );

            smartTableCellBorderModel.setBorderRight( CellUtil.getBorderRight(cell) );
            smartTableCellBorderModel.setBorderLeft( CellUtil.getBorderLeft(cell) );
            smartTableCellBorderModel.setBorderTop( CellUtil.getBorderTop(cell) );
            smartTableCellBorderModel.setBorderBottom( CellUtil.getBorderBottom(cell) );
        }
        else {
            // A missing POI cell gives a blank model: size 11, empty colors and null alignments.
            // getAlign and getVerticalAlign later resolve the null alignments to defaults.
            smartTableCellModel.setFontSize(11);
            smartTableCellModel.setTextColor( SmartTableColorModel.createEmpty() );
            smartTableCellModel.setBackgroundColor( SmartTableColorModel.createEmpty() );
            smartTableCellModel.setAlign( null );
            smartTableCellModel.setVerticalAlign( null );
        }

        smartTableCellModel.setWidth( CellUtil.getColumnWidth(sheet, columnIndex) );
        smartTableCellModel.setHeight( CellUtil.getRowHeight(sheet, rowIndex) );

        return smartTableCellModel;
    }

    private SmartTableCellModel createEmptyCellModel(int columnIndex, int rowIndex) {
        return createCellModel(null, columnIndex, rowIndex);
    }

    private SmartTableCellModel createEmptyCellModel(Sheet sheet, int columnIndex, int rowIndex) {
        return createCellModel(sheet, null, columnIndex, rowIndex);
    }

    /**
     * Starts an in-memory workbook of type FILE_TYPES[0]. Only XLSX and XLS are built; any other
     * value returns null. One sheet named Sheet1 is added and read into a model appended to
     * sheetModels. No file path is set, and isCreateExcel sends the first save to the save-as
     * screen.
     */
    public List<SmartTableSheetModel> createExcel() {
        fileName = NEW_FILE_NAME;
        fileType = ExcelConstants.FILE_TYPES[0];

        if(fileType.equals("XLSX"))
            workbook = new XSSFWorkbook();

        if(fileType.equals("XLS"))
            workbook = new HSSFWorkbook();

        if( workbook != null ) {
            Sheet sheet = getWorkBook().createSheet("Sheet1");
            SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
            sheetModel.setName(sheet.getSheetName());
            sheetModel.setPosition(0);
            try {
                readExcelCellToSheetModel(sheetModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sheetModels.add(sheetModel);

            isCreateExcel = true;
            openTime = $.util().date().time();
            return sheetModels;
        }

        return null;
    }

    /**
     * Raises isUpdateFormulaValue so getContent reloads formula results for each cell drawn. The
     * draw-finish listener lowers it again and then runs the optional runnable. If the flag were
     * left on, every later draw would evaluate formulas again.
     */
    public void updateFormula(Runnable runnable) {
        this.smartTable.g();
        isUpdateFormulaValue = true;
        this.smartTable.setOnDrawFinishListener(new SmartTable.h_2() {
            @Override
            public void a() {
                isUpdateFormulaValue = false;

                if( runnable != null )
                    runnable.run();
            }
        });
    }

    /**
     * Read by getContent, and only true between updateFormula and the end of the next table draw.
     */
    boolean isUpdateFormulaValue = false;

    /**
     * Builds and styles a line chart once per sheet load, then registers a table draw callback
     * that paints it. When chartData is null the chart gets no data and the callback draws
     * nothing, so sheets without charts show only cells.
     */
    private void loadDataSuc(c.c.a.b.c_2<c.c.a.b.e_2> chartData) {
        LineChart lineChart = new LineChart($.getContext());
        Resources resources = $.getContext().getResources();
        int chartTitleSize = 12;
        int titleSize = 15;
        c.c.a.b.j.a_2.e($.getContext(), chartTitleSize);

        lineChart.getProvider().r(false);

        // 线模式
        lineChart.setLineModel(1);

        // 获取左轴线
        c.c.a.a.d.c_2 verticalAxis = lineChart.getLeftVerticalAxis();

        // 获取下轴线
        c.c.a.a.d.b_2 horizontalAxis = lineChart.getHorizontalAxis();

        lineChart.getRightVerticalAxis().r(true);

        verticalAxis.a(3);
        verticalAxis.l(true);

        horizontalAxis.a(2);
        horizontalAxis.l(false);

        verticalAxis.g().f($.getContext(), 1);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{1,2,4,8}, 1);
        verticalAxis.i().f($.getContext(), 1).d(resources.getColor(R.color.arc_text)).e(dashPathEffect);
        horizontalAxis.i().f($.getContext(), 1).d(resources.getColor(R.color.arc_text)).e(dashPathEffect);

        c.c.a.b.j.b_2 lineStyle = new c.c.a.f.d.a.b_2().b();
        lineStyle.f($.getContext(), 1);
        lineStyle.d(resources.getColor(R.color.arc21));



        c.c.a.f.d.g.d_2 pointStyle = new c.c.a.f.d.g.d_2();
        pointStyle.b().f(0);

        lineChart.getProvider().I(pointStyle);

        lineChart.getProvider().G(false);
        // 显示图表名称
        lineChart.setShowChartName(true);
        lineChart.getChartTitle().a(1);
        lineChart.getChartTitle().b(0.2f);
        // 设置标题样式
        c.c.a.b.j.a_2 paint = lineChart.getChartTitle().e();
        paint.f(resources.getColor(R.color.arc_temp));
        paint.h($.getContext(), titleSize);


        lineChart.getLegend().a(3);
        lineChart.getLegend().b(0.2f);
        lineChart.setFirstAnim(false);

        if( chartData != null)
            lineChart.setChartData(chartData);

        smartTable.getProvider().D(new com.bin.david.form.b.g.f.b_2() {
            @Override
            public void a(Canvas canvas, Rect tableRect, Rect mClipRect, com.bin.david.form.core.a_2 mDrawState) {

                // Each draw sizes the chart box to 90% of the table's width and 75% of its height,
                // both multiplied by getConfig().K(). It is offset 50 × K from the table's right
                // and top edges. For a 1000×800 view with K = 1, the box is 900×600 and its left
                // edge is at tableRect.right − 950. The white fill keeps cells from showing
                // through the chart.
                if( chartData != null) {

                    double width = (smartTable.getWidth() * smartTable.getConfig().K()) * 0.9d;
                    double height = (smartTable.getHeight() * smartTable.getConfig().K()) * 0.75d;
                    int width2 = (int) width;
                    int height2 = (int) height;
                    setLineChart(lineChart, width2, height2);

                    int translate = (int) (50 * smartTable.getConfig().K());

                    // 平移
                    canvas.translate(tableRect.right - width2 - translate, tableRect.top + translate);


                    Paint paint = mDrawState.w();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(0, 0, width2, height2, paint);

                    lineChart.draw(canvas);
                }
            }
        });
    }

    // 通过反射设置图表的宽高
    private void setLineChart(LineChart lineChart, int width, int height) {
        // Writes width and height into BaseChart's declared fields by name before every chart
        // draw. A lookup or access failure is only printed, and drawing goes on with whatever the
        // fields held.
        Field fieldWidth = null;
        Field fieldHeight = null;

        try {
            fieldWidth = BaseChart.class.getDeclaredField("a");
            fieldHeight = BaseChart.class.getDeclaredField("b");
            fieldWidth.setAccessible(true);
            fieldHeight.setAccessible(true);
            fieldWidth.set(lineChart, width);
            fieldHeight.set(lineChart, height);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one sheet model from the POI sheet at its position. Merged regions become the
     * model's ranges; the list is cleared first so a reload does not duplicate them. Then the cell
     * grid is built row by row. For XLS sheets, each chart's series values are read back out of
     * that grid to build chart data.
     */
    final void readExcelCellToSheetModel(SmartTableSheetModel sheetModel) {
        if( sheetModel.getRanges() == null ) {
            sheetModel.setRanges(new ArrayList<>());
        }
        else {
            sheetModel.getRanges().clear();
        }

        getWorkBook();

        int inferRowNumber = 0;

        // 读取一个excel
        Workbook workbook = getWorkBook();

        Sheet sheet = workbook.getSheetAt(sheetModel.getPosition());

        // 合并的单元格
        int mergedRegions = sheet.getNumMergedRegions();
        List<CellRangeAddress> rangeAddresses = new ArrayList<>();
        for(int i=0; i<mergedRegions; i++) {
            CellRangeAddress cellAddresses = sheet.getMergedRegion(i);
            rangeAddresses.add(cellAddresses);
        }

        for(int i=0; i<rangeAddresses.size(); i++) {
            CellRangeAddress address = rangeAddresses.get(i);
            com.bin.david.form.b.d_2 mergeCell = new com.bin.david.form.b.d_2(address.getFirstRow(), address.getLastRow(),
                    address.getFirstColumn(), address.getLastColumn());

            sheetModel.getRanges().add(mergeCell);
        }

        HSSFChart[] charts = null;

        // 如果是 Excel 97-2003 工作表
        if( sheet instanceof HSSFSheet) {
            HSSFSheet sheet1 = (HSSFSheet) sheet;
            charts = HSSFChart.getSheetCharts(sheet1);

            // 每个图表多留 40 行
            inferRowNumber = 40 * charts.length;
        }

        // Example: last row index 9 and one chart give realRowNum 10 and rowNum 50, which the
        // 100-row minimum raises to 100. Only rows 0 to 9 are read from POI; the rest are blank.
        int realRowNum = sheet.getLastRowNum() + 1;
        int rowNum = realRowNum + inferRowNumber;

        int tempRowNum = rowNum;
        if( tempRowNum < minRowNum )
            tempRowNum = minRowNum;

        int colNum = 0;
        for (int i=0; i<tempRowNum; i++) {
            if( i < realRowNum ) {
                Row row = sheet.getRow(i);

                // A missing row counts as one column. The widest data row sets colNum, with a
                // minimum of 26, and every data row gets that many models.
                int lastCellNum = 1;
                if( row != null ){
                    lastCellNum = row.getLastCellNum();
                }

                if( colNum < lastCellNum)
                    colNum = lastCellNum;
            }
        }

        if( colNum < minColumnNum)
            colNum = minColumnNum;

        SmartTableCellModel[][] cells = new SmartTableCellModel[tempRowNum][];
        for (int i=0; i<tempRowNum; i++) {
            if(i < realRowNum )
            {
                Row row = sheet.getRow(i);
                SmartTableCellModel[] rows = new SmartTableCellModel[colNum];
                for (int j=0; j<colNum; j++) {
                    Cell cell = null;
                    if( row != null )
                        cell = row.getCell(j);

                    SmartTableCellModel smartTableCellModel = createCellModel(sheet, cell, j, i);


                    rows[j] = smartTableCellModel;
                }

                cells[i] = rows;
            }
            else {
                // Padding rows past the data use only minColumnNum columns, even when data rows
                // are wider.
                SmartTableCellModel[] rows = new SmartTableCellModel[minColumnNum];

                for (int j=0; j<minColumnNum; j++) {
                    rows[j] = createEmptyCellModel(sheet, j, i);
                }

                cells[i] = rows;
            }
        }

        if( charts != null ) {
            for(HSSFChart chart : charts) {
                String title = chart.getChartTitle();

                chart.getType();
                HSSFChart.HSSFSeries[] series = chart.getSeries();

                List<c.c.a.b.e_2> chartDataList = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                // labels and chartDataList sit outside this loop, so they gather values from every
                // series of the chart. The chart data set after each series therefore holds all
                // series seen so far. When there are several charts, the sheet keeps the last
                // chart's data.
                for(HSSFChart.HSSFSeries item : series) {
                    ArrayList<Double> datas = new ArrayList<>();

                    CellRangeAddressBase cellRangeAddressBase = item.getValuesCellRange();

                    //遍历数据范围内的列
                    for(int rangeColumn = cellRangeAddressBase.getFirstColumn(); rangeColumn <= cellRangeAddressBase.getLastColumn(); rangeColumn ++){
                        //遍历数据范围内的行
                        for(int rangeRow = cellRangeAddressBase.getFirstRow(); rangeRow <= cellRangeAddressBase.getLastRow(); rangeRow ++){
                            SmartTableCellModel smartTableCellModel = cells[rangeRow][rangeColumn];

                            if(smartTableCellModel != null) {
                                Row tempRow = sheet.getRow(smartTableCellModel.getRowIndex());
                                Cell tempCell = tempRow != null ? tempRow.getCell(smartTableCellModel.getColumnIndex()) : null;
                                if(tempCell != null) {
                                    double numericCellValue = tempCell.getNumericCellValue();
                                    // Zero values are skipped together with their labels. Each
                                    // kept value is labelled with its zero-based row index, so a
                                    // value in row 5 gets the label "5".
                                    if(numericCellValue != 0) {
                                        datas.add(numericCellValue);
                                        labels.add(rangeRow + "");
                                    }
                                }
                            }
                        }
                    }

                    // Each series is named "Series 1" and uses the arc23 color. A chart with no
                    // title falls back to the placeholder "Chart title".
                    c.c.a.b.e_2 itemChartDataList = new c.c.a.b.e_2("系列1", "", 3, $.getContext().getResources().getColor(R.color.arc23), datas);
                    chartDataList.add(itemChartDataList);

                    c.c.a.b.c_2<c.c.a.b.e_2> chartData = new c.c.a.b.c_2<c.c.a.b.e_2>(title == null || title.length() == 0 ? "图表标题" : title,
                            labels,
                            chartDataList);

                    sheetModel.setChartData(chartData);
                }
            }
        }

        sheetModel.setCells(com.bin.david.form.b.i.a_2.A(cells));
    }

    /**
     * Marks the table as notifying before the reload thread starts. SheetLoadListener receives
     * this manager and the callback.
     */
    public void reloadSheetModel(ResultCallback callback) {
        getSmartTable().getIsNotifying().set(true);
        $.util().thread().run(new SheetLoadListener(this, callback));
    }

    /**
     * Rebuilds only the selected sheet's model on a worker thread. It then clears the notifying
     * flag and reports success, even when reading threw, since that exception is caught and
     * printed.
     */
    public void reloadSheetModelNoUpdate(ResultCallback callback) {
        getSmartTable().getIsNotifying().set(true);

        $.util().thread().run(new ThreadUtils.MQThreadListener() {

            @Override
            public Object run() {
                try {
                    readExcelCellToSheetModel(getSelectSheetModel());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onFinish(Object object) {
                getSmartTable().getIsNotifying().set(false);
                callBackSuccess(callback);
            }
        });
    }

    /**
     * Refuses to delete the only remaining sheet or an out-of-range position. Otherwise it removes
     * the sheet from POI and from the model list, then renumbers the later models so each position
     * again equals its list index.
     */
    public boolean deleteSheet(int position) {
        if( getWorkBook().getNumberOfSheets() > 1 && position >= 0 && position < getWorkBook().getNumberOfSheets() ) {
            getWorkBook().removeSheetAt(position);
            getSheetModels().remove(position);
            for(int i = position; i < getSheetModels().size(); i++)
                getSheetModels().get(i).setPosition(i);

            // Deleting the selected sheet selects the one before it, or 0 when there is none.
            // Deleting an earlier sheet shifts the selection down by one. Example: four sheets
            // with 2 selected; deleting 1 leaves the selection on the same sheet, now at index 1.
            if(selectSheetPoisition == position)
                selectSheetPoisition = position - 1;
            else if(selectSheetPoisition > position)
                selectSheetPoisition = selectSheetPoisition - 1;

            if(selectSheetPoisition <= 0)
                selectSheetPoisition = 0;

            isNeedSave = true;
            return true;
        }

        return false;
    }

    /**
     * True when at least two sheets exist and position is after the first.
     */
    public boolean allowMoveFrontSheet(int position) {
        if( getWorkBook().getNumberOfSheets() <= 1 )
            return false;

        if( position > 0 ) {
            return true;
        }

        return false;
    }

    /**
     * Swaps the sheet at position with the one before it in POI (by name), in the model list and
     * in both models' position fields. The selection follows the sheet it was on: with 2 selected,
     * moving 2 forward selects 1; with 1 selected, it selects 2.
     */
    public boolean moveFrontSheet(int position) {
        if( allowMoveFrontSheet(position) ) {
            SmartTableSheetModel smartTableSheetModel = getSheetModel(position);
            getWorkBook().setSheetOrder(smartTableSheetModel.getName(), position-1);
            SmartTableSheetModel smartTableSheetModelAtFront = getSheetModels().get(position - 1);
            getSheetModels().set(position - 1, smartTableSheetModel);
            getSheetModels().set(position, smartTableSheetModelAtFront);
            smartTableSheetModel.setPosition(position - 1);
            smartTableSheetModelAtFront.setPosition(position);

            if(selectSheetPoisition == position) {
                selectSheetPoisition = position - 1;
            }
            else if(selectSheetPoisition == position - 1) {
                selectSheetPoisition = position;
            }

            isNeedSave = true;
            return true;
        }

        return false;
    }

    /**
     * True when at least two sheets exist and position is before the last.
     */
    public boolean allowMoveBackSheet(int position) {
        if( getWorkBook().getNumberOfSheets() <= 1 )
            return false;

        if( position < getWorkBook().getNumberOfSheets() - 1 ) {
            return true;
        }

        return false;
    }

    /**
     * Mirror of moveFrontSheet toward the end. For example, with sheet 0 selected, moving 0 back
     * selects 1, and the sheet formerly at 1 takes position 0.
     */
    public boolean moveBackSheet(int position) {
        if( allowMoveBackSheet(position) ) {
            SmartTableSheetModel smartTableSheetModel = getSheetModel(position);
            getWorkBook().setSheetOrder(smartTableSheetModel.getName(), position+1);
            SmartTableSheetModel smartTableSheetModelAtFront = getSheetModels().get(position+1);
            getSheetModels().set(position+1, smartTableSheetModel);
            getSheetModels().set(position, smartTableSheetModelAtFront);
            smartTableSheetModel.setPosition(position + 1);
            smartTableSheetModelAtFront.setPosition(position);

            if(selectSheetPoisition == position) {
                selectSheetPoisition = position + 1;
            }
            else if(selectSheetPoisition == position + 1) {
                selectSheetPoisition = position;
            }

            if(selectSheetPoisition <= 0)
                selectSheetPoisition = 0;

            isNeedSave = true;
            return true;
        }

        return false;
    }

    public void setDoing(boolean isDoing) {
        this.isDoing = isDoing;
    }

    /**
     * Returns null when the list is null or position is past its end.
     */
    public SmartTableSheetModel getSheetModel(int position) {
        if( sheetModels != null && sheetModels.size() > position )
            return sheetModels.get(position);

        return null;
    }

    public SmartTableSheetModel getSelectSheetModel() {
        return getSheetModel(selectSheetPoisition);
    }

    /**
     * Reads POI's sheet directly, so selectSheetPoisition must be a valid index in the workbook.
     */
    public Sheet getSelectSheet() {
        return getWorkBook().getSheetAt(selectSheetPoisition);
    }

    /**
     * Each history update writes only when its timestamp is positive. It goes through the history
     * model that getSmartWorkBookInfo builds for the current file.
     */
    final void updateFileSize() {
        if( saveTime > 0 ) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveSize(fileSize);
        }
    }

    private void updateOpenTime() {
        if( openTime > 0 ) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveLastTime(openTime);
        }
    }

    final void updateSaveTime() {
        if( saveTime > 0 ) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveLastSaveTime(saveTime);
        }
    }

    private void updateCachePath(String cachePath) {
        if( saveTime > 0 ) {
            getSmartWorkBookInfo().getSmartWorkBookHistoryModel().saveCachePath(cachePath);
        }
    }

    /**
     * Converts a column label to a zero-based index, reading it as base-26 digits with A = 1. "A"
     * gives 0, "Z" gives 25, and "AB" gives 1 × 26 + 2 − 1 = 27. Upper-casing happens before
     * trimming. Any character outside A to Z, including an inner space, throws.
     */
    public int getColumnIndexByLetter(String letter) throws Exception {
        letter = letter.toUpperCase();
        letter = letter.trim();
        int retVal = 0;
        char[] sArr = letter.toCharArray();
        int sArrLen = sArr.length;

        for(int i=0; i < sArrLen; i++) {
            int c = (int) sArr[i];
            if(c < 65 || 90 < c) throw new Exception("Characters" + "[" + (char)c +"] not between A and Z.");
            retVal += (c - 64) * Math.pow(26, sArrLen - i - 1);
        }
        // An empty label skips the loop and gives −1.
        return retVal - 1;
    }

    /**
     * New rows get 14.25 points, the height that getRowHeightInPixels treats as a default and fits
     * to the text.
     */
    public Row createRealRow(int rowIndex) {
        Row newRow = getSelectSheet().createRow(rowIndex);
        newRow.setHeightInPoints(14.25f);

        return newRow;
    }

    /**
     * Returns the POI cell at the model's position on the selected sheet. The row and then the
     * cell are created when missing, so the caller can always write into the result.
     */
    public Cell createCell(SmartTableCellModel smartTableCellModel) {
        Sheet sheet = getSelectSheet();
        int rowIndex = smartTableCellModel.getRowIndex();
        Row row = sheet.getRow(rowIndex);
        if (row == null) row = createRealRow(rowIndex);
        int columnIndex = smartTableCellModel.getColumnIndex();
        Cell cell = row.getCell(columnIndex);
        if( cell == null ) {
            cell = row.createCell(columnIndex);
        }

        return cell;
    }

    /**
     * Looks up only, never creates. A row past getLastRowNum, a missing row, or a column past the
     * row's last cell gives null, so blank model cells map to null.
     */
    public Cell getCell(SmartTableCellModel smartTableCellModel) {
        Sheet sheet = getSelectSheet();
        if( smartTableCellModel.getRowIndex() > sheet.getLastRowNum() )
            return null;

        Row row = sheet.getRow( smartTableCellModel.getRowIndex() );
        if( row != null ) {
            // getLastCellNum is one past the last cell index. An index equal to it therefore
            // reaches row.getCell, which returns null there.
            if( smartTableCellModel.getColumnIndex() > row.getLastCellNum() )
                return null;

            return row.getCell( smartTableCellModel.getColumnIndex() );
        }

        return null;
    }

    /**
     * Looks the name up through POI's getSheet. renameSheet uses it to reject names already in
     * use.
     */
    public boolean existSheetName(String name) {
        Sheet sheet = getWorkBook().getSheet(name);
        if( sheet != null )
            return true;

        return false;
    }

    private boolean sheetExist(String name) {
        Sheet sheet = getWorkBook().getSheet(name);
        if( sheet != null )
            return true;

        return false;
    }

    /**
     * Runs on a worker thread. Nothing is created when no sheet models are loaded. That case, a
     * null sheet from POI, or a read exception all end in callBackError; success returns the new
     * model.
     */
    public void createSheet(ResultCallback callback) {
        $.util().thread().run(new ThreadUtils.MQThreadListener() {

            @Override
            public Object run() {
                List<SmartTableSheetModel> sheetModels = getSheetModels();

                if(sheetModels != null && sheetModels.size() > 0) {
                    // Tries Sheet1, Sheet2 and so on until a name is free. With Sheet1 and Sheet2
                    // taken, the new sheet is Sheet3.
                    int endTempNumber = 1;
                    while (true) {
                        String tempName = "Sheet" + endTempNumber;
                        if(sheetExist(tempName)) {
                            endTempNumber++;
                        }
                        else {
                            Sheet sheet = getWorkBook().createSheet(tempName);
                            if(sheet != null) {
                                SmartTableSheetModel sheetModel = new SmartTableSheetModel($);
                                sheetModel.setName(tempName);
                                // POI appends the new sheet, so its position is the last index.
                                // The model is added to the list and the workbook marked unsaved
                                // only after its cells were read.
                                sheetModel.setPosition( getWorkBook().getNumberOfSheets() - 1 );

                                try {
                                    readExcelCellToSheetModel(sheetModel);
                                    sheetModels.add(sheetModel);
                                    setNeedSave(true);

                                    return sheetModel;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                            else {
                                break;
                            }
                        }
                    }
                }

                return null;
            }

            @Override
            public void onFinish(Object object) {
                if(object != null) {
                    callBackSuccessResult(callback, (SmartTableSheetModel) object);
                }
                else {
                    callBackError(callback);
                }
            }
        });
    }

    /**
     * Blank names and out-of-range positions return false with no change. Renaming a sheet to its
     * current name returns true with nothing done.
     */
    public boolean renameSheet(int position, String newName) throws SheetRenameException {
        if( $.util().str().isBlank(newName) )
            return false;

        if( position < 0 )
            return false;

        if( position >= getWorkBook().getNumberOfSheets() )
            return false;

        Sheet sheet = getWorkBook().getSheetAt(position);
        if( sheet == null )
            return false;

        // A name used by another sheet throws, with the message "Rename failed, sheet name already
        // exists". Otherwise the model is renamed before the POI sheet, and the workbook is marked
        // unsaved.
        String currentName = getSheetModel(position).getName();
        if( newName.equals(currentName) )
            return true;

        if( existSheetName(newName) ) {
            throw new SheetRenameException("重命名失败，工作表名称已存在");
        }

        getSheetModel(position).setName(newName);
        getWorkBook().setSheetName(position, newName);

        isNeedSave = true;

        return true;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public int getSelectSheetPoisition() {
        return selectSheetPoisition;
    }

    /**
     * Multiplies the stored width by 6 and by 1.2, i.e. by 7.2, so a width of 10 gives 72.
     * loadSheetContent then passes the result through the library's size helper and the draw-state
     * factor.
     */
    protected float getColumnWidthInPixels(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.getWidth() * 6 * 1.2f;
    }

    /**
     * Only rows at the 14.25 default are fitted, to (fontSize + 4) × lineCount. It grows when
     * 14.25 is too small and shrinks when 14.25 exceeds (fontSize + 4) × (lineCount + 0.5). Size
     * 11 with 2 lines gives 30; size 4 with 1 line gives 8, since 14.25 > 12. Any other height is
     * returned as stored.
     */
    protected float getRowHeightInPixels(SmartTableCellModel smartTableCellModel) {
        int lineCount = CellUtil.getLineCount( smartTableCellModel.getValue() );

        int fontSize = getFontSize(smartTableCellModel);

        int addValue = 4;

        float rowHeight = smartTableCellModel.getHeight();

        if( rowHeight == 14.25f ) {
            if( lineCount >= 1 ) {
                float minRowHeight = (fontSize + addValue) * lineCount;
                if( rowHeight < minRowHeight )
                    rowHeight = minRowHeight;

                if( rowHeight > (fontSize + addValue) * (lineCount + 0.5) )
                    rowHeight = minRowHeight;
            }
        }

        return rowHeight;
    }

    /**
     * Here no cell has a comment, so the comment format's check returns false for every cell.
     */
    protected String getComment(SmartTableCellModel smartTableCellModel) {
        return null;
    }

    protected boolean hasComment(SmartTableCellModel smartTableCellModel) {
        return false;
    }

    protected SmartTableCellBorderModel getBorder(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.getSmartTableCellBorder();
    }

    protected boolean getFontBold(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.isFontBold();
    }

    protected boolean getTextUnderline(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.isTextUnderline();
    }

    protected boolean getTextItalic(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.isTextItalic();
    }

    protected int getFontSize(SmartTableCellModel smartTableCellModel) {
        return smartTableCellModel.getFontSize();
    }

    /**
     * An empty text color falls back to opaque black.
     */
    protected int getTextColor(SmartTableCellModel smartTableCellModel) {
        if( smartTableCellModel.getTextColor().isEmpty() )
            return $.util().color().parse("#000000");

        return smartTableCellModel.getTextColor().getValue();
    }

    /**
     * An empty background returns 0, the color int with zero alpha.
     */
    protected int getBackgroundColor(SmartTableCellModel smartTableCellModel) {
        if( smartTableCellModel.getBackgroundColor().isEmpty() )
            return 0;
        return smartTableCellModel.getBackgroundColor().getValue();
    }

    /**
     * A null alignment is resolved from the POI cell by CellUtil.getDefaultAlign. getCell passes
     * null there for cells that do not exist in POI.
     */
    protected Paint.Align getAlign(SmartTableCellModel smartTableCellModel) {


        if( smartTableCellModel.getAlign() == null )
            return CellUtil.getDefaultAlign( getCell(smartTableCellModel) );

        return smartTableCellModel.getAlign();
    }

    /**
     * A null vertical alignment is drawn centered.
     */
    protected CellVerticalAlign getVerticalAlign(SmartTableCellModel smartTableCellModel) {
        if( smartTableCellModel.getVerticalAlign() == null )
            return CellVerticalAlign.CENTER;
        return smartTableCellModel.getVerticalAlign();
    }

    /**
     * Stores the table and installs the callbacks that connect it to this manager. Backgrounds,
     * borders and comments come from the cell models. Zoom and pan changes are written to the
     * selected sheet model. Must run before loadSheetContent and the other methods that use the
     * stored table.
     */
    public void initTableConfig(SmartTable<SmartTableCellModel> smartTable) {
        Context context = $.getContext();

        this.smartTable = smartTable;

        // A column counts as real when its model maps to an existing POI cell through getCell.
        smartTable.setRealColumnsRule(new com.bin.david.form.core.b_2.a_2<SmartTableCellModel>() {
            @Override
            public boolean a(SmartTableCellModel cell) {
                return getCell(cell) != null;
            }
        });

        smartTable.getConfig().a0(true);

        smartTable.getConfig().Z(true);

        smartTable.getConfig().i0(false);

        int line_bg_color = ContextCompat.getColor(context, R.color.arc_bg);
        int excel_bg = ContextCompat.getColor(context, R.color.excel_bg);

        smartTable.getConfig().c0(com.bin.david.form.f.a_2.a(context, 10.0f)).V(com.bin.david.form.f.a_2.a(context, 5.0f))
                .l0(new com.bin.david.form.b.g.b.a_2(line_bg_color))
                .n0(new com.bin.david.form.b.g.b.a_2(line_bg_color))
                .m0(new com.bin.david.form.b.g.b.b_2<Integer>() {
                    @Override
                    public int c(Integer integer) {
                        return line_bg_color;
                    }
                })
                .o0(new com.bin.david.form.b.g.b.b_2<Integer>() {
                    @Override
                    public int c(Integer integer) {
                        return line_bg_color;
                    }
                })
                .d0(line_bg_color).g0(new com.bin.david.form.b.h.b_2().d(excel_bg)).e0(new com.bin.david.form.b.g.d.e_2() {
            @Override
            protected Context g() {
                return context;
            }

            @Override
            protected int i() {
                return R.mipmap.excel_triangle;
            }
        });

        // 背景色
        smartTable.getConfig().W(new com.bin.david.form.b.g.b.b_2<com.bin.david.form.b.c_2>() {
            @Override
            public int c(com.bin.david.form.b.c_2 t) {
                // Table cells without a wrapped model get 0, which is transparent.
                if( t.a != null ) {
                    return SmartExcelManager.this.getBackgroundColor( (SmartTableCellModel) t.a );
                }
                return 0;
            }
        });

        // 画边框
        smartTable.getConfig().j0(new com.bin.david.form.b.g.e.b_2() {
            @Override
            public void f(Canvas canvas, int columnIndex, int rowIndex, Rect rect, com.bin.david.form.b.c_2 tableCell, Paint paint) {
                // A side is drawn only when its style is not NONE. DASHED uses a 5-on, 5-off dash;
                // any other style is solid. An empty side color is painted transparent. One Path
                // is rewound per side, and the path effect is reset at the end so the shared paint
                // carries no dash into later drawing.
                if(tableCell.a == null)
                    return;

                int backgroundColor = SmartExcelManager.this.getBackgroundColor( (SmartTableCellModel) tableCell.a );

                Path path = new Path();

                SmartTableCellBorderModel smartTableCellBorder = SmartExcelManager.this.getBorder( (SmartTableCellModel) tableCell.a );
                int defaultPaintColor = paint.getColor();

                if(smartTableCellBorder.getBorderTop() != BorderStyle.NONE.getCode()) {
                    if( smartTableCellBorder.getBorderTop() == BorderStyle.DASHED.getCode() ) {
                        paint.setPathEffect( new DashPathEffect(new float[]{5,5,5,5}, 1) );
                    }
                    else {
                        paint.setPathEffect(null);
                    }

                    path.rewind();
                    path.moveTo(rect.left, rect.top);
                    path.lineTo(rect.right, rect.top);

                    if( smartTableCellBorder.getBorderTopColor().isEmpty() ) {
                        paint.setColor(Color.TRANSPARENT);
                    }
                    else {
                        paint.setColor(smartTableCellBorder.getBorderTopColor().getValue());
                    }

                    canvas.drawPath(path, paint);
                }

                if( smartTableCellBorder.getBorderLeft() != BorderStyle.NONE.getCode() ) {
                    if( smartTableCellBorder.getBorderLeft() == BorderStyle.DASHED.getCode() ) {
                        paint.setPathEffect( new DashPathEffect(new float[]{5,5,5,5}, 1) );
                    }
                    else {
                        paint.setPathEffect(null);
                    }
                    path.rewind();
                    path.moveTo(rect.left, rect.top);
                    path.lineTo(rect.left, rect.bottom);

                    if( smartTableCellBorder.getBorderLeftColor().isEmpty() )
                        paint.setColor(Color.TRANSPARENT);
                    else
                        paint.setColor(smartTableCellBorder.getBorderLeftColor().getValue());
                    canvas.drawPath(path, paint);
                }

                if( smartTableCellBorder.getBorderRight() != BorderStyle.NONE.getCode() ) {
                    if( smartTableCellBorder.getBorderRight() == BorderStyle.DASHED.getCode() ) {
                        paint.setPathEffect( new DashPathEffect(new float[]{5,5,5,5}, 1) );
                    }
                    else {
                        paint.setPathEffect(null);
                    }
                    path.rewind();
                    path.moveTo(rect.right, rect.top);
                    path.lineTo(rect.right, rect.bottom);

                    if( smartTableCellBorder.getBorderRightColor().isEmpty() )
                        paint.setColor(Color.TRANSPARENT);
                    else
                        paint.setColor(smartTableCellBorder.getBorderRightColor().getValue());
                    canvas.drawPath(path, paint);
                }

                if( smartTableCellBorder.getBorderBottom() != BorderStyle.NONE.getCode() ) {
                    if( smartTableCellBorder.getBorderBottom() == BorderStyle.DASHED.getCode() ) {
                        paint.setPathEffect( new DashPathEffect(new float[]{5,5,5,5}, 1) );
                    }
                    else {
                        paint.setPathEffect(null);
                    }
                    path.rewind();
                    path.moveTo(rect.left, rect.bottom);
                    path.lineTo(rect.right, rect.bottom);

                    if( smartTableCellBorder.getBorderBottomColor().isEmpty() )
                        paint.setColor(Color.TRANSPARENT);
                    else
                        paint.setColor(smartTableCellBorder.getBorderBottomColor().getValue());
                    canvas.drawPath(path, paint);
                }

                paint.setPathEffect(null);


            }
        });

        smartTable.getConfig().c0(0);
        smartTable.getConfig().k0(0);
        smartTable.getConfig().V(0);


        smartTable.j(true, 3.0f, 0.5f);

        smartTable.setSelectFormat(new com.bin.david.form.b.g.f.a_2());


        com.bin.david.form.b.h.a_2 titleStyle = new com.bin.david.form.b.h.a_2();
        titleStyle.f( context.getResources().getColor(android.R.color.white) );

        // Both overrides read the row's model from the column's list. A null model counts as
        // having no comment, and the comment text is split into lines at each newline.
        com.bin.david.form.b.g.h.a_2 cellCommentFormat = new com.bin.david.form.b.g.h.c_2<com.bin.david.form.b.f.b_2>(context, R.mipmap.round_rect, R.mipmap.triangle, titleStyle) {
            @Override
            public boolean c(com.bin.david.form.b.f.b_2 column, int row) {
                SmartTableCellModel smartTableCellModel = (SmartTableCellModel) column.m().get(row);
                if( smartTableCellModel != null )
                    return SmartExcelManager.this.hasComment(smartTableCellModel);

                return false;
            }

            @Override
            public String[] b(com.bin.david.form.b.f.b_2 column, int row) {
                SmartTableCellModel smartTableCellModel = (SmartTableCellModel) column.m().get(row);
                String[] splitStrs = SmartExcelManager.this.getComment(smartTableCellModel).split("\n");

                return splitStrs;
            }

        };
        cellCommentFormat.k( ContextCompat.getColor(context, R.color.column_bg) );
        cellCommentFormat.j(0.9f);

        smartTable.getProvider().G(cellCommentFormat);

        // The scale and translate values reported to these callbacks are stored on whichever sheet
        // is selected at that moment. loadSheetContent restores them when the sheet is shown
        // again.
        smartTable.getMatrixHelper().b0(new com.bin.david.form.e.a_2.k() {
            @Override
            public void a(float scaleRatio) {
                SmartTableSheetModel sheetModel = getSelectSheetModel();
                if( sheetModel != null ) {
                    sheetModel.setZoom(scaleRatio);
                }
            }
        });

        smartTable.getMatrixHelper().a0(new com.bin.david.form.e.a_2.j() {
            @Override
            public void a(int translateX, int translateY) {
                SmartTableSheetModel sheetModel = getSelectSheetModel();
                if( sheetModel != null ) {
                    sheetModel.setTranslateX(translateX);
                    sheetModel.setTranslateY(translateY);
                }
            }
        });




    }

    /**
     * Maps each given model to the model now stored at the same column and row of the selected
     * sheet, keeping list order. Callers then hold the live models of the current grid.
     */
    public List<SmartTableCellModel> getCurrentCells(List<SmartTableCellModel> cellModels) {

        List<SmartTableCellModel> cellModels2 = new ArrayList<>();

        for(SmartTableCellModel cellModel : cellModels) {
            int colIndex = cellModel.getColumnIndex();
            int rowIndex = cellModel.getRowIndex();

            SmartTableCellModel selectCellModel = getSelectSheetModel().getCells()[colIndex][rowIndex];

            cellModels2.add(selectCellModel);
        }

        return cellModels2;
    }

    /**
     * Renders the used area of the selected sheet into a bitmap. The four values read first are
     * replaced with 1, 1, 0 and 0 for the capture, then written back before returning. The
     * on-screen view therefore comes back to where it was.
     */
    public Bitmap shotTable() {
        float configScale = getSmartTable().getConfig().K();
        float scale = getSmartTable().getMatrixHelper().I();
        int translateX = getSmartTable().getMatrixHelper().G();
        int translateY = getSmartTable().getMatrixHelper().H();

        getSmartTable().getConfig().p0(1);
        getSmartTable().getMatrixHelper().e0(1);
        getSmartTable().getMatrixHelper().c0(0);
        getSmartTable().getMatrixHelper().d0(0);

        // 找到最后一个值列
        int endColumn = 0;
        int endRow = 0;
        for (int j = 0; j< getSelectSheetModel().getCells().length; j++) {
            for(int k = 0; k< getSelectSheetModel().getCells()[j].length; k++ ) {
                SmartTableCellModel smartTableCellModel = getSelectSheetModel().getCells()[j][k];

                if( smartTableCellModel != null ) {
                    // A cell counts as used when it has a non-blank raw value or a background
                    // color. If it lies in a merged region, the region's last column or row is
                    // taken instead of its own index.
                    if( $.util().str().isNotBlank(smartTableCellModel.getRealValue()) || ! smartTableCellModel.getBackgroundColor().isEmpty()) {
                        if( j > endColumn ) {
                            CellRangeAddressBase address = getCellManager().getMergedRegion(k, j);
                            if( address != null ) {
                                endColumn = address.getLastColumn();
                            }
                            else {
                                endColumn = j;
                            }
                        }

                        if( k > endRow ) {
                            CellRangeAddressBase address = getCellManager().getMergedRegion(k, j);
                            if( address != null ) {
                                endRow = address.getLastRow();
                            }
                            else {
                                endRow = k;
                            }
                        }
                    }
                }
            }
        }

        // The capture size is the union of the first cell's rectangle and the last used cell's
        // rectangle, plus the two sequence headers' sizes.
        Rect rect1 = getSmartTable().getProvider().s(0,0);
        Rect rect2 = getSmartTable().getProvider().s(endRow,endColumn);
        Rect rectAll = new Rect();
        rectAll.union(rect1);
        rectAll.union(rect2);

        int xHeight = getSmartTable().getXSequence().g();
        int yWidth = getSmartTable().getYSequence().h();
        Bitmap bitmap = getSmartTable().k(rectAll.width() + yWidth, rectAll.height() + xHeight);

        getSmartTable().getConfig().p0(configScale);
        getSmartTable().getMatrixHelper().e0(scale);
        getSmartTable().getMatrixHelper().c0(translateX);
        getSmartTable().getMatrixHelper().d0(translateY);


        return bitmap;
    }

    public boolean isCreateExcel() {
        return isCreateExcel;
    }

    public boolean isDoing() {
        return isDoing;
    }

    /**
     * Stores the clicked cell on the selected sheet model before forwarding the click. The
     * draw-finish listener in loadSheetContent can then reselect it after each redraw. With a null
     * listener the cell is still recorded.
     */
    public void setOnClickCellListener(final SmartTable.f_2<SmartTableCellModel> listener) {
        getSmartTable().setOnClickCellListener(new SmartTable.f_2<SmartTableCellModel>() {
            @Override
            public void onClickCell(SmartTableCellModel cell, boolean isEdit) {
                getSelectSheetModel().setSelectCell(cell);
                if(listener != null) {
                    listener.onClickCell(cell, isEdit);
                }
            }
        });
    }

    public void setOnDoubleClickListener(SmartTable.g_2<SmartTableCellModel> listener) {
        this.smartTable.setOnDoubleClickCellListener(listener);
    }

    public void setOnLongClickCellListener(SmartTable.i<SmartTableCellModel> listener) {
        getSmartTable().setOnLongClickCellListener(listener);
    }

    /**
     * Switches the table to the sheet at position. The outgoing sheet's matrix-helper I, G and H
     * values are saved as its zoom and translate, and the incoming sheet's saved values are
     * applied, so each sheet keeps its own view. The chart hook is then rebuilt from the sheet's
     * chart data.
     */
    public void loadSheetContent(int position) {
        // 如果之前选中的表格和现在选中的表格不一致，则更新
        if( selectSheetPoisition != position ) {
            // 表格之前的一些数据
            SmartTableSheetModel lastSheetModel = getSheetModels().get(selectSheetPoisition);
            lastSheetModel.setZoom( getSmartTable().getMatrixHelper().I() );
            lastSheetModel.setTranslateX( getSmartTable().getMatrixHelper().G() );
            lastSheetModel.setTranslateY( getSmartTable().getMatrixHelper().H() );
        }

        selectSheetPoisition = position;
        SmartTableSheetModel sheetModel = getSheetModel(position);
        SmartTableCellModel[][] cells = sheetModel.getCells();




        getSmartTable().getMatrixHelper().e0( sheetModel.getZoom() );
        getSmartTable().getMatrixHelper().c0( sheetModel.getTranslateX() );
        getSmartTable().getMatrixHelper().d0( sheetModel.getTranslateY() );

        // A missing or empty grid is replaced by the blank 26 by 100 grid.
        if(cells == null || cells.length == 0) {
            cells = getEmptyTableData();
        }

        com.bin.david.form.b.i.a_2 tableData = com.bin.david.form.b.i.a_2.v(smartTable, "", cells,
                new com.bin.david.form.b.g.d.f_2<SmartTableCellModel>() {
                    @Override
                    public int b(com.bin.david.form.b.f.b_2<SmartTableCellModel> column, int row, com.bin.david.form.core.a_2 drawState) {

                        // For a model row, the height is getRowHeightInPixels, converted by the
                        // library's size helper and multiplied by drawState.a(). A null model
                        // falls back to the parent format's height.
                        SmartTableCellModel smartTableCellModel = column.m().get(row);
                        if( smartTableCellModel != null ) {
                            float rowHeight = getRowHeightInPixels(smartTableCellModel);
                            if( rowHeight == 0f ) {
                                rowHeight = 0;
                            }
                            return (int) (com.bin.david.form.f.a_2.a($.getContext(), rowHeight) * drawState.a());
                        }

                        return super.b(column, row, drawState);
                    }


                    @Override
                    public int c(com.bin.david.form.b.f.b_2<SmartTableCellModel> column, int row, com.bin.david.form.core.a_2 drawState) {
                        SmartTableCellModel smartTableCellModel = column.m().get(row);
                        if( smartTableCellModel != null ) {
                            float width = getColumnWidthInPixels(smartTableCellModel);
                            if( width == 0f ) {
                                width = 0;
                            }
                            return (int) (com.bin.david.form.f.a_2.a($.getContext(), width) * drawState.b());
                        }

                        // A null model gets its width converted from 0.
                        return (int) (com.bin.david.form.f.a_2.a($.getContext(), 0) * drawState.b());
                    }

                    @Override
                    protected void d(Canvas c, com.bin.david.form.b.c_2<SmartTableCellModel> cell, Rect rect, Paint paint) {

                        CellVerticalAlign contentGravity = getVerticalAlign(cell.a);

                        // Vertical alignment codes passed to the drawing helper: TOP gives 0,
                        // CENTER 1 and BOTTOM 2.
                        int verticalAlign = 0;
                        if( ! contentGravity.equals(CellVerticalAlign.TOP) ) {
                            verticalAlign = 1;
                        }

                        if( contentGravity.equals(CellVerticalAlign.BOTTOM) ) {
                            verticalAlign = 2;
                        }
                        com.bin.david.form.f.b_2.c(c, paint, rect, e(cell.e), verticalAlign);
                    }



                    @Override
                    public void f(com.bin.david.form.core.a_2 drawState, com.bin.david.form.b.c_2<SmartTableCellModel> cell, Paint paint) {
                        // After the parent format runs, the text paint takes the model's
                        // alignment, color, bold and underline flags, and a −0.25 skew for
                        // italics. Its size is the font size × 1.2, truncated, converted and
                        // multiplied by drawState.K(). For example, size 11 becomes 13 before
                        // conversion.
                        super.f(drawState, cell, paint);

                        if( cell.a != null ) {
                            drawState.w().setTextAlign(getAlign(cell.a));

                            int size = (int) (getFontSize(cell.a) * fontScale);
                            drawState.w().setTextSize(com.bin.david.form.f.a_2.b($.getContext(), size) * drawState.K());

                            drawState.w().setColor(getTextColor(cell.a));
                            drawState.w().setFakeBoldText(SmartExcelManager.this.getFontBold(cell.a));
                            drawState.w().setUnderlineText(getTextUnderline(cell.a));
                            boolean italic = getTextItalic(cell.a);
                            drawState.w().setTextSkewX(italic ? -0.25f : 0);

                        }
                    }
                });

        if( sheetModel.getRanges() != null )
            tableData.u(sheetModel.getRanges());

        // Cell text comes from getContent, so numbers are shortened to fit their column and
        // formula results refresh during updateFormula.
        tableData.y(new com.bin.david.form.b.g.a_2<SmartTableCellModel>() {
            @Override
            public String a(SmartTableCellModel value) {
                if( value != null ) {
                    return getContent(value);
                }
                return "";
            }
        });

        tableData.z(0);

        smartTable.setTableData(tableData);

        loadDataSuc(sheetModel.getChartData());

        // After every draw, the sheet's remembered cell is selected again through the cell
        // manager. When there is none, the selection is cleared.
        smartTable.setOnDrawFinishListener(new SmartTable.h_2() {
            @Override
            public void a() {
                SmartTableCellModel selectCell = getSelectSheetModel().getSelectCell();
                if( selectCell != null )
                    smartExcelCellManager.selectCell( getSelectSheetModel().getSelectCell() );
                else {
                    smartExcelCellManager.clearSelectCell();
                }
            }
        });
    }

    /**
     * Copies the current file into share_file in the cache directory under its display name and
     * lower-case extension, such as "report.xlsx". A cloud cache ".data" file is therefore shared
     * under a readable name. No copy is made when the source already is that path.
     */
    public String makeShareFile() {
        String sourceFile = getFilePath();
        String tempDirPath = $.dirCache() + "/share_file/";
        File tempDirFile = new File(tempDirPath);
        // delete succeeds only on an empty or absent directory. mkdir just returns false when the
        // directory still exists.
        tempDirFile.delete();
        tempDirFile.mkdir();

        String tempFilePath = tempDirPath + fileName + "." + fileType.toLowerCase();
        File tempFile = new File(tempFilePath);


        if(tempFile.exists())
            tempFile.delete();

        if( ! tempFilePath.equals(sourceFile) )
            FileSizeFormatter.copyFile(sourceFile, tempFilePath);

        return tempFilePath;
    }

    /**
     * Only XLS workbooks have a custom palette. Indexes 8 through 64 are read, and each color with
     * a hex string is parsed to an int, in that order. XLSX workbooks, or a palette that yields
     * nothing, give null rather than an empty array.
     */
    public int[] getPaletteColors() {
        List<Integer> colors = new ArrayList<>();

        if( getWorkBook() instanceof HSSFWorkbook ) {
            HSSFWorkbook workbook = (HSSFWorkbook) getWorkBook();

            HSSFPalette palette = workbook.getCustomPalette();

            for (int i=8; i<=64; i++) {
                HSSFColor color = palette.getColor(i);
                if( color != null ) {
                    String colorStr = CellUtil.getColorHex(color);
                    if( colorStr != null ) {
                        colors.add( $.util().color().parse( colorStr ) );
                    }
                }
            }
        }

        if( colors.size() > 0 ) {
            int[] colorsInt = new int[colors.size()];
            for(int i = 0; i< colors.size(); i++) {
                colorsInt[i] = colors.get(i);
            }
            return colorsInt;
        }

        return null;
    }

    public void setNeedSave(boolean needSave) {
        this.isNeedSave = needSave;
    }

    /**
     * A new workbook always reports true so that it gets saved once. isCloseNeedSave returns the
     * raw flag, which stays false for an untouched new workbook.
     */
    public boolean isNeedSave() {
        if( isCreateExcel() ) {
            return true;
        }

        return isNeedSave;
    }

    public boolean isCloseNeedSave() {
        return isNeedSave;
    }

    /**
     * Blank input clears only the path and keeps name and type; getWorkBook uses this to detach a
     * new workbook from the file it was read from. Otherwise name and type are split at the last
     * dot, so "/sdcard/Report.xls" gives "Report" and XLS. The size comes from the file.
     */
    public void setLocalFileInfo(String fileFullName) {
        if( $.util().str().isBlank(fileFullName) ) {
            this.fileFullName = "";
        }
        else {
            File file = new File(fileFullName);
            this.fileFullName = fileFullName;
            this.fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            this.fileType = getFileFullName().substring( getFileFullName().lastIndexOf(".") + 1 ).toUpperCase();
            this.fileSize = file.length();

            // getSmartWorkBookInfo needs the path and type set just above, so those assignments
            // must come first. The save time comes from history or, when that is 0, from the
            // file's modification time in seconds.
            SmartWorkBookInfoModel smartWorkBookInfoModel = getSmartWorkBookInfo();
            if( smartWorkBookInfoModel != null ) {
                SmartWorkBookHistoryModel smartWorkBookHistoryModel = smartWorkBookInfoModel.getSmartWorkBookHistoryModel();
                if( smartWorkBookHistoryModel != null )
                    this.saveTime = smartWorkBookHistoryModel.getLastSaveTime();

                if( this.saveTime == 0 ) {
                    this.saveTime = file.lastModified() / 1000;
                }
            }
        }
    }

    public SmartTable<SmartTableCellModel> getSmartTable() {
        return smartTable;
    }

    /**
     * Opens the workbook on first use and caches it. The POI class is chosen by the path's ending:
     * "xls" gives HSSF, "xlsx" gives XSSF; otherwise fileType decides, which covers ".data" cache
     * files. On IOException, or when neither gives a type, it returns null, which loadExcel treats
     * as failure. A new workbook read this way then drops its path.
     */
    public Workbook getWorkBook() {
        if( workbook == null ) {
            try (FileInputStream fileInputStream = new FileInputStream( getFileFullName() )) {
                if( getFileFullName().toLowerCase().endsWith("xls") ) {
                    workbook = new HSSFWorkbook(fileInputStream);
                }
                else if( getFileFullName().toLowerCase().endsWith("xlsx") ) {
                    workbook = new XSSFWorkbook(fileInputStream);
                }
                else {
                    if( fileType != null ) {
                        if( fileType.toUpperCase().equals("XLS") ) {
                            workbook = new HSSFWorkbook(fileInputStream);
                        }

                        if( fileType.toUpperCase().equals("XLSX") ) {
                            workbook = new XSSFWorkbook(fileInputStream);
                        }
                    }
                };

                if( isCreateExcel() ) {
                    setLocalFileInfo("");
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return workbook;
    }

    /**
     * Writes the workbook to a new cache path in cloud mode. The previous cloud flag goes to
     * CloudSaveCallback along with the path, name and caller's callback.
     */
    public void saveAsCloud(final String name, String newFileName, final ResultCallback callback) {
        final String cachePath = createRandomCachePath();
        final boolean cloud = isCloud();
        setCloud(true);
        save(cachePath, new CloudSaveCallback(this, cachePath, name, callback, cloud));
    }

    // 云文档保存
    private void saveCloud(final ResultCallback callback) {
        // Overwrites the existing cache copy of the cloud workbook. SaveWorkBookCallback receives
        // that path and the callback.
        String cachePath = this.cacheFileFullName;
        save(cachePath, new SaveWorkBookCallback(this, cachePath, callback));

    }

    /**
     * Removes the cache file written for the failed save and marks the workbook unsaved again, so
     * the edits can be saved on another try. It then restores the earlier cloud flag and reports
     * the message. A null cachePath skips both the delete and the flag.
     */
    final void callSaveCloudFail(String cachePath, String message, boolean cloud, ResultCallback callback) {
        if( cachePath != null ) {
            File file = new File(cachePath);
            if( file.exists() ) {
                file.delete();
            }
            setNeedSave(true);
        }
        setCloud(cloud);
        callBackError(callback, message);
    }

    /**
     * Switching to local mode first makes save's finish step read file info from filePath. On
     * success the open time is refreshed and the save time is stored in history. On failure the
     * previous cloud flag is restored.
     */
    public void saveAsMobild(String filePath, ResultCallback callback) {
        final boolean cloud = isCloud();
        setCloud(false);
        save(filePath, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if( result.isSuccess() ) {
                    // 如果另存为本地，则将文件的上次打开时间修改
                    openTime = $.util().date().time();

                    updateSaveTime();



                    callBackSuccess(callback, result.getMessage());
                }
                else {
                    setCloud(cloud);
                    callBackError(callback, result.getMessage());
                }
            }
        });
    };

    /**
     * Returns without calling the callback when there is no workbook or nothing to save. A new
     * workbook opens the save-as screen and gets a warning asking the user to choose a location. A
     * cloud file saves to its cache copy. A local file first requests storage permissions, and
     * SaveAfterPermissionCallback receives this manager and the callback.
     */
    public void save(final ResultCallback callback) {
        if( getWorkBook() == null )
            return;

        if( ! isNeedSave() ) {
            return;
        }
        else {
            if( isCreateExcel() ) {
                saveAs();

                callBackWarning(callback, "请选择需要保存的位置");
                return;
            }
            else {
                // 如果是云文档
                if(isCloud()) {
                    saveCloud(callback);
                }
                else {
                    $.getActivity(BaseMainActivity.class).gainStoragePermissions(new SaveAfterPermissionCallback(this, callback));
                }
            }
        }
    }

    /**
     * Runs the edit manager's beforeSave, then writes the whole workbook to filePath on a worker
     * thread. Any exception is printed and reported as the "save failed" message. On success a
     * local file reloads its info from the new path, the unsaved flag clears and saveTime becomes
     * now.
     */
    final void save(String filePath, final ResultCallback aCallback) {
        $.util().thread().run(new ThreadUtils.MQThreadListener() {
            @Override
            public Object run() {
                try {
                    getCellManager().getEditManager().beforeSave();

                    try (OutputStream outputStream = new FileOutputStream(filePath)) {
                        getWorkBook().write(outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }

                    return true;
                }
                catch (Exception e ) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onFinish(Object object) {
                if( (boolean) object ) {
                    if( ! isCloud() ) {
                        setLocalFileInfo(filePath);
                    }

                    setNeedSave(false);

                    saveTime = $.util().date().time();

                    // saveTime was just set, so updateSaveTime's positive-time check passes. A new
                    // workbook's first save records its save time for local files only, then
                    // leaves new-workbook mode.
                    if( isCreateExcel() ) {
                        if( ! isCloud() ) {
                            updateSaveTime();
                        }
                        isCreateExcel = false;
                    }

                    callBackSuccess(aCallback);
                }
                else {
                    callBackError(aCallback, "保存失败");
                }
            }
        });
    }

    /**
     * Only opens ExcelSmartSaveAsActivity; no file is written here.
     */
    public void saveAs() {
        ExcelSmartSaveAsActivity.open($);
    }
}
