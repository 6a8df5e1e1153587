package com.mimevan.excel.model.common.spreadsheet;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.query.main.MQManager;

/**
 * Holds one sheet's cells plus its styles, keyed by name.
 */
public class SpreadSheetDataSourceModel extends BaseModel {

    @a_2
    @c_2("data")
    List<SpreadSheetCellModel> data = new ArrayList<>();

    @a_2
    @c_2("styles")
    Map<String, SpreadSheetStyleModel> styles = new HashMap<>();

    public SpreadSheetDataSourceModel(MQManager $) {
        super($);
    }

    /**
     * Getters replace a null collection, for example after setData(null), so callers never see
     * null. They return the live collection, so edits change this model.
     */
    public List<SpreadSheetCellModel> getData() {
        if(this.data == null) {
            this.data = new ArrayList<>();
        }

        return data;
    }

    public Map<String, SpreadSheetStyleModel> getStyles() {
        if(this.styles == null) {
            this.styles = new HashMap<>();
        }

        return styles;
    }

    public void setData(List<SpreadSheetCellModel> data) {
        this.data = data;
    }

    public void setStyles(Map<String, SpreadSheetStyleModel> styles) {
        this.styles = styles;
    }
}
