/*
 * Lets the user drag this container around inside its parent by changing its translation. A tap
 * that never passes the touch slop is reported as a click. Every touch is intercepted, so child
 * views receive no touch events and the whole area acts as one handle.
 */
package com.io.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating container the user can drag anywhere inside its parent; a tap without dragging is
 * reported as a click.
 */
public class DragViewLayout2 extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;
    private OnViewClickListener listener;

    public DragViewLayout2(Context context) {
        this(context, null);
    }

    public DragViewLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger;
                // coordinates relative to the view would shift with each change of translation.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Dragging starts once the straight-line distance passes the slop. With a slop of
                // 24, a move of (10, 20) is about 22.4 and stays a tap, while (20, 20) is about
                // 28.3 and starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is measured from the down point, so the view jumps to the full
                    // distance covered, including the part inside the slop.
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.onClick(this);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof ViewGroup) {
            View parent = (View) getParent();
            // The range keeps the view inside the parent: with left 100, right 300 and a parent
            // width of 1080, translationX stays between -100 and 780.
            translationX = clamp(translationX, -getLeft(), parent.getWidth() - getRight());
            translationY = clamp(translationY, -getTop(), parent.getHeight() - getBottom());
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public interface OnViewClickListener {
        void onClick(View view);
    }
}
