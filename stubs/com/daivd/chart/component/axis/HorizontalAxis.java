// Stand-in for SmartChart (com.daivd.chart, huangyanbin): the category (x) axis.
package com.daivd.chart.component.axis;

public class HorizontalAxis extends BaseAxis {
    public HorizontalAxis() {
        setAxisDirection(BOTTOM);
    }
}
