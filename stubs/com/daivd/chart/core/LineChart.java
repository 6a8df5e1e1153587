// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a line chart.
package com.daivd.chart.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.daivd.chart.core.base.BaseChart;
import com.daivd.chart.data.LineData;
import com.daivd.chart.provider.barLine.LineProvider;

import java.util.List;

public class LineChart extends BaseChart<LineData> {
    public static final int LINE_MODEL = 0, CURVE_MODEL = 1;
    private final LineProvider provider = new LineProvider();
    private int lineModel = LINE_MODEL;

    public LineChart(Context context) {
        super(context);
    }

    public LineProvider getProvider() { return provider; }

    /** LINE_MODEL: straight segments; CURVE_MODEL: smooth curves. */
    public void setLineModel(int lineModel) { this.lineModel = lineModel; }

    @Override
    protected void drawSeries(Canvas canvas, Rect chartRect, float[] xs, double min, double scale) {
        for (LineData series : chartData.getColumnDataList()) {
            List<Double> values = series.getChartYDataList();
            if (values.isEmpty()) continue;
            float[] ys = new float[values.size()];
            Path path = new Path();
            for (int i = 0; i < ys.length; i++) {
                ys[i] = (float) (chartRect.bottom - (values.get(i) - min) * scale);
                if (i == 0) path.moveTo(xs[0], ys[0]);
                else if (lineModel == CURVE_MODEL) {
                    float midX = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else path.lineTo(xs[i], ys[i]);
            }
            if (provider.isArea()) {
                Path area = new Path(path);
                area.lineTo(xs[ys.length - 1], chartRect.bottom);
                area.lineTo(xs[0], chartRect.bottom);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(series.getColor() & 0x40FFFFFF);
                canvas.drawPath(area, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(3);
            paint.setColor(series.getColor());
            canvas.drawPath(path, paint);
            for (int i = 0; i < ys.length; i++) {
                paint.setColor(series.getColor());
                if (provider.getPoint() != null) provider.getPoint().getPointStyle().draw(canvas, xs[i], ys[i], paint);
                if (provider.isShowText()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(values.get(i)), xs[i], ys[i] - 10, paint);
                }
            }
        }
    }
}
