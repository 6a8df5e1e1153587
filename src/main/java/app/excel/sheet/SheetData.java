/*
 * Pairs a flat list of cells with the sheet's merged regions, given as Apache POI CellRangeAddress
 * objects. Both fields stay null until their setters run.
 */
package app.excel.sheet;

import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;

public class SheetData {

    List<Cell2> cells;

    List<CellRangeAddress> mergedRegions;

    public SheetData() {

    }

    public List<Cell2> getCells() {
        return cells;
    }

    public List<CellRangeAddress> getMergedRegions() {
        return mergedRegions;
    }

    public void setCells(List<Cell2> cells) {
        this.cells = cells;
    }

    public void setMergedRegions(List<CellRangeAddress> mergedRegions) {
        this.mergedRegions = mergedRegions;
    }
}
