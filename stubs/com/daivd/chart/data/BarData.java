// Stand-in for SmartChart (com.daivd.chart, huangyanbin): one data series of a chart.
package com.daivd.chart.data;

import java.util.List;

public class BarData {
    private final String name;
    private final String unit;
    private final int direction;
    private final int color;
    private final List<Double> chartYDataList;

    /** direction: the vertical axis the series is read against (3 = left, 4 = right). */
    public BarData(String name, String unit, int direction, int color, List<Double> chartYDataList) {
        this.name = name;
        this.unit = unit;
        this.direction = direction;
        this.color = color;
        this.chartYDataList = chartYDataList;
    }

    public String getName() { return name; }
    public int getColor() { return color; }
    public List<Double> getChartYDataList() { return chartYDataList; }
}
