/*
 * Holds a border style code and a color for each of a cell's four edges. Styles start as the NONE
 * code from Apache POI's BorderStyle. Colors stay null until a getter first reads them, which
 * stores an automatic ColorValue in their place. The getters therefore never return a null color,
 * even after a setter has stored null. The clone step reads through these getters and so produces
 * four non-null colors on both objects.
 */
package app.excel.sheet;

import org.apache.poi.ss.usermodel.BorderStyle;

public class CellBorders {

    int leftStyle;

    ColorValue leftColor;

    int bottomStyle;

    ColorValue bottomColor;

    int rightStyle;

    ColorValue rightColor;

    int topStyle;

    ColorValue topColor;

    public CellBorders() {
        // Every edge starts with no border. The color fields are left null and filled lazily by
        // the getters.
        leftStyle = BorderStyle.NONE.getCode();

        bottomStyle = BorderStyle.NONE.getCode();

        rightStyle = BorderStyle.NONE.getCode();

        topStyle = BorderStyle.NONE.getCode();
    }

    /**
     * Reading through the getters fills any null color with auto on this object as well as on the
     * copy. The ColorValue objects are shared between the two, not cloned, so the copy's colors
     * are the same instances as the source's.
     */
    @Override
    protected CellBorders clone() {
        CellBorders d = new CellBorders();

        d.setLeftStyle(getLeftStyle());
        d.setLeftColor(getLeftColor());

        d.setRightStyle(getRightStyle());
        d.setRightColor(getRightColor());

        d.setTopStyle(getTopStyle());
        d.setTopColor(getTopColor());

        d.setBottomStyle(getBottomStyle());
        d.setBottomColor(getBottomColor());

        return d;
    }

    public int getLeftStyle() {
        return leftStyle;
    }

    public ColorValue getLeftColor() {
        if (leftColor == null) {
            leftColor = ColorValue.ofAuto();
        }

        return leftColor;
    }

    public int getRightStyle() {
        return rightStyle;
    }

    public ColorValue getRightColor() {
        if (rightColor == null) {
            rightColor = ColorValue.ofAuto();
        }

        return rightColor;
    }

    public int getTopStyle() {
        return topStyle;
    }

    public ColorValue getTopColor() {
        if (topColor == null) {
            topColor = ColorValue.ofAuto();
        }

        return topColor;
    }

    public int getBottomStyle() {
        return bottomStyle;
    }

    public ColorValue getBottomColor() {
        if (bottomColor == null) {
            bottomColor = ColorValue.ofAuto();
        }

        return bottomColor;
    }

    public void setLeftStyle(int leftStyle) {
        this.leftStyle = leftStyle;
    }

    public void setLeftColor(ColorValue leftColor) {
        this.leftColor = leftColor;
    }

    public void setRightStyle(int rightStyle) {
        this.rightStyle = rightStyle;
    }

    public void setRightColor(ColorValue rightColor) {
        if (this.rightColor == null) {
            this.rightColor = ColorValue.ofAuto();
        }
        this.rightColor = rightColor;
    }

    public void setTopStyle(int topStyle) {
        this.topStyle = topStyle;
    }

    public void setTopColor(ColorValue topColor) {
        this.topColor = topColor;
    }

    public void setBottomStyle(int bottomStyle) {
        this.bottomStyle = bottomStyle;
    }

    public void setBottomColor(ColorValue bottomColor) {
        this.bottomColor = bottomColor;
    }
}
