/*
 * Holds a newcomer login reward as two strings: the amount and its display text.
 */
package com.io.splash.bean;

/**
 * 新手登录奖励
 */

public class NewbiesLoginReward {

    /**
     * The amount is kept as text, so callers parse it when they need a number.
     */
    public String receive_money;
    public String txt;

    public String getReceive_money() {
        return receive_money;
    }

    public String getTxt() {
        return txt;
    }

    public void setReceive_money(String receive_money) {
        this.receive_money = receive_money;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
