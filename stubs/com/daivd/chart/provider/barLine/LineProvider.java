// Stand-in for SmartChart (com.daivd.chart, huangyanbin): how the lines of a line chart are drawn.
package com.daivd.chart.provider.barLine;

import com.daivd.chart.provider.component.point.Point;

public class LineProvider {
    private boolean area, showText;
    private Point point;

    /** Fill the area under each line. */
    public void setArea(boolean area) { this.area = area; }
    public boolean isArea() { return area; }
    /** Write each value above its point. */
    public void setShowText(boolean showText) { this.showText = showText; }
    public boolean isShowText() { return showText; }
    public void setPoint(Point point) { this.point = point; }
    public Point getPoint() { return point; }
}
