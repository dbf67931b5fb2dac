/*
 * Holds earnings leaderboard data: a list of day and text labels, and a list of ranked users, each
 * with avatar, money, nickname and user id as strings.
 */
package com.io.index.bean;

import java.util.List;

public class IndexZhuanListBean {

    public List<LabelBean> label;
    public List<MoneyListBean> money_list;

    public List<LabelBean> getLabel() {
        return label;
    }

    public List<MoneyListBean> getMoney_list() {
        return money_list;
    }

    /**
     * A label pairs a day string with its text; nothing here checks or converts either value.
     */
    public static class LabelBean {

        public String day;
        public String txt;

        public String getDay() {
            return day;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * One leaderboard row; the row view passes its userid to its click listener when the header is
     * tapped.
     */
    public static class MoneyListBean {

        public String avatar;
        public String money;
        public String nickname;
        public String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }
    }
}
