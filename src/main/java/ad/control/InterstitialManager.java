/*
 * Shows interstitial ads for several app placements, gating each placement by a server switch and
 * a shown flag. Every public show method goes through requestAndShow, which checks the placement
 * with canShowKey and asks AdManager to show an interstitial with the cached ad code. On load it
 * calls showForPosition, which checks again, marks the placement shown, records a position code
 * and installs the AdManager listener that forwards events and reports shows. The global config
 * and ad code are cached lazily in singleton fields, and setConfig can replace the cached config.
 */
package ad.control;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.interstitial.api.ATInterstitial;
import com.io.ad.bean.AdConfig;
import com.io.splash.bean.AppConfigBean;

import app.adcallback.InterstitialCallback;
import app.manager.ActivityLifecycleTracker;
import app.manager.AdStatisticsManager;
import app.core.common.settings.SettingsManager;
import app.update.ConfigManager;

/**
 * 插屏广告管理类
 */

public class InterstitialManager {

    /**
     * Singleton holder, filled on the first getInstance call.
     */
    public static InterstitialManager instance;
    /**
     * Shown flags: once showForPosition sets one, canShowKey and showForPosition both reject that
     * placement; mine, walk and part can be cleared through setters, while sign and task have no
     * setter here.
     */
    public boolean mineShown= false;
    public boolean walkShown= false;
    public boolean partShown= false;
    public boolean signShown= false;
    public boolean taskShown= false;
    /**
     * Cached inster_global section; filled lazily by getGlobalConfig or overwritten by setConfig.
     */
    public AppConfigBean.InsterGlobalBean globalConfig;
    /**
     * Position code of the placement last matched in showForPosition, read when a show is
     * reported; a key that matches no branch leaves the previous value.
     */
    public String position;
    /**
     * Ad code cached by getAdCode; a null or empty value makes the next call read the insert
     * config again.
     */
    public String adCode;

    /**
     * 广告关闭监听
     */
    public InterstitialCallback listener;
    /**
     * Set to true by the installed listener when an ad closes.
     */
    public boolean closed;


    /**
     * Creates the instance lazily without locking.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }


    /**
     * 显示签到插屏广告
     */
    public void showSignInterstitial(Activity context, boolean hasReward) {
        // The sign key has no config switch; only signShown gates it.
        requestAndShow(context, "sign_interstital", hasReward, null);
    }

    /**
     * 显示得金币任务插屏广告
     */
    public void showTaskInterstitial(Activity context, boolean hasReward) {
        requestAndShow(context, "task_interstital", hasReward, null);
    }

    public void showWalkInterstitial(Activity context) {
        requestAndShow(context, "walk_insert", false, null);
    }

    /**
     * 获取插屏广告代码位
     */
    public String getAdCode() {
        // The insert config is looked up only while the cached code is null or empty, so the first
        // non-empty code sticks for later requests.
        if (TextUtils.isEmpty(adCode)) {
            AdConfig config = AdConfigManager.getInstance().getInsertConfig();
            adCode = config.getAd_code();
        }
        return adCode;
    }

    /**
     * A null app config or a missing inster_global section returns null and caches nothing, so the
     * next call asks ConfigManager again; on success the delayed-eject milliseconds are also
     * pushed into SettingsManager.
     */
    public final AppConfigBean.InsterGlobalBean getGlobalConfig() {
        if (globalConfig != null) {
            return globalConfig;
        }
        AppConfigBean config = ConfigManager.getInstance().getAppConfig();
        if (config == null) {
            return null;
        }
        globalConfig = config.getInster_global();
        if (globalConfig != null) {
            SettingsManager.getInstance().setDelayedEjectMillisecond(globalConfig.getDelayed_eject_millisecond());
        }
        return globalConfig;
    }


    /**
     * 是否显示兼职插屏广告
     *
     * @return 开关为1时返回true
     */
    public final boolean hasPartJob() {
        // getGlobalConfig fills the field before globalConfig is read directly; the switch counts
        // as on only when it is exactly the string "1".
        if (getGlobalConfig() != null && globalConfig.getPart_job() != null) {
            return "1".equals(globalConfig.getPart_job().getSwitchX());
        }
        return false;
    }

    /**
     * 是否显示我的中心插屏广告
     *
     * @return 开关为1时返回true
     */
    public final boolean hasUserCenter() {
        // Same rule as hasPartJob, applied to the user_center switch.
        if (getGlobalConfig() != null) {
            if( globalConfig.getUser_center() != null) {
                return "1".equals(globalConfig.getUser_center().getSwitchX());
            }
        }
        return false;
    }

    public boolean isMineShown() {
        return mineShown;
    }

    public boolean isPartShown() {
        return partShown;
    }

    /**
     * True when the user-center switch is off; when it is on, true only after the mine
     * interstitial has been marked shown.
     */
    public boolean canShowMine() {
        if (!hasUserCenter()) {
            return true;
        }

        return mineShown;
    }

    public boolean isWalkShown() {
        return walkShown;
    }

    public final boolean hasWalk() {
        // Walk placement is on only when its switch equals "1".
        if (getGlobalConfig() != null && globalConfig.getWalk() != null) {
            return "1".equals(globalConfig.getWalk().getSwitchX());
        }
        return false;
    }

    /**
     * Shows on the top activity, not the resumed one, and passes a null callback, so this call
     * itself gets no events back.
     */
    public void showCurrentAd() {
        Activity activity = ActivityLifecycleTracker.getInstance().getTopActivity();
        AdManager.getInstance().showInterstitial(activity, getAdCode(), null);
    }


    /**
     * A null config is ignored and the old cache kept; a non-null config always replaces the
     * cache, so a missing section sets it to null and getGlobalConfig will reload later.
     */
    public void setConfig(AppConfigBean config) {
        if (config == null) {
            return;
        }
        globalConfig = config.getInster_global();
        if (globalConfig != null) {
            SettingsManager.getInstance().setDelayedEjectMillisecond(globalConfig.getDelayed_eject_millisecond());
        }
    }

    public void setMineShown(boolean mineShown) {
        this.mineShown = mineShown;
    }

    public void setPartShown(boolean partShown) {
        this.partShown = partShown;
    }

    public void setWalkShown(boolean walkShown) {
        this.walkShown = walkShown;
    }

    public void showWithListener(Activity activity, InterstitialCallback listener) {
        // With a null key, canShowKey returns true and showForPosition matches no branch, so no
        // flag is set and the previous position code is reused.
        requestAndShow(activity, null, false, listener);
    }

    public void showDefault(Activity activity, boolean hasReward) {
        requestAndShow(activity, null, hasReward, null);
    }


    /**
     * Nothing happens if the caller's activity is null or finishing. The ad itself is shown on the
     * resumed activity, and placement checks run before the request and again after the ad loads.
     */
    public final void requestAndShow(Activity activity, final String key, boolean reward, final InterstitialCallback callback) {
        // Gating before the request means a placement already shown or switched off never starts a
        // load.
        if (activity != null && !activity.isFinishing() && canShowKey(key)) {
            Activity act = ActivityLifecycleTracker.getInstance().getResumedActivity();
            AdManager.getInstance().showInterstitial(act,  getAdCode(), new InterstitialCallback() {

                // The caller's callback is not used here; showForPosition stores it so the
                // listener it installs can forward events.
                @Override
                public void onAdLoaded(ATInterstitial ad) {
                    // Only a successful load leads on; load errors, shows and closes are
                    // ignored here.
                    showForPosition(activity, key, callback);

                }

                @Override
                public void onAdStateChanged(boolean loaded) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdShow(String adSource) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }
    }


    /**
     * Null or unknown keys return true. Example: "walk_insert" with walk switch "1" and walkShown
     * false returns true; after showForPosition sets walkShown it returns false.
     */
    private boolean canShowKey(String key) {
        if ("mine_interstital".equals(key)) {
            return hasUserCenter() && !isMineShown();
        } else if ("walk_insert".equals(key)) {
            return hasWalk() && !isWalkShown();
        } else if ("part_interstital".equals(key)) {
            return hasPartJob() && !isPartShown();
        } else if ("sign_interstital".equals(key)) {
            return !signShown;
        } else if ("task_interstital".equals(key)) {
            return !taskShown;
        }
        return true;
    }

    /**
     * The listener field is replaced before any gate, so even an early return swaps in the new
     * callback. The gates repeat canShowKey because flags or config can change while the ad loads,
     * and the flag is set before the ad actually displays.
     */
    public final void showForPosition(Activity activity, String key, final InterstitialCallback redirectListener) {
        this.listener = redirectListener;
        if ("mine_interstital".equals(key)) {
            if (!hasUserCenter() || isMineShown()) {
                return;
            }
            setMineShown(true);
            position = "2";

        } else if ("walk_insert".equals(key)) {
            if (!hasWalk() || isWalkShown()) {
                return;
            }
            setWalkShown(true);
            position = "4";
        } else if ("part_interstital".equals(key)) {
            if (!hasPartJob() || isPartShown()) {
                return;
            }
            setPartShown(true);
            position = "13";
        } else if ("sign_interstital".equals(key)) {
            if (signShown) {
                return;
            }
            signShown = true;
            position ="3";
        } else if ("task_interstital".equals(key)) {
            if (taskShown) {
                return;
            }
            taskShown = true;
            position = "14";
        }

        // Replaces AdManager's interstitial listener; the callbacks read the listener and position
        // fields when events arrive, so a later showForPosition call redirects events from an
        // earlier ad.
        AdManager.getInstance().setInterstitialListener(new InterstitialCallback() {

            @Override
            public void onAdLoaded(ATInterstitial ad) {

            }

            @Override
            public void onAdStateChanged(boolean loaded) {
                // Forwards the state first, then shows the ad whether loaded is true or false.
                if (listener != null) {
                    listener.onAdStateChanged(loaded);
                }
                // Called once the ad has loaded; the loaded ad is shown on the top activity.
                showCurrentAd();
            }

            @Override
            public void onAdClosed() {
                closed = true;
                if (listener != null) {
                    listener.onAdClosed();

                }
            }

            @Override
            public void onAdShow(String adSource) {
                // Reports the show with the ad source, the adCode field and the position code
                // current when the event fires.
                AdStatisticsManager.getInstance().reportAdLog(adSource, "2", adCode, position);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The mine placement also needs the user-center switch on.
     */
    public void showMine(Activity activity, boolean hasReward) {
        requestAndShow(activity, "mine_interstital", hasReward, null);
    }

    public void showPart(Activity activity) {
        requestAndShow(activity, "part_interstital", false, null);
    }

}
