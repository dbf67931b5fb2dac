/*
 * Wraps a list of NoticeAppBean entries; getList returns the stored list itself, which may be null
 * or empty.
 */
package com.io.cpa.bean;

import java.util.List;

public class AppsNoticeBean {

    public List<NoticeAppBean> list;

    public List<NoticeAppBean> getList() {
        return list;
    }

    /**
     * One entry of the list, with six string fields; each has a getter except follow, which has
     * only a setter.
     */
    public static class NoticeAppBean {

        public String adid;
        public String follow;
        public String icon;
        public String jump_url;
        public String money;
        public String title;

        public String getAdid() {
            return adid;
        }

        public String getIcon() {
            return icon;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
