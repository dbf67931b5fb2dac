/*
 * RelativeLayout that, once startWave runs, draws a repeating pulse under its children. The pulse
 * is a rounded rectangle that grows from half the view's height to its full bounds while fading
 * out, once every 1.2 seconds. The animator writes waveProgress and invalidates, and onDraw reads
 * it. Detaching cancels and drops the animator, which also stops drawing.
 */
package com.io.active.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowWaveLayout extends RelativeLayout {

    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator waveAnimator;
    public float waveProgress;

    public ShadowWaveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#FFFFC52D"));
        // ViewGroups skip onDraw by default; clearing this flag is what lets the pulse be painted
        // at all.
        setWillNotDraw(false);
    }

    public void startWave() {
        // Cancelling first means a second call restarts the pulse instead of running two animators
        // on the same field.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1200);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveAnimator == null) {
            return;
        }
        // Example: a height of 80 at progress 0.25 gives inset 20*0.75=15, a 50-pixel-tall pill
        // with corner radius 25, and alpha 160*0.75=120.
        float maxInset = getHeight() / 4f;
        float inset = maxInset * (1f - waveProgress);
        float height = getHeight() - inset * 2;
        wavePaint.setAlpha((int) (160 * (1f - waveProgress)));
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, height / 2, height / 2, wavePaint);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }
}
