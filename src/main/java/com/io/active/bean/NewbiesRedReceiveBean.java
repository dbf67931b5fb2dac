/*
 * Holds two string values, an exchange coupon and a money amount, exposed through getters only.
 */
package com.io.active.bean;

public class NewbiesRedReceiveBean {

    public String exchange_coupon;
    public String money;

    public String getExchange_coupon() {
        return exchange_coupon;
    }

    public String getMoney() {
        return money;
    }
}
