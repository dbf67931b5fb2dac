package com.io.cpa.bean;

import java.util.List;

public class AppsNoticeBean {

    public List<NoticeAppBean> list;

    public List<NoticeAppBean> getList() {
        return list;
    }

    public static class NoticeAppBean {

        public String adid;
        public String follow;
        public String jump_url;

        public String getAdid() {
            return adid;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
