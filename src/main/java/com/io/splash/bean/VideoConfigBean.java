/*
 * Pairs an AdConfig with config_type and use_mode strings. It is read-only through getters and not
 * Serializable.
 */
package com.io.splash.bean;

import com.io.ad.bean.AdConfig;

public class VideoConfigBean {

    public AdConfig ad_type_config;
    public String config_type;
    public String use_mode;

    public AdConfig getAd_type_config() {
        return ad_type_config;
    }

    public String getConfig_type() {
        return config_type;
    }

    public String getUse_mode() {
        return use_mode;
    }
}
