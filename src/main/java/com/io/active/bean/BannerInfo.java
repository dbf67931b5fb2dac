/*
 * One banner: an icon and the jump url it leads to, both strings.
 */
package com.io.active.bean;

public class BannerInfo {

    public String icon;
    public String jump_url;

    public String getIcon() {
        return icon;
    }

    public String getJump_url() {
        return jump_url;
    }
}
