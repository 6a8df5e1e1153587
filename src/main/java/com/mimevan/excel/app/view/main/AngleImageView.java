/*
 * Gives an image view rounded corners by covering its corners with a solid-colour mask bitmap,
 * which is set as the view's image drawable. A colour and a single radius can come from
 * AngleImageView XML attributes at construction, or can be set later through the initRoundAngle
 * overloads, all of which end in the five-argument form. That form registers a global layout
 * listener. Once the view is measured, the listener builds the mask through the app's async
 * runner, installs it when the runner finishes and then unregisters itself. Below API 26, where
 * Canvas.clipOutPath does not exist, no mask is ever made.
 */
package com.mimevan.excel.app.view.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.mimevan.excel.R;

import max.main.AppContext;

import max.main.util.AsyncTaskRunner;

public class AngleImageView extends AppCompatImageView {
    /**
     * Mask colour; the four-radius initRoundAngle overload reuses it.
     */
    int mColor;
    /**
     * Uniform corner radius in pixels; 0 means init and initRoundAngle() set nothing up.
     */
    int mRadius;
    AppContext appContext;
    /**
     * Kept so that a repeated initRoundAngle call replaces the previous listener instead of adding
     * a second one.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListene;

    public AngleImageView(Context context) {
        super(context);

        init(context, null);
    }

    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Returns null below API 26, for an unmeasured size (zero or negative) or for a non-positive
     * radius, so callers must handle a missing mask.
     */
    Bitmap createAngleImage(int width, int height, int color, int radius) {
        if(Build.VERSION.SDK_INT<26) {
            return null;
        }

        if(width<=0 || height<=0) {
            return null;
        }
        if (radius <= 0) {
            return null;
        }

        return createAngleImage(width, height, color, radius, radius, radius, radius);
    }

    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int width, int height, int color, int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        if(Build.VERSION.SDK_INT<26) {
            return null;
        }

        if(width<=0 || height<=0) {
            return null;
        }
        // Only the top-left radius is checked; a zero radius on any other corner just leaves that
        // corner square.
        if (leftTopRadius <= 0) {
            return null;
        }

        // The bitmap is created as (height, width), and the path and rect use the same order. The
        // caller in onGlobalLayout passes the measured height first, so the two swaps cancel out
        // and the bitmap matches the view's width and height.
        Bitmap output = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();

        // addRoundRect takes an x and a y radius for each corner, clockwise from the top-left, so
        // each radius appears twice.
        float[] outRadius = {leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius};
        path.addRoundRect(0f, 0f, height, width, outRadius, Path.Direction.CW);
        // 只在圆角以外的区域填充颜色
        canvas.clipOutPath(path);

        // Example: with radius 20, each corner gets a 20x20 square filled except for its
        // quarter-circle, and the inside of the rounded rectangle stays transparent.
        Rect $ = new Rect(0, 0, height, width );
        canvas.drawRect( $, paint);

        canvas.save();

        return output;
    }

    void init(Context context, AttributeSet attrs) {
        appContext = new AppContext(context);

        if (attrs != null) {
            TypedArray a = appContext.obtainStyledAttr(attrs,
                R.styleable.AngleImageView);

            if(a != null) {
                // Indices 0 and 1 are the first two entries of R.styleable.AngleImageView. A
                // missing attribute yields 0, and a radius of 0 turns rounding off.
                mColor = a.getColor(0, 0);
                mRadius = a.getDimensionPixelOffset(1, 0);
                a.recycle();
            }
        }

        if(mRadius>0) {
            initRoundAngle(mColor, mRadius);
        }
    }


    public void initRoundAngle() {
        if(mRadius>0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        initRoundAngle(mColor, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    /**
     * Stores the radius so that a later call to initRoundAngle() with no arguments reuses it.
     */
    public void initRoundAngle(int color, int radius) {
        mRadius  = radius;
        initRoundAngle(color, radius, radius, radius, radius);
    }

    public void initRoundAngle(final int color, final int leftTopRadius, final int rightTopRadius, final int rightBottomRadius, final int leftBottomRadius) {
        this.mColor = color;

        // The colour is still stored even when the API level is too low to draw the mask.
        if(Build.VERSION.SDK_INT<26) {
            return;
        }

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (onGlobalLayoutListene != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListene);
        }
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListene = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
                    @Override
                    public Object run() {

                        // The measured size is read when the task runs; a view that still measures
                        // 0 gives a null mask, so the drawable is left unchanged.
                        Bitmap angleImage = createAngleImage(getMeasuredHeight(), getMeasuredWidth(),
                                color, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);

                        if(angleImage != null) {
                            return new BitmapDrawable(appContext.getContext().getResources(), angleImage);
                        }

                        return null;
                    }

                    @Override
                    public void onFinish(Object o) {
                        // The listener is removed after the first build, so later layout changes
                        // do not rebuild the mask until initRoundAngle is called again.
                        getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListene);

                        if(o instanceof BitmapDrawable) {
                            BitmapDrawable d = (BitmapDrawable) o;
                            setImageDrawable(d);
                        }
                    }
                });
            }
        });
    }
}
