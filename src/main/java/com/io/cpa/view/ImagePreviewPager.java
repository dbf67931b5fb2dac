/*
 * Stacks a zoomable image that fills the page with a centered progress spinner that starts hidden.
 * Callers toggle the spinner with showLoading and hideLoading while the image loads.
 */
package com.io.cpa.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 图片预览的一页：可缩放的图片与加载进度
 */
public class ImagePreviewPager extends FrameLayout {
    public final PinchImageView imageView;
    public final ProgressBar progressBar;

    public ImagePreviewPager(Context context) {
        super(context);
        imageView = new PinchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(GONE);
    }

    /**
     * Typed as ImageView, which is the type PinchImageViewPager.setMainPinchImageView accepts.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    public void release() {
        // Clearing the drawable goes through PinchImageView.setImageDrawable, which also resets
        // the zoom.
        imageView.setImageDrawable(null);
        progressBar.setVisibility(GONE);
    }
}
