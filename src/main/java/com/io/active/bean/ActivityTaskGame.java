/*
 * Holds one task game entry: image url, name, ad link, jump url and reward money. All are strings
 * with getters and no setters, so values can only be set through the public fields.
 */
package com.io.active.bean;

public class ActivityTaskGame {

    public String ad_imgurl;
    public String ad_name;
    public String adlink;
    public String jump_url;
    public String reward_money;

    public String getAd_imgurl() {
        return ad_imgurl;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAdlink() {
        return adlink;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getReward_money() {
        return reward_money;
    }
}
