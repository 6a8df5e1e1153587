// Stand-in for SmartChart (com.daivd.chart, huangyanbin): the vertical cross line of a touched point.
package com.daivd.chart.provider.component.cross;

import com.daivd.chart.data.style.LineStyle;

public class VerticalCross {
    private final LineStyle crossStyle = new LineStyle();

    public LineStyle getCrossStyle() { return crossStyle; }
}
