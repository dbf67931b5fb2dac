/*
 * Stand-in for SpinKitView of the SpinKit library (com.github.ybq:Android-SpinKit): an
 * indeterminate ProgressBar whose drawable is an animated Sprite.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
    }
}
