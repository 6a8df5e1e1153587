// Stand-in for SmartChart (com.daivd.chart, huangyanbin): the marks drawn at a line's data points.
package com.daivd.chart.provider.component.point;

import com.daivd.chart.data.style.PointStyle;

public class Point {
    private final PointStyle pointStyle = new PointStyle();

    public PointStyle getPointStyle() { return pointStyle; }
}
