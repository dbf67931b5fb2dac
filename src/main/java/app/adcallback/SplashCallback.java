/*
 * Splash ad events from load through show, click, timeout and close, plus errors.
 */
package app.adcallback;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashCallback extends AdCallback {

    void onAdLoaded(ATSplashAd splashAd);

    void onAdShow(String adSource);

    void onAdClicked();

    void onClose();

    void onTimeout();
}
