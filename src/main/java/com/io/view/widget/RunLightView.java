/*
 * Fills the view, clipped to a rounded rectangle, with a sweep gradient that keeps turning. A
 * ValueAnimator from initView counts 0 to 359 every 1.5 seconds, forever, and each update stores
 * the angle as the rotation and requests a redraw. onLayout records the size and clears the cached
 * clip path, gradient and center when the size changes, and onDraw rebuilds whatever is missing
 * before it rotates and draws. Detaching cancels and drops the animator, and reattaching builds a
 * new one.
 */
package com.io.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 流光边框
 */
public class RunLightView extends View {

    public SweepGradient sweepGradient;
    public Paint         paint;
    //流光移动的角度
    public int           angle;
    public Path          clipPath;
    public int[]         colors;
    public float                heightF;
    public float                widthF;
    public ValueAnimator        animator;
    public int viewHeight = 0;
    public int viewWidth = 0;
    /**
     * Pixels; the clip path is built only when the width is at least this and the height is
     * greater.
     */
    public int cornerRadius = 20;
    /**
     * Degrees 0 to 359 from the animator; onDraw turns the canvas by this minus 90.
     */
    public int rotation = 0;

    public int frameCount;

    public int  centerX = 0;
    public int  centerY = 0;


    public RunLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RunLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * These static helpers assign the field and return the value they set.
     */
    public static int setRotation(RunLightView obj, int value) {
        obj.rotation = value;
        return value;
    }

    public static int setAngle(RunLightView obj, int value) {
        obj.angle = value;
        return value;
    }

    public static int getAngle(RunLightView obj) {
        return obj.angle;
    }

    public static int setFrameCount(RunLightView obj, int value) {
        obj.frameCount = value;
        return value;
    }

    public final void initView() {
        //持续时间
        animator = ValueAnimator.ofInt(0, 359);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle(RunLightView.this, (Integer) animation.getAnimatedValue());
                setRotation(RunLightView.this, RunLightView.this.angle);

                setFrameCount(RunLightView.this, RunLightView.this.angle + 1);
                RunLightView.this.invalidate();

            }
        });
        // Starts at construction, before the view is attached, and runs until onDetachedFromWindow
        // cancels it.
        animator.start();
        paint = new Paint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator == null) {
            initView();
            // initView made a new Paint with no shader, so clearing the gradient makes onDraw
            // build it again and set it on that paint.
            sweepGradient = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // The null is how onAttachedToWindow knows a new animator is needed.
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {


        // The clip path is built from widthF and heightF, which onLayout sets, and rebuilt after a size change. Both are 0
        // before layout.
        if (clipPath == null) {
            clipPath = new Path();
            // Smaller sizes leave the path empty, so the check below draws without a clip.
            if (widthF >= cornerRadius && heightF > cornerRadius) {
                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(widthF - cornerRadius, 0);
                // Each corner is a quadratic curve using the rectangle corner as its control
                // point, rounding cornerRadius pixels along both edges.
                clipPath.quadTo(widthF, 0, widthF, cornerRadius);
                clipPath.lineTo(widthF, heightF - cornerRadius);
                clipPath.quadTo(widthF, heightF, widthF - cornerRadius, heightF);
                clipPath.lineTo(cornerRadius, heightF);
                clipPath.quadTo(0, heightF, 0, heightF - cornerRadius);
                clipPath.lineTo(0, cornerRadius);
                clipPath.quadTo(0, 0, cornerRadius, 0);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                                                              Paint.ANTI_ALIAS_FLAG |
                                                              Paint.FILTER_BITMAP_FLAG));
            }
        }
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        // The gradient is built at the view center, again after a size change. setColors must supply at least two colors
        // before the first draw.
        if (sweepGradient == null) {
            // Null positions space the colors evenly. colors is read only here, so a later
            // setColors shows only after a size change or reattach rebuilds the gradient.
            sweepGradient = new SweepGradient(viewWidth / 2,
                                              viewHeight / 2,
                                              colors, null);
            paint.setShader(sweepGradient);
            paint.setShader(sweepGradient);
        }

        // A center of 0 means it has not been computed yet. Each center is computed and then
        // cached until the size changes.
        if (centerX == 0) centerX =
            getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        if (centerY == 0) centerY =
            getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Positive degrees turn clockwise. SweepGradient starts at 3 o'clock, so at rotation 0 the
        // -90 moves that start to 12 o'clock.
        canvas.rotate(rotation - 90, centerX, centerY);
        // The radius is the full width. For a 200 by 100 view it is 200, while the corners are
        // about 112 pixels from the center, so the circle covers the whole clip.
        canvas.drawCircle(centerX, centerY, viewWidth, paint);



        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The first layout of a non-empty view always differs from the initial zeros.
        if (getWidth() != viewWidth || getHeight() != viewHeight) {
            clipPath = null;
            sweepGradient = null;
            centerX = 0;
            centerY = 0;
        }
        viewWidth = getWidth();
        widthF = getWidth();
        viewHeight = getHeight();
        heightF = getHeight();


    }

    public void setHeight(int angle) {

    }

    /**
     * The array is stored as given and read only when the gradient is next built.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
