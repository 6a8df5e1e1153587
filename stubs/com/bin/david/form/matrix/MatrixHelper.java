// Stand-in for SmartTable (com.bin.david.form, huangyanbin): the table's zoom and scroll position.
package com.bin.david.form.matrix;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

import com.bin.david.form.core.SmartTable;

public class MatrixHelper {
    /** Fork: told the scroll offset after the user scrolled. */
    public interface OnTranslateListener {
        void onTranslate(int translateX, int translateY);
    }

    /** Fork: told the zoom after the user pinched. */
    public interface OnZoomListener {
        void onZoom(float zoom);
    }

    /** Fork: follows a pinch gesture. */
    public interface OnScaleListener {
        void onScale(ScaleGestureDetector detector);

        void onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final SmartTable<?> table;
    private int translateX, translateY;
    private float zoom = 1, minZoom = 1, maxZoom = 1;
    private boolean canZoom;
    private OnTranslateListener onTranslateListener;
    private OnZoomListener onZoomListener;
    private OnScaleListener onScaleListener;

    public MatrixHelper(SmartTable<?> table) {
        this.table = table;
    }

    public int getTranslateX() { return translateX; }
    public int getTranslateY() { return translateY; }
    public void setTranslateX(int translateX) { this.translateX = translateX; }
    public void setTranslateY(int translateY) { this.translateY = translateY; }
    public float getZoom() { return zoom; }
    public void setZoom(float zoom) { this.zoom = zoom; }

    public void setCanZoom(boolean canZoom, float maxZoom, float minZoom) {
        this.canZoom = canZoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
    }

    /** The whole table (headers included) relative to the shown area: left = -translateX, top = -translateY. */
    public Rect getZoomRect() {
        Rect tableRect = table.getProvider().getTableRect(table.getShowRect());
        Rect show = table.getShowRect();
        tableRect.offset(-show.left, -show.top);
        return tableRect;
    }

    public void setOnTranslateListener(OnTranslateListener listener) { onTranslateListener = listener; }
    public void setOnZoomListener(OnZoomListener listener) { onZoomListener = listener; }
    public void setOnScaleListener(OnScaleListener listener) { onScaleListener = listener; }

    /** Fork: selects the cell at (row, col) and scrolls it into view. */
    public void showAndSelectCell(int row, int col) {
        table.getProvider().selectCell(col, row);
        int[] distance = table.getProvider().distanceToShow(col, row, table.getShowRect());
        translate(distance[0], distance[1]);
    }

    /** Scrolls by (dx, dy) pixels, kept inside the table. */
    public void translate(float dx, float dy) {
        translateX += (int) dx;
        translateY += (int) dy;
        table.getProvider().clampTranslate(table.getShowRect());
        if (onTranslateListener != null) onTranslateListener.onTranslate(translateX, translateY);
        table.invalidate();
    }

    /** Pinch zoom around the gesture's focus, kept between the limits given to setZoom; phase 0 begin, 1 scale, 2 end. */
    public void scale(ScaleGestureDetector detector, int phase) {
        if (!canZoom) return;
        if (phase != 1) {
            if (onScaleListener != null && phase == 0) onScaleListener.onScaleBegin(detector);
            if (onScaleListener != null && phase == 2) onScaleListener.onScaleEnd(detector);
            return;
        }
        float newZoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
        float factor = newZoom / zoom;
        Rect show = table.getShowRect();
        translateX = (int) ((translateX + detector.getFocusX() - show.left) * factor - (detector.getFocusX() - show.left));
        translateY = (int) ((translateY + detector.getFocusY() - show.top) * factor - (detector.getFocusY() - show.top));
        zoom = newZoom;
        table.getProvider().clampTranslate(show);
        if (onZoomListener != null) onZoomListener.onZoom(zoom);
        if (onScaleListener != null) onScaleListener.onScale(detector);
        table.invalidate();
    }
}
