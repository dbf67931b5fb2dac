/*
 * Draws a filled pill covering the view's measured size, with a corner radius of half its height,
 * using a fresh default Paint on each draw.
 */
package com.io.active.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.Logger;

public class RadarView extends View {
    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A default Paint fills in opaque black, so the shape's colour is fixed.
        Paint paint=new Paint();
        Logger.logInfo("RadarView", "getMeasuredWidth():" + getMeasuredWidth() + ",getMeasuredHeight():" + getMeasuredHeight());
        // The flags 3 add Paint.ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG (1 and 2) to every draw on
        // this canvas and clear none.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,3));
        // The radius uses integer division, so a height of 41 gives a radius of 20. The ends are
        // half-circles once the width is at least the height.
        canvas.drawRoundRect(0,0,getMeasuredWidth(),getMeasuredHeight(),getMeasuredHeight()/2,getMeasuredHeight()/2,paint);

    }
}
