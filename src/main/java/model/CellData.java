/*
 * Holds one spreadsheet cell for Gson: its address in cell, a format, a value and css, which is a
 * space-separated list of class names. addCss adds names to that list one at a time, and
 * getCssList splits it back into separate names.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.query.main.MQManager;

public class CellData extends BaseModel {

    @Expose
    @SerializedName("cell")
    String cell;

    @Expose
    @SerializedName("format")
    String format;

    @Expose
    @SerializedName("css")
    String css;

    @Expose
    @SerializedName("value")
    String value;

    public CellData(MQManager query) {
        super(query);
    }

    /**
     * Blank names are ignored. When css is already "bold", adding "red" gives "bold red"; when css
     * is blank, the name replaces it.
     */
    public void addCss(String cssName) {
        if($().util().str().isBlank(cssName))
            return;

        if(!$().util().str().isBlank(css)) {
            css = css + " " + cssName;
        } else {
            css = cssName;
        }
    }

    public String getCell() {
        return cell;
    }

    public String getCss() {
        return css;
    }

    /**
     * A null css gives a new empty list; otherwise the result is a fixed-size list over the split
     * array, and a doubled space such as "a  b" yields an empty entry between the names.
     */
    public List<String> getCssList() {
        if(css == null) return new ArrayList<>();

        return Arrays.asList(css.split(" "));
    }

    public String getFormat() {
        return format;
    }

    public String getValue() {
        return value;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
