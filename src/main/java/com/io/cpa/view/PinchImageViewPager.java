/*
 * Lets a ViewPager host zoomable images. It declines to intercept touches while the image set by
 * setMainPinchImageView is zoomed or more than one finger is down, so those touches pan or pinch
 * the image instead of turning the page.
 */
package com.io.cpa.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A pager of zoomable images: while the current image is zoomed, drags pan the image instead of
 * turning the page.
 */
public class PinchImageViewPager extends ViewPager {
    public ImageView mainPinchImageView;

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public PinchImageViewPager(Context context) {
        super(context);
    }

    public PinchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainPinchImageView(ImageView imageView) {
        this.mainPinchImageView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the image set last is checked, so the caller has to update it when the page
        // changes.
        if (mainPinchImageView instanceof PinchImageView && (((PinchImageView) mainPinchImageView).isZoomed() || ev.getPointerCount() > 1)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
