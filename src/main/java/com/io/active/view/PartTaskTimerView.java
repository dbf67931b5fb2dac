/*
 * Shows either a countdown to the next task refresh or a message that today's refreshes are done,
 * plus an HTML description. setViewData picks the mode from count_down_status. Status "2" runs a
 * CountDownTimer from count_down seconds; it rewrites counterView as HH:MM:SS every second and
 * calls the TimerListener when it ends. Only one timer is held in countDownTimer: restarting,
 * receiving non-countdown data and detaching each cancel it first.
 */
package com.io.active.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;

/**
 * @description : 兼职任务 刷新时间view
 */
public class PartTaskTimerView extends LinearLayout {

    public CountDownTimer countDownTimer;
    public TextView counterView;
    public TimerListener timerListener;

    public PartTaskTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartTaskTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_part_task_timer, this);
        counterView = findViewById(R.id.timer_counter);
    }

    public void setViewData(PartJobIndexBean bean) {
        TextView labelView = findViewById(R.id.timeer_label);
        // Any other status, including null, falls into the else branch, because "2".equals(null)
        // is false.
        if ("2".equals(bean.getCount_down_status())) {
            labelView.setText("距离下轮刷新");
            long countDown = 0;

            // count_down is seconds as text. Empty, null, non-numeric, zero or negative values all
            // end in the manual-refresh message.
            String strCountDown = bean.getCount_down();
            if (!TextUtils.isEmpty(strCountDown)) {
                try {
                    countDown = Long.parseLong(strCountDown);
                } catch (NumberFormatException e) {
                    countDown = 0;
                }
            }
            if (countDown > 0) {
                startCountDown(countDown);
            } else {
                // startCountDown(0) only cancels a running timer and returns, so an old countdown
                // cannot overwrite "请手动刷新".
                startCountDown(0);
                counterView.setText("请手动刷新");
            }

        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            labelView.setText("今日任务全部已刷新");
            counterView.setText("明日再来哟");
        }

        TextView despView = findViewById(R.id.timer_desp);
        if (!TextUtils.isEmpty(bean.getDescribe())) {
            despView.setText(Html.fromHtml(bean.getDescribe()));
        } else {
            // Fallback description with coloured refresh times, used when the bean supplies none.
            despView.setText(Html.fromHtml("每天 <font color=\"#FF4E33\">00:00 12:00 17:00 20:00</font> 4个时段刷新任务"));
        }
    }

    /**
     * Pads one-character values with a leading zero: 5 gives "05", while 12 and 123 are returned
     * unchanged.
     */
    public final String padTime(long value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        if (builder.length() > 1) {
            return builder.toString();
        } else {
            return "0" + builder.toString();
        }
    }

    public final void startCountDown(long timer) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timer <= 0) {
            return;
        }
        // Converts seconds to milliseconds and ticks once per second.
        countDownTimer = new CountDownTimer(timer * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as
                // "01:02:05". Hours are not wrapped at 24, so 90000 s shows "25:00:00".
                long diffSeconds = millisUntilFinished / 1000;

                long hours = diffSeconds / 3600;
                long minuties = (diffSeconds - (hours * 3600)) / 60;
                long seconds = diffSeconds - hours * 3600 - minuties * 60;

                String formatString = String.format("%s:%s:%s", padTime(hours),
                        padTime(minuties), padTime(seconds));
                counterView.setText(formatString);
            }

            @Override
            public void onFinish() {
                // counterView is not cleared here; the last tick's text stays until the listener
                // or setViewData changes it.
                if (timerListener != null) {
                    timerListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating the view once it is off the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface TimerListener {
        void onFinish();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

}
