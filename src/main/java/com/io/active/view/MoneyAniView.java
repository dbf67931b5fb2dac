/*
 * Shows an amount with two decimals and counts it up to a new value over time, with the last two
 * characters drawn larger. setMoney picks a start value and a step, and a Handler task then adds
 * the step every 38 ms and redraws until the target is reached. Detaching from the window cancels
 * the pending step.
 */
package com.io.active.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import app.util.DimenUtils;

import java.util.Formatter;

public class MoneyAniView extends AppCompatTextView {
    public float currentValue;
    public float targetMoney = 0;
    public Runnable animationTask;
    public Handler handler;

    public MoneyAniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyAniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enlarges the last two characters to 32dp, which are the decimal digits under two-place
     * formatting; the string must be at least two characters long. For example, in "12.50" the
     * "50" is drawn at 32dp.
     */
    private void setMoneyText(String val) {
        final SpannableString sp = new SpannableString(val);
        final AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(32, true);
        final int totalLen = val.length();
        sp.setSpan(absoluteSizeSpan, totalLen - 2, totalLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.setText(sp);
    }

    //格式化金额
    public final String formatMoney(float value) {
        // Uses the default locale, so the decimal separator follows it.
        return new Formatter().format("%.2f", value).toString();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending steps and drops the handler so no update runs after detach.
        if (null != handler && null != animationTask) {
            handler.removeCallbacks(animationTask);
            handler = null;
        }
    }

    /**
     * @param money 金额
     */
    public void setMoney(float money) {
        //目标金额如果等于0，用来重置
        if (money == 0) {
            targetMoney = 0;
            setMoneyText("0.00");
            return;
        }

        //重复金额不需要有动画
        if (money == targetMoney) {
            return;
        }

        // A lower amount restarts the count from zero; a higher one counts up from the previous
        // target.
        if (money < targetMoney) {
            this.targetMoney = money;
            this.currentValue = 0;
        } else {
            this.currentValue = targetMoney;
            this.targetMoney = money;
        }

        if (null != handler && null != animationTask) {
            handler.removeCallbacks(animationTask);
            handler = null;
        }

        // Amounts under 105 rise by a fixed 4.16 per tick, and larger ones use a DimenUtils step
        // based on one twenty-fourth of the amount. For example, 50 counted from zero takes 13
        // ticks: after 12 ticks the value is 49.92, and the 13th overshoots to 54.08, which is
        // clamped to 50.
        final float step = money < 105 ? 4.16f : DimenUtils.calculateStep(money / 24);

        handler = new Handler();
        animationTask = new Runnable() {
            @Override
            public void run() {
                currentValue += step;
                //小于最终值
                if (currentValue < targetMoney) {
                    handler.postDelayed(animationTask, 38);
                } else if (currentValue >= targetMoney) {
                    // The clamp makes the last frame show the exact target.
                    currentValue = targetMoney;
                    handler.removeCallbacks(animationTask);
                }
                setMoneyText(formatMoney(currentValue));
            }
        };

        handler.postDelayed(animationTask, 100);
    }
}
