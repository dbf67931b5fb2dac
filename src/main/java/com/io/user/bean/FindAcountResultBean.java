/*
 * Carries a found account's user id, nickname, coin and money, all as strings returned unchanged
 * by their getters.
 */
package com.io.user.bean;

public class FindAcountResultBean {

    public String coin;
    public String money;
    public String nickname;
    public String userid;

    public String getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }
}
