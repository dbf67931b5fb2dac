/*
 * Holds eight ad slot identifiers as strings, one per ad format: splash, reward, full screen,
 * stream, two banner sizes and two insert kinds. It offers accessors and a toString that prints
 * all eight.
 */
package com.io.splash.bean;

public class AdSdkConfig {
    public String ad_splash;
    public String ad_reward;
    public String ad_full;
    public String ad_stream;
    /**
     * The two banner sizes are separate slots. Only ad_banner_100 has a getter and setter, so
     * ad_banner_300 is read and written through the public field.
     */
    public String ad_banner_100;
    public String ad_banner_300;
    public String ad_insert2;
    public String ad_insert3;

    public String getAd_banner_100() {
        return ad_banner_100;
    }

    public String getAd_full() {
        return ad_full;
    }

    public String getAd_insert2() {
        return ad_insert2;
    }

    public String getAd_insert3() {
        return ad_insert3;
    }

    public String getAd_reward() {
        return ad_reward;
    }

    public String getAd_splash() {
        return ad_splash;
    }

    public String getAd_stream() {
        return ad_stream;
    }

    public void setAd_banner_100(String ad_banner_100) {
        this.ad_banner_100 = ad_banner_100;
    }

    public void setAd_full(String ad_full) {
        this.ad_full = ad_full;
    }

    public void setAd_insert2(String ad_insert2) {
        this.ad_insert2 = ad_insert2;
    }

    public void setAd_insert3(String ad_insert3) {
        this.ad_insert3 = ad_insert3;
    }

    public void setAd_reward(String ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(String ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(String ad_stream) {
        this.ad_stream = ad_stream;
    }

    @Override
    public String toString() {
        // Lists all eight fields, ad_banner_300 included, with string values in single quotes and
        // null printed as "null".
        return "AdSdkConfig{" +
            "ad_splash='" + ad_splash + '\'' +
            ", ad_reward='" + ad_reward + '\'' +
            ", ad_full='" + ad_full + '\'' +
            ", ad_stream='" + ad_stream + '\'' +
            ", ad_banner_100='" + ad_banner_100 + '\'' +
            ", ad_banner_300='" + ad_banner_300 + '\'' +
            ", ad_insert2='" + ad_insert2 + '\'' +
            ", ad_insert3='" + ad_insert3 + '\'' +
            '}';
    }
}
