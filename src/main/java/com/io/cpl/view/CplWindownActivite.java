/*
 * setPopup stores a link and loads a picture into the image view. Clicking the image opens the
 * link as an in-app route or a web page. The close button hides the whole view. show and hide
 * animate only the horizontal offset, guarded by a flag so that repeated calls do not restart the
 * animation.
 */
package com.io.cpl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.route.ActivityLauncher;
import app.util.ImageLoader;

import com.adjust.prosperous.approximation.R;
import com.io.webview.ui.WebViewActivity;

/**
 * Floating activity entry at the screen edge: its picture opens the activity link. hide slides it
 * half out of the screen, show brings it back.
 */
public class CplWindownActivite extends FrameLayout {

    /**
     * Null or empty until setPopup. While it is empty, clicks on the picture do nothing.
     */
    private String jumpUrl;
    /**
     * Guards show and hide so each one animates only when the state actually changes.
     */
    private boolean hidden;

    public CplWindownActivite(Context context) {
        this(context, null);
    }

    public CplWindownActivite(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_cpl_windown_activite, this);
        findViewById(R.id.view_popup_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // Links that ActivityLauncher recognises are opened as routes; every other link
                // opens in WebViewActivity with an empty title.
                if (ActivityLauncher.isAppRoute(jumpUrl)) {
                    ActivityLauncher.openUri(jumpUrl);
                } else {
                    WebViewActivity.loadUrl(getContext(), jumpUrl, "");
                }
            }
        });
        findViewById(R.id.view_popup_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // show changes only the offset, not the visibility, so it does not undo this
                // close.
                setVisibility(View.GONE);
            }
        });
    }

    public void setPopup(String imageUrl, String jumpUrl) {
        this.jumpUrl = jumpUrl;
        ImageLoader.getInstance().loadImage2((ImageView) findViewById(R.id.view_popup_image), imageUrl);
    }

    public void show() {
        if (hidden) {
            hidden = false;
            animate().translationX(0).setDuration(200).start();
        }
    }

    public void hide() {
        if (!hidden) {
            hidden = true;
            // Shifts right by half the current width over 200 ms. For example, a view 120 px wide
            // moves 60 px.
            animate().translationX(getWidth() / 2f).setDuration(200).start();
        }
    }
}
