/*
 * Serializable tip settings for reward video playback, described field by field below. Every value
 * is kept as a string, so callers must parse show_second and compare the switches as text. Only
 * the three per-source flags have setters, so they can be replaced after the object is built.
 * GoldRewardBean carries flags with the same three names.
 */
package com.io.splash.bean;

import java.io.Serializable;

/**
 * 激励视频播放时的提示
 */
public class VideoTips implements Serializable {
    /**
     * txt : 提示文字
     * show_second : 提示显示秒数
     * offon : 提示开关 1开
     * tips_show_csj : 穿山甲广告是否提示 1是
     * tips_show_gdt : 广点通广告是否提示 1是
     * tips_show_ks : 快手广告是否提示 1是
     */

    public String txt;
    public String show_second;
    public String offon;
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;

    public String getOffon() {
        return offon;
    }

    public String getShow_second() {
        return show_second;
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

    public String getTxt() {
        return txt;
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
}
