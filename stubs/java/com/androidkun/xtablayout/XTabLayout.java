/*
 * Stand-in for XTabLayout of the XTabLayout library (com.androidkun:XTabLayout): a horizontal row
 * of clickable tabs, each showing its text or a custom view, that can follow a ViewPager.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * The one listener owned by setOnTabSelectedListener (and by setupWithViewPager, which uses it
     * to turn the pager); setting another replaces it, while added listeners stay.
     */
    private OnTabSelectedListener selectedListener;
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Only the standard view attributes reach super. The library's own xTab attributes, such as
     * indicator and text colors or sizes, are never read here, though the library's XTabLayout
     * applies them.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(createTabLayoutParams());
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                appendTab(newTab().setText(adapter.getPageTitle(i)));
            }
            Tab current = getTabAt(pager.getCurrentItem());
            if (current != null) {
                selectTab(current);
            }
        }
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        // The pager is followed only through onPageSelected. The library also tracks
        // onPageScrolled, so that its indicator slides along during a swipe.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * The first tab added to an empty layout becomes the selected one.
     */
    public void addTab(Tab tab) {
        appendTab(tab);
        if (tabs.size() == 1) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.position = -1;
            tab.view.setSelected(false);
        }
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (selectedListener != null) {
            listeners.remove(selectedListener);
        }
        selectedListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void appendTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, createTabLayoutParams());
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
            for (OnTabSelectedListener listener : current) {
                listener.onTabUnselected(previous);
            }
        }
        // Selecting only marks the tab view as selected and scrolls it toward the centre. No
        // indicator line is drawn under it, unlike the library, which draws one under the selected
        // tab.
        tab.view.setSelected(true);
        smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0);
        for (OnTabSelectedListener listener : current) {
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public static final class Tab {
        private final XTabLayout parent;
        private final FrameLayout view;
        private final TextView textView;
        private View customView;
        private Object tag;
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new FrameLayout(context);
            view.setClickable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        Tab.this.parent.selectTab(Tab.this);
                    }
                }
            });
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            // The tab text keeps the TextView defaults. In the library, selected and normal text
            // are styled from its attributes.
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setPadding(padding, 0, padding, 0);
            view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        /**
         * A custom view takes the place of the tab's text; null brings the text back.
         */
        public Tab setCustomView(View custom) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            if (custom == null) {
                textView.setVisibility(View.VISIBLE);
                return this;
            }
            textView.setVisibility(View.GONE);
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            ViewGroup.LayoutParams lp = custom.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
            view.addView(custom, lp);
            custom.setSelected(view.isSelected());
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
