/*
 * Pages through a list of image URL strings in a ViewPager, with a row of dots that tracks the
 * selected page. setImages copies the list, installs a fresh adapter, rebuilds the dots and calls
 * startPlay with the auto play flag, so setAutoPlay and setImageLoader must be called before it to
 * apply to that list. The page change listener updates the dots for swipes and timed turns alike.
 * Timed turns come from one Runnable reposted on a main-thread Handler: detaching cancels it, and
 * attaching restarts it while playing is still set.
 */
package com.io.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adjust.prosperous.approximation.R;
import com.io.common.model.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages of images with position dots, turning by itself while auto play is on.
 */
public class CustomBannerLayout extends FrameLayout {
    /**
     * Milliseconds before the first automatic turn and between later ones.
     */
    private static final long PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    private boolean autoPlay;
    private boolean playing;

    /**
     * Advances one page and wraps: with 3 images at item 2, (2 + 1) % 3 is 0, a smooth scroll back
     * to the first. It reposts itself only while playing is set and there are at least two images.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playing && images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public CustomBannerLayout(Context context) {
        this(context, null);
    }

    public CustomBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * With no layout params yet, as before the view is added to a parent, plain ViewGroup params
     * are created. Otherwise the existing ones are changed in place and set again, so the new size
     * gets laid out.
     */
    public void setBannerSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setImages(List<String> urls) {
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        // A new adapter is built on every call and reads the images list directly, so the list
        // must already hold the new URLs at this point.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // Dots are added only for two or more images; with one or none the indicator stays empty
        // and selectDot has nothing to change.
        if (images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                dot.setBackgroundResource(R.drawable.bg_banner_dot);
                indicator.addView(dot, params);
            }
            selectDot(0);
        }
        startPlay(autoPlay);
    }

    public void startPlay(boolean play) {
        // Removing the pending task first means at most one is posted by this method, however
        // often it is called.
        handler.removeCallbacks(playTask);
        playing = play;
        if (play && images.size() > 1) {
            handler.postDelayed(playTask, PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startPlay(true);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5,
        // which gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // FIT_XY stretches each image to fill its page. Without an image loader the ImageView
            // stays empty, and a tap reports the position captured for this page.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(v, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }
}
