// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a part of the chart that takes a share of its height.
package com.daivd.chart.component.base;

public class PercentComponent {
    public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;
    private int direction;
    private float percent = 0.1f;

    public PercentComponent(int direction) { this.direction = direction; }

    public void setDirection(int direction) { this.direction = direction; }
    public int getDirection() { return direction; }
    public void setPercent(float percent) { this.percent = percent; }
    public float getPercent() { return percent; }
}
