package com.io.cpl.bean;

/**
 * One ranking reward row: the rank it pays for, its money, and the claim state of CplTopInfo.
 */
public class CplRewardTopInfo extends CplTopInfo {

    public String money;
    public String rank;
    public String title;

    public String getMoney() {
        return money;
    }

    public String getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }
}
