/*
 * Draws the overlay as one even-odd path made of a full-view rectangle plus a rounded rectangle at
 * the target, so their overlap stays unpainted; the target is set by attachTo and measured again
 * on every draw. Every touch is consumed, and each finger lift reports a step number that starts
 * at 1.
 */
package com.io.withdraw.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.util.DimenUtils;

/**
 * Full-screen dim overlay of the newbie guide with a clear hole over the view it points at; a tap
 * anywhere completes the step.
 */
public class NewbieShadeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private View target;
    private OnStepListener listener;
    private int step = 1;

    public NewbieShadeView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#B3000000"));
        setClickable(true);
    }

    public void setOnStepListener(OnStepListener listener) {
        this.listener = listener;
    }

    public void attachTo(View target) {
        this.target = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // No hole is cut until the target has been laid out with a non-zero width.
        if (target != null && target.getWidth() > 0) {
            int[] targetLocation = new int[2];
            int[] selfLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            getLocationInWindow(selfLocation);
            // Window positions are subtracted to get the target in this view's coordinates: a
            // target at y 400 with this view at y 72 gives a hole top of 328.
            float left = targetLocation[0] - selfLocation[0];
            float top = targetLocation[1] - selfLocation[1];
            hole.set(left, top, left + target.getWidth(), top + target.getHeight());
            float radius = DimenUtils.dp2px(8);
            path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStep(step++);
        }
        // Returning true consumes every touch, including touches inside the hole, so nothing
        // beneath receives them.
        return true;
    }

    public interface OnStepListener {
        void onStep(int step);
    }
}
