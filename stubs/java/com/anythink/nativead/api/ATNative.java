/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATNative, which requests native ads. A request always succeeds and
 * leaves one NativeAd to take with getNativeAd; the callback is posted to the main looper.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ATNative {
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = new NativeAd();
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    /**
     * Hands out the loaded ad once; null when none is waiting.
     */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
