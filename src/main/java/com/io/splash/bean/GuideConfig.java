/*
 * Holds the guide-download settings as plain strings: a guide flag, the target package, the
 * download path, a tip and the app name. Each has a getter and setter.
 */
package com.io.splash.bean;

/**
 * 引导下载
 */

public class GuideConfig {

    /**
     * A new instance holds "0" here instead of null until the flag is set.
     */
    public String is_guide = "0";
    public String package_name;
    public String down_path;
    public String tips;
    public String app_name;

    public String getApp_name() {
        return app_name;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getIs_guide() {
        return is_guide;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTips() {
        return tips;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setIs_guide(String is_guide) {
        this.is_guide = is_guide;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
