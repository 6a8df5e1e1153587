// Stand-in for SmartChart (com.daivd.chart, huangyanbin): the chart's name.
package com.daivd.chart.component;

import com.daivd.chart.component.base.PercentComponent;
import com.daivd.chart.data.style.FontStyle;

public class ChartTitle extends PercentComponent {
    private final FontStyle fontStyle = new FontStyle();

    public ChartTitle() { super(TOP); }

    public FontStyle getFontStyle() { return fontStyle; }
}
