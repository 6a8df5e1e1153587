/*
 * Stores one sheet's contents for Gson: a list of CellData cells and a map of CellStyleData styles
 * keyed by string. Both getters put an empty collection in place of a null field and return the
 * stored collection itself, so callers can add to it directly and the change lands in this object.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.query.main.MQManager;

public class SheetContent extends BaseModel {

    @Expose
    @SerializedName("data")
    List<CellData> data = new ArrayList<>();

    @Expose
    @SerializedName("styles")
    Map<String, CellStyleData> styles = new HashMap<>();

    public SheetContent(MQManager $) {
        super($);
    }

    public List<CellData> getData() {
        // A null list, for instance after setData(null), is replaced here so callers never receive
        // null.
        if(this.data == null) {
            this.data = new ArrayList<>();
        }

        return data;
    }

    public Map<String, CellStyleData> getStyles() {
        if(this.styles == null) {
            this.styles = new HashMap<>();
        }

        return styles;
    }

    public void setData(List<CellData> data) {
        this.data = data;
    }

    public void setStyles(Map<String, CellStyleData> styles) {
        this.styles = styles;
    }
}
