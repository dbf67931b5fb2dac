/*
 * Holds the verification-code countdown value as a string, with plain accessors.
 */
package com.io.user.bean;

public class VerificationInfo {
    public String delay_time;//验证码倒计时秒；

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }
}
