/*
 * Pastes cells in one of five modes chosen by mode: 0 uses copyTo and copies the formula, 1 copies
 * text, 2 uses copyTo, 3 copies only the formula, and 0 and 4 also carry the image. run() pairs
 * source cells with target model cells, saves a copy of the targets as the operation's value,
 * rebuilds source merged regions at the targets and copies content. onFinish() updates the pasted
 * cells and records the operation, directly through PasteCellsRunnable or, for modes 0 and 2,
 * after a background style update through PasteCellsCallback. pastedCells, mergedRegions and
 * newMergedRegions are filled in run() and read by those later steps.
 */
package com.mimevan.excel.manager.main.ui;

import app.excel.sheet.Cell2;
import app.excel.sheet.SheetOperation;
import app.excel.sheet.SheetData;
import app.excel.sheet.Sheet2;

import callback.ResultCallback;
import max.main.util.AsyncTaskRunner;
import excel.util.ExcelSheetUtils;
import excel.util.Thumbnail;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

class PasteCellsTask implements AsyncTaskRunner.AsyncTask {
    final ExcelCellOperator operator;

    /**
     * Must be non-empty; with one cell it is the single source, with more every cell is a source.
     */
    final List selectedCells;

    /**
     * With one selected cell every copied cell is a target; with more only the first is read, as
     * the anchor for target positions.
     */
    final List copiedCells;

    /**
     * Filled by run() with target cells, index-aligned with the sources in the multi-source
     * branch.
     */
    final List pastedCells;

    /**
     * Gains the merged regions removed from targets, so the saved pre-paste data can restore them.
     */
    final List mergedRegions;

    final int mode;

    /**
     * Regions created at the targets; part of the undo extra.
     */
    final List newMergedRegions;

    final SheetOperation operation;

    final ResultCallback callback;

    PasteCellsTask(ExcelCellOperator operator, List selectedCells, List copiedCells, List pastedCells, List mergedRegions, int mode, List newMergedRegions, SheetOperation operation, ResultCallback callback) {
        this.operator = operator;
        this.selectedCells = selectedCells;
        this.copiedCells = copiedCells;
        this.pastedCells = pastedCells;
        this.mergedRegions = mergedRegions;
        this.mode = mode;
        this.newMergedRegions = newMergedRegions;
        this.operation = operation;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        List pasted = pastedCells;
        // Modes 0 and 2 run a background style update before the cells are updated; the other
        // modes update cells and reload right away.
        if (mode != 0 && mode != 2) {
            operator.updateCells(pasted, false, false, new PasteCellsRunnable(this, pasted));
            operator.excelManager.reloadSheetModel(callback);
        } else {
            operator.styleUpdater.updateCellsInBackground(pasted, false, new PasteCellsCallback(this, pasted));
        }
    }

    @Override
    public Object run() {
        int index = 0;
        List sources = selectedCells;
        if (selectedCells.size() > 1) {
            // Map each selected cell back onto the target area by the offset between selection and copy
            int columnOffset = ((Cell2) selectedCells.get(0)).getColumnIndex() - ((Cell2) copiedCells.get(0)).getColumnIndex();
            // Example: first selected at column 1 row 1 and first copied at column 4 row 0 give
            // offsets -3 and 1, so selected column 2 row 3 maps to target column 5 row 2, the same
            // relative position from the copied anchor.
            int rowOffset = ((Cell2) selectedCells.get(0)).getRowIndex() - ((Cell2) copiedCells.get(0)).getRowIndex();
            Sheet2 sheetModel = operator.excelManager.getSelectSheetModel();
            sources = new ArrayList();
            for (Cell2 selected : (List<Cell2>) selectedCells) {
                int column = selected.getColumnIndex() - columnOffset;
                int row = selected.getRowIndex() - rowOffset;
                // Targets beyond the model grid are dropped together with their source, keeping
                // sources and pastedCells aligned by index.
                if (column < sheetModel.getCells().length) {
                    Cell2[] columnCells = sheetModel.getCells()[column];
                    if (row < columnCells.length) {
                        pastedCells.add(columnCells[row]);
                        sources.add(selected);
                    }
                }
            }
        } else {
            // A single selected cell is pasted onto every copied cell.
            pastedCells.addAll(copiedCells);
        }

        SheetData data = new SheetData();
        // This copy is made before any content is copied below, so the operation's value holds the
        // pre-paste state.
        data.setCells(operator.copyCells(pastedCells));
        data.setMergedRegions(mergedRegions);
        boolean merged = false;
        // merged is set only for one selected cell inside a merged region and a mode other than 1;
        // it sends that case to the per-source branch, which rebuilds the region at the first
        // target.
        if (mode != 1 && selectedCells.size() == 1 && operator.getMergedRegionOf((Cell2) selectedCells.get(0)) != null) {
            merged = true;
        }

        // One source is applied to every target, each receiving the same content.
        if (!merged && selectedCells.size() <= 1) {
            Cell2 source = (Cell2) selectedCells.get(0);
            for (Cell2 target : (List<Cell2>) pastedCells) {
                if (mode == 0) {
                    source.copyTo(target);
                    operator.copyCellFormula(source, target);
                }

                if (mode == 1) {
                    source.copyTextTo(target);
                }

                if (mode == 3) {
                    operator.copyCellFormula(source, target);
                }

                if (mode == 2) {
                    source.copyTo(target);
                }

                // Only modes 0 and 4 reach the image step; other modes move to the next target.
                if (mode != 4 && mode != 0) {
                    continue;
                }

                // Only a source with an image marks the workbook for saving; the target's image
                // and picture are set either way.
                if (source.getImage() != null) {
                    operator.excelManager.setNeedSave(true);
                }

                target.setImage(source.getImage());
                ExcelSheetUtils.addPicture(operator.excelManager.getSelectSheet(), Thumbnail.fromSource(operator.appContext, target));
            }
        } else {
            // Sources and targets pair by index, and index also advances for a null source so
            // later pairs stay aligned.
            for (Cell2 source : (List<Cell2>) sources) {
                if (source != null) {
                    // Stops when the targets run out.
                    if (index >= pastedCells.size()) {
                        break;
                    }

                    if (mode != 1) {
                        // A merged region on the target is removed and kept in mergedRegions so
                        // undo can restore it.
                        CellRangeAddress removed = operator.findAndRemoveMergedRegion((Cell2) pastedCells.get(index));
                        if (removed != null) {
                            mergedRegions.add(removed);
                        }

                        // Recreate the source cell's merged region at the target position
                        CellRangeAddressBase sourceRegion = operator.findMergedRegionInSheet(operator.excelManager.getSheet(operator.copiedPosition), source);
                        if (sourceRegion != null) {
                            int firstRow = sourceRegion.getFirstRow();
                            int firstColumn = sourceRegion.getFirstColumn();
                            // Spans are last minus first: a source region over rows 1–3 and
                            // columns 1–2 gives rowSpan 2 and columnSpan 1, so a target at row 5
                            // column 0 gets rows 5–7 and columns 0–1.
                            int rowSpan = sourceRegion.getLastRow() - firstRow;
                            int columnSpan = sourceRegion.getLastColumn() - firstColumn;
                            int row = ((Cell2) pastedCells.get(index)).getRowIndex();
                            int column = ((Cell2) pastedCells.get(index)).getColumnIndex();
                            CellRangeAddress region = new CellRangeAddress(row, rowSpan + row, column, columnSpan + column);
                            // Whatever findAndRemoveMergedRegions returns for the new area is added
                            // to the undo list.
                            List<CellRangeAddress> overlapping = operator.findAndRemoveMergedRegions(region);
                            if (overlapping != null && overlapping.size() > 0) {
                                mergedRegions.addAll(overlapping);
                            }

                            // The new region goes into newMergedRegions for the undo extra and
                            // onto the selected sheet.
                            newMergedRegions.add(region);
                            operator.excelManager.getSelectSheet().addMergedRegion(region);
                        }
                    }

                    Cell2 target = (Cell2) pastedCells.get(index);
                    if (mode == 0) {
                        source.copyTo(target);
                        operator.copyCellFormula(source, target);
                    }

                    if (mode == 1) {
                        source.copyTextTo(target);
                    }

                    if (mode == 3) {
                        operator.copyCellFormula(source, target);
                    }

                    if (mode == 2) {
                        source.copyTo(target);
                    }

                    if (mode == 4 || mode == 0) {
                        if (source.getImage() != null) {
                            operator.excelManager.setNeedSave(true);
                        }

                        target.setImage(source.getImage());
                        ExcelSheetUtils.addPicture(operator.excelManager.getSelectSheet(), Thumbnail.fromSource(operator.appContext, target));
                    }
                }
                ++index;
            }
        }

        // Set after all edits, but data holds the copy taken before them.
        operation.setValue(data);
        return null;
    }
}
