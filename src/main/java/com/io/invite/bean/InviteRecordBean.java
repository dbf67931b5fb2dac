/*
 * A page of invitation records: a list of invited users plus a more_data string, which this class
 * keeps as text without interpreting.
 */
package com.io.invite.bean;

import java.util.List;

/**
 * 邀请记录详情
 */
public class InviteRecordBean {

    /**
     * Null if the parsed data lacks the key; callers compare the string themselves.
     */
    public String more_data;
    /**
     * May be null or empty when there are no records, so callers check before iterating.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public String getMore_data() {
        return more_data;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMore_data(String more_data) {
        this.more_data = more_data;
    }

    /**
     * A different type from InviteInfoBean.ListBean: one invited user's id, nickname, registration
     * time, reward and button state, all as strings, and not Serializable.
     */
    public static class ListBean {

        public String userid;
        public String nickname;
        public String register_time;
        public String reward_money;
        public String but_status;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegister_time() {
            return register_time;
        }

        public String getReward_money() {
            return reward_money;
        }

        public String getBut_status() {
            return but_status;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRegister_time(String register_time) {
            this.register_time = register_time;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public void setBut_status(String but_status) {
            this.but_status = but_status;
        }
    }
}
