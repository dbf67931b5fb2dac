/*
 * Draws a ring track with a round-capped arc on top, whose sweep follows the progress value.
 * setProgress stores the clamped value and requests a redraw. onDraw then fits the ring into the
 * largest square centred in the view.
 */
package com.io.stepcount.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.DimenUtils;

/**
 * Ring that fills clockwise from the top with a progress of 0 to 100.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both paints use the same stroke width, so the progress arc lies exactly over the track.
        float strokeWidth = DimenUtils.dp2px(10f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#FFE9D6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7F4B"));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0, and the sweep never passes a
        // full turn or runs backwards.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is pulled in by half its width to keep the
        // ring inside the view. With a 30 px stroke in a 300×200 view, size is 200 and inset is
        // 15, so bounds run from 65,15 to 235,185.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        if (progress > 0) {
            // -90 degrees starts the arc at the top, and a positive sweep runs clockwise; progress
            // 25 gives 90 degrees.
            canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        }
    }
}
