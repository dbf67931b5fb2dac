/*
 * Wraps one nested SettlementTemplateBean under the field settlement_template; the wrapper has no
 * other state. The nested class holds fourteen String fields, each with a getter and setter that
 * only read or write that field. There is no parsing, no default and no check, so any value never
 * set stays null.
 */
package com.io.active.bean;

public class PartRewardBean {

    /**
     * May be null, so callers must check it before reading the nested fields or they will get a
     * NullPointerException.
     */
    public SettlementTemplateBean settlement_template;

    public SettlementTemplateBean getSettlement_template() {
        return settlement_template;
    }

    public void setSettlement_template(SettlementTemplateBean settlement_template) {
        this.settlement_template = settlement_template;
    }

    /**
     * Is static nested, so it can be created as new PartRewardBean.SettlementTemplateBean()
     * without a PartRewardBean.
     */
    public static class SettlementTemplateBean {

        public String settlement_prompt_window;
        public String currency_type;
        public String txt;
        /**
         * target_money, my_money and my_coin are unrelated Strings. Comparing them as text
         * misleads: "10".compareTo("9.5") is negative, so "10" sorts before "9.5". Parse both
         * values before comparing amounts.
         */
        public String target_money;
        public String my_money;
        public String my_coin;
        public String bind_wx;
        public String reward_coin_txt;
        /**
         * auto_withdrawal_money and auto_withdrawal_num are set independently, and nothing here
         * keeps them consistent.
         */
        public String auto_withdrawal_money;
        public String auto_withdrawal_num;
        public String complete_task_100;
        public String reward_coin;
        /**
         * This is text, so any countdown arithmetic needs parsing first, with null and unparsable
         * values handled by the caller.
         */
        public String count_time;
        public String double_guidance;

        public String getAuto_withdrawal_money() {
            return auto_withdrawal_money;
        }

        public String getAuto_withdrawal_num() {
            return auto_withdrawal_num;
        }

        public String getBind_wx() {
            return bind_wx;
        }

        public String getComplete_task_100() {
            return complete_task_100;
        }

        public String getCount_time() {
            return count_time;
        }

        public String getCurrency_type() {
            return currency_type;
        }

        public String getDouble_guidance() {
            return double_guidance;
        }

        public String getMy_coin() {
            return my_coin;
        }

        public String getMy_money() {
            return my_money;
        }

        public String getReward_coin() {
            return reward_coin;
        }

        public String getReward_coin_txt() {
            return reward_coin_txt;
        }

        public String getSettlement_prompt_window() {
            return settlement_prompt_window;
        }

        public String getTarget_money() {
            return target_money;
        }

        public String getTxt() {
            return txt;
        }

        public void setAuto_withdrawal_money(String auto_withdrawal_money) {
            this.auto_withdrawal_money = auto_withdrawal_money;
        }

        public void setAuto_withdrawal_num(String auto_withdrawal_num) {
            this.auto_withdrawal_num = auto_withdrawal_num;
        }

        public void setBind_wx(String bind_wx) {
            this.bind_wx = bind_wx;
        }

        public void setComplete_task_100(String complete_task_100) {
            this.complete_task_100 = complete_task_100;
        }

        public void setCount_time(String count_time) {
            this.count_time = count_time;
        }

        public void setCurrency_type(String currency_type) {
            this.currency_type = currency_type;
        }

        public void setDouble_guidance(String double_guidance) {
            this.double_guidance = double_guidance;
        }

        public void setMy_coin(String my_coin) {
            this.my_coin = my_coin;
        }

        public void setMy_money(String my_money) {
            this.my_money = my_money;
        }

        public void setReward_coin(String reward_coin) {
            this.reward_coin = reward_coin;
        }

        public void setReward_coin_txt(String reward_coin_txt) {
            this.reward_coin_txt = reward_coin_txt;
        }

        public void setSettlement_prompt_window(String settlement_prompt_window) {
            this.settlement_prompt_window = settlement_prompt_window;
        }

        public void setTarget_money(String target_money) {
            this.target_money = target_money;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
