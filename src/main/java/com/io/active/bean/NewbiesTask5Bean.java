/*
 * Holds one titled group of tasks as plain mutable data: a title, two count strings (num and
 * complete_num) and a list of ListBean entries. Every field is public, and each accessor only
 * reads or writes its one field, so direct field access and accessor calls see the same state.
 * Nothing is parsed, checked or copied, and any field never assigned stays null.
 */
package com.io.active.bean;

import java.util.List;

public class NewbiesTask5Bean {

    public String title;
    public String num;
    public String complete_num;
    /**
     * Stays null until assigned, so callers that iterate must check for null first. The list is
     * stored and returned by reference, so a change to it made after setList shows through
     * getList.
     */
    public List<ListBean> list;

    public String getComplete_num() {
        return complete_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setComplete_num(String complete_num) {
        this.complete_num = complete_num;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so it can be created as new NewbiesTask5Bean.ListBean() without an outer
     * instance. It is a distinct type from the other ListBean classes in this package, even where
     * the fields match.
     */
    public static class ListBean {

        public String adid;
        public String complete_status;
        public String title;
        public String money;
        public String jump_url;
        public String icon;
        public String intro;

        public String getAdid() {
            return adid;
        }

        public String getComplete_status() {
            return complete_status;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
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

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public void setComplete_status(String complete_status) {
            this.complete_status = complete_status;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
