/*
 * Stand-in for the AnyThink (TopOn) ad SDK: the load/show flow its interstitial, reward video and
 * splash stand-ins share. A load always succeeds; a loaded ad shows once. Every callback is posted to the
 * main looper.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseFullScreenAd<L> {
    private L listener;
    private boolean ready;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    onLoaded(listener);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Does nothing unless an ad is loaded; a loaded ad is shown once.
     */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo adInfo = new ATAdInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    onShown(listener, adInfo);
                }
            }
        });
    }

    protected abstract void onLoaded(L listener);

    protected abstract void onShown(L listener, ATAdInfo adInfo);
}
