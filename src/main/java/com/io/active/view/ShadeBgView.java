/*
 * Dims the whole view with a translucent black mask and punches a transparent hole in it, either a
 * rounded rectangle taken from frameRect or a circle centred on frameRect's top-left corner. The
 * hole is erased by drawing with a CLEAR transfer mode, which is why the view renders into a
 * software layer. In rounded-rectangle mode, onDraw rebuilds clipPath and copies it into
 * touchRegion. isInsideRegion and the tap gesture test taps against touchRegion, so a tap only
 * counts as inside after at least one such draw. Taps reach the gesture detector only while
 * interceptClicks is on and a listener is set.
 */
package com.io.active.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;

public class ShadeBgView extends View {

    /**
     * Alpha 192 of 255, so about three quarters of the content behind shows as darkened rather
     * than hidden.
     */
    private int maskColor = Color.argb(192, 0, 0, 0);/* mask color */
    private Paint strokePaint;      //描边画笔
    private Paint clearPaint;       //挖孔画笔
    private Rect frameRect;         //挖孔区域
    private Path clipPath;

    private boolean interceptClicks = false;//是否拦截点击事件
    /**
     * Edges of the hole in view pixels; onSizeChanged copies them into frameRect.
     */
    private int topBound, bottomBound, leftBound, rightBound;
    /**
     * Starts empty and is filled only by a rounded-rectangle draw, so in circle mode or before the
     * first draw contains() returns false for every point.
     */
    private Region touchRegion = new Region();//关键在于点击区域
    private final GestureDetector gestureDetector;
    private OnWindowClickListener windowClickListener;

    /**
     * 是否是圆形区域
     */
    private boolean circleMode = false;
    private int cornerRadius;
    /**
     * Used only in circle mode, as the radius of the hole drawn around frameRect's top-left
     * corner.
     */
    private float circleRadius;

    public ShadeBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadeBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A software layer gives the view its own offscreen bitmap, so CLEAR wipes the mask down
        // to transparency instead of leaving a black patch.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Width 0 is a one-pixel hairline; with the transparent colour, the stroke drawn before
        // the clear leaves the mask unchanged.
        strokePaint.setStrokeWidth(0);

        // 设置挖空的画笔
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        frameRect = new Rect();
        clipPath = new Path();
        gestureDetector = new GestureDetector(getContext(),new ClickGestureListener());
    }

    /**
     * Traces the outline clockwise from the left edge, with a quadratic curve at each corner whose
     * control point is the corner itself. For left 0, top 0, right 100, bottom 60 and radius 10,
     * the straight runs are 80 wide and 40 high. Keeping rx at most half the width and ry at most
     * half the height keeps those runs from going negative.
     */
    private void buildRoundRectPath(float left, float top, float right, float bottom, float rx, float ry) {
        clipPath.reset();

        float width = right - left - 2 * rx;
        float height = bottom - top - 2 * ry;

        clipPath.moveTo(left, top + ry);
        clipPath.rQuadTo(0, -ry, rx, -ry);//top-left corner
        clipPath.rLineTo(width, 0);
        clipPath.rQuadTo(rx, 0, rx, ry);//top-right corner
        clipPath.rLineTo(0, height);
        clipPath.rQuadTo(0, ry, -rx, ry);//bottom-right corner
        clipPath.rLineTo(-width, 0);
        clipPath.rQuadTo(-rx, 0, -rx, -ry);//bottom-left corner
        clipPath.rLineTo(0, -height);
        clipPath.close();//Given close, last lineto can be removed.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int _l = frameRect.left;
        int _t = frameRect.top;
        int _r = frameRect.right;
        int _b = frameRect.bottom;
        // The mask must be painted first, because the clear below only erases what is already in
        // the layer.
        canvas.drawColor(maskColor);
        Logger.logInfo("ShadeBgView", "onDraw-->left:" + _l + ",top:" + _t + ",right:" + _r + ",bottom:" + _b);
        if(circleMode){
            // Circle mode never updates touchRegion, so taps there are not reported as inside the
            // hole.
            canvas.drawCircle(_l, _t, circleRadius, clearPaint);
        }else {
            buildRoundRectPath(_l, _t, _r, _b, cornerRadius, cornerRadius);
            canvas.drawPath(clipPath, strokePaint);
            canvas.drawPath(clipPath, clearPaint);
            if (touchRegion != null) {
                // The clip region is the frame rectangle, so the resulting region holds only the
                // pixels enclosed by the rounded outline.
                touchRegion.setPath(clipPath, new Region(_l, _t, _r, _b));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // frameRect follows the bound fields only when the view's size changes, so later changes
        // to those fields are not picked up until the next size change.
        frameRect.left = leftBound;
        frameRect.top = topBound;
        frameRect.right = rightBound;
        frameRect.bottom = bottomBound;
    }

    /**
     * 点击事件是否发生在挖孔区域
     */
    public boolean isInsideRegion(MotionEvent event) {

        // Event coordinates are relative to this view and are truncated toward zero, which matches
        // the view-local coordinates the region was built in.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (touchRegion != null) {
            return touchRegion.contains(x, y);
        }
        return false;
    }

    public Rect getFrameRect(){
        // Returns a copy, so callers cannot move the hole by editing the returned rectangle.
        return  new Rect(frameRect);
    }

    public void setCornerRadius(int radius){
        cornerRadius = radius;
        // The rounded path is rebuilt from cornerRadius on every draw, so invalidating is enough
        // to apply the new radius.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptClicks) {
            return super.onTouchEvent(event);
        }
        if (null != gestureDetector && windowClickListener != null && touchRegion != null) {
            // Because the listener's onDown returns true, the detector claims the whole gesture,
            // and the view consumes touches anywhere on it, not just inside the hole.
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptClicks(boolean interceptClicks) {
        this.interceptClicks = interceptClicks;
    }

    public void setOnWindowClickListener(OnWindowClickListener windowClickListener) {

        this.windowClickListener = windowClickListener;
    }

    /**
     * 挖孔区域的点击手势
     */
    private class ClickGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The listener fires only on a single tap that lands inside touchRegion; taps on the
            // dimmed area are consumed without a callback.
            if(isInsideRegion(e) && windowClickListener!=null){
                //主动处理操作事件
                windowClickListener.onClick(ShadeBgView.this);
            }
            return super.onSingleTapUp(e);
        }
    }

    public interface OnWindowClickListener {
        void onClick(View view);
    }
}
