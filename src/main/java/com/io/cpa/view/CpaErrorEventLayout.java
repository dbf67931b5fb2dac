/*
 * Builds a one-row bar in code: a message that takes the spare width and a short action label on
 * the right. showError and showTips each make the bar visible, set the message and the label, and
 * install a new click handler, so the most recent call decides what a tap does.
 */
package com.io.cpa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.io.util.ScreenUtils;

/**
 * 任务提示条：一行提示文字与一个操作按钮(重试或查看)
 */
public class CpaErrorEventLayout extends LinearLayout {
    public final TextView messageView;
    public final TextView actionView;

    public interface RetryClickListener {
        void onRetry(View view);
    }

    public interface OnTipsClickListener {
        void onTipsClick(View view);
    }

    public CpaErrorEventLayout(Context context) {
        this(context, null);
    }

    public CpaErrorEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One padding value, 10dp converted to pixels, is used on all four sides and again as the
        // gap before the action label.
        int padding = ScreenUtils.dp2px(10);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFFFF3E0);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFE65100);
        messageView.setTextSize(13);
        // Width 0 with weight 1 lets the message fill whatever space the action label, kept at its
        // natural width, leaves free.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        actionView.setTextColor(0xFFFA7F4C);
        actionView.setTextSize(13);
        actionView.setPadding(padding, 0, 0, 0);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showError(String message, final RetryClickListener listener) {
        setVisibility(VISIBLE);
        messageView.setText(message);
        actionView.setText("重试");
        // A null listener still gets a handler that does nothing, and it replaces any earlier
        // retry or tips handler.
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry(v);
                }
            }
        });
    }

    public void showTips(String message, final OnTipsClickListener listener) {
        setVisibility(VISIBLE);
        messageView.setText(message);
        actionView.setText("查看");
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipsClick(v);
                }
            }
        });
    }

    public void setMarginLeftRight(int margin) {
        // Margins change only when the bar already has margin-capable layout params; without
        // layout params, or with params of another kind, the call does nothing.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            setLayoutParams(params);
        }
    }
}
