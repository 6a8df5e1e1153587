// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a value axis.
package com.daivd.chart.component.axis;

public class VerticalAxis extends BaseAxis {
    private boolean startZero;

    public VerticalAxis(int direction) {
        setAxisDirection(direction);
    }

    /** Whether the scale always includes 0. */
    public void setStartZero(boolean startZero) { this.startZero = startZero; }
    public boolean isStartZero() { return startZero; }
}
