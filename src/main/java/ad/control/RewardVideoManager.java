/*
 * Starts rewarded video ads and returns their outcome through an RxJava PublishSubject. Each
 * request method picks an ad source, type and code, from the full-screen backup config, the cached
 * reward config or fixed defaults, and then calls requestVideoAd. On subscription that method
 * creates a fresh subject, launches VideoRewardActivity with the chosen values and returns the
 * subject for results. The reward config is cached in adConfig and dropped after a type "4"
 * request, so the next read loads it again.
 */
package ad.control;

import android.app.Activity;

import com.io.MyApplication;
import com.io.ad.bean.AdConfig;
import com.io.ad.ui.VideoRewardActivity;
import com.io.splash.bean.AppConfigBean;
import com.io.splash.bean.VideoTips;

import app.manager.ActivityLifecycleTracker;
import app.update.ConfigManager;
import rx.Observable;
import rx.functions.Func1;

import rx.subjects.PublishSubject;

/**
 * 激励视频管理类
 */
public class RewardVideoManager {

    /**
     * Singleton holder, created lazily by getInstance without locking.
     */
    public static RewardVideoManager instance;

    /**
     * 广告回调
     */
    public PublishSubject<AdConfig> adSubject;

    /**
     * Cached reward config; getAdConfig reloads it while null, and requestVideoAd clears it after
     * launching a type "4" request.
     */
    public AdConfig adConfig;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }


    public AdConfig getAdConfig() {
        if (adConfig == null) {
            adConfig = AdConfigManager.getInstance().getRewardConfig();
        }
        return adConfig;
    }

    /**
     * Creates a subject only if none exists, but requestVideoAd replaces it on every request, so a
     * reference taken earlier is not the one that request returns.
     */
    public PublishSubject<AdConfig> getOrCreateSubject() {
        if (adSubject == null) {
            adSubject = PublishSubject.create();
        }
        return adSubject;
    }

    public void loadAdForCurrentActivity() {
        Activity activity = ActivityLifecycleTracker.getInstance().getResumedActivity();
        loadAd(activity);
    }

    public void loadAd(Activity activity) {
        // In DEVELOP builds nothing is preloaded; otherwise the reward config's ad code is loaded
        // with no listener.
        if (MyApplication.DEVELOP) {
            return;
        }
        AdConfig config = getAdConfig();
        AdManager.getInstance().loadRewardVideo(config.getAd_code(), null);
    }


    public final Observable<AdConfig> requestWithFallback(AdConfig config, String eventTitle, String from, String showTips, VideoTips videoTips) {
        // The full-screen backup config takes precedence; the passed config only supplies its ad
        // source, with type "5" and code "0", when there is no backup.
        AdConfig configBackup = AdConfigManager.getInstance().getFullConfig();
        if (configBackup != null) {
            return requestVideoAd(configBackup.getAd_source(), configBackup.getAd_type(), configBackup.getAd_code(), eventTitle, from, showTips, videoTips);
        }
        return requestVideoAd(config.getAd_source(), "5", "0", eventTitle, from, showTips, videoTips);
    }

    public Observable<AdConfig> requestForConfig(AdConfig config, String eventTitle, String from) {
        // Only configs of ad type "5" take the backup path; any other type, or a null config, uses
        // the cached reward config with tips "0".
        if (config != null && "5".equals(config.getAd_type())) {
            return requestWithFallback(config, eventTitle, from, "0", null);
        }
        return requestWithCached(eventTitle, from, "0", null);
    }

    public Observable<AdConfig> requestWithTips(AdConfig config, String eventTitle, String from, String csj, String gdt, String ks) {
        // The popup tips come from the app config's video_ad_popup section or a new VideoTips, and
        // the three network flags are then overwritten by the arguments. The config's click_ad
        // value decides the tips, with "0" for a null config.
        if (config != null && "5".equals(config.getAd_type())) {

            AppConfigBean appConfig = ConfigManager.getInstance().getAppConfig();
            VideoTips videoTips = appConfig != null ? appConfig.getVideo_ad_popup() : null;
            if (videoTips == null) {
                videoTips = new VideoTips();
            }
            videoTips.setTips_show_csj(csj);
            videoTips.setTips_show_gdt(gdt);
            videoTips.setTips_show_ks(ks);
            return requestWithFallback(config, eventTitle, from, config.getClick_ad(), videoTips);
        }
        return requestWithPopup(eventTitle, from, config == null ? "0" : config.getClick_ad(), csj, gdt, ks);
    }


    /**
     * getAdConfig fills the field before adConfig is read directly; with no reward config the
     * fixed source "3", type "4" and code "0" are used.
     */
    public Observable<AdConfig> requestWithCached(String eventTitle, String from, String showTips, VideoTips videoTips) {
        if (getAdConfig() != null) {
            return requestVideoAd(adConfig.getAd_source(), adConfig.getAd_type(), adConfig.getAd_code(), eventTitle, from, showTips, videoTips);
        }

        return requestVideoAd("3", "4", "0", eventTitle, from, showTips, videoTips);
    }


    public Observable<AdConfig> requestVideoAd(final String adSource, final String adType, final String adCode, final String eventTitle, final String from, final String showTips, final VideoTips videoTips) {
        // flatMap defers the work to subscription time, so each subscription creates a new subject
        // and launches the activity again.
        return Observable.just("").flatMap(new Func1<String, Observable<? extends AdConfig>>() {
            @Override
            public Observable<? extends AdConfig> call(String s) {
                adSubject = PublishSubject.create();
                // Tips are shown only when showTips is exactly "1".
                VideoRewardActivity.startRewardVideoActvity(adSource, adType, adCode, eventTitle, from, "1".equals(showTips), videoTips);
                // After a type "4" request the cached config is dropped, so the next getAdConfig
                // call reads it again.
                if ("4".equals(adType)) {
                    adConfig = null;
                }
                return adSubject;
            }
        });
    }

    /**
     * Builds the tips the same way as requestWithTips, then uses the cached reward config or the
     * same fixed defaults as requestWithCached.
     */
    public Observable<AdConfig> requestWithPopup(String eventTitle, String from, String showTips, String csj, String gdt, String ks) {


        AppConfigBean config = ConfigManager.getInstance().getAppConfig();
        VideoTips videoTips = config != null ? config.getVideo_ad_popup() : null;
        if (videoTips == null) {
            videoTips = new VideoTips();
        }
        videoTips.setTips_show_csj(csj);
        videoTips.setTips_show_gdt(gdt);
        videoTips.setTips_show_ks(ks);

        if (getAdConfig() != null) {
            return requestVideoAd(adConfig.getAd_source(), adConfig.getAd_type(), adConfig.getAd_code(), eventTitle, from, showTips, videoTips);
        }

        return requestVideoAd("3", "4", "0", eventTitle, from, showTips, videoTips);
    }

    public void onAdEvent(String type) {
    }


}
