package com.mimevan.excel.model.common.spreadsheet;

import c.e.a.v.a_2;
import c.e.a.v.c_2;

import com.mimevan.excel.model.BaseModel;

import m.query.main.MQManager;

/**
 * One style, stored in the data source's styles map under a string key. Properties such as
 * text-align or color are kept exactly as given. Nothing here parses or checks them, and an unset
 * property reads as null.
 */
public class SpreadSheetStyleModel extends BaseModel {

    @a_2
    @c_2("text-decoration")
    String textDecoration;

    @a_2
    @c_2("font-style")
    String fontStyle;

    @a_2
    @c_2("font-weight")
    String fontWeight;

    @a_2
    @c_2("text-align")
    String textAlign;

    @a_2
    @c_2("color")
    String color;

    @a_2
    @c_2("background")
    String background;

    public SpreadSheetStyleModel(MQManager query) {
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
