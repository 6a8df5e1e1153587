/*
 * Holds one cell style for Gson, mapping each field to a JSON key named like a CSS property, such
 * as "font-weight" or "text-align". Every value is kept as a plain string and is never parsed or
 * checked here, so any CSS value passes through unchanged. SheetContent keeps these objects in its
 * styles map under string keys.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

public class CellStyleData extends BaseModel {

    /**
     * The hyphenated serialized names differ from the Java field names, so JSON written or read
     * through these annotations uses the CSS spelling, not textDecoration.
     */
    @Expose
    @SerializedName("text-decoration")
    String textDecoration;

    @Expose
    @SerializedName("font-style")
    String fontStyle;

    @Expose
    @SerializedName("font-weight")
    String fontWeight;

    @Expose
    @SerializedName("text-align")
    String textAlign;

    @Expose
    @SerializedName("color")
    String color;

    @Expose
    @SerializedName("background")
    String background;

    /**
     * The manager is passed to BaseModel like in the other models of this package.
     */
    public CellStyleData(MQManager query) {
        super(query);
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }
}
