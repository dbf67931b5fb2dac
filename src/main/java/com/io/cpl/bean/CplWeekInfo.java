/*
 * Holds a title, two money strings, a jump link and a nested RewardInfo. Each value is returned
 * unchanged, and reward may be null.
 */
package com.io.cpl.bean;

public class CplWeekInfo {

    public String first_money;
    public String jump_url;
    public String my_money;
    public RewardInfo reward;
    public String title;

    public String getFirst_money() {
        return first_money;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMy_money() {
        return my_money;
    }

    public RewardInfo getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Three card-money strings. They are strings and not numbers, so any sum or comparison has to
     * parse them first.
     */
    public static class RewardInfo {

        public String grant_card_money;
        public String reward_card_money;
        public String total_card_money;

        public String getGrant_card_money() {
            return grant_card_money;
        }

        public String getReward_card_money() {
            return reward_card_money;
        }

        public String getTotal_card_money() {
            return total_card_money;
        }
    }
}
