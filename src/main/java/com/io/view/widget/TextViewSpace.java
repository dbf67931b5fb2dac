/*
 * Takes the gap between characters in pixels and converts it to the em units that setLetterSpacing
 * uses: 6 px at a 42 px text size gives about 0.143 em.
 */
package com.io.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView with an adjustable space, in pixels, between its characters.
 */
public class TextViewSpace extends AppCompatTextView {

    public TextViewSpace(Context context) {
        this(context, null);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        setLetterSpacing(spacing / getTextSize());
    }
}
