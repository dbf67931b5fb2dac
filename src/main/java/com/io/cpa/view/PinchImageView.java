/*
 * Draws its image through a matrix built from two parts: baseMatrix fits the drawable into the
 * view, and zoomMatrix holds the user's zoom and pan on top of that. Pinch, double-tap and drag
 * gestures change only zoomMatrix, and applyMatrix recombines the two after each change. A new
 * drawable resets the zoom, while a size change only refits the base.
 */
package com.io.cpa.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image fitted to the view that pinches and double-taps to zoom (1x to 4x) and drags when
 * zoomed.
 */
public class PinchImageView extends AppCompatImageView {
    public static final float MAX_SCALE = 4f;

    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    // A double tap while zoomed returns straight to the fitted view.
                    zoomMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (isZoomed()) {
                    // dx and dy are the distance scrolled since the last event, so negating them
                    // moves the image with the finger.
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The zoom is always applied uniformly, so the x scale alone gives the zoom level.
        return values[Matrix.MSCALE_X];
    }

    public boolean isZoomed() {
        // The small margin above 1 absorbs float error left after zooming back down.
        return getZoom() > 1.01f;
    }

    public void zoomBy(float factor, float x, float y) {
        float zoom = getZoom();
        // Example: at zoom 3, a factor of 2 targets 6, which is clamped to 4, so the matrix is
        // scaled by 4/3 around the focus point. At zoom 1, a factor of 0.5 clamps to 1 and changes
        // nothing.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, no laid-out size or no intrinsic dimensions, the base stays the
        // identity matrix.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view is scaled by
            // 0.5 to 1000x500 and moved down by 250.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void applyMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom and pan work in view pixels.
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
