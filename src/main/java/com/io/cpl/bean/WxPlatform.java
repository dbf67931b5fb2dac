/*
 * Holds three strings with getters only, and does nothing else with them.
 */
package com.io.cpl.bean;

public class WxPlatform {

    public String appid;
    public String appsecret;
    public String wx_payment;

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public String getWx_payment() {
        return wx_payment;
    }
}
