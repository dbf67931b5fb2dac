/*
 * Wraps a single WxPlatform, which may be null.
 */
package com.io.cpl.bean;

public class FirstRechargeTask {

    public WxPlatform bind_payment;

    public WxPlatform getBind_payment() {
        return bind_payment;
    }
}
