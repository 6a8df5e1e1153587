/*
 * Replays or reverts one recorded SheetOperation, as an undo or redo step, on the sheet reached
 * through SmartExcelManager. applyAction switches on the operation type, and isRevert picks which
 * saved state to apply: for most types getValue holds the state to restore on revert and getExtra
 * the state to apply again. Saved cells are mapped to live cells through getCurrentCells. Merged
 * regions are removed before rows, columns or cells change and are added back afterwards. Heavier
 * edits run as an AsyncTaskRunner task whose run step changes the sheet and whose onFinish
 * refreshes the view and leads to the caller's callback.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetData;
import app.excel.sheet.SheetOperation;

import excel.util.ExcelSheetUtils;
import excel.util.Thumbnail;

import java.util.List;

import max.main.AppContext;

import org.apache.poi.ss.util.CellRangeAddress;

import callback.ResultCallback;

import max.main.util.AsyncTaskRunner;

import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

public class SmartExcelDoActionManager extends BaseManager {
    /**
     * Set once in the constructor from SmartExcelManager.getShareManager(); every action reads and
     * edits the sheet through it.
     */
    SmartExcelManager smartExcelManager;

    private SmartExcelDoActionManager(AppContext app) {
        super(app);
        smartExcelManager = SmartExcelManager.getShareManager();
    }

    /**
     * Copies every attribute of the saved cells onto the live cells at the same positions, taking
     * value on revert and extra otherwise, then restyles those cells in the background. The table
     * is notified and the callback called only once that update returns, whatever its result.
     */
    private void applyCellStyle(SheetOperation operation, boolean isRevert, ResultCallback resultCallback) {
        List<Cell2> value = (List<Cell2>)operation.getValue();
        List<Cell2> extra = (List<Cell2>)operation.getExtra();
        List<Cell2> cells = operation.getCells();
        // getCurrentCells returns the live cells at the saved positions, and only those live cells
        // are written.
        List<Cell2> currentCells = smartExcelManager.getCurrentCells(cells);
        if(isRevert) {
            Cell2.copyAllTo(value, currentCells);
        }
        else {
            Cell2.copyAllTo(extra, currentCells);
        }
        smartExcelManager.getCellManager().getStyleHelper().updateCellsInBackground(currentCells, false, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                smartExcelManager.getSmartTable().notifyDataChanged();
                callBackSuccess(resultCallback);
            }
        });

    }

    /**
     * Works like applyCellStyle but copies only the text. The cells are written first and
     * updateFormula runs from their completion, so formulas are recomputed against the new text
     * before the callback is called.
     */
    private void applyTextValue(SheetOperation operation, boolean isRevert, ResultCallback callback) {
        List<Cell2> value = (List<Cell2>)operation.getValue();
        List<Cell2> extra = (List<Cell2>)operation.getExtra();
        List<Cell2> cells = operation.getCells();
        List<Cell2> currentCells = smartExcelManager.getCurrentCells(cells);
        if(isRevert) {
            Cell2.copyAllText(value, currentCells);
        }
        else {
            Cell2.copyAllText(extra, currentCells);
        }
        smartExcelManager.getCellManager().updateCells(currentCells, false, false, new Runnable() {
            @Override
            public void run() {
                smartExcelManager.updateFormula(new Runnable() {
                    @Override
                    public void run() {
                        callBackSuccess(callback);
                    }
                });
            }
        });
    }

    /**
     * Each call makes a new instance, and every instance reaches the sheet through the manager
     * taken from getShareManager.
     */
    public static SmartExcelDoActionManager create(AppContext context) {
        return new SmartExcelDoActionManager(context);
    }

    /**
     * Returns without calling back when operation is null, and does nothing for a type with no
     * case below.
     */
    public void applyAction(SheetOperation operation, boolean isRevert, ResultCallback callback) {
        if(operation == null) {
            return;
        }


        switch (operation.getOperation()) {
            case Paste :
            {
                // For Paste, value is the SheetData as it was before the paste and extra the
                // SheetData as it is after it. Both branches write into the live cells found from
                // the source positions.
                SheetData source = (SheetData)operation.getValue();
                SheetData except = (SheetData)operation.getExtra();

                // source and except must be non-null, because their cell lists feed the mapping
                // and the picture handling.
                List<Cell2> sourceCells = source.getCells();
                List<Cell2> exceptCells = except.getCells();

                List<Cell2> currentCells = smartExcelManager.getCurrentCells(sourceCells);

                appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                    @Override
                    public Object run() {

                        if(isRevert) {

                            // The merged regions touching the pasted cells are removed before the
                            // regions saved in source are added, so the two sets are not combined.
                            if(sourceCells != null) {
                                for(Cell2 item : sourceCells) {
                                    smartExcelManager.getCellManager().findAndRemoveMergedRegion(item);
                                }
                            }

                            for(CellRangeAddress item : source.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }


                            // Attributes are copied after the merged regions are restored, from
                            // the saved source cells onto the live cells.
                            Cell2.copyAllAttributes(sourceCells, currentCells);


                            // The pictures at exceptCells are removed only when at least one of
                            // them holds an image. An empty list removes none.
                            boolean hasImage = false;

                            for(Cell2 item : exceptCells) {
                                if(item.getImage() != null) {
                                    hasImage = true;
                                }
                            }

                            if(hasImage) {
                                ExcelSheetUtils.removePictures(smartExcelManager.getSelectSheet(), exceptCells);
                            }
                        }
                        else {

                            // Redo mirrors the revert: regions over the live cells are removed,
                            // then the pasted regions and attributes are applied. After that,
                            // addPicture is called once for each cell in exceptCells, with a
                            // thumbnail built from that cell.
                            if(currentCells != null) {
                                for(Cell2 item : currentCells) {
                                    smartExcelManager.getCellManager().findAndRemoveMergedRegion(item);
                                }
                            }

                            for(CellRangeAddress item : except.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            Cell2.copyAllAttributes(exceptCells, currentCells);

                            for(Cell2 item : exceptCells) {
                                ExcelSheetUtils.addPicture(smartExcelManager.getSelectSheet(), Thumbnail.fromSource(appContext, item));
                            }
                        }

                        // the raw value holds the text to show; move it back and clear it
                        for(Cell2 item : currentCells) {
                            item.setText(item.getRealValue());
                            item.setRealValue("");
                        }


                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        // The style update runs first, then the cell contents are refreshed.
                        // reloadSheetModel receives the caller's callback, so the caller hears
                        // back only after the sheet model is reloaded.
                        smartExcelManager.getCellManager().getStyleHelper().updateCellsInBackground(currentCells, false, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {

                                // updateCells gets a null completion, so reloadSheetModel starts
                                // without waiting for it.
                                smartExcelManager.getCellManager().updateCells(currentCells, false, false, null);

                                smartExcelManager.reloadSheetModel(callback);
                            }
                        });
                    }
                });
            }
            break;
            case ClearStyle:
            case ClearAll:
            {
                // For both clear types, value holds the cells as they were before clearing and
                // extra the cells as they were after. Only ClearAll also touches pictures and
                // refreshes cell contents.
                List<Cell2> values = (List<Cell2>)operation.getValue();
                List<Cell2> extras = (List<Cell2>)operation.getExtra();

                // Both branches write into the live cells at the saved positions of values.
                List<Cell2> currentCells = smartExcelManager.getCurrentCells(values);
                appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                    @Override
                    public Object run() {
                        if(isRevert) {

                            Cell2.copyAllAttributes(values, currentCells);

                            // Reverting ClearAll adds a picture back for every saved cell, each
                            // built by Thumbnail.fromSource.
                            if(operation.getOperation() == SheetOperation.OperationType.ClearAll) {
                                for(Cell2 item : values) {
                                    ExcelSheetUtils.addPicture(smartExcelManager.getSelectSheet(), Thumbnail.fromSource(appContext, item));
                                }
                            }

                        }
                        else {

                            Cell2.copyAllAttributes(extras, currentCells);

                            // Redoing ClearAll removes the pictures at the saved positions only
                            // when at least one saved cell holds an image.
                            if(operation.getOperation() == SheetOperation.OperationType.ClearAll) {
                                boolean hasImage = false;

                                for(Cell2 item : values) {
                                    if(item.getImage() != null) {
                                        hasImage = true;
                                    }
                                }

                                if(hasImage) {
                                    ExcelSheetUtils.removePictures(smartExcelManager.getSelectSheet(), values);
                                }
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {
                        if(operation.getOperation() == SheetOperation.OperationType.ClearAll) {
                            // Cell contents are refreshed for ClearAll only, and both types then
                            // get the background style update.
                            smartExcelManager.getCellManager().updateCells(currentCells, false, false, null);
                        }

                        smartExcelManager.getCellManager().getStyleHelper().updateCellsInBackground(currentCells, false, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                smartExcelManager.getSmartTable().notifyDataChanged();
                            }
                        });


                        // The callback is called right after the style update is started, not from
                        // its result, so the table may be notified after the caller hears back.
                        callBackSuccess(callback);
                    }
                });
            }
            break;
            case TextValue:
            {
                applyTextValue(operation, isRevert, callback);
            }
            break;
            case NumberFormat:
            {
                List<Cell2> value = (List<Cell2>)operation.getValue();
                List<Cell2> extra = (List<Cell2>)operation.getExtra();

                // A null or empty list on either side reports success without changing any cell.
                if(value == null || extra == null || value.size() <= 0 || extra.size() <= 0) {
                    callBackSuccess(callback);
                    return;
                }

                if(isRevert) {
                    // Revert sets the formats one cell at a time in the task's run step. onFinish
                    // then marks the sheet for saving and reloads the model before calling back.
                    appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                        @Override
                        public void onFinish(Object result) {
                            smartExcelManager.setNeedSave(true);
                            smartExcelManager.reloadSheetModel(new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {
                                    callBackSuccess(callback);
                                }
                            });
                        }

                        @Override
                        public Object run() {
                            // each cell gets back the format of the saved cell at the same position
                            int i=0;
                            for (Cell2 item : operation.getCells()) {
                                // Pairs by position: the i-th live cell takes the format stored in
                                // getDataFormat of the i-th saved cell. value must be in the same
                                // order as operation.getCells() and at least as long.
                                smartExcelManager.getCellManager().setCellFormat(item, value.get(i).getDataFormat());
                                i++;
                            }
                            return null;
                        }
                    });
                }
                else {
                    // Redo gives every cell in operation.getCells() the one format of the first
                    // extra cell. For example, three selected cells all take
                    // extra.get(0).getDataFormat().
                    smartExcelManager.getCellManager().setNumberFormat(operation.getCells(), extra.get(0).getDataFormat(), false, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            callBackSuccess(callback);
                        }
                    });

                }


            }
            break;
            case Align:
            case VerticleAlign:
            case TextColor:
            case BackgroundColor:
            case FontBold:
            case TextItalic:
            case TextUnderline:
            case FontSize:
            case CellWidth:
            case WrapText:
            case Border:
            case CellHeight:
            case CellSize: {
                // All these style types share one path, which copies every saved attribute and not
                // just the one the operation changed.
                applyCellStyle(operation, isRevert, callback);
            }
            break;
            case InsertRow: {
                // For InsertRow, value is the list of merged regions and extra is a SheetData of
                // the inserted rows. One set of regions goes through findAndRemoveMergedRegions
                // before the row change. The other is added only in the callback, against the sheet as it is
                // after the change.
                List<CellRangeAddress> value = (List<CellRangeAddress>)operation.getValue();
                SheetData sheetData = (SheetData)operation.getExtra();
                List<CellRangeAddress> mergedRegions = sheetData.getMergedRegions();
                List<Cell2> cells = sheetData.getCells();

                // Revert removes the regions of the inserted rows and deletes those rows. The
                // regions saved in value are added back once the deletion completes.
                if(isRevert) {
                    for(CellRangeAddress item : mergedRegions) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    // deleteRows gets the saved cells of the inserted rows, so the rows removed
                    // are those recorded when they were inserted.
                    smartExcelManager.getCellManager().deleteRows(cells, true, false, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : value) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
                else {
                    // Redo removes the regions in value and inserts the rows at
                    // operation.getCells(). The regions saved with the inserted rows are added
                    // back afterwards.
                    for (CellRangeAddress item : value) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().insertRows(operation.getCells(), false, null, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                            for (CellRangeAddress item : mergedRegions) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }


            }
            break;
            case DeleteRow: {
                // For DeleteRow, value is the SheetData of the deleted rows, with the merged
                // regions from before the delete, and extra holds the regions from after it.
                SheetData sheetData = (SheetData)operation.getValue();
                SheetData exDate = (SheetData)operation.getExtra();
                List<Cell2> cells = sheetData.getCells();
                List<Cell2> exCells = exDate.getCells();

                List<Cell2> cells2 = smartExcelManager.getCurrentCells(cells);
                // Revert removes the after-delete regions, then inserts the rows again at
                // operation.getCells() using getMode and the saved cells. It then restores the
                // saved regions.
                if(isRevert) {

                    for(CellRangeAddress item : exDate.getMergedRegions()) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().insertRows(operation.getCells(), operation.getMode(), false, cells, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : sheetData.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
                else {

                    // Redo removes the saved regions and deletes the live rows mapped from the
                    // saved cells. It then adds the after-delete regions.
                    for(CellRangeAddress item : sheetData.getMergedRegions()) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().deleteRows(cells2, true, false, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : exDate.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
            }
            break;
            case InsertColumn: {
                // InsertColumn follows InsertRow step for step, with columns in place of rows.
                List<CellRangeAddress> value = (List<CellRangeAddress>)operation.getValue();
                SheetData sheetData = (SheetData)operation.getExtra();
                List<CellRangeAddress> mergedRegions = sheetData.getMergedRegions();
                List<Cell2> cells = sheetData.getCells();

                if(isRevert) {
                    for(CellRangeAddress item : mergedRegions) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().deleteColumns(cells, true, false, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : value) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
                else {
                    for(CellRangeAddress item : value) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().insertColumns(operation.getCells(), false, null, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : mergedRegions) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }


            }
            break;
            case DeleteColumn: {
                // DeleteColumn follows DeleteRow, but the re-insert on revert passes getFlag where
                // DeleteRow passes getMode.
                SheetData sheetData = (SheetData)operation.getValue();
                SheetData exDate = (SheetData)operation.getExtra();
                List<Cell2> cells = sheetData.getCells();
                List<Cell2> exCells = exDate.getCells();
                List<Cell2> cells2 = smartExcelManager.getCurrentCells(cells);
                if(isRevert) {

                    for(CellRangeAddress item : exDate.getMergedRegions()) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().insertColumns(operation.getCells(), operation.getFlag(), false, cells, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : sheetData.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
                else {

                    for(CellRangeAddress item : sheetData.getMergedRegions()) {
                        smartExcelManager.getCellManager().findAndRemoveMergedRegions(item);
                    }

                    smartExcelManager.getCellManager().deleteColumns(cells2, true, false, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            for (CellRangeAddress item : exDate.getMergedRegions()) {
                                smartExcelManager.getSelectSheet().addMergedRegion(item);
                            }

                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });
                }
            }
            break;
            case MergeCell: {

                // Revert unmerges the operation's cells, passing the saved value cells as the
                // address argument.
                if(isRevert) {
                    List<Cell2> address = (List<Cell2>)operation.getValue();
                    smartExcelManager.getCellManager().unmergeCells(operation.getCells(), false, address, callback);
                }
                else {
                    // Redo reads the range corners from the first and last saved cells, so value
                    // must be non-empty, with the top-left cell first and the bottom-right cell
                    // last. For example, a first cell at row 2, column 1 and a last cell at row 4,
                    // column 3 give rows 2 to 4 and columns 1 to 3 for copyRangeCells.
                    List<Cell2> value = (List<Cell2>)operation.getValue();
                    smartExcelManager.getCellManager().copyRangeCells(value.get(0).getRowIndex(), value.get(value.size()-1).getRowIndex(), value.get(0).getColumnIndex(), value.get(value.size()-1).getColumnIndex(), false, callback);
                }

            }
            break;
            case RemoveMergeCell: {
                // Revert adds each saved merged region straight onto the sheet. It then marks the
                // sheet for saving and reloads it, and the reload carries the callback.
                if(isRevert) {
                    List<CellRangeAddress> value = (List<CellRangeAddress>)operation.getValue();
                    for(CellRangeAddress item : value) {
                        smartExcelManager.getSelectSheet().addMergedRegion(item);
                    }

                    smartExcelManager.setNeedSave(true);

                    smartExcelManager.reloadSheetModel(callback);
                }
                else {
                    // Redo unmerges the operation's cells with a null address and lets that call
                    // report to the callback.
                    smartExcelManager.getCellManager().unmergeCells(operation.getCells(), false,  null, callback);
                }
            }
            break;
            case RemoveImage: {
                // value holds the cells whose images were removed, and it is used in both
                // directions.
                List<Cell2> value = (List<Cell2>)operation.getValue();

                if(isRevert) {

                    // A null or empty list on revert reports success at once.
                    if(value == null || value.size() <= 0) {
                        callBackSuccess(callback);
                        return;
                    }

                    appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                        @Override
                        public Object run() {
                            for(Cell2 item : value) {
                                // Each saved cell with an image is inserted again synchronously
                                // inside the task's run step. Null cells and cells without an
                                // image are skipped.
                                if(item != null && item.getImage() != null) {
                                    smartExcelManager.insertPictureByBitmapSync(item, null, false);
                                }
                            }


                            return null;
                        }

                        @Override
                        public void onFinish(Object result) {
                            smartExcelManager.setNeedSave(true);
                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });

                }
                else {
                    // Redo removes the images without the async task, then marks the sheet for
                    // saving and reloads it.
                    smartExcelManager.getCellManager().removeImages(value, false);
                    smartExcelManager.setNeedSave(true);
                    smartExcelManager.reloadSheetModel(callback);
                }
            }
            break;
            case InsertImage: {

                if(isRevert) {

                    // Revert removes the images at the cells in value. A null or empty value
                    // reports success without a reload.
                    List<Cell2> value = (List<Cell2>)operation.getValue();
                    if(value == null || value.size() <= 0) {
                        callBackSuccess(callback);
                        return;
                    }

                    smartExcelManager.getCellManager().removeImages(value, false);

                    smartExcelManager.setNeedSave(true);

                    smartExcelManager.reloadSheetModel(callback);
                }
                else {

                    // Redo inserts only the first cell of extra, with its stored image; for
                    // example, an extra of three cells inserts just cells.get(0). The save flag
                    // and the reload wait for the insertion's Runnable.
                    List<Cell2> cells = (List<Cell2>)operation.getExtra();

                    if(cells == null || cells.size() <= 0) {
                        callBackSuccess(callback);
                        return;
                    }

                    Cell2 cell = cells.get(0);
                    smartExcelManager.insertPictureByBitmap(cell, cell.getImage(), false, true, new Runnable() {
                        @Override
                        public void run() {
                            smartExcelManager.setNeedSave(true);
                            smartExcelManager.reloadSheetModel(callback);
                        }
                    });

                }
            }
            break;
        }


    }
}
