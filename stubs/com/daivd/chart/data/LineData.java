// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a series drawn as a line.
package com.daivd.chart.data;

import java.util.List;

public class LineData extends BarData {
    public LineData(String name, String unit, int direction, int color, List<Double> chartYDataList) {
        super(name, unit, direction, color, chartYDataList);
    }
}
