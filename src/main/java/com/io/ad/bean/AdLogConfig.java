/*
 * Mutable holder for one ad log entry: source, type, slot id, the position where the ad showed,
 * and the log type, each a string with a getter and setter. It does no validation, so any field
 * stays null until it is set.
 */
package com.io.ad.bean;

/**
 * 广告日志
 */
public class AdLogConfig {
    /**
     * ad_source : 广告来源
     * ad_type : 广告类型
     * ad_code : 广告位id
     * ad_position : 广告展示位置
     * ad_log_type : 日志类型
     */

    public String ad_source;
    public String ad_type;
    public String ad_code;
    /**
     * Records where the ad was shown, which the slot settings do not carry.
     */
    public String ad_position;
    public String ad_log_type;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_log_type() {
        return ad_log_type;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_log_type(String ad_log_type) {
        this.ad_log_type = ad_log_type;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}
