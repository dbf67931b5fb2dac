/*
 * Shows a list of items as swipeable pages in an inflated ViewPager, with an optional row of dot
 * indicators and an optional timed auto-advance. Callers set a CarouselViewInterface, which builds
 * and fills each page view, and then pass a list to setData. setData refreshes the adapter,
 * rebuilds the dots and may start the Handler loop that calls goToNextPage every intervalMillis.
 * The page-change listener keeps currentIndex and the dot highlight in step. dispatchTouchEvent
 * pauses auto-advance during a touch or, when touching is disabled, swallows events and routes
 * them to a GestureDetector. items is the one data source read by the adapter, the dots and the
 * scheduler.
 */
package com.io.active.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adjust.prosperous.approximation.R;
import com.io.common.model.CarouselViewInterface;
import com.io.util.ScreenUtils;

import java.util.List;

public class CarouselViewLayout extends FrameLayout {
    public ViewPager viewPager;
    public LinearLayout dotLayout;
    /**
     * Position whose dot is currently drawn as selected; the page listener resets this dot before
     * highlighting the new one, so it must track the last highlighted page.
     */
    public int currentIndex;
    public Drawable unselectedDot;
    public Drawable selectedDot;
    public int dotHeight;
    public int dotWidth;
    public int dotMargin;
    /**
     * Layout inflated into this view; it must contain the pager and dot container ids looked up in
     * initAttributes, and a styled attribute can replace it.
     */
    public int layoutRes = R.layout.view_auto_banner;
    public CarouselPagerAdapter pagerAdapter;
    /**
     * When false, dispatchTouchEvent consumes every event without passing it to the ViewPager, so
     * swiping and page clicks stop.
     */
    public boolean touchEnabled = true;
    public TouchListener touchListener;
    public GestureDetector gestureDetector;
    public CarouselViewInterface viewInterface;
    public OnItemClickListener itemClickListener;
    /**
     * Shared data list; null means empty, which gives a page count of zero and no dots.
     */
    public List<?> items;
    public boolean autoPlay;  //自动播放
    public Handler handler;
    /**
     * Delay in milliseconds between automatic advances, and also before the first one.
     */
    public long intervalMillis = 5000;
    /**
     * Guards scheduleAutoPlay so repeated calls do not stack delayed tasks; only cancelAutoPlay
     * clears it.
     */
    public boolean isPlaying = false;

    /**
     * Advances one page and then reposts itself, forming a loop that runs until cancelAutoPlay
     * removes the pending post.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            goToNextPage();
            if (null != handler) {
                handler.postDelayed(autoPlayTask, intervalMillis);
            }
        }
    };

    /**
     * Moves the dot highlight from currentIndex to the new position, falling back to bundled gray
     * and app dot drawables when none were styled. The child-count checks skip dots that do not
     * exist, for example when the row has fewer children than pages.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (null != dotLayout && dotLayout.getChildCount() != 0) {
                if (dotLayout.getChildCount() > currentIndex) {
                    dotLayout.getChildAt(currentIndex).setBackground(null == unselectedDot ? getResources().getDrawable(R.drawable.arice_gray_dot) : unselectedDot);
                }
                if (dotLayout.getChildCount() > position) {
                    dotLayout.getChildAt(position).setBackground(null == selectedDot ? getResources().getDrawable(R.drawable.arice_app_dot) : selectedDot);
                }
                // Updated only when dots exist; createDots sets it again after building them.
                currentIndex = position;
            }
        }
    };

    public CarouselViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * With touch enabled, a press pauses auto-advance and a release, cancel or outside touch
     * restarts it (only when autoPlay is set), and the children then get the event as usual. With
     * touch disabled, the event is consumed here and reaches the gesture detector only when a
     * touchListener is set, so GestureListener callbacks, including the single-tap item click,
     * depend on that listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //是否允许滑动
        if (touchEnabled) {
            //如果是自动滚动模式，这需要监听触摸事件
            if (autoPlay) {
                final int action = ev.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                    // scheduleAutoPlay does nothing while isPlaying is set or with fewer than two
                    // items, so a release restarts the loop only if the press cancelled it.
                    scheduleAutoPlay();
                } else if (action == MotionEvent.ACTION_DOWN) {
                    //按下时取消自动播放
                    cancelAutoPlay();
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (gestureDetector != null) {
                if (null != touchListener) {
                    gestureDetector.onTouchEvent(ev);
                }
            }

            return true;
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Rebuilds one clickable dot per item, but only for two or more items; with one item the row
     * stays empty. Each dot is dotWidth by dotHeight, with dotMargin on the left of every dot
     * after the first. For example, three 6px dots with 5px margins span 28px. The tag holds the
     * dot's index so a click can jump to that page.
     */
    public final void createDots() {
        // Returns before clearing, so with no data the old dots stay; setData removes them itself
        // for an empty list.
        if (null == items) {
            return;
        }
        if (null != dotLayout) {
            //清空小圆点
            dotLayout.removeAllViews();
        }

        int pagerCount = items.size();
        if (pagerCount > 1) {
            //创建点点
            for (int i = 0; i < pagerCount; i++) {
                View view = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                if (i > 0) {
                    layoutParams.setMargins(dotMargin, 0, 0, 0);
                }
                view.setLayoutParams(layoutParams);
                //如果没设置默认点点，载入默认点点
                view.setBackground(null == unselectedDot ? getResources().getDrawable(R.drawable.arice_gray_dot) : unselectedDot);
                view.setTag(i);

                //点击点点时切换指针
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != pageChangeListener) {
                            viewPager.setCurrentItem((Integer) v.getTag());
                        }
                    }
                });
                dotLayout.addView(view);
            }

            //设置默认指针
            if (null != pageChangeListener) {
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
            currentIndex = viewPager.getCurrentItem();
        }
    }

    /**
     * Reads styled values by index from the BannerLayout styleable. The defaults are 6dp dots, 5dp
     * spacing, a 5000 ms interval, hidden dots and no auto-advance. layoutRes must be read before
     * inflating, because the inflated layout supplies the pager and the dot row. The pager is then
     * used without a check, so that layout must contain the pager id.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        boolean showPointers = false;
        if (null != attrs) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, com.io.R.styleable.BannerLayout);
            selectedDot = ta.getDrawable(3);
            layoutRes = ta.getResourceId(6, layoutRes);
            unselectedDot = ta.getDrawable(4);
            dotHeight = ta.getDimensionPixelSize(1, ScreenUtils.dp2px(6.0F));
            dotWidth = ta.getDimensionPixelSize(5, ScreenUtils.dp2px(6.0F));
            dotMargin = ta.getDimensionPixelSize(2, ScreenUtils.dp2px(5.0F));
            intervalMillis = ta.getInteger(7, 5000);
            showPointers = ta.getBoolean(9, false);
            autoPlay = ta.getBoolean(0, false);
            ta.recycle();
        }
        // The Handler binds to the looper of the constructing thread, so autoPlayTask runs on that
        // thread.
        handler = new Handler();
        View.inflate(context, layoutRes, this);

        if (null != findViewById(R.id.view_banner_pager)) {
            viewPager = findViewById(R.id.view_banner_pager);
        }
        if (null != findViewById(R.id.view_dot_view)) {
            dotLayout = findViewById(R.id.view_dot_view);
        }

        setDotsVisible(showPointers);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new CarouselPagerAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // Always created, but only fed events while touch is disabled.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * 翻到下一页
     */
    public final void goToNextPage() {
        // With zero or one page there is nothing to advance to.
        if (null == pagerAdapter || null == viewPager || pagerAdapter.getCount() <= 1) {
            return;
        }
        // Wraps to the first page after the last: with 3 pages and current item 2, (2 + 1) % 3
        // gives 0, which is smooth-scrolled back.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pagerAdapter.getCount(), true);
    }

    /**
     * 设置是否自动滚动
     *
     * @param autoPlay 是否自动滚动
     * @return CarouselViewLayout
     */
    public CarouselViewLayout setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * 设置数据
     *
     * @param itemList 数据
     * @return CarouselViewLayout
     */
    public CarouselViewLayout setData(List<?> itemList) {
        // viewInterface must be set first, because the adapter uses it to build every page.
        if (null == viewInterface) {
            throw new NullPointerException("Please Set BannerViewInterface");
        }
        if (null != pagerAdapter) {
            if (null != itemList && itemList.size() > 0) {
                this.items = itemList;
                // The adapter reports POSITION_NONE for every page, so this rebuilds all live
                // pages from the new list.
                pagerAdapter.notifyDataSetChanged();
                createDots();
                // If a loop is already running, this does nothing, so repeated setData calls keep
                // the existing timer rather than stacking a new one.
                if (autoPlay) {
                    startAutoPlay();
                }
            } else {
                // Empty or null input stops the loop and sets items to null so the count drops to
                // zero, and the dots are removed.
                cancelAutoPlay();
                this.items = null;
                if (null != dotLayout) {
                    dotLayout.removeAllViews();
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * 设置点击事件
     *
     * @param l 点击监听
     * @return CarouselViewLayout
     */
    public CarouselViewLayout setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
        return this;
    }

    /**
     * 设置显示的View
     *
     * @param viewInterface viewInterface
     * @return CarouselViewLayout
     */
    public CarouselViewLayout setViewInterface(CarouselViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        return this;
    }

    public CarouselViewLayout setDotsVisible(boolean visible) {
        if (null != dotLayout) {
            dotLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public interface TouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Builds each page on demand through viewInterface and reads items directly, so its count
     * follows the current list.
     */
    public class CarouselPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (null != viewInterface) {
                View view = viewInterface.createCarouselView(getContext());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                // The position is used as the view id because destroyItem finds the page by that
                // id, not by the object passed in.
                view.setId(position);
                container.addView(view);
                viewInterface.displayView(getContext(), items.get(position), view);
                return view;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewById(position));
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so each notifyDataSetChanged destroys and recreates
            // the pages.
            return POSITION_NONE;
        }
    }

    public CarouselViewLayout startAutoPlay() {
        scheduleAutoPlay();
        return this;
    }

    /**
     * Starts the loop once, with the first advance intervalMillis after this call. Any pending
     * task is removed before posting, so this method leaves at most one post queued.
     */
    public final void scheduleAutoPlay() {
        if (isPlaying) {
            return;
        }
        if (null != items && items.size() > 1) {
            isPlaying = true;
            if (null != handler) {
                handler.removeCallbacks(autoPlayTask);
                handler.postDelayed(autoPlayTask, intervalMillis);
            }
        }
    }

    /**
     * Removes pending posts and clears isPlaying so a later scheduleAutoPlay can start the loop
     * again.
     */
    public final void cancelAutoPlay() {
        if (null != handler) {
            handler.removeCallbacks(autoPlayTask);
            handler.removeMessages(0);
        }
        isPlaying = false;
    }

    /**
     * Receives events only while touch is disabled. It forwards down, fling and scroll events to
     * touchListener and turns a confirmed single tap into an item click for the current page, with
     * a null view.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (null != touchListener) touchListener.onTouchEvent(e);
            // Returning true from onDown lets the detector go on to report scrolls, flings and
            // taps for this gesture.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (itemClickListener != null && viewPager != null)
                itemClickListener.onItemClick(null, viewPager.getCurrentItem());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (null != touchListener) touchListener.onTouchEvent(e2);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (null != touchListener) touchListener.onTouchEvent(e2);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
