/*
 * Describes an available app update: download URL, version, target name and package, and two
 * integer switches. CheckVersionActivity treats a compel_update of 1 as a forced update that
 * cannot be closed.
 */
package com.io.splash.bean;

import java.io.Serializable;

public class UpdataApkInfo implements Serializable {

    /**
     * Local state, not download info. CheckVersionActivity sets it when the download of down_url
     * succeeds and reads it to choose the install label and its click branch.
     */
    public boolean alreadyDownload;
    public int compel_update;
    public String down_url;
    public String to_name;
    public String to_package_name;
    public String version;
    public int wifi_auto_down;

    public int getCompel_update() {
        return compel_update;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getTo_package_name() {
        return to_package_name;
    }

    public String getVersion() {
        return version;
    }

    public int getWifi_auto_down() {
        return wifi_auto_down;
    }

    public void setAlreadyDownload(boolean alreadyDownload) {
        this.alreadyDownload = alreadyDownload;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setTo_package_name(String to_package_name) {
        this.to_package_name = to_package_name;
    }
}
