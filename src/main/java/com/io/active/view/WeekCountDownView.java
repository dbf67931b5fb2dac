/*
 * Counts down a number of seconds and shows it across four text fields for day, hour, minute and
 * second, plus a line with two times from the same data item. setData stores the starting seconds.
 * Attaching to the window starts a java.util.Timer that ticks once a second on its own thread.
 * Each tick lowers remainingSeconds, formats it and posts the text to the UI thread, and detaching
 * cancels the timer. remainingSeconds is written both by setData and by the timer thread, so both
 * touch it inside a lock on this view.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityWeekItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeekCountDownView extends LinearLayout
{
    /**
     * The order is day, hour, minute, second, which matches the order of the colon-separated parts
     * in the formatted text.
     */
    public List<TextView> timeViews;
    public CountDownTask countDownTask;
    /**
     * Guarded by the view's lock and kept at 0 or above by the tick.
     */
    public long remainingSeconds;

    /**
     * A new Timer is made on each start because a cancelled java.util.Timer cannot schedule again.
     */
    public Timer timer;

    public WeekCountDownView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WeekCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_week_count_down_time, this);

        TextView day = findViewById(R.id.time_day);
        TextView hour = findViewById(R.id.time_hour);
        TextView minute = findViewById(R.id.time_minute);
        TextView second = findViewById(R.id.time_second);

        timeViews = new ArrayList<>();
        timeViews.add(day);
        timeViews.add(hour);
        timeViews.add(minute);
        timeViews.add(second);
    }

    public final void startTimer()
    {
        // A task that is not null means a count is running, so repeated calls do not start a
        // second timer.
        if (null == countDownTask)
        {
            timer = new Timer();
            countDownTask = new CountDownTask();
            // With a delay of 0 the first tick runs at once, so a value of 3600 shows 3599
            // straight away.
            timer.schedule(countDownTask, 0, 1000);
        }
    }

    public final void stopTimer()
    {
        // Both fields are set to null so that startTimer can build a fresh pair later.
        if (null != countDownTask)
        {
            countDownTask.cancel();
            countDownTask = null;
        }

        if (null != timer)
        {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Starts only when setData has already stored a positive count.
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public class CountDownTask extends TimerTask
    {

        @Override
        public void run()
        {
            try
            {
                final long seconds;
                synchronized (WeekCountDownView.this)
                {
                    // The count is lowered before it is read, and it stays at 0 once reached, so
                    // later ticks keep showing zero.
                    --remainingSeconds;
                    if(remainingSeconds < 0){
                        remainingSeconds = 0;
                    }
                    seconds = remainingSeconds;
                }

                if (null != timeViews && timeViews.size() > 0)
                {
                    // Formatting runs on the timer thread; only the finished string goes to the UI
                    // thread.
                    final String text = SettingsManager.getInstance().formatCountDown(seconds);
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!TextUtils.isEmpty(text))
                            {
                                // Part i goes to field i. A fifth part would throw an index error,
                                // which is caught below, and the first four fields keep their new
                                // text.
                                String[] values = text.split(":");
                                try
                                {
                                    for (int i = 0,len = values.length; i < len; i++)
                                    {
                                        timeViews.get(i).setText(values[i]);
                                    }
                                }
                                catch (Throwable th)
                                {
                                    th.printStackTrace();
                                }
                            }
                            else
                            {
                                // An empty formatted string sets every field to "00".
                                for (int i = 0,len = timeViews.size(); i < len; i++)
                                {
                                    timeViews.get(i).setText("00");
                                }
                            }
                        }
                    });
                }

            }
            catch (IllegalStateException ise)
            {
                // This records the stack trace without printing it.
                ise.fillInStackTrace();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }

        }
    }

    public void setData(ActivityWeekItem data)
    {

        // The count_down string from the item becomes the starting number of seconds.
        long seconds = SettingsManager.getInstance().parseLong(data.getCount_down());
        synchronized (this)
        {
            // setData does not start the timer. If the view is already attached, call
            // startCountDown after it.
            remainingSeconds = seconds;
        }

        TextView time = findViewById(R.id.item_top_time);
        // Both placeholders are filled: the first with the span time, the second with the award
        // time.
        time.setText(String.format("冲榜时间%s 奖金到账%s", data.getActivitySpan_time() , data.getAward_prizes_time()));
    }

    public void startCountDown()
    {
        // A count of zero or less starts no timer.
        if(remainingSeconds > 0 && null != timeViews && timeViews.size() > 0){
            startTimer();
        }
    }
}
