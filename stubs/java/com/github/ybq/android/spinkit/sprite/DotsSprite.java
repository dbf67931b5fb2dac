/*
 * Part of the stand-in for the SpinKit library (com.github.ybq:Android-SpinKit): three dots in a
 * row that grow and shrink one after another.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DotsSprite extends Sprite {
    private static final int DOTS = 3;
    private static final float DELAY = 0.16f;
    private static final float GROW_AND_SHRINK = 0.8f;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float fraction, Paint paint) {
        float slot = bounds.width() / (float) DOTS;
        float maxRadius = Math.min(slot, bounds.height()) / 2f;
        for (int i = 0; i < DOTS; i++) {
            float t = fraction - i * DELAY;
            if (t < 0) {
                t += 1f;
            }
            float scale = t < GROW_AND_SHRINK ? (float) Math.sin(Math.PI * t / GROW_AND_SHRINK) : 0f;
            canvas.drawCircle(bounds.left + slot * (i + 0.5f), bounds.exactCenterY(), maxRadius * scale, paint);
        }
    }
}
