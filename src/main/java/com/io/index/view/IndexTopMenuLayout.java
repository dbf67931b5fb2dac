/*
 * Builds one text tab per PageBean in a row, plus a separate more button. The selected tab gets
 * the selected state and bold text. setPages rebuilds the tabs and selects the given index without
 * a callback, while tapping a tab selects it and reports onTabChanged. currentIndex tracks the
 * selection.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.splash.bean.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部菜单：页面tab与"更多"按钮
 */
public class IndexTopMenuLayout extends LinearLayout {

    public LinearLayout tabsLayout;
    public List<TextView> tabViews = new ArrayList<>();
    /**
     * Stays -1 until a valid index is selected; an out-of-range index passed to setPages leaves it
     * at -1.
     */
    public int currentIndex = -1;
    public OnTabChangeListener listener;

    public IndexTopMenuLayout(Context context) {
        this(context, null);
    }

    public IndexTopMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_index_top_menu, this);
        tabsLayout = findViewById(R.id.menu_tabs);
        findViewById(R.id.menu_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setPages(List<PageBean> pages, int index) {
        tabsLayout.removeAllViews();
        tabViews.clear();
        currentIndex = -1;
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                PageBean page = pages.get(i);
                // Copied into a final local so each tap handler keeps its own position.
                final int position = i;
                TextView tabView = new TextView(getContext());
                // The label prefers text and falls back to title.
                tabView.setText(TextUtils.isEmpty(page.getText()) ? page.getTitle() : page.getText());
                tabView.setGravity(Gravity.CENTER);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The padding is 24 raw pixels, not scaled for screen density.
                tabView.setPadding(24, 0, 24, 0);
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(position, true);
                    }
                });
                tabsLayout.addView(tabView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                tabViews.add(tabView);
            }
        }
        // No callback here, so rebuilding the tabs does not notify the listener.
        selectTab(index, false);
    }

    /**
     * @param notify 是否回调 onTabChanged
     */
    public void selectTab(int index, boolean notify) {
        // Out-of-range indexes are ignored, and the old selection stays.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
            // Bold is set directly on the paint, so invalidate is needed to redraw the text.
            tabViews.get(i).getPaint().setFakeBoldText(i == index);
            tabViews.get(i).invalidate();
        }
        currentIndex = index;
        // A tap on the tab that is already selected still reports onTabChanged.
        if (notify && listener != null) {
            listener.onTabChanged(index);
        }
    }

    public interface OnTabChangeListener {
        void onTabChanged(int index);

        void onMoreClick();
    }
}
