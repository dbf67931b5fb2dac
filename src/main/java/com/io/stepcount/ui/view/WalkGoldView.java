/*
 * A coin slot that shows an amount and an optional label and bobs up and down while it can be
 * claimed. bindItem chooses visibility from the bound entry and hands off to updateCoin, which
 * also handles direct refreshes. Both keep at most one float animator in translateAnimator, and
 * detaching cancels it.
 */
package com.io.stepcount.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.stepcount.bean.WalkIndexBean;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class WalkGoldView extends LinearLayout {

    public TextView numText, descText;

    /**
     * The running float animation, or null; a null value is what lets updateCoin start a new one.
     */
    public ValueAnimator translateAnimator;

    public WalkGoldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_walk_gold, this);
        numText = findViewById(R.id.walk_gold_num);
        descText = findViewById(R.id.walk_gold_desc);
    }

    /**
     * A null item hides and disables the slot and stops its float. A receive_state other than "0"
     * only hides it, while "0" shows, enables and floats it after animateDelay, with the label
     * shown only for data_type "2".
     */
    public void bindItem(WalkIndexBean.TimeRewardConfigListBean item, int animateDelay) {
        if (item == null) {
            if (translateAnimator != null) {
                translateAnimator.cancel();
                translateAnimator = null;
            }
            setEnabled(false);
            setVisibility(View.INVISIBLE);
        } else if (!"0".equals(item.getReceive_state())) {
            setVisibility(INVISIBLE);
        } else {
            updateCoin(item.getCoin(), true, animateDelay);
            if ("2".equals(item.getData_type())) {
                descText.setText("步数兑换");
                descText.setVisibility(VISIBLE);
            } else {
                descText.setVisibility(GONE);
            }
        }
    }

    /**
     * With enable true, a hidden slot becomes visible and enabled. A non-negative delay starts the
     * float only if none runs, so a running float keeps its first delay; a negative delay stops
     * it. With enable false, the slot is disabled and its float stopped, but its visibility stays
     * as it is.
     */
    public void updateCoin(String coin, boolean enable, int animateDelay) {
        if (enable && getVisibility() == View.INVISIBLE) {
            setVisibility(VISIBLE);
        }
        numText.setText(coin);
        if (enable) {
            setEnabled(true);
            if (animateDelay >= 0) {
                if (translateAnimator == null) {
                    // Moves translationY from 0 to -DimenUtils.dp2px(10f) over 1000 ms and back,
                    // one full cycle every two seconds.
                    translateAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, -DimenUtils.dp2px(10f));
                    translateAnimator.setDuration(1000);
                    translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    translateAnimator.setStartDelay(animateDelay);
                    translateAnimator.start();
                }
            } else if (translateAnimator != null) {
                translateAnimator.cancel();
                translateAnimator = null;
            }
        } else {
            setEnabled(false);
            if (translateAnimator != null) {
                translateAnimator.cancel();
                translateAnimator = null;
            }
        }
    }


    /**
     * Cancels the float so it does not keep running on a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
    }
}
