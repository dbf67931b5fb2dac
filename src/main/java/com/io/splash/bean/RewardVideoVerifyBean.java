/*
 * Pairs an amount string with a GoldRewardBean settlement template. Unlike that template, this
 * holder is not Serializable.
 */
package com.io.splash.bean;

import com.io.stepcount.bean.GoldRewardBean;

public class RewardVideoVerifyBean {

    public String amount;
    public GoldRewardBean settlement_template;

    public String getAmount() {
        return amount;
    }

    public GoldRewardBean getSettlement_template() {
        return settlement_template;
    }
}
