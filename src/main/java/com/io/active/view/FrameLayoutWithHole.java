/*
 * Dims the screen with a solid overlay color and cuts a transparent rounded rectangle through it,
 * so the content under that rectangle shows. The hole position, size and corner radius are given
 * in dp, either from styled attributes or through configure. initHole scales them to pixels and
 * prepares a display-sized offscreen bitmap and a clearing paint, and onDraw repaints the overlay
 * and hole on every frame. initHole must run before the first draw, because onDraw uses the
 * bitmap, canvas, paint and rectangle it creates.
 */
package com.io.active.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.io.R;

public class FrameLayoutWithHole extends FrameLayout {

    /**
     * Color.WHITE doubles as the unset value, which initHole replaces with a translucent black.
     */
    public int overlayColor;

    //边框圆角
    public float cornerRadius;

    public float holeLeft;
    public float holeTop;
    public float holeWidth;
    public float holeHeight;

    public float density;

    public RectF holeRect;

    public Bitmap overlayBitmap;
    public Canvas overlayCanvas;

    public Paint holePaint;

    public Context context;

    public FrameLayoutWithHole(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FrameLayoutWithHole(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameLayoutWithHole);

        overlayColor = a.getColor(0, Color.WHITE);
        cornerRadius = a.getFloat(2, 0);
        holeLeft = a.getFloat(4, 0);
        holeTop = a.getFloat(5, 0);
        holeWidth = a.getFloat(3, 0);
        holeHeight = a.getFloat(1, 0);
        // The hole is built here only when a non-white color and a non-zero width were styled;
        // otherwise configure must be called.
        if (Color.WHITE != overlayColor && 0 != holeWidth) {
            initHole(null, 0);
        }
        a.recycle();
    }

    /**
     * This constructor keeps context but never builds the hole, so configure must be called before
     * the first draw.
     */
    public FrameLayoutWithHole(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Scales the stored dp values in place by screen density, so it must see unscaled values. For
     * example, holeLeft 10 on a density-2 screen becomes 20px, and a second call without resetting
     * the fields would give 40px. configure resets all of them first. The parameters are not read.
     */
    public final void initHole(AttributeSet attrs, int defStyle) {
        // FrameLayout skips onDraw by default; this turns it on.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        //获取展示屏幕大小，高度包括虚拟键盘
        final Point size = new Point();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            // The real size includes system bars, so the bitmap covers the whole display, not just
            // this view.
            windowManager.getDefaultDisplay().getRealSize(size);
        }

        holeLeft = holeLeft * density;
        holeTop = holeTop * density;
        holeWidth = holeWidth * density;
        holeHeight = holeHeight * density;
        cornerRadius = cornerRadius * density;
        //兼容属性和代码设置
        overlayColor = Color.WHITE == overlayColor ? Color.parseColor("#55000000") : overlayColor;

        overlayBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);

        holePaint = new Paint();
        holePaint.setColor(Color.WHITE);
        // CLEAR mode wipes the overlay pixels under the rectangle to transparent instead of
        // painting white.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        holePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        holeRect = new RectF(holeLeft, holeTop, holeLeft + holeWidth, holeTop + holeHeight);
    }

    /**
     * Takes dp values, which initHole converts to pixels.
     */
    public void configure(int overlayColor, int cornerRadius, int holeLeft, int holeTop, int holeWidth, int holeHeight) {
        this.overlayColor = overlayColor;
        this.cornerRadius = cornerRadius;
        this.holeLeft = holeLeft;
        this.holeTop = holeTop;
        this.holeWidth = holeWidth;
        this.holeHeight = holeHeight;

        initHole(null, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is erased and repainted every frame and drawn at the view's top-left, so the
        // hole rectangle is in this view's coordinates.
        overlayBitmap.eraseColor(Color.TRANSPARENT);
        overlayCanvas.drawColor(overlayColor);
        overlayCanvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, holePaint);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }
}
