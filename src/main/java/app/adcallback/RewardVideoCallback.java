/*
 * Reward video events: load, play start with source and ecpm, click, reward result and close.
 */
package app.adcallback;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardVideoCallback extends AdCallback {
    void onPlayStart(String adSource, String ecpm);
    void onAdClose();
    void onAdLoaded(ATRewardVideoAd ad);
    void onRewardResult(boolean rewarded,String adSource);
    void onClick();
}
