/*
 * Shows one string at a time from a list and moves on to the next on a timer, acting as its own
 * view factory for the text switcher. The setup order matters. setTextStillTime creates the
 * Handler that startScrolling and stopScrolling post to. setAnimTime installs this object as the
 * factory, and ViewSwitcher.setFactory builds the child views at once, so setStyle must be called
 * before it. Each message 0 advances currentIndex, shows that item, notifies the scroll listener
 * and schedules the next message 0; message 1 drops the pending ones.
 */
package com.io.active.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的TextView
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * 显示的文字列表
     */
    public List<String> textList;

    /**
     * 当前显示的位置
     */
    public int currentIndex = -1;

    /**
     * Kept so makeView can build the child text views.
     */
    public Context context;
    /**
     * These style fields are read only when makeView builds a child, so later changes do not reach
     * views already made.
     */
    public float textSize = 16;//字体大小
    public int startColor = Color.BLACK;//开始颜色
    public int endColor = Color.BLACK;//结束颜色
    public boolean bold = false;//是否加粗

    /**
     * Stays null until setTextStillTime runs.
     */
    public Handler handler;

    public OnScrollListener scrollListener;

    public OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnScrollListener {
        void onScroll(int position, int total);
    }

    /**
     * Only the list is created here; the factory, animations and handler come from setAnimTime and
     * setTextStillTime.
     */
    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        textList = new ArrayList<>();
    }

    /**
     * Only stores the values; they take effect for views that makeView builds afterwards.
     */
    public void setStyle(float textSize, int textColorStart, int textColorEnd, boolean bold) {
        this.textSize = textSize;
        startColor = textColorStart;
        endColor = textColorEnd;
        this.bold = bold;
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        // Runs one tick at once, showing the next item. The handler exists only after
        // setTextStillTime.
        handler.sendEmptyMessage(0);
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        // Removes queued ticks, so the item now on screen stays.
        handler.sendEmptyMessage(1);
    }

    @Override
    public View makeView() {
        // Equal colors get a plain TextView. Different colors get GradientTextView with both
        // colors, set for the normal and the selected state, and it is marked selected.
        if (startColor == endColor) {
            TextView t = new TextView(context);
            t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            t.setMaxLines(1);
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            t.setTextColor(endColor);
            t.setClickable(true);
            t.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An index of -1 means nothing has been shown yet. The modulo maps indexes
                    // past the end back into the list: currentIndex 4 with 3 items reports
                    // position 1.
                    if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                        itemClickListener.onItemClick(currentIndex % textList.size());
                    }
                }
            });
            return t;
        } else {
            GradientTextView t = new GradientTextView(context);
            t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            t.setMaxLines(1);
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            t.setStartColor(startColor);
            t.setEndColor(endColor);
            t.setSelectedStartColor(startColor);
            t.setSelectedEndColor(endColor);
            t.setOrientation(1);
            t.setClickable(true);
            t.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
            t.setSelected(true);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                        itemClickListener.onItemClick(currentIndex % textList.size());
                    }
                }
            });
            return t;
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops pending ticks so that none run after the view has left the window.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The same number is both the duration in milliseconds and the slide distance in pixels: 300
     * moves the text 300 pixels over 300 ms.
     */
    public void setAnimTime(long time) {
        setFactory(this);
        // The incoming view starts time pixels below its place and rises into it. The outgoing
        // view moves up by the same amount.
        Animation in = new TranslateAnimation(0, 0, time, 0);
        in.setDuration(time);
        in.setInterpolator(new LinearInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -time);
        out.setDuration(time);
        out.setInterpolator(new LinearInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Copies the entries into its own list. The index goes back to -1 so the next tick shows item
     * 0.
     */
    public void setTextList(List<String> tList) {
        textList.clear();
        textList.addAll(tList);
        currentIndex = -1;
    }


    /**
     * 设置停留时长
     *
     * @param time 设置单条信息停留时长
     */
    public void setTextStillTime(final long time) {
        // The stay time is captured for the delay between ticks. Handler() binds to the looper of
        // the calling thread, so this should be called on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (textList != null && textList.size() > 0) {
                            // The index is raised before use, so the first tick after -1 shows
                            // item 0.
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                            if (scrollListener != null) {
                                // The raw index is reported, and it can be larger than the total
                                // after a restart.
                                scrollListener.onScroll(currentIndex, textList.size());
                            }
                            // This stops after the last item and does not loop. With 3 items, it
                            // shows 0, 1, 2 and stops. Starting again moves to 3, which shows item
                            // 0, and it stops again after showing item 2.
                            if (currentIndex % textList.size() == textList.size() - 1) {
                                stopScrolling();
                            } else {
                                handler.sendEmptyMessageDelayed(0, time);
                            }
                        }
                        break;
                    case 1:
                        // Removes the queued tick, which ends the cycle.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

}
