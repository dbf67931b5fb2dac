/*
 * Holds the activity centre list: a top-level details_list of entries. Each entry carries an id, a
 * jump url, display times, an image, an is_visit flag kept as a string, and a nested user_list
 * with a join count and a list of avatar strings. Only is_visit has a setter, which
 * ActCenterActivity uses to mark an entry visited locally.
 */
package com.io.active.bean;

import java.util.List;

public class ActCenterBean {

    public List<DetailsListBean> details_list;

    public List<DetailsListBean> getDetails_list() {
        return details_list;
    }

    public static class DetailsListBean {

        public String id;
        public String jump_url;
        public String begin_time_show;
        public String end_time_show;
        public String image;
        /**
         * ActCenterActivity treats "0" as not yet visited and writes "1" after reporting a tap;
         * any other value is left alone.
         */
        public String is_visit;
        public UserListBean user_list;

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setIs_visit(String is_visit) {
            this.is_visit = is_visit;
        }

        public String getBegin_time_show() {
            return begin_time_show;
        }

        public String getEnd_time_show() {
            return end_time_show;
        }

        public String getImage() {
            return image;
        }

        public String getIs_visit() {
            return is_visit;
        }

        public UserListBean getUser_list() {
            return user_list;
        }

        public static class UserListBean {

            public String join_user_num;
            public List<String> user_avatar;

            public String getJoin_user_num() {
                return join_user_num;
            }

            public List<String> getUser_avatar() {
                return user_avatar;
            }
        }
    }
}
