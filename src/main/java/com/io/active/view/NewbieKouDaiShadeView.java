/*
 * Shows an overlay with a reward amount and a bouncing hand icon, and hides it again when tapped.
 * showReward fills in the amount, makes the root visible and starts a looping animation. A tap on
 * the root hides the overlay and passes the current step to the StepListener. The running
 * AnimatorSet is kept in a field, so a later showReward call or detaching from the window can
 * cancel it.
 */
package com.io.active.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.util.ScreenUtils;

public class NewbieKouDaiShadeView extends FrameLayout {

    public AnimatorSet animatorSet;
    public StepListener stepListener;
    /**
     * Only read in this class: callers assign it, and the tap handler passes whatever value it
     * holds at that moment to onStep.
     */
    public int step;

    public NewbieKouDaiShadeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewbieKouDaiShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_newbie_qiandai_shade_window, this);
        findViewById(R.id.view_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding comes before the callback, so the listener sees the overlay already gone
                // and can show it again with showReward.
                hide();
                if (stepListener != null) {
                    stepListener.onStep(step);
                }
            }
        });
    }

    public void hide() {
        findViewById(R.id.view_root).setVisibility(GONE);
    }

    public void showReward(String money) {
        TextView moneyView = findViewById(R.id.window_tv_money);
        // The amount is inserted as given, so "12.5" shows as "12.5元" and a null shows as "null元".
        moneyView.setText(String.format("%s元", money));
        findViewById(R.id.view_root).setVisibility(VISIBLE);
        ImageView ivHandle = findViewById(R.id.iv_handle);
        // Both animators drive translationY of the same icon between 0 and 21dp. Each pass takes
        // 300 ms, and INFINITE repeats in REVERSE mode send it back and forth until the set is
        // cancelled.
        ValueAnimator valueAnimator1 = ObjectAnimator.ofFloat(ivHandle, "translationY", 0.0F, ScreenUtils.dp2px(21.0F));
        ValueAnimator valueAnimator2 = ObjectAnimator.ofFloat(ivHandle, "translationY", ScreenUtils.dp2px(21.0F), 0.0F);
        valueAnimator1.setDuration(300);
        valueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator2.setDuration(300);
        valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);
        // Each call cancels the previous animatorSet before replacing it.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator1, valueAnimator2);
        animatorSet.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation never ends by itself, so it is stopped here. Nulling the field means the
        // next showReward has nothing to cancel.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setOnStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public interface StepListener {
        public void onStep(int step);
    }


}
