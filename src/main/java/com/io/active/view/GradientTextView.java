/*
 * Draws its text filled with a two-color linear gradient instead of a flat color. Styled
 * attributes or setters choose a normal and a selected color pair and a horizontal or vertical
 * direction. onDraw builds the gradient from the current pair and the measured size just before
 * the text is drawn, and setTextColorSelected switches pairs and redraws.
 */
package com.io.active.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.just.agentweb.R;

public class GradientTextView extends AppCompatTextView {
    //方向 横 纵
    public int orientation = 0;
    //是否被选择
    public boolean selected;
    /**
     * These white defaults apply only when no attributes are given; with attributes, unset colors
     * fall back to the gradientTop and gradientBottom colors instead.
     */
    public int selectedStartColor = ContextCompat.getColor(getContext(), R.color.white);
    public int selectedEndColor = ContextCompat.getColor(getContext(), R.color.white);
    public int startColor = ContextCompat.getColor(getContext(), R.color.white);
    public int endColor = ContextCompat.getColor(getContext(), R.color.white);

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (null != attrs) {
            final TypedArray a = context.obtainStyledAttributes(attrs, com.io.R.styleable.GradientTextView);
            selected = a.getBoolean(3, false);
            startColor = a.getColor(0, ContextCompat.getColor(getContext(), com.adjust.prosperous.approximation.R.color.gradientTop));
            endColor = a.getColor(2, ContextCompat.getColor(getContext(), com.adjust.prosperous.approximation.R.color.gradientBottom));
            selectedStartColor = a.getColor(4, ContextCompat.getColor(getContext(), com.adjust.prosperous.approximation.R.color.gradientTop));
            selectedEndColor = a.getColor(5, ContextCompat.getColor(getContext(), com.adjust.prosperous.approximation.R.color.gradientBottom));
            orientation = a.getInt(1, 0);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shader is rebuilt on every draw so it matches the current size, colors and
        // selection. Setting it on the paint before super.onDraw makes the text use it.
        TextPaint paint = getPaint();
        LinearGradient linearGradient;
        if (orientation == 0) {
            // The gradient runs from x 0 to the measured width. For example, a 200px-wide view
            // shades from the start color at the left edge to the end color at 200px, wherever the
            // text sits.
            linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, selected ? selectedStartColor : startColor, selected ? selectedEndColor : endColor, Shader.TileMode.REPEAT);
        } else {
            linearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), selected ? selectedStartColor : startColor, selected ? selectedEndColor : endColor, Shader.TileMode.REPEAT);
        }
        paint.setShader(linearGradient);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The color and orientation setters do not invalidate, so their changes show at the next
     * redraw.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSelectedEndColor(int selectedEndColor) {
        this.selectedEndColor = selectedEndColor;
    }

    public void setSelectedStartColor(int selectedStartColor) {
        this.selectedStartColor = selectedStartColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /**
     * Switches to the selected color pair and forces a redraw.
     */
    public void setTextColorSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
