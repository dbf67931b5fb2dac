/*
 * Picks an ad configuration for each placement (banner, stream, full screen, insert, reward,
 * splash) from the server config held in adCodeConfig. Every placement getter hands its list to
 * pickConfig and swaps a null result for an empty AdConfig, so those getters never return null.
 * setAdCodeConfig must run first. It also picks the splash config once and stores it through
 * setCurrentConfig, which writes its source and code to SharedPrefs. destroy clears both fields;
 * after that the getters return empty configs and getCurrentConfig returns null.
 */
package ad.control;

import android.text.TextUtils;

import app.core.user.manager.UserManager;
import app.util.SharedPrefs;

import com.io.ad.bean.AdConfig;
import com.io.splash.bean.AppConfigBean;

import java.util.List;

/**
 * 广告配置管理类，负责管理广告配置
 */
public class AdConfigManager {
    public static AdConfigManager instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * 广告配置信息
     */
    public AppConfigBean.AdCodeConfigBean adCodeConfig;




    // 缓存的广告配置
    public AdConfig currentConfig;

    /**
     * 获取横幅广告配置
     * 
     * @return 横幅广告配置信息
     */
    public AdConfig getBannerConfig() {
        AdConfig adConfig;

        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_banner());
        }else {
            adConfig = null;
        }
        // A missing adCodeConfig, an empty list or no matching entry all end here as a new
        // AdConfig instead of null.
        return adConfig != null ? adConfig : new AdConfig();
    }

    /**
     * 获取信息流广告配置
     * 
     * @return 信息流广告配置
     */
    public AdConfig getStreamConfig() {
        AdConfig adConfig;

        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_stream());
        }else {
            adConfig = null;
        }

        return adConfig != null ? adConfig : new AdConfig();
    }

    /**
     * 获取全屏广告配置
     * 
     * @return 全屏广告配置
     */
    public AdConfig getFullConfig() {
        AdConfig adConfig;
        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_full());
        }else {
            adConfig = null;
        }
        return adConfig != null ? adConfig : new AdConfig();
    }

    /**
     * 获取插屏广告配置
     *
     * @return 插屏广告配置
     */
    public AdConfig getInsertConfig() {
        AdConfig adConfig;
        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_insert());
        }else {
            adConfig = null;
        }
        return adConfig != null ? adConfig : new AdConfig();
    }
    /**
     * 获取激励广告配置
     *
     * @return 激励广告配置
     */
    public AdConfig getRewardConfig() {
        AdConfig adConfig;
        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_reward());
        }else {
            adConfig = null;
        }
        return adConfig != null ? adConfig : new AdConfig();
    }

    /**
     * 根据概率挑选广告配置
     * 
     * @param configs 广告配置列表
     * @return 选中的广告配置，可能为null
     */
    public final AdConfig pickConfig(List<AdConfig> configs) {
        // Without a token, the pick is random, weighted by the cumulative prob of each entry. With
        // a token, the first entry whose ad_source matches the token is taken instead.
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())){
            // 生成0-1之间的随机数
            double random = Math.random();
            // 累计概率
            double total = 0;
            if (configs == null || configs.size() <= 0) {
                return null;
            }
            for (AdConfig config : configs) {
                if (config !=  null) {

                    // 累计概率
                    try {
                        // This keeps a running sum of prob values. For example, probs "0.3" and
                        // "0.7" with a draw of 0.5 give totals of 0.3 and then 1.0, so the second
                        // entry is chosen.
                        total += Double.parseDouble(config.getProb());
                    } catch (NumberFormatException | NullPointerException e) { // 处理可能的异常
                        e.printStackTrace();
                        // A missing or unparsable prob adds 1. When the earlier values are
                        // non-negative, this entry is then selected, because Math.random is always
                        // below 1.
                        total += 1;
                    }

                    // 小于累计概率，选载这个广告
                    if (random <= total) {
                        return config; // 返回选中的配置
                    }
                }
            }
            // This is reached when the probs sum to less than the draw, for example probs 0.2 and
            // 0.3 with a draw of 0.8. The getter then falls back to an empty AdConfig.
            return null;
        }else {
            // In this branch an empty list passes through the loops and returns null.
            if (configs == null) {
                return null;
            }
            // Tokens "3" and "5" select entries with the same ad_source, and any other non-empty
            // token selects ad_source "1". Only the first match in list order is returned.
            if ("3".equals(UserManager.getInstance().getToken())) {
                for (AdConfig config : configs) {
                    if (config != null) { // 检查配置是否为null
                        if ("3".equals(config.getAd_source())) {
                            return config; // 返回选中的配置
                        }
                    }
                }
            }else if ("5".equals(UserManager.getInstance().getToken())) {
                for (AdConfig config : configs) {
                    if (config != null) { // 检查配置是否为null
                        if ("5".equals(config.getAd_source())) {
                            return config; // 返回选中的配置
                        }
                    }
                }
            }else {
                for (AdConfig config : configs) {
                    if (config != null) { // 检查配置是否为null
                        if ("1".equals(config.getAd_source())) {
                            return config; // 返回选中的配置
                        }
                    }
                }
            }
            return null;
        }

    }

    /**
     * 获取开屏广告配置
     * 
     * @return 开屏广告配置
     */
    public AdConfig getSplashConfig() {
        AdConfig adConfig;

        if (adCodeConfig != null) {
            adConfig = pickConfig(adCodeConfig.getAd_splash());
        }else {
            adConfig = null;
        }


        return adConfig != null ? adConfig : new AdConfig();
    }

    /**
     * 获取当前使用的广告配置(主要用于开屏广告)
     * 
     * @return 当前广告配置
     */
    public AdConfig getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Clears both fields but leaves the SharedPrefs values written by setCurrentConfig in place.
     */
    public void destroy() {
        // Releases the cached config state held here.
        adCodeConfig = null;

        currentConfig = null;
    }

    /**
     * 设置广告配置
     * 
     * @param adCodeConfig 广告配置信息
     */
    public void setAdCodeConfig(AppConfigBean.AdCodeConfigBean adCodeConfig) {
        // The new config must be stored before getSplashConfig reads it. Because getSplashConfig
        // never returns null, each call here overwrites the cached splash keys.
        this.adCodeConfig = adCodeConfig;
        
        // 当配置变更时，重置开屏广告的当前配置缓存
        setCurrentConfig(getSplashConfig());
    }



    /**
     * 设置当前广告配置
     * 
     * @param config 广告配置
     */
    public final void setCurrentConfig(AdConfig config) {
        // A null config is stored as current but skips the SharedPrefs writes, so the previous
        // keys remain.
        this.currentConfig = config;

        if (config != null) {
            // 缓存广告源和广告代码
            SharedPrefs.getInstance().putString("startad_source", config.getAd_source());
            SharedPrefs.getInstance().putString("startad_code", config.getAd_code());
        }
    }

}
