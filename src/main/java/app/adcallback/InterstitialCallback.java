/*
 * Interstitial ad events: load with the ad, load-state change, show with its source, and close.
 */
package app.adcallback;

import com.anythink.interstitial.api.ATInterstitial;

public interface InterstitialCallback extends AdCallback {
    void onAdClosed();
    void onAdLoaded(ATInterstitial ad);
    void onAdStateChanged(boolean loaded);
    void onAdShow(String adSource);
}
