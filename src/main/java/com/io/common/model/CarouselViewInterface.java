package com.io.common.model;

import android.content.Context;
import android.view.View;

/**
 * Builds the page views of a carousel and fills a page with one item.
 */
public interface CarouselViewInterface<T extends View> {
    T createCarouselView(Context context);

    void displayView(Context context, Object item, T view);
}
