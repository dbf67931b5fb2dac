package com.io.common.model;

import android.content.Context;
import android.widget.ImageView;

import app.util.ImageLoader;

/**
 * Loads a banner image from its address into the banner page.
 */
public class BannerImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.getInstance().loadImage(context, imageView, path);
    }
}
