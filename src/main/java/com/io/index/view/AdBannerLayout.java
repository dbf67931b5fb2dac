/*
 * Shows a ViewPager of banner images that advances one page every PLAY_DELAY milliseconds and
 * wraps back to the first page. setBanners stops the timer, replaces the list, refreshes the
 * adapter and hides the layout when the list is empty. It restarts play only when there are two or
 * more banners. A banner tap opens its jump_url, sends a position statistic when a position is
 * set, then tells the listener. Play stops when the view leaves the window.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.manager.AdStatisticsManager;
import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ImageLoader;

import com.io.active.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：图片自动翻页，点击打开 jump_url
 */
public class AdBannerLayout extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    public static final long PLAY_DELAY = 3000L;

    public ViewPager viewPager;
    /**
     * The adapter reads this list, which setBanners refills, so later changes to the caller's list
     * do not reach the pager.
     */
    public List<BannerInfo> banners = new ArrayList<>();
    public String position;
    public BannerClickListener clickListener;

    /**
     * Each run moves to the next page with animation and reschedules itself. The modulo wraps the
     * last page back to the first: page 2 of 3 goes to (2 + 1) % 3 = 0. With fewer than two
     * banners it stops rescheduling.
     */
    public Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
                postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public AdBannerLayout(Context context) {
        this(context, null);
    }

    public AdBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is a fixed 100 dp tall, converted to pixels.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dp2px(100)));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().loadImage(imageView, banners.get(index).getIcon());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClick(v, index);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so replaced banners
                // show their new images.
                return POSITION_NONE;
            }
        });
        // Stays hidden until setBanners receives a non-empty list.
        setVisibility(GONE);
    }

    /**
     * Runs each step whose data is present; an empty jump_url or position skips only that one
     * step.
     */
    public final void onBannerClick(View view, int index) {
        BannerInfo banner = banners.get(index);
        if (!TextUtils.isEmpty(banner.getJump_url())) {
            ActivityLauncher.openUri(banner.getJump_url());
        }
        if (!TextUtils.isEmpty(position)) {
            AdStatisticsManager.getInstance().sendPositionStat(position);
        }
        if (clickListener != null) {
            clickListener.onBannerClick(view, index);
        }
    }

    public void setMargin(int margin) {
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // The margin is split evenly between the two sides; an odd value loses a pixel, so 15
        // gives 7 on each side.
        params.leftMargin = margin / 2;
        params.rightMargin = margin / 2;
        viewPager.setLayoutParams(params);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setBanners(List<BannerInfo> list) {
        // Stopping first keeps two play tasks from being queued at the same time.
        stop();
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        setVisibility(banners.isEmpty() ? GONE : VISIBLE);
        if (banners.size() > 1) {
            postDelayed(playTask, PLAY_DELAY);
        }
    }

    /**
     * Delegates to setBanners with no extra behavior.
     */
    public void setBanner(List<BannerInfo> list) {
        setBanners(list);
    }

    public void setBannerClickLisenter(BannerClickListener listener) {
        this.clickListener = listener;
    }

    public void stop() {
        removeCallbacks(playTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending task stops play once detached; a later setBanners call starts it
        // again.
        stop();
    }

    public interface BannerClickListener {
        void onBannerClick(View view, int index);
    }
}
