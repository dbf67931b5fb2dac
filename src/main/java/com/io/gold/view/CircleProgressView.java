/*
 * Custom view that draws a circular progress ring. A grey track circle is drawn first, then a
 * clockwise arc from the top proportional to progress over maxProgress, then a filled inner disc,
 * and optionally a centred percent label with two hint lines. Progress can be set directly or as a
 * count of lit steps out of totalLinderCount, each step worth maxProgress / totalLinderCount.
 * setLinderProgress and setProgress keep linderCount and progress in step with each other.
 * setProgressNotInUiThread changes only progress. reset cancels any timer and zeroes both values.
 */
package com.io.gold.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.io.R;
import com.io.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CircleProgressView extends View {
    private Timer timer;

    private ProgressTimerTask task;

    /**
     * One rectangle reused for both the ring and the disc bounds on every draw, avoiding
     * allocation in onDraw.
     */
    private final RectF arcRect;
    /**
     * 背景颜色,圆形填充的颜色
     */
    private int fillColor;
    /**
     * 背景填充圆圈颜色
     */
    private int trackColor;
    /**
     * 进度颜色
     */
    private int progressColor;
    /**
     * 文字颜色
     */

    private int textColor;
    /**
     * 环的厚度
     */
    private float strokeWidth;

    /**
     * Shared paint; each drawing step resets the colour, style and width it needs, so the order of
     * steps in onDraw matters.
     */
    private final Paint paint;
    /**
     * 第1行文字
     */
    private String mTxtHint1;
    /**
     * 第2行文字
     */
    private String mTxtHint2;
    /**
     * 已点亮的个数
     */
    private int linderCount = 0;
    /**
     * 进度
     */
    private int progress = 0;
    /**
     * 最大进度
     */
    private int maxProgress = 3000;
    /**
     * 总点亮的个数
     */
    private int totalLinderCount = 3;
    /**
     * 是否显示百分比
     */
    private boolean showPercent;

    /**
     * Styled attribute indices map to the fields as written; without attributes, maxProgress stays
     * 3000, totalLinderCount stays 3 and showPercent stays false.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
            trackColor = ta.getColor(1, Color.rgb(0xe6, 0xe6, 0xe6));
            fillColor = ta.getColor(0, Color.argb(0, 0, 0, 0));
            progressColor = ta.getColor(2, Color.rgb(0xFF, 0x32, 0x00));
            textColor = ta.getColor(7, Color.rgb(255, 255, 255));
            ta.getDimensionPixelSize(8, 15);
            strokeWidth = ta.getDimensionPixelSize(6, 4);
            totalLinderCount = ta.getInt(3, 3);
            showPercent = ta.getBoolean(5, false);
            maxProgress = ta.getInt(4, 3000);
            ta.recycle();
        } else {
            ScreenUtils.dp2px(15);
            strokeWidth = ScreenUtils.dp2px(4);

            fillColor = Color.argb(0, 0, 0, 0);
            trackColor = Color.rgb(0xe6, 0xe6, 0xe6);
            progressColor = Color.rgb(0xFF, 0x32, 0x00);
            textColor = Color.rgb(255, 255, 255);

        }
        arcRect = new RectF();
        paint = new Paint();
    }

    public void setOnActionListener(OnActionListener listener) {

    }

    public void setEnable(boolean enable) {

    }

    /**
     * Cancels pending timers first, then clears both counters so the next draw shows an empty
     * ring.
     */
    public void reset() {
        cancelTimers();
        this.linderCount = 0;
        this.progress = 0;
        invalidate();
    }

    /*取消定时任务*/
    public void cancelTimers() {
        // Both references are cleared, so calling this again does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void setTotalLimit(int progress) {

    }

    public int getLinderCount() {
        return linderCount;
    }

    public void setLinderCount(int linderCount) {
        this.linderCount = linderCount;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int progress) {
        this.maxProgress = progress;
    }

    public int getTotalLinderCount() {
        return totalLinderCount;
    }

    public void setTotalLinderCount(int totalLinderCount) {
        this.totalLinderCount = totalLinderCount;
    }

    public String getHintText1() {
        return mTxtHint1;
    }

    public void setHintText1(String hintText1) {
        this.mTxtHint1 = hintText1;
    }

    public String getHintText2() {
        return mTxtHint2;
    }

    public void setHintText2(String hintText2) {
        this.mTxtHint2 = hintText2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses a square with side min(width, height); a 300×200 view draws in a 200×200
        // area at the top left.
        int w = this.getWidth();
        int h = this.getHeight();
        if (w > h) w = h;
        if (w != h) h = w;
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        canvas.drawColor(Color.TRANSPARENT); // 设置图片背景颜色，不设置的话背景默认为透明色。
        paint.setStrokeWidth(strokeWidth); // 圆环的厚度

        paint.setStyle(Paint.Style.STROKE);// 空心
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 设置扇形的大小范围
        arcRect.left = (strokeWidth / 2);
        // The stroke is centred on the rectangle edge, so the rectangle is inset by half the
        // stroke to keep the ring inside the bounds: with side 200 and stroke 4 it spans 2 to 198.
        arcRect.top = (strokeWidth / 2);
        arcRect.right = w - (strokeWidth / 2);
        arcRect.bottom = h - (strokeWidth / 2);
        // 绘制圆环背景
        canvas.drawArc(arcRect, -90, 360, false, paint);
        paint.setColor(progressColor);// 圆圈进度颜色
        // 在canvas画布上根据矩形画一个progress扇形
        float progressSweep = 360 * ((float) progress / maxProgress);
        // Sweep is progress / maxProgress of a full turn: 2000 of 3000 gives 240 degrees, starting
        // at -90 (the top) and running clockwise.
        canvas.drawArc(arcRect, -90, progressSweep, false, paint);

        //填充背景
        paint.setStyle(Paint.Style.FILL);// 实心
        paint.setColor(fillColor);// 填充颜色
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        // The disc is inset by the full stroke so it sits inside the ring instead of covering it.
        arcRect.left = strokeWidth;
        arcRect.top = strokeWidth;
        arcRect.right = w - strokeWidth;
        arcRect.bottom = h - strokeWidth;
        canvas.drawArc(arcRect, -90, 360, true, paint);
        if (showPercent) {
            // 绘制百分比
            paint.setStrokeWidth(2); // 线的宽度
            paint.setColor(progressColor);
            String strPercent = (int) (100f * progress / maxProgress) + "%";
            // Text sizes scale with the side, and each line is centred by subtracting half its
            // measured width; with h = 200 the percent text is 50 px on baseline 125, and the hint
            // lines are 25 px on baselines 62 and 162.
            int percentTextSize = h / 4;// 字体大小
            paint.setTextSize(percentTextSize);
            // 测量文字长度。利用measureText()测量获得对象文字长度来调整位置，
            int percentTextWidth = (int) paint.measureText(strPercent, 0, strPercent.length());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(strPercent, w / 2 - percentTextWidth / 2, h / 2 + percentTextSize / 2, paint);

            // 绘制第1段文字
            if (!TextUtils.isEmpty(mTxtHint1)) {
                paint.setStrokeWidth(2); // 线的宽度
                String strHint = mTxtHint1;
                int txtSize = h / 8;// 字体大小
                paint.setTextSize(txtSize);
                // The percent text is drawn in progressColor, because textColor is only applied
                // here.
                paint.setColor(textColor);
                // 测量文字长度。利用measureText()测量获得对象文字长度来调整位置，
                int txtWidth = (int) paint.measureText(strHint, 0, strHint.length());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(strHint, w / 2 - txtWidth / 2, percentTextSize + txtSize / 2, paint);
            }

            // 绘制第2段文字
            if (!TextUtils.isEmpty(mTxtHint2)) {
                paint.setStrokeWidth(2); // 线的宽度
                String strHint = mTxtHint2;
                // This line keeps whatever colour is left on the paint: textColor if hint 1 was
                // drawn, otherwise progressColor.
                int txtSize = h / 8;// 字体大小
                paint.setTextSize(txtSize);
                // 测量文字长度。利用measureText()测量获得对象文字长度来调整位置，
                int txtWidth = (int) paint.measureText(strHint, 0, strHint.length());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(strHint, w / 2 - txtWidth / 2, h * 3 / 4 + txtSize / 2, paint);
            }
        }
    }

    public void setLinderProgress(int linderCount) {
        // Counts above the total are clamped; with a total of 3, asking for 5 lights 3 steps and
        // fills the ring.
        if (linderCount > this.totalLinderCount) {
            linderCount = this.totalLinderCount;
        }
        this.linderCount = linderCount;
        // Step value uses integer division: with max 3000 and total 3, two steps give 2000, but
        // with max 1000 the step is 333 and three steps reach only 999.
        this.progress = linderCount * (this.maxProgress / this.totalLinderCount);
        invalidate();
    }


    /**
     * 必须在UI线程中调用
     *
     * @param value 进度
     */
    public void setProgress(int value) {
        // This is the inverse of setLinderProgress, rounding down: 1500 of 3000 with 3 steps
        // lights 1; maxProgress must be at least totalLinderCount, or the step becomes 0 and the
        // division throws.
        this.linderCount = value / (this.maxProgress / this.totalLinderCount);
        this.progress = value;
        invalidate();
    }

    /**
     * 不一定要在UI线程中调用
     *
     * @param value 进度
     */
    public void setProgressNotInUiThread(int value) {
        // Only progress changes here; linderCount keeps its previous value, and postInvalidate
        // schedules the redraw on the UI thread.
        this.progress = value;
        this.postInvalidate();
    }


    public interface OnActionListener {

    }


    // 定时器
    private class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
        }
    }
}
