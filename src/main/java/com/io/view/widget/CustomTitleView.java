/*
 * Inflates a title bar layout into itself and wires its back icon and right-hand text to a single
 * TitleClickListener. The constructor applies the light colour scheme. When the moreTitle
 * attribute is set in XML, it also fills in and shows the right-hand text. setTitleMode recolours
 * the background, title, right text and back icon together, so a later setMoreTitleColor holds
 * only until the next mode change.
 */
package com.io.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;

/**
 * Screen title bar: a back button, the title and an optional text button at the right.
 */
public class CustomTitleView extends FrameLayout {
    public static final int MODE_LIGHT = 0;
    public static final int MODE_DARK = 1;

    private final ImageView backView;
    private final TextView titleView;
    private final TextView moreView;
    private TitleClickListener listener;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and can be
        // found by id just below.
        LayoutInflater.from(context).inflate(R.layout.view_custom_title, this, true);
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.title_text);
        moreView = findViewById(R.id.title_more);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // One back tap calls onBackClick, onLeftClick and onTitleClick, in that order,
                    // on the same listener.
                    listener.onBackClick(v);
                    listener.onLeftClick(v);
                    listener.onTitleClick(v);
                }
            }
        });
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // One tap on the right text calls onRightClick and then onMoreClick.
                    listener.onRightClick(v);
                    listener.onMoreClick(v);
                }
            }
        });
        setTitleMode(MODE_LIGHT);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        String more = array.getString(R.styleable.CustomTitleView_moreTitle);
        array.recycle();
        // When the attribute is absent, the right text keeps the visibility set in the inflated
        // layout.
        if (more != null) {
            setMoreTitle(more);
            setShowMoreTitle(true);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleMode(int mode) {
        // Any mode other than MODE_DARK gives the light scheme: a white background with #333333
        // text, where dark uses a black background with white text.
        boolean dark = mode == MODE_DARK;
        setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        int textColor = dark ? Color.WHITE : Color.parseColor("#333333");
        titleView.setTextColor(textColor);
        moreView.setTextColor(textColor);
        backView.setColorFilter(textColor);
    }

    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setShowMoreTitle(boolean show) {
        moreView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMoreTitle(String text) {
        moreView.setText(text);
    }

    public void setMoreTitleColor(int color) {
        moreView.setTextColor(color);
    }

    public void setMoreTitleSize(float size) {
        // The size is read as scaled pixels (sp), so it follows the user's font scale.
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the taps it needs.
     */
    public abstract static class TitleClickListener {
        public void onBackClick(View view) {
        }

        public void onLeftClick(View view) {
        }

        public void onTitleClick(View view) {
        }

        public void onRightClick(View view) {
        }

        public void onMoreClick(View view) {
        }
    }
}
