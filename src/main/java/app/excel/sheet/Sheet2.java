package app.excel.sheet;

import java.util.List;

import max.main.BaseModel;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.bin.david.form.data.CellRange;
import max.main.AppContext;

public class Sheet2 extends BaseModel {

    /**
     * Indexed [column][row].
     */
    private Cell2[][] cells;

    private ChartData<LineData> charts;

    private int index;

    private float zoom = 1;

    private List<CellRange> mergedRanges;

    private Cell2 activeCell;

    private int translateX = 0;

    private int translateY = 0;

    private String name;

    public Sheet2(AppContext context) {
        super(context);
    }

    public Cell2[][] getCells() {
        return cells;
    }

    public ChartData<LineData> getCharts() {
        return charts;
    }

    public int getIndex() {
        return index;
    }

    public List<CellRange> getMergedRanges() {
        return mergedRanges;
    }

    public Cell2 getActiveCell() {
        return activeCell;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public String getName() {
        return name;
    }

    public float getZoom() {
        return zoom;
    }

    public void setCells(Cell2[][] cells) {
        this.cells = cells;
    }

    public void setCharts(ChartData<LineData> charts) {
        this.charts = charts;
    }

    /**
     * Row height is stored in each cell of the row, and null cells are skipped.
     * Cells must be set and the row must be in range.
     */
    public void setRowHeight(int row, float height) {

        for (Cell2[] columns: cells) {
            if (columns[row] != null) {
                columns[row].setRowHeight(height);
            }
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMergedRanges(List<CellRange> mergedRanges) {
        this.mergedRanges = mergedRanges;
    }

    /**
     * Sets the width of the given column in every row. Null cells are only
     * logged. The column must be in range, or the array access throws.
     */
    public void setColumnWidth(int column, float width) {
        int row = 0;

        for (Cell2 cell: this.cells[column]) {
            if (cell != null) {
                cell.setColumnWidth(width);
            }
            else {
                max().util().log().debug(Sheet2.class, "columns[row] = " + column + " null column=" + row);
            }

            row++;
        }
    }

    public void setActiveCell(Cell2 activeCell) {
        this.activeCell = activeCell;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setName(String name) {
        this.name = name;
    }
}
