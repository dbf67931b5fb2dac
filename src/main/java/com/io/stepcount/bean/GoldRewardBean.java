/*
 * Serializable reward settlement data: coin and money balances, a reward amount and its text, a
 * countdown, currency type, grant code and template id, plus two AdConfig values. It also carries
 * per-source tip flags with the same names as in VideoTips. Every numeric-looking value is a
 * string that callers must parse. reward_coin, currency_type and grant_code have only getters, and
 * ad_video_download_button has only a setter.
 */
package com.io.stepcount.bean;

import com.io.ad.bean.AdConfig;

import java.io.Serializable;

public class GoldRewardBean implements Serializable {

    /**
     * Because the class is Serializable, AdConfig must be serializable whenever this bean is
     * written with the field set; otherwise Java serialization throws NotSerializableException.
     */
    public AdConfig ad_type_config;
    public String ad_video_download_button;
    public String count_time;
    public String currency_type;
    public String grant_code;
    public String my_coin;
    public String my_money;
    public String reward_coin;
    public String reward_coin_txt;
    public String template_id;
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;
    /**
     * A second AdConfig, kept apart from ad_type_config, with its own getter and setter.
     */
    public AdConfig video_ad_type_config;

    public AdConfig getAd_type_config() {
        return ad_type_config;
    }

    public String getCount_time() {
        return count_time;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getGrant_code() {
        return grant_code;
    }

    public String getMy_coin() {
        return my_coin;
    }

    public String getMy_money() {
        return my_money;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public String getReward_coin_txt() {
        return reward_coin_txt;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTips_show_csj() {
        return tips_show_csj;
    }

    public String getTips_show_gdt() {
        return tips_show_gdt;
    }

    public String getTips_show_ks() {
        return tips_show_ks;
    }

    public AdConfig getVideo_ad_type_config() {
        return video_ad_type_config;
    }

    public void setAd_type_config(AdConfig ad_type_config) {
        this.ad_type_config = ad_type_config;
    }

    public void setAd_video_download_button(String ad_video_download_button) {
        this.ad_video_download_button = ad_video_download_button;
    }

    public void setCount_time(String count_time) {
        this.count_time = count_time;
    }

    public void setMy_coin(String my_coin) {
        this.my_coin = my_coin;
    }

    public void setMy_money(String my_money) {
        this.my_money = my_money;
    }

    public void setReward_coin_txt(String reward_coin_txt) {
        this.reward_coin_txt = reward_coin_txt;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTips_show_csj(String tips_show_csj) {
        this.tips_show_csj = tips_show_csj;
    }

    public void setTips_show_gdt(String tips_show_gdt) {
        this.tips_show_gdt = tips_show_gdt;
    }

    public void setTips_show_ks(String tips_show_ks) {
        this.tips_show_ks = tips_show_ks;
    }

    public void setVideo_ad_type_config(AdConfig video_ad_type_config) {
        this.video_ad_type_config = video_ad_type_config;
    }
}
