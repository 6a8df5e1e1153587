// Stand-in for SmartChart (com.daivd.chart, huangyanbin): a chart view with title, legend and axes.
package com.daivd.chart.core.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.daivd.chart.component.ChartTitle;
import com.daivd.chart.component.Legend;
import com.daivd.chart.component.axis.BaseAxis;
import com.daivd.chart.component.axis.HorizontalAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.component.base.PercentComponent;
import com.daivd.chart.data.BarData;
import com.daivd.chart.data.ChartData;

import java.util.List;

public abstract class BaseChart<T extends BarData> extends View {
    private static final int STEPS = 5;
    /** The size the chart is drawn at; follows the view's size, and can be set when the chart is drawn onto another canvas. */
    protected int width, height;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ChartData<T> chartData;
    private final ChartTitle chartTitle = new ChartTitle();
    private final Legend legend = new Legend();
    private final HorizontalAxis horizontalAxis = new HorizontalAxis();
    private final VerticalAxis leftVerticalAxis = new VerticalAxis(BaseAxis.LEFT);
    /**
     * Nothing in this stub draws this axis or reads its settings, so only the left axis gets a
     * scale; SmartChart can draw a second value scale on the right.
     */
    private final VerticalAxis rightVerticalAxis = new VerticalAxis(BaseAxis.RIGHT);
    private boolean showChartName = true;
    private boolean firstAnim = true;

    public BaseChart(Context context) {
        super(context);
    }

    public void setChartData(ChartData<T> chartData) {
        this.chartData = chartData;
        invalidate();
    }

    public void setShowChartName(boolean showChartName) { this.showChartName = showChartName; }
    /** The stand-in draws without animation; the flag is kept only. */
    public void setFirstAnim(boolean firstAnim) { this.firstAnim = firstAnim; }
    public ChartTitle getChartTitle() { return chartTitle; }
    public Legend getLegend() { return legend; }
    public HorizontalAxis getHorizontalAxis() { return horizontalAxis; }
    public VerticalAxis getLeftVerticalAxis() { return leftVerticalAxis; }
    public VerticalAxis getRightVerticalAxis() { return rightVerticalAxis; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /** Draws the series inside chartRect; value v lies at y = chartRect.bottom - (v - min) * scale. */
    protected abstract void drawSeries(Canvas canvas, Rect chartRect, float[] xs, double min, double scale);

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData == null || width <= 0 || height <= 0) return;
        Rect rect = new Rect(0, 0, width, height);
        if (showChartName) {
            Rect band = take(rect, chartTitle);
            chartTitle.getFontStyle().fillPaint(paint);
            drawCentered(canvas, chartData.getChartName(), band.centerX(), band.centerY());
        }
        drawLegend(canvas, take(rect, legend));

        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (T series : chartData.getColumnDataList()) {
            for (Double value : series.getChartYDataList()) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (min > max || leftVerticalAxis.isStartZero()) {
            min = Math.min(min > max ? 0 : min, 0);
            max = Math.max(max, 0);
        }
        if (max == min) max = min + 1;
        leftVerticalAxis.getScaleStyle().fillPaint(paint);
        float textHeight = paint.getFontSpacing();
        float labelWidth = 0;
        for (int i = 0; i <= STEPS; i++) labelWidth = Math.max(labelWidth, paint.measureText(label(min + (max - min) * i / STEPS)));
        rect.left += (int) (labelWidth + textHeight / 2);
        rect.bottom -= (int) (textHeight * 1.5f);
        rect.right -= (int) (textHeight / 2);
        rect.top += (int) (textHeight / 2);
        double scale = rect.height() / (max - min);

        for (int i = 0; i <= STEPS; i++) {
            double value = min + (max - min) * i / STEPS;
            float y = (float) (rect.bottom - (value - min) * scale);
            if (leftVerticalAxis.isDrawGrid() && i > 0) canvas.drawLine(rect.left, y, rect.right, y, leftVerticalAxis.getGridStyle().fillPaint(paint));
            leftVerticalAxis.getScaleStyle().fillPaint(paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(value), rect.left - textHeight / 4, y + textHeight / 3, paint);
        }
        List<String> labels = chartData.getCharXDataList();
        int count = labels.size();
        for (T series : chartData.getColumnDataList()) count = Math.max(count, series.getChartYDataList().size());
        float[] xs = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = rect.left + (i + 0.5f) * rect.width() / count;
            if (horizontalAxis.isDrawGrid()) canvas.drawLine(xs[i], rect.top, xs[i], rect.bottom, horizontalAxis.getGridStyle().fillPaint(paint));
            if (i < labels.size()) {
                horizontalAxis.getScaleStyle().fillPaint(paint);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(labels.get(i), xs[i], rect.bottom + textHeight, paint);
            }
        }
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, leftVerticalAxis.getAxisStyle().fillPaint(paint));
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, horizontalAxis.getAxisStyle().fillPaint(paint));
        drawSeries(canvas, rect, xs, min, scale);
    }

    /** Cuts the component's share off the given side of rect and returns it. */
    private Rect take(Rect rect, PercentComponent component) {
        Rect band = new Rect(rect);
        int size = (int) ((component.getDirection() == PercentComponent.LEFT || component.getDirection() == PercentComponent.RIGHT
                ? rect.width() : rect.height()) * component.getPercent());
        switch (component.getDirection()) {
            case PercentComponent.LEFT: band.right = rect.left += size; break;
            case PercentComponent.RIGHT: band.left = rect.right -= size; break;
            case PercentComponent.TOP: band.bottom = rect.top += size; break;
            default: band.top = rect.bottom -= size; break;
        }
        return band;
    }

    private void drawLegend(Canvas canvas, Rect band) {
        legend.getFontStyle().fillPaint(paint);
        float mark = paint.getTextSize(), gap = mark / 2, total = 0;
        for (T series : chartData.getColumnDataList()) total += mark + gap + paint.measureText(series.getName()) + mark;
        float x = band.centerX() - total / 2, y = band.centerY();
        for (T series : chartData.getColumnDataList()) {
            paint.setColor(series.getColor());
            canvas.drawRect(x, y - mark / 2, x + mark, y + mark / 2, paint);
            legend.getFontStyle().fillPaint(paint);
            paint.setTextAlign(Paint.Align.LEFT);
            x += mark + gap;
            canvas.drawText(series.getName(), x, y - (paint.ascent() + paint.descent()) / 2, paint);
            x += paint.measureText(series.getName()) + mark;
        }
    }

    private void drawCentered(Canvas canvas, String text, float x, float y) {
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
