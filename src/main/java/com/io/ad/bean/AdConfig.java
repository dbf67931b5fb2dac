/*
 * Serializable holder for one ad slot's settings as received: source, type, slot id, price,
 * display probability and a click-prompt flag, all kept as strings. userClick sits alongside them
 * as a local boolean. Fields are public and also readable through getters.
 */
package com.io.ad.bean;

import java.io.Serializable;

/**
 * 广告位配置
 */
public class AdConfig implements Serializable {
    /**
     * ad_source : 广告来源 1穿山甲 3广点通 5快手 8默认
     * ad_type : 广告类型 1信息流 3横幅 4激励视频 5全屏视频
     * ad_code : 广告位id
     * ecpm : 广告价格
     * prob : 展示概率
     * click_ad : 是否提示点击广告
     */

    public String ad_source;
    /**
     * Type and source stay string codes here and are never parsed to numbers, so any comparison
     * against them is a text comparison.
     */
    public String ad_type;
    public String ad_code;
    public String ecpm;
    public String prob;
    public String click_ad;
    /**
     * Not one of the documented fields above; it defaults to false until setUserClick changes it.
     */
    public boolean userClick;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getClick_ad() {
        return click_ad;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getProb() {
        return prob;
    }

    public boolean isUserClick() {
        return userClick;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }
}
