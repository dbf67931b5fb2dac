/*
 * Clips everything the children draw to a circle centred in the view, with a radius of half the
 * shorter side. The path is rebuilt on each size change and applied around the child drawing pass.
 */
package com.io.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆形布局，子view按圆形裁剪
 */
public class IndexCircleLayout extends FrameLayout {

    public Path clipPath = new Path();

    public IndexCircleLayout(Context context) {
        this(context, null);
    }

    public IndexCircleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // Example: a 200 by 100 view gives centre (100, 50) and radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from reaching drawing done after the
        // children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
