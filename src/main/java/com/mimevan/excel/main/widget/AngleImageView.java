/*
 * Image view that rounds its corners by laying a mask over them. Once the view is laid out, it
 * draws a bitmap of its measured size, filled with a color everywhere outside a rounded rectangle,
 * and installs it as the image drawable. Radius and color come from XML attributes or from the
 * initRoundAngle overloads, which all end in the five-argument form. Below API 26 nothing is
 * drawn, since the masking relies on Canvas.clipOutPath.
 */
package com.mimevan.excel.main.widget;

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

import com.mimevan.excel.R;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class AngleImageView extends android.support.v7.widget.AppCompatImageView {

    MQManager $;

    int mColor;

    int mRadius;

    /**
     * Gives all four corners the same radius; returns null for a zero size, a non-positive radius
     * or an API level below 26.
     */
    Bitmap createAngleImage(int height, int width, int color, int radius) {
        if(Build.VERSION.SDK_INT < 26 || height <= 0 || width <= 0 || radius <= 0) {
            return null;
        }

        return createAngleImage(height, width, color, radius, radius, radius, radius);
    }

    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int height, int width, int color, int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        // Only the top-left radius is checked, so a zero top-left corner yields null even when the
        // other corners are positive.
        if(Build.VERSION.SDK_INT < 26 || height <= 0 || width <= 0 || radiusTopLeft <= 0) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();

        float[] radius = new float[8];
        // addRoundRect reads x and y radius pairs clockwise from the top-left corner; equal pairs
        // give circular corners.
        radius[0] = radius[1] = radiusTopLeft; //左上角
        radius[2] = radius[3] = radiusTopRight; //右上角
        radius[4] = radius[5] = radiusBottomRight; //右下角
        radius[6] = radius[7] = radiusBottomLeft; //左下角

        path.addRoundRect(0, 0, width, height, radius, Path.Direction.CW);

        // paint only the area outside the rounded rectangle
        canvas.clipOutPath(path);

        // Example: at 200 by 100 with radius 20, the bitmap stays transparent except for four
        // corner pieces outside quarter circles of radius 20, which take the paint color.
        canvas.drawRect(new Rect(0, 0, width, height), mPaint);
        canvas.save();

        return output;
    }

    void init(Context ctx, AttributeSet attrs) {
        $ = new MQManager(ctx);

        if(attrs != null) {
            TypedArray a = $.obtainStyledAttr(attrs, R.styleable.AngleImageView);

            if(a != null) {
                // Style index 0 is the mask color and index 1 the radius in pixels. Both default
                // to 0, and a zero radius sets up no mask.
                mColor = a.getColor(0, 0);
                mRadius = a.getDimensionPixelOffset(1, 0);
            }
        }

        if(mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle() {
        if(mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle(int color, int radius) {
        // Stores the radius so the no-argument initRoundAngle can repeat it; the four-corner
        // overload leaves mRadius unchanged.
        mRadius = radius;

        initRoundAngle(color, radius, radius, radius, radius);
    }

    public void initRoundAngle(int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        initRoundAngle(mColor, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
    }

    public void initRoundAngle(int color, int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        mColor = color;

        if(Build.VERSION.SDK_INT >= 26) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each initRoundAngle call
                    // builds the mask once, after measured sizes are known.
                    AngleImageView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    $.util().thread().run(new ThreadUtils.MQThreadListener() {
                        @Override
                        public Object run() {
                            Bitmap bitmap = createAngleImage(AngleImageView.this.getMeasuredHeight(), AngleImageView.this.getMeasuredWidth(), color, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);

                            if(bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable($.getContext().getResources(), bitmap);
                                return drawable;
                            }

                            return null;
                        }

                        @Override
                        public void onFinish(Object msg) {
                            // A null result, as from a zero measured size, leaves the current
                            // image unchanged.
                            if(msg instanceof BitmapDrawable) {
                                BitmapDrawable drawable = (BitmapDrawable)msg;
                                setImageDrawable(drawable);
                            }
                        }
                    });
                }
            });
        }
    }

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
}
