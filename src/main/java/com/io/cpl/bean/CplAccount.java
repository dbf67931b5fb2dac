/*
 * Holds a bound account's nickname, registration time, total money and user id, all as strings
 * with read-only getters.
 */
package com.io.cpl.bean;

public class CplAccount {

    public String nickname;
    public String register_time;
    public String total_money;
    public String userid;

    public String getNickname() {
        return nickname;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getUserid() {
        return userid;
    }
}
