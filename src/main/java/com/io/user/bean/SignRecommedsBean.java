/*
 * Defines the recommended-ad entry used by the sign-in and personal pages, and the block listing
 * users who completed it, each shown by an avatar.
 */
package com.io.user.bean;

import java.util.List;

/**
 * Has no fields of its own and only groups the nested types, which other classes name as
 * SignRecommedsBean.RecommendAdBean.
 */
public class SignRecommedsBean {

    public static class RecommendAdBean {

        public String complete_state;
        /**
         * May be null; check it before reading title_txt or user_info.
         */
        public CompleteUserBean complete_user;
        public String icon;
        public String image;
        public String jump_url;
        public String money;
        public String show_tips;
        /**
         * money and show_total_money are strings kept as received, so parse them before adding.
         */
        public String show_total_money;
        public String title;

        public String getComplete_state() {
            return complete_state;
        }

        public CompleteUserBean getComplete_user() {
            return complete_user;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }

        public String getShow_tips() {
            return show_tips;
        }

        public String getShow_total_money() {
            return show_total_money;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class CompleteUserBean {

        public String title_txt;
        public List<UserInfoBean> user_info;

        public String getTitle_txt() {
            return title_txt;
        }

        public List<UserInfoBean> getUser_info() {
            return user_info;
        }

        /**
         * Holds only an avatar string for each user.
         */
        public static class UserInfoBean {

            public String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
