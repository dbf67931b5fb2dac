/*
 * Builds one tab view per PageBean in equal-width slots and tags each view with its PageBean. Page
 * tabs are numbered in pageTabs by their order among non-link tabs, so a link tab before them does
 * not shift a page index. currentTab holds the selected page index. Tapping another page tab
 * selects and reports it, and tapping the current one reports onTabReselected only when
 * doubleRefresh is set.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.io.splash.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部Tab栏。带 open_url 的 tab 是链接，点击只回调 onLinkTabClick；
 * 其余 tab 按顺序对应页面，下标即页面下标。
 */
public class MainTabItem extends LinearLayout {

    public List<MainTabView> pageTabs = new ArrayList<>();
    public int currentTab = -1;
    /**
     * When false, tapping the current tab does nothing.
     */
    public boolean doubleRefresh = false;
    public OnTabChangeListener listener;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDoubleRefresh(boolean doubleRefresh) {
        this.doubleRefresh = doubleRefresh;
    }

    public void setOnTabChangeListene(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setPages(List<PageBean> pages, int index) {
        removeAllViews();
        pageTabs.clear();
        currentTab = -1;
        // A null list leaves the bar empty, with no selection and no callback.
        if (pages == null) {
            return;
        }
        for (final PageBean page : pages) {
            final MainTabView tabView = new MainTabView(getContext());
            tabView.setTabData(TextUtils.isEmpty(page.getText()) ? page.getTitle() : page.getText(), page.getIcon(), page.getSelected_icon(), page.getTarget_id());
            // The tag carries the PageBean, which a link-tab listener can read from the view it
            // receives.
            tabView.setTag(page);
            // Zero width with weight 1 gives every tab, link or page, an equal share of the bar.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            if (!TextUtils.isEmpty(page.getOpen_url())) {
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLinkTabClick(v);
                        }
                    }
                });
            } else {
                // Read before the add, so it equals this tab's index in pageTabs. Example: pages
                // [page, link, page] get positions 0 and 1.
                final int position = pageTabs.size();
                pageTabs.add(tabView);
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == currentTab) {
                            if (doubleRefresh && listener != null) {
                                listener.onTabReselected(position);
                            }
                        } else {
                            setCurrentTab(position, true);
                        }
                    }
                });
            }
        }
        // Unlike the top menu, the initial selection is reported through onTabSelected.
        setCurrentTab(index, true);
    }

    /**
     * @param index  页面下标，超出范围时忽略
     * @param notify 是否回调 onTabSelected
     */
    public void setCurrentTab(int index, boolean notify) {
        // Out-of-range indexes, including every index when there are no page tabs, are ignored and
        // report nothing.
        if (index < 0 || index >= pageTabs.size()) {
            return;
        }
        for (int i = 0; i < pageTabs.size(); i++) {
            pageTabs.get(i).setTabSelected(i == index);
        }
        currentTab = index;
        if (notify && listener != null) {
            listener.onTabSelected(index);
        }
    }

    /**
     * The tab views stay in the layout, but taps on page tabs then do nothing because
     * setCurrentTab finds an empty list.
     */
    public void release() {
        listener = null;
        pageTabs.clear();
    }

    public interface OnTabChangeListener {
        void onTabSelected(int position);

        void onCenterTabClick();

        void onLinkTabClick(View v);

        void onTabReselected(int position);
    }
}
