/*
 * Holds one game search result: icon address, jump address, money and title, all kept as strings
 * with plain getters.
 */
package com.io.index.bean;

public class SearchGame {

    public String icon;
    public String jump_url;
    public String money;
    public String title;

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
