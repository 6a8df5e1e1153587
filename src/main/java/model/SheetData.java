package com.mimevan.excel.model.common.spreadsheet;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.manager.spreadsheet.SpreadSheetManager;
import com.mimevan.excel.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class SpreadSheetModel extends BaseModel {

    @a_2
    @c_2("name")
    String name;

    @a_2
    @c_2("dataSource")
    SpreadSheetDataSourceModel dataSource;

    /**
     * Starts with an empty data source, so a new sheet has no cells.
     */
    public SpreadSheetModel(MQManager $) {
        super($);

        this.dataSource = new SpreadSheetDataSourceModel($);
    }

    public SpreadSheetDataSourceModel getDataSource() {
        if(dataSource == null) {
            dataSource = new SpreadSheetDataSourceModel($());
        }

        return dataSource;
    }

    /**
     * Scans every cell and returns the highest column index among cells in the given row. A row
     * with no cells also returns 0.
     */
    public int getLastCellNum(long rowIndex) {
        SpreadSheetManager spreadSheetManager = SpreadSheetManager.instance($());

        List<SpreadSheetCellModel> cells = getDataSource().getData();

        int maxCellIndex = 0;
        for(SpreadSheetCellModel cell: cells) {
            if(rowIndex == spreadSheetManager.getRowIndex(cell.getCell())) {
                int cellIndex = spreadSheetManager.getColumnIndex(cell.getCell());

                if(cellIndex > maxCellIndex) {
                    maxCellIndex = cellIndex;
                }
            }
        }

        return maxCellIndex;
    }

    /**
     * Returns the highest row index over all cells, or 0 for a sheet with no cells. Negative
     * indices never win because the maximum starts at 0.
     */
    public int getLastRowNum() {
        SpreadSheetManager spreadSheetManager = SpreadSheetManager.instance($());

        List<SpreadSheetCellModel> cells = getDataSource().getData();

        int maxRowIndex = 0;
        for(SpreadSheetCellModel cell: cells) {
            int rowIndex = spreadSheetManager.getRowIndex(cell.getCell());

            if(rowIndex > maxRowIndex) {
                maxRowIndex = rowIndex;
            }
        }

        return maxRowIndex;
    }

    public String getName() {
        return name;
    }

    public void setDataSource(SpreadSheetDataSourceModel dataSource) {
        this.dataSource = dataSource;
    }

    public void setName(String name) {
        this.name = name;
    }
}
