/*
 * Wraps the ad SDK for five formats: rewarded video, interstitial, banner, native feed and splash.
 * One lazily created instance holds the current rewarded, interstitial and splash ads and the
 * callbacks their SDK listeners forward to. Those listeners read the fields when an event arrives
 * instead of capturing the caller's callback. Rewarded and interstitial ads are reused while they
 * stay ready for the same placement code. Banner and native loads build a new SDK object on every
 * call and report only to the callback passed in.
 */
package ad.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.io.MyApplication;
import com.io.util.ScreenUtils;

import app.adcallback.InterstitialCallback;
import app.adcallback.NativeBannerCallback;
import app.adcallback.RewardVideoCallback;
import app.adcallback.SplashCallback;

/**
 * 广告加载管理类，所有广告都经由这里请求广告SDK
 */
public class AdManager {

    public static AdManager instance;

    /**
     * Created on the first call and never replaced, so every caller shares the ad fields below.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 激励视频
     */
    public ATRewardVideoAd rewardVideoAd;
    /**
     * Placement code of rewardVideoAd; a load for a different code discards the held ad and starts
     * over.
     */
    public String rewardCode;
    /**
     * True from load() until the SDK reports loaded or failed. A second load for the same code
     * while this is true only swaps the callback and waits for the pending result.
     */
    public boolean rewardLoading;
    /**
     * Receives every event of the rewarded listener. The latest caller wins, so an earlier caller
     * no longer hears about an ad that is still loading.
     */
    public RewardVideoCallback rewardCallback;
    /**
     * 最近一次展示的广告价格
     */
    public String ecpm;
    /**
     * 最近一次获得奖励的广告展示id，服务端按它校验奖励
     */
    public String showId;

    /**
     * 插屏广告
     */
    public ATInterstitial interstitialAd;
    /**
     * Placement code of interstitialAd, compared to decide whether the held ad can be reused.
     */
    public String interstitialCode;
    /**
     * Caller of the latest showInterstitial, told when the ad has loaded or failed to load.
     */
    public InterstitialCallback interstitialCallback;
    /**
     * Screen-side observer set through setInterstitialListener; it hears show, close and
     * ready-state changes and is cleared after each close.
     */
    public InterstitialCallback interstitialListener;

    /**
     * 开屏广告
     */
    public ATSplashAd splashAd;
    /**
     * Read by the splash listener at event time, so release() silences an ad that is still
     * showing, and a later loadSplashAd also receives the events of an earlier splash ad.
     */
    public SplashCallback splashCallback;

    public String getEcpm() {
        return ecpm;
    }

    /**
     * 加载并回调激励视频，已预加载好的广告直接回调
     */
    public void loadRewardAd(String code, RewardVideoCallback callback) {
        // Unlike loadRewardVideo, this replaces the callback even with null, so a null callback
        // here silences the listener until the next load.
        rewardCallback = callback;
        loadRewardVideo(code, callback);
    }

    /**
     * 预加载激励视频
     */
    public void loadRewardVideo(String code, RewardVideoCallback callback) {
        // A null callback keeps the previous one, so a preload without a callback still reports to
        // whoever asked earlier.
        if (callback != null) {
            rewardCallback = callback;
        }
        // Reuse only for the same placement code: a ready ad is handed straight back, and an
        // in-flight load is left to finish and report to the callback just stored. Example: two
        // calls with code A in a row start one SDK load, and only the second callback is told.
        if (rewardVideoAd != null && TextUtils.equals(code, rewardCode)) {
            if (rewardVideoAd.isAdReady()) {
                if (callback != null) {
                    callback.onAdLoaded(rewardVideoAd);
                }
                return;
            }
            if (rewardLoading) {
                return;
            }
        }
        // Reached for a new code, for no held ad, or for a held ad that is neither ready nor
        // loading; the new object replaces the old one.
        rewardCode = code;
        rewardLoading = true;
        rewardVideoAd = new ATRewardVideoAd(MyApplication.getInstance(), code);
        rewardVideoAd.setAdListener(rewardListener);
        rewardVideoAd.load();
    }

    /**
     * Shared by every rewarded ad this class creates; it forwards to whatever rewardCallback and
     * rewardVideoAd hold when each event arrives.
     */
    public ATRewardVideoListener rewardListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            rewardLoading = false;
            if (rewardCallback != null) {
                rewardCallback.onAdLoaded(rewardVideoAd);
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError error) {
            rewardLoading = false;
            // Dropping the failed ad makes the next loadRewardVideo create a fresh one, even for
            // the same code.
            rewardVideoAd = null;
            if (rewardCallback != null) {
                rewardCallback.onError(getErrorCode(error), error.getDesc());
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
            // Kept as text from the SDK's ecpm value so that getEcpm() reports the price of the
            // last shown ad.
            ecpm = String.valueOf(adInfo.getEcpm());
            if (rewardCallback != null) {
                rewardCallback.onPlayStart(getAdSource(adInfo), ecpm);
            }
        }

        @Override
        public void onReward(ATAdInfo adInfo) {
            ecpm = String.valueOf(adInfo.getEcpm());
            showId = adInfo.getShowId();
            if (rewardCallback != null) {
                // In this class onRewardResult is only ever called with true.
                rewardCallback.onRewardResult(true, getAdSource(adInfo));
            }
        }

        public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            if (rewardCallback != null) {
                rewardCallback.onClick();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
            if (rewardCallback != null) {
                rewardCallback.onAdClose();
            }
        }
    };

    /**
     * 插屏广告：有已加载好的广告且不需要回调时直接展示，否则加载广告，加载成功后回调callback，
     * 并通知setInterstitialListener设置的监听
     */
    public void showInterstitial(Activity activity, String code, InterstitialCallback callback) {
        // Reuse needs the same code and a ready ad. With no callback the ad is shown at once. With
        // a callback, the caller is only told it is loaded (and the listener gets
        // onAdStateChanged(true)), and the caller must show it itself.
        if (interstitialAd != null && TextUtils.equals(code, interstitialCode) && interstitialAd.isAdReady()) {
            if (callback == null) {
                interstitialAd.show(activity);
            } else {
                interstitialCallback = callback;
                onInterstitialLoaded();
            }
            return;
        }
        // Otherwise a new ad and listener replace any held one. A failed load leaves
        // interstitialAd in place but not ready, so the next call builds another.
        interstitialCallback = callback;
        interstitialCode = code;
        interstitialAd = new ATInterstitial(getContext(activity), code);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                onInterstitialLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                // Load failures reach only the caller's callback, not the screen listener.
                if (interstitialCallback != null) {
                    interstitialCallback.onError(getErrorCode(error), error.getDesc());
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow(getAdSource(adInfo));
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Cleared before calling back, so a listener set again from inside onAdClosed
                // stays in place for the next ad.
                InterstitialCallback listener = interstitialListener;
                interstitialListener = null;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        interstitialAd.load();
    }

    /**
     * Shared by the fresh-load path and the reuse path, so both notify the caller and the screen
     * listener the same way.
     */
    public final void onInterstitialLoaded() {
        if (interstitialCallback != null) {
            interstitialCallback.onAdLoaded(interstitialAd);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdStateChanged(true);
        }
    }

    /**
     * Unlike the callback passed to showInterstitial, this listener survives new loads and is
     * dropped only after a close.
     */
    public void setInterstitialListener(InterstitialCallback listener) {
        interstitialListener = listener;
    }

    /**
     * 横幅广告，宽高单位dp
     */
    public void loadBannerAd(Activity activity, String code, float width, float height, final NativeBannerCallback callback) {
        // A new banner view on every call. It is handed to the caller through onBannerLoaded, and
        // the caller must attach it to a layout.
        final ATBannerView bannerView = new ATBannerView(getContext(activity));
        bannerView.setPlacementId(code);
        // Width and height arrive in dp and are converted to pixels; the params are FrameLayout
        // ones.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.dp2px(width), ScreenUtils.dp2px(height)));
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                callback.onBannerLoaded(bannerView);
            }

            @Override
            public void onBannerFailed(AdError error) {
                callback.onError(getErrorCode(error), error.getDesc());
            }

            public void onBannerClose(ATAdInfo adInfo) {
                callback.onClose();
            }
        });
        bannerView.loadAd();
    }

    /**
     * 信息流广告，宽度单位dp
     */
    public void loadNativeExpressAd(Activity activity, String code, int count, float width, NativeBannerCallback callback) {
        // The loader is the SDK listener and must hold the ATNative it belongs to, so it is
        // created first and given the ad object afterwards.
        NativeLoader loader = new NativeLoader(callback);
        loader.atNative = new ATNative(getContext(activity), code, loader);
        loader.atNative.makeAdRequest();
    }

    /**
     * Static, so it keeps no reference to the manager; each native request gets its own loader and
     * thus its own callback.
     */
    public static class NativeLoader implements ATNativeNetworkListener {
        public final NativeBannerCallback callback;
        public ATNative atNative;

        public NativeLoader(NativeBannerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNativeAdLoaded() {
            callback.onAdLoaded(atNative);
        }

        @Override
        public void onNativeAdLoadFail(AdError error) {
            callback.onError(getErrorCode(error), error.getDesc());
        }
    }

    /**
     * 开屏广告
     */
    public void loadSplashAd(String code, SplashCallback callback) {
        splashCallback = callback;
        // Each call builds a new splash ad on the application context and simply replaces the
        // previous one.
        splashAd = new ATSplashAd(MyApplication.getInstance(), code, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                if (splashCallback != null) {
                    splashCallback.onAdLoaded(splashAd);
                }
            }

            public void onAdLoadTimeout() {
                if (splashCallback != null) {
                    splashCallback.onTimeout();
                }
            }

            @Override
            public void onNoAdError(AdError error) {
                if (splashCallback != null) {
                    splashCallback.onError(getErrorCode(error), error.getDesc());
                }
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                if (splashCallback != null) {
                    splashCallback.onAdShow(getAdSource(adInfo));
                }
            }

            public void onAdClick(ATAdInfo adInfo) {
                if (splashCallback != null) {
                    splashCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                if (splashCallback != null) {
                    splashCallback.onClose();
                }
            }
        });
        splashAd.loadAd();
    }

    /**
     * 页面关闭时释放回调，预加载的激励视频保留
     */
    public void release() {
        // Screen callbacks are dropped so the listeners stop reaching a closed page; the
        // interstitial fields are left untouched.
        rewardCallback = null;
        splashCallback = null;
        splashAd = null;
    }

    /**
     * 广告平台转为广告来源：穿山甲1，广点通3，快手5，其它8
     */
    public static String getAdSource(ATAdInfo adInfo) {
        // Maps the SDK network id to a source code: 15 gives "1", 8 gives "3" and 28 gives "5".
        // Any other id, for example 6, gives "8".
        switch (adInfo.getNetworkFirmId()) {
            case 15:
                return "1";
            case 8:
                return "3";
            case 28:
                return "5";
            default:
                return "8";
        }
    }

    /**
     * Turns the SDK's text error code into an int: "4001" becomes 4001, while a non-numeric or
     * null code becomes -1 instead of throwing.
     */
    public static int getErrorCode(AdError error) {
        try {
            return Integer.parseInt(error.getCode());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Prefers the given activity and falls back to the application context when it is null, so
     * callers may pass null.
     */
    public final Context getContext(Activity activity) {
        return activity != null ? activity : MyApplication.getInstance();
    }
}
