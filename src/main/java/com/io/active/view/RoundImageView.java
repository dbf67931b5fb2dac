/*
 * An ImageView that masks its output to a rounded rectangle with a separate radius for each
 * corner. Radii come from the RoundImageView2 attributes or from the setters. When any radius is
 * nonzero, draw renders into an offscreen layer and then paints clipPath with a DST_IN paint,
 * keeping only the pixels inside the path. bounds and clipPath come from the view size minus
 * padding, and are built in onSizeChanged or updateRadius. draw sets the drawing flag so that
 * dispatchDraw does not mask a second time.
 */
package com.io.active.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.io.R;

public class RoundImageView extends AppCompatImageView {

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public boolean hasRadius;

    public Paint maskPaint;
    public Path clipPath;
    /**
     * Set by draw and never reset to false anywhere in this class, so once draw has run,
     * dispatchDraw only delegates.
     */
    public boolean drawing;
    public RectF bounds;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attrs every radius stays 0, so nothing is masked until a setter is called.
        float defaultRadius = 0;

        if(attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView2);
            // attribute indices within the RoundImageView2 styleable
            defaultRadius = a.getDimension(2, 0);
            // A corner without its own attribute falls back to index 2, so setting only that
            // attribute rounds all four corners equally.
            topLeftRadius=a.getDimension(3,defaultRadius);
            topRightRadius=a.getDimension(4,defaultRadius);
            bottomLeftRadius=a.getDimension(0,defaultRadius);
            bottomRightRadius=a.getDimension(1,defaultRadius);
            a.recycle();
        }

        // hasRadius is set here and recomputed by the radius setters.
        hasRadius=topLeftRadius!=0||topRightRadius!=0||bottomLeftRadius!=0||bottomRightRadius!=0;

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // DST_IN keeps existing pixels only where the painted path is opaque, which cuts away the
        // corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!drawing && hasRadius) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The offscreen layer limits the mask to this view's own pixels, not whatever is
                // already on the canvas. The two-argument saveLayer exists from API 21; older
                // versions use the flags overload.
                canvas.saveLayer(bounds, null);
            } else {
                canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            }
            super.dispatchDraw(canvas);
            // This depends on onSizeChanged or updateRadius having built clipPath and bounds
            // before the view is drawn.
            canvas.drawPath(clipPath, maskPaint);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasRadius) {
            super.draw(canvas);
            return;
        }
        // Set before super.draw, which calls dispatchDraw; the flag makes that inner call skip its
        // own layer and mask.
        drawing = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(bounds, null);
        } else {
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
        canvas.drawPath(clipPath, maskPaint);
        canvas.restore();
    }

    /**
     * The setters recompute hasRadius and rebuild clipPath once the view has a size, then
     * invalidate.
     */
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        updateRadius();
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        updateRadius();
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        updateRadius();
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
        updateRadius();
    }

    private void updateRadius() {
        hasRadius = topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0
                || bottomRightRadius != 0;
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, so the path is left for onSizeChanged to build.
        if (hasRadius && w > 0 && h > 0) {
            buildClipPath(w, h);
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A padding change without a size change does not rebuild bounds.
        if (w != oldw || h != oldh) {
            if (hasRadius) {
                buildClipPath(w, h);
            }
        }
    }

    private void buildClipPath(int w, int h) {
        Path path = new Path();
        bounds = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h
                - getPaddingBottom());
        // Path.addRoundRect expects an x,y radius pair for each corner, clockwise from top-left.
        // For a 100x60 view with 10 px padding, bounds is (10,10,90,50).
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius,
                topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius,
                bottomLeftRadius};
        path.addRoundRect(bounds, radius, Path.Direction.CW);
        clipPath = path;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
