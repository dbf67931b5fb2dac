/*
 * Lays out children left to right and wraps to a new line when the next child would overflow, with
 * a gap between children and between lines. When collapsed, only the first COLLAPSED_LINES lines
 * count toward height, and later children are laid out at zero size. toggle flips this and asks
 * for a new layout. onMeasure records lineCount for isExpandable, so that result holds only after
 * a measure pass.
 */
package com.io.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.DimenUtils;

/**
 * 自动换行的标签组，收起时最多显示两行
 */
public class LineWrapRadioGroup extends ViewGroup {

    public static final int COLLAPSED_LINES = 2;

    /**
     * Gap in pixels between children on a line and between lines, 8 dp.
     */
    public int spacing;
    public boolean expanded = false;
    public int lineCount = 0;

    public LineWrapRadioGroup(Context context) {
        this(context, null);
    }

    public LineWrapRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spacing = DimenUtils.dp2px(8);
    }

    /**
     * 展开/收起
     *
     * @return 切换后是否展开
     */
    public boolean toggle() {
        expanded = !expanded;
        requestLayout();
        return expanded;
    }

    public boolean isExpandable() {
        // True only when there are more than two lines.
        return lineCount > COLLAPSED_LINES;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int visibleHeight = 0;
        lineCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the inner width and as tall as it wants.
            measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (lineCount == 0 || x + w > maxWidth) {
                // Adds the finished line's height plus spacing, and nothing before the first line.
                height += lineCount == 0 ? 0 : lineHeight + spacing;
                lineCount++;
                x = 0;
                lineHeight = 0;
            }
            // Spacing follows every child, so a trailing gap is only tested against maxWidth when
            // the next child arrives.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            if (lineCount <= COLLAPSED_LINES) {
                visibleHeight = height + lineHeight;
            }
        }
        height += lineHeight;
        // resolveSize keeps the result within the parent's limits.
        int shownHeight = (expanded ? height : visibleHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(shownHeight, heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must repeat the wrap rule in onMeasure exactly, so the lines here match the measured
            // height.
            if (line == 0 || x + w > maxWidth) {
                y += line == 0 ? 0 : lineHeight + spacing;
                line++;
                x = 0;
                lineHeight = 0;
            }
            if (!expanded && line > COLLAPSED_LINES) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // y already includes the top padding, and x is offset by the left padding.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
