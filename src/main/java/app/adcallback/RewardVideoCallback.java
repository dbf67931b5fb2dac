package app.adcallback;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Callbacks for rewarded video load, play, click and reward outcome.
 */
public interface RewardVideoCallback extends AdCallback {
    void onPlayFailed(String adError, String message);
    void onAdClose();
    void onAdLoaded(ATRewardVideoAd ad);
    void onRewardResult(boolean reward,String message);
    void onClick();
}
