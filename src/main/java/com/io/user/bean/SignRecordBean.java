/*
 * Holds the sign-in reward record: today's money, total money, a button link, and a list of
 * groups, each with its own total and reward notes. Every value is a string returned unchanged by
 * its getter.
 */
package com.io.user.bean;

import java.util.List;

public class SignRecordBean {

    public String but_jump_url;
    public List<ListBean> list;
    public String today_money;
    public String total_money;

    public String getBut_jump_url() {
        return but_jump_url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getToday_money() {
        return today_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    /**
     * One group of the record, with its total and the notes listed under it.
     */
    public static class ListBean {

        public String day_total_money;
        public List<RewardNoteBean> reward_note;
        public String title;

        public String getDay_total_money() {
            return day_total_money;
        }

        public List<RewardNoteBean> getReward_note() {
            return reward_note;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A single reward line: date, title, subtitle, amount and a jump URL.
     */
    public static class RewardNoteBean {

        public String date;
        public String jump_url;
        public String money;
        public String subtitle;
        public String title;

        public String getDate() {
            return date;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
