/*
 * Wraps one GoldRewardBean settlement template behind a getter.
 */
package com.io.stepcount.bean;

public class ReceiveRewardBean {

    public GoldRewardBean settlement_template;

    public GoldRewardBean getSettlement_template() {
        return settlement_template;
    }
}
