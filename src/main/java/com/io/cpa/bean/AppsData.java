/*
 * Holds one app task entry as seven strings: an id, a type, H5 and jump addresses, an icon, money
 * and a title. Money is kept as text, not as a number.
 */
package com.io.cpa.bean;

public class AppsData {

    public String cpa_id;
    public String cpa_type;
    public String h5_url;
    public String icon;
    public String jump_url;
    public String money;
    public String title;

    public String getCpa_id() {
        return cpa_id;
    }

    public String getCpa_type() {
        return cpa_type;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }
}
