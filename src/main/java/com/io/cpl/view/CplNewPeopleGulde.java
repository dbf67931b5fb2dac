/*
 * Dims the whole view with one even-odd path so that a padded rounded rectangle stays clear over
 * the highlighted area. showGuide and highlightView each set the step and call showHole. showHole
 * converts window coordinates into this view's own, stores the rectangle, places the tip block
 * below or above it, and redraws. The next button reports the stored step to the listener. Every
 * touch that reaches this view is consumed.
 */
package com.io.cpl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;

/**
 * Newbie guide over the CPL page: a dim layer with a window around the highlighted view and a tip
 * under it. showGuide highlights the game-account area (its button reports step 1),
 * highlightView the first reward row (step 2); skipping reports step 0.
 */
public class CplNewPeopleGulde extends FrameLayout {

    /**
     * Translucent black, set in the constructor; every dimmed pixel is painted with it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The clear window, in this view's own coordinates. It stays empty until the first showHole,
     * and while it is empty the whole view is dimmed.
     */
    private final RectF hole = new RectF();
    private StepEventListener stepEventListener;
    /**
     * Stays 0 until showGuide or highlightView sets it. A next click before then reports 0, the
     * same value as skip.
     */
    private int step;

    public CplNewPeopleGulde(Context context) {
        this(context, null);
    }

    public CplNewPeopleGulde(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#B3000000"));
        View.inflate(context, R.layout.view_cpl_new_people_guide, this);
        // Reports whichever step the last showGuide (1) or highlightView (2) stored.
        findViewById(R.id.view_guide_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepEventListener != null) {
                    stepEventListener.onStep(step);
                }
            }
        });
        findViewById(R.id.view_guide_skip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepEventListener != null) {
                    stepEventListener.onStep(0);
                }
            }
        });
    }

    public void setStepEventListener(StepEventListener listener) {
        this.stepEventListener = listener;
    }

    /**
     * The rectangle is in window coordinates.
     */
    public void showGuide(View anchor, int left, int top, int right, int bottom) {
        step = 1;
        setVisibility(View.VISIBLE);
        showHole(left, top, right, bottom, "注册并登录游戏账号后，这里会显示您的账号，奖励按账号发放", "下一步");
    }

    /**
     * A null view returns early, leaving the step, the visibility and the old window unchanged.
     * This method never calls setVisibility itself, so the overlay must already be visible.
     */
    public void highlightView(View view) {
        if (view == null) {
            return;
        }
        step = 2;
        int[] location = new int[2];
        // Window coordinates, the same space showGuide expects, so both paths go through the same
        // conversion in showHole.
        view.getLocationInWindow(location);
        showHole(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight(),
                "达到任务要求后，点击这里领取奖励", "我知道了");
    }

    public void hideGuide() {
        setVisibility(View.GONE);
    }

    /**
     * Example: if this view sits at (0,100) in the window and dp2px(4) gives 12, the input
     * 50,300,250,400 becomes a window at 38,188,262,312. The tips go at 312 plus dp2px(12). If the
     * tip block would run past the bottom edge, it goes above the window at 188 minus dp2px(12)
     * minus its height.
     */
    private void showHole(int left, int top, int right, int bottom, String tips, String button) {
        int[] own = new int[2];
        getLocationInWindow(own);
        int padding = ScreenUtils.dp2px(4);
        // Subtracts this view's own window offset so that the rectangle matches the canvas used in
        // dispatchDraw, then widens every side by the padding.
        hole.set(left - own[0] - padding, top - own[1] - padding, right - own[0] + padding, bottom - own[1] + padding);
        ((TextView) findViewById(R.id.view_guide_tips)).setText(tips);
        ((TextView) findViewById(R.id.view_guide_next)).setText(button);
        View tipsLayout = findViewById(R.id.view_guide_layout);
        float y = hole.bottom + ScreenUtils.dp2px(12);
        if (y + tipsLayout.getHeight() > getHeight()) {
            y = hole.top - ScreenUtils.dp2px(12) - tipsLayout.getHeight();
        }
        tipsLayout.setTranslationY(y);
        // Requests a redraw so that dispatchDraw cuts the new window.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size and window, so nothing carries
        // over from the previous frame.
        path.reset();
        // With even-odd filling, the area inside both the full rectangle and the rounded window is
        // left unfilled, which is what keeps the window clear.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            float radius = ScreenUtils.dp2px(8);
            path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        // Draws the children after the dim layer so that the tips and buttons appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so taps never pass through to views underneath, not even
        // inside the clear window. Child buttons still receive their clicks first.
        return true;
    }

    /**
     * onStep receives 1 from the first guide's button, 2 from the second, and 0 from skip.
     */
    public interface StepEventListener {
        void onStep(int step);
    }
}
