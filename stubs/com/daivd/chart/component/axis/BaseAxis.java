// Stand-in for SmartChart (com.daivd.chart, huangyanbin): an axis with its line and grid styles.
package com.daivd.chart.component.axis;

import com.daivd.chart.data.style.FontStyle;
import com.daivd.chart.data.style.LineStyle;

public class BaseAxis {
    public static final int BOTTOM = 2, LEFT = 3, RIGHT = 4;
    private final LineStyle axisStyle = new LineStyle();
    private final LineStyle gridStyle = new LineStyle().setColor(0xFFDDDDDD);
    private final FontStyle scaleStyle = new FontStyle();
    /**
     * Stored but never read in this stub; SmartChart places the axis on this side.
     */
    private int direction;
    private boolean drawGrid;

    public void setAxisDirection(int direction) { this.direction = direction; }
    public void setDrawGrid(boolean drawGrid) { this.drawGrid = drawGrid; }
    public boolean isDrawGrid() { return drawGrid; }
    public LineStyle getAxisStyle() { return axisStyle; }
    public LineStyle getGridStyle() { return gridStyle; }
    public FontStyle getScaleStyle() { return scaleStyle; }
}
