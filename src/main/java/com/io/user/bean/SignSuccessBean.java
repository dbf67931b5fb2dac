/*
 * Carries the result of a sign-in: the reward cards and the coin, money and wx totals, all as
 * strings.
 */
package com.io.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * It is Serializable, so it can go through a Bundle whole. No serialVersionUID is declared, so the
 * JVM derives one from the class shape, and changing the fields breaks reading copies stored under
 * the old shape.
 */
public class SignSuccessBean implements Serializable {

    public List<RewardCardBean> reward_card;
    public String total_coin;
    public String total_coin_money;
    public String total_money;
    public String total_wx;

    public List<RewardCardBean> getReward_card() {
        return reward_card;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public String getTotal_coin_money() {
        return total_coin_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_wx() {
        return total_wx;
    }

    /**
     * Must be Serializable too, or writing the parent fails with NotSerializableException once the
     * list holds elements.
     */
    public static class RewardCardBean implements Serializable {

        public String data_state;
        public String show_money;
        public String title;

        public String getData_state() {
            return data_state;
        }

        public String getShow_money() {
            return show_money;
        }

        public String getTitle() {
            return title;
        }
    }
}
