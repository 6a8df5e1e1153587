// Stand-in for max.main.android.widget.MCropPictureView, the max.main framework's image crop view (the
// framework is not available): shows a picture under a crop frame, either fixed (size from
// cropWidth/cropHeight, else from the aspect ratio, else the whole picture) or free (not rectangle: it
// starts over the whole picture and its edges are dragged), the picture is dragged and, if allowed,
// pinch-zoomed under the frame, can be turned by 90 degrees and restored, and getCroppedBitmap cuts
// out what lies under the frame. An optional magnifier shows the touched spot.
package max.main.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class MCropPictureView extends View {
    private Bitmap mOriginal;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();

    private float mCropWidth;
    private float mCropHeight;
    private int mAspectRatioX;
    private int mAspectRatioY;
    private boolean mRectangle = true;
    private boolean mScale = true;
    private boolean mShowMagnifyingGlass;
    /** The edges of a free frame that the current drag moves: 1 left, 2 top, 4 right, 8 bottom. */
    private int mEdges;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    private boolean mTouching;

    public MCropPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** Crop width in px (0: from the aspect ratio or the picture). */
    public void setCropWidth(float cropWidth) {
        mCropWidth = cropWidth;
        fit();
    }

    /** Crop height in px (0: from the aspect ratio or the picture). */
    public void setCropHeight(float cropHeight) {
        mCropHeight = cropHeight;
        fit();
    }

    public void setAspectRatioX(int aspectRatioX) {
        mAspectRatioX = aspectRatioX;
        fit();
    }

    public void setAspectRatioY(int aspectRatioY) {
        mAspectRatioY = aspectRatioY;
        fit();
    }

    /** true: the frame is fixed, false: a free frame whose edges the user drags. */
    public void setRectangle(boolean rectangle) {
        mRectangle = rectangle;
        fit();
    }

    /** Whether the picture can be pinch-zoomed. */
    public void setScale(boolean scale) {
        mScale = scale;
    }

    public void setShowMagnifyingGlass(boolean showMagnifyingGlass) {
        mShowMagnifyingGlass = showMagnifyingGlass;
    }

    public void setBitmap(Bitmap bitmap) {
        mOriginal = bitmap;
        mBitmap = bitmap;
        fit();
    }

    /** 0 turns the picture left by 90 degrees, any other value right. */
    public void rotate(int direction) {
        if (mBitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(direction == 0 ? -90 : 90);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotation, true);
        fit();
    }

    /** Back to the picture as it was set: no turn, no zoom, centred. */
    public void restore() {
        mBitmap = mOriginal;
        fit();
    }

    /**
     * What lies under the frame. {@code outputOriginalSize}: in the picture's own pixels, else in the
     * frame's size on screen. {@code fill} changes nothing: the frame is always a rectangle.
     */
    public Bitmap getCroppedBitmap(boolean outputOriginalSize, boolean fill) {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF source = new RectF(mFrame);
        inverse.mapRect(source);
        Rect src = new Rect(Math.max(0, Math.round(source.left)), Math.max(0, Math.round(source.top)),
                Math.min(mBitmap.getWidth(), Math.round(source.right)), Math.min(mBitmap.getHeight(), Math.round(source.bottom)));
        if (src.isEmpty()) {
            return null;
        }
        int width = outputOriginalSize ? src.width() : Math.round(mFrame.width());
        int height = outputOriginalSize ? src.height() : Math.round(mFrame.height());
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(mBitmap, src, new RectF(0, 0, width, height), mBitmapPaint);
        return output;
    }

    /** Whether the last cropped picture has no transparent pixels. */
    @Override
    public boolean isOpaque() {
        return mBitmap != null && !mBitmap.hasAlpha();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Places the frame and fits the picture to it. */
    private void fit() {
        int width = getWidth();
        int height = getHeight();
        mMatrix.reset();
        if (mBitmap == null || width == 0 || height == 0) {
            mFrame.setEmpty();
            invalidate();
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float maxW = width * 0.9f;
        float maxH = height * 0.9f;
        float fitScale = Math.min(maxW / bw, maxH / bh);
        float frameW;
        float frameH;
        if (mCropWidth > 0 && mCropHeight > 0) {
            float shrink = Math.min(1f, Math.min(maxW / mCropWidth, maxH / mCropHeight));
            frameW = mCropWidth * shrink;
            frameH = mCropHeight * shrink;
        } else if (mAspectRatioX > 0 && mAspectRatioY > 0) {
            float s = Math.min(width * 0.8f / mAspectRatioX, height * 0.8f / mAspectRatioY);
            frameW = mAspectRatioX * s;
            frameH = mAspectRatioY * s;
        } else {
            frameW = bw * fitScale;
            frameH = bh * fitScale;
        }
        mFrame.set((width - frameW) / 2, (height - frameH) / 2, (width + frameW) / 2, (height + frameH) / 2);
        float scale = Math.max(fitScale, Math.max(frameW / bw, frameH / bh));
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((width - bw * scale) / 2, (height - bh * scale) / 2);
        invalidate();
    }

    /** Keeps the picture at least as large as the frame and the frame inside the picture. */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        float grow = Math.max(mFrame.width() / image.width(), mFrame.height() / image.height());
        if (grow > 1f) {
            mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
            image.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        if (image.left > mFrame.left) {
            dx = mFrame.left - image.left;
        } else if (image.right < mFrame.right) {
            dx = mFrame.right - image.right;
        }
        if (image.top > mFrame.top) {
            dy = mFrame.top - image.top;
        } else if (image.bottom < mFrame.bottom) {
            dy = mFrame.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        if (mScale) {
            mScaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mLastX = event.getX();
                mLastY = event.getY();
                mEdges = mRectangle ? 0 : edgesNear(mLastX, mLastY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastX = event.getX(0);
                mLastY = event.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && mEdges != 0) {
                    moveEdges(event.getX() - mLastX, event.getY() - mLastY);
                } else if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFrameCovered();
                }
                mLastX = event.getX(0);
                mLastY = event.getY(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
        }
        invalidate();
        return true;
    }

    /** The frame edges within a finger's reach (24 dp) of the touched spot. */
    private int edgesNear(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density;
        int edges = 0;
        if (y > mFrame.top - reach && y < mFrame.bottom + reach) {
            if (Math.abs(x - mFrame.left) < reach) edges |= 1;
            else if (Math.abs(x - mFrame.right) < reach) edges |= 4;
        }
        if (x > mFrame.left - reach && x < mFrame.right + reach) {
            if (Math.abs(y - mFrame.top) < reach) edges |= 2;
            else if (Math.abs(y - mFrame.bottom) < reach) edges |= 8;
        }
        return edges;
    }

    /** Moves the dragged edges of a free frame, keeping it inside the picture and at least 48 dp wide and tall. */
    private void moveEdges(float dx, float dy) {
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        float min = 48 * getResources().getDisplayMetrics().density;
        if ((mEdges & 1) != 0) mFrame.left = Math.max(image.left, Math.min(mFrame.left + dx, mFrame.right - min));
        if ((mEdges & 4) != 0) mFrame.right = Math.min(image.right, Math.max(mFrame.right + dx, mFrame.left + min));
        if ((mEdges & 2) != 0) mFrame.top = Math.max(image.top, Math.min(mFrame.top + dy, mFrame.bottom - min));
        if ((mEdges & 8) != 0) mFrame.bottom = Math.min(image.bottom, Math.max(mFrame.bottom + dy, mFrame.top + min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);
        canvas.drawRect(mFrame, mBorderPaint);
        if (mShowMagnifyingGlass && mTouching) {
            drawMagnifier(canvas);
        }
    }

    /** A circle in the upper left corner showing the touched spot twice as large. */
    private void drawMagnifier(Canvas canvas) {
        float radius = 50 * getResources().getDisplayMetrics().density;
        float cx = radius + 10;
        float cy = radius + 10;
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawColor(Color.BLACK);
        Matrix zoom = new Matrix(mMatrix);
        zoom.postScale(2, 2, mLastX, mLastY);
        zoom.postTranslate(cx - mLastX, cy - mLastY);
        canvas.drawBitmap(mBitmap, zoom, mBitmapPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}
