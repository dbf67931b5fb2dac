/*
 * Paints its whole area with an evenly spaced vertical gradient, from the first colour at the top
 * to the last at the bottom, or with a flat fill when there is a single colour.
 */
package com.io.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with a top-to-bottom gradient of the given colours.
 */
public class GradientDrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors;

    public GradientDrawView(Context context) {
        this(context, null);
    }

    public GradientDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        // The array is kept by reference, so later changes to it show at the next draw.
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || colors.length == 0) {
            return;
        }
        // LinearGradient needs at least two colours, so a single colour is drawn as a plain fill.
        if (colors.length == 1) {
            canvas.drawColor(colors[0]);
            return;
        }
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
