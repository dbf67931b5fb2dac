/*
 * A view shown when a search returns nothing, made by inflating a fixed layout into itself, whose
 * message text callers set through setContent.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;

/**
 * 搜索暂无结果View
 */
public class SearchEmptyLayout extends LinearLayout {

    public SearchEmptyLayout(Context context) {
        this(context, null);
    }

    public SearchEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(getContext(), R.layout.view_search_empty_layout, this);
    }

    /**
     * 设置文本内容
     */
    public void setContent(String content) {
        // The TextView is looked up on each call rather than kept in a field; it must exist in the
        // inflated layout.
        TextView textView = findViewById(R.id.search_tv_content);
        textView.setText(content);
    }
}
