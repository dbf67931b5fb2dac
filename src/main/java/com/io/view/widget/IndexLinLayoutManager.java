/*
 * Adds no behaviour to LinearLayoutManager; both constructors pass their arguments straight to the
 * matching parent constructors.
 */
package com.io.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager of the home page lists.
 */
public class IndexLinLayoutManager extends LinearLayoutManager {

    public IndexLinLayoutManager(Context context) {
        super(context);
    }

    public IndexLinLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
