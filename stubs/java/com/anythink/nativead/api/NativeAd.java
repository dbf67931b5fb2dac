/*
 * Stand-in for the AnyThink (TopOn) ad SDK: NativeAd, one loaded native ad. Rendering asks the app's renderer for
 * its view, binds the ad's content to it and puts it in the ATNativeAdView; after prepare, a tap on
 * the close view set in the ad's extra info reaches the dislike listener.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private CustomNativeAd content = new CustomNativeAd();
    private ATNativeDislikeListener dislikeListener;

    NativeAd() {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, content);
        adView.removeAllViews();
        adView.addView(view);
    }

    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        CustomNativeAd.ExtraInfo extraInfo = content.getExtraInfo();
        if (extraInfo == null || extraInfo.getCloseView() == null) {
            return;
        }
        extraInfo.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeListener != null) {
                    dislikeListener.onAdCloseButtonClick(adView, new ATAdInfo());
                }
            }
        });
    }

    public void destory() {
        content = null;
        dislikeListener = null;
    }
}
