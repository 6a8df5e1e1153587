// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the view that draws a table with headers,
// merged cells, selection, zoom and scrolling, and reports taps on cells.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.component.XSequence;
import com.bin.david.form.component.YSequence;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.selected.ISelectFormat;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.matrix.MatrixHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmartTable<T> extends View {
    /** Fork: a tap on a cell (isTitle: on a column letter or row number). */
    public interface OnClickCellListener<T> {
        void onClickCell(T t, boolean isTitle);
    }

    /** Fork: a double tap on a cell. */
    public interface OnDoubleClickCellListener<T> {
        void onDoubleClickCell(T t, boolean isTitle);
    }

    /** Fork: a long press on a cell. */
    public interface OnLongClickCellListener<T> {
        void onLongClickCell(T t, boolean isTitle);
    }

    /** Fork: told once after the first draw that follows its registration. */
    public interface OnDrawFinishListener {
        void onDrawFinish();
    }

    /** Fork: decides whether a cell's value is drawn; cells it rejects keep only background and grid. */
    public interface RealColumnsRule<T> {
        boolean isReal(T t);
    }

    private final TableConfig config = new TableConfig();
    private final TableProvider<T> provider = new TableProvider<>(this);
    private final MatrixHelper matrixHelper = new MatrixHelper(this);
    private final XSequence xSequence = new XSequence();
    private final YSequence ySequence = new YSequence();
    private final AtomicBoolean isNotifying = new AtomicBoolean(false);
    private final Rect showRect = new Rect();
    private final Rect tableRect = new Rect();
    private TableData<T> tableData;
    private ISelectFormat selectFormat;
    private RealColumnsRule<T> realColumnsRule;
    private OnClickCellListener<T> onClickCellListener;
    private OnDoubleClickCellListener<T> onDoubleClickCellListener;
    private OnLongClickCellListener<T> onLongClickCellListener;
    private OnDrawFinishListener onDrawFinishListener;
    private boolean drawFinishPending;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrixHelper.translate(dx, dy);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e, 0);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                tap(e, 1);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                tap(e, 2);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrixHelper.scale(detector, 1);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                matrixHelper.scale(detector, 0);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                matrixHelper.scale(detector, 2);
            }
        });
    }

    public TableConfig getConfig() { return config; }
    public TableProvider<T> getProvider() { return provider; }
    public MatrixHelper getMatrixHelper() { return matrixHelper; }
    public TableData<T> getTableData() { return tableData; }
    public XSequence getXSequence() { return xSequence; }
    public YSequence getYSequence() { return ySequence; }
    public ISelectFormat getSelectFormat() { return selectFormat; }
    public void setSelectFormat(ISelectFormat selectFormat) { this.selectFormat = selectFormat; }

    /** The area the table is drawn in: the view without its padding. */
    public Rect getShowRect() {
        if (showRect.isEmpty()) {
            showRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        return showRect;
    }

    /** Fork: the whole table, headers included, in view coordinates. */
    public Rect getTableRect() {
        tableRect.set(provider.getTableRect(getShowRect()));
        return tableRect;
    }

    /** Fork: the current zoom. */
    public float getZoom() { return matrixHelper.getZoom(); }

    /** Fork: while set, the data is being rebuilt elsewhere: the table keeps drawing its last layout, is not measured again and ignores taps. */
    public AtomicBoolean getIsNotifying() { return isNotifying; }

    public RealColumnsRule<T> getRealColumnsRule() { return realColumnsRule; }
    public void setRealColumnsRule(RealColumnsRule<T> rule) { realColumnsRule = rule; }
    public void setOnClickCellListener(OnClickCellListener<T> listener) { onClickCellListener = listener; }
    public void setOnDoubleClickCellListener(OnDoubleClickCellListener<T> listener) { onDoubleClickCellListener = listener; }
    public void setOnLongClickCellListener(OnLongClickCellListener<T> listener) { onLongClickCellListener = listener; }
    public void setOnScaleGestureListener(MatrixHelper.OnScaleListener listener) { matrixHelper.setOnScaleListener(listener); }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        onDrawFinishListener = listener;
        drawFinishPending = true;
    }

    /** Pinch zoom on or off, between minZoom and maxZoom. */
    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        matrixHelper.setCanZoom(zoom, maxZoom, minZoom);
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        // The measuring runs right here, on the calling thread. SmartTable instead passes new data
        // to notifyDataChanged, which measures on a background thread.
        provider.measure();
        postInvalidate();
    }

    /** Measures the data again (after cell values, sizes, merges or fixed columns changed) and redraws. */
    public void notifyDataChanged() {
        // This stub measures synchronously and never sets isNotifying itself, so the flag changes
        // only when other code sets it. SmartTable sets the flag, measures on a background thread
        // and clears it when done.
        if (tableData != null && !isNotifying.get()) provider.measure();
        postInvalidate();
    }

    /** Fork: draws the table at its current zoom and scroll into a new bitmap of width × height. */
    public Bitmap drawToBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Rect saved = new Rect(getShowRect());
        showRect.set(0, 0, width, height);
        provider.draw(canvas, showRect);
        showRect.set(saved);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        showRect.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) return;
        provider.draw(canvas, getShowRect());
        if (drawFinishPending && onDrawFinishListener != null) {
            drawFinishPending = false;
            final OnDrawFinishListener listener = onDrawFinishListener;
            post(listener::onDrawFinish);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    /** kind 0 = tap, 1 = double tap, 2 = long press. */
    private void tap(MotionEvent e, int kind) {
        if (tableData == null || isNotifying.get()) return;
        int[] hit = provider.hit(e.getX(), e.getY(), getShowRect());
        if (hit == null) return;
        List<Column<T>> columns = tableData.getColumns();
        boolean isTitle = hit[2] != 0;
        if (kind != 1) {
            if (hit[2] == 1) provider.selectRange(0, tableData.getLineSize() - 1, hit[0], hit[0]);
            else if (hit[2] == 2) provider.selectRange(hit[1], hit[1], 0, columns.size() - 1);
            else provider.selectCell(hit[0], hit[1]);
            invalidate();
        }
        List<T> datas = columns.get(hit[0]).getDatas();
        T t = hit[1] < datas.size() ? datas.get(hit[1]) : null;
        if (t == null) return;
        if (kind == 0 && onClickCellListener != null) onClickCellListener.onClickCell(t, isTitle);
        if (kind == 1 && onDoubleClickCellListener != null) onDoubleClickCellListener.onDoubleClickCell(t, isTitle);
        if (kind == 2 && onLongClickCellListener != null) onLongClickCellListener.onLongClickCell(t, isTitle);
    }
}
