/*
 * Inflates a top bar holding a tab layout, a back view, a left view and a right text button. Taps
 * on the back, left and right views go to one listener. Back and left take turns through
 * setBackVisible, and the right button shows only after setRightText with visible set to true.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;

/**
 * 列表页顶部栏：左侧图标/返回、分类tab、右侧文字按钮
 */
public class IndexTopBarLayout extends LinearLayout implements View.OnClickListener {

    public XTabLayout tabLayout;
    public View backView;
    public View leftView;
    public TextView rightView;
    /**
     * May be null, in which case taps are ignored.
     */
    public OnTopbarChangedListener listener;

    public IndexTopBarLayout(Context context) {
        this(context, null);
    }

    public IndexTopBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_index_top_bar, this);
        tabLayout = findViewById(R.id.top_tab_layout);
        backView = findViewById(R.id.top_back);
        leftView = findViewById(R.id.top_left);
        rightView = findViewById(R.id.top_right);
        backView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // Back and right start hidden, while the left view keeps its inflated visibility.
        backView.setVisibility(GONE);
        rightView.setVisibility(GONE);
    }

    public void setOnTopbarChangedListener(OnTopbarChangedListener listener) {
        this.listener = listener;
    }

    public void setRightText(String text, boolean visible) {
        rightView.setText(text);
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
        // After this call exactly one of back and left is visible and the other is gone.
        leftView.setVisibility(visible ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Matches the tapped view by identity against the three stored views.
        if (v == backView) {
            listener.onBackClick(v);
        } else if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == rightView) {
            listener.onRightClick(v);
        }
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the taps it needs.
     */
    public abstract static class OnTopbarChangedListener {
        public void onLeftClick(View v) {
        }

        public void onBackClick(View v) {
        }

        public void onRightClick(View v) {
        }
    }
}
