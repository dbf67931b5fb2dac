/*
 * Text view that draws its text bold by turning on fake bold in its paint.
 */
package com.io.cpa.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 粗体文字
 */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        // Delegating here means both constructors set the bold paint flag.
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
