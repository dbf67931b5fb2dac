/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATRewardVideoAd. A load always succeeds; showing the loaded ad plays
 * nothing and reports, in order, the start, the reward and the close. Every callback is posted to
 * the main looper.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BaseFullScreenAd;

public class ATRewardVideoAd extends BaseFullScreenAd<ATRewardVideoListener> {

    public ATRewardVideoAd(Context context, String placementId) {
    }

    @Override
    protected void onLoaded(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onShown(ATRewardVideoListener listener, ATAdInfo adInfo) {
        listener.onRewardedVideoAdPlayStart(adInfo);
        listener.onReward(adInfo);
        listener.onRewardedVideoAdClosed(adInfo);
    }
}
