/*
 * Holds a named sheet for Gson together with its SheetContent, and works out the sheet's extent
 * from the A1-style cell addresses in that content. Each address is parsed with Apache POI's
 * CellReference, which gives zero-based row and column numbers; the largest ones are returned.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.poi.ss.util.CellReference;
import com.mimevan.excel.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class SheetData extends BaseModel {

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("dataSource")
    SheetContent dataSource;

    public SheetData(MQManager $) {
        super($);

        // Content starts empty here, and getDataSource recreates it if it is later set to null.
        this.dataSource = new SheetContent($);
    }

    public SheetContent getDataSource() {
        if(dataSource == null) {
            dataSource = new SheetContent($());
        }

        return dataSource;
    }

    /**
     * Every cell is scanned and only those on the given row count. For row 0 with cells A1, C1 and
     * B2 the result is 2 (column C); a row without cells also gives 0, the same as a row that uses
     * only column A.
     */
    public int getLastCellNum(long rowIndex) {
        List<CellData> cells = getDataSource().getData();

        int maxCellIndex = 0;
        for(CellData cell: cells) {
            if(rowIndex == new CellReference(cell.getCell()).getRow()) {
                int cellIndex = new CellReference(cell.getCell()).getCol();

                if(cellIndex > maxCellIndex) {
                    maxCellIndex = cellIndex;
                }
            }
        }

        return maxCellIndex;
    }

    /**
     * With cells A1 and B5 this gives 4. An empty sheet gives 0, just like a sheet that uses only
     * row 1.
     */
    public int getLastRowNum() {
        List<CellData> cells = getDataSource().getData();

        int maxRowIndex = 0;
        for(CellData cell: cells) {
            int rowIndex = new CellReference(cell.getCell()).getRow();

            if(rowIndex > maxRowIndex) {
                maxRowIndex = rowIndex;
            }
        }

        return maxRowIndex;
    }

    public String getName() {
        return name;
    }

    public void setDataSource(SheetContent dataSource) {
        this.dataSource = dataSource;
    }

    public void setName(String name) {
        this.name = name;
    }
}
