/*
 * Builds its own background from plain fields: every setter stores its value and rebuilds a
 * three-state drawable from all of them. Colours that were never set are 0, which is fully
 * transparent, and this class sets no background until a setter is called.
 */
package com.io.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawn on a rounded, stroked background whose colour changes while pressed or selected.
 */
public class ShapeTextView extends AppCompatTextView {
    private int backgroundColor;
    private int selectedColor;
    private int strokeWidth;
    private int strokeColor;
    private int radius;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGroundColor(int color) {
        this.backgroundColor = color;
        updateBackground();
    }

    public void setBackGroundSelectedColor(int color) {
        this.selectedColor = color;
        updateBackground();
    }

    public void setStroke(int width) {
        this.strokeWidth = width;
        updateBackground();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        updateBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A stroke is added only for a width above 0; both width and radius are in pixels.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so pressed and selected come
        // first. The empty set matches any state, so it must be last.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(selectedColor));
        states.addState(new int[]{android.R.attr.state_selected}, shape(selectedColor));
        states.addState(new int[]{}, shape(backgroundColor));
        setBackground(states);
    }
}
