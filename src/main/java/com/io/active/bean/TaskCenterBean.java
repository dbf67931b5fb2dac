/*
 * Models a task center payload as plain data holders: TaskCenterBean carries a nested list of task
 * rows and a separate list of top entries, and its two nested classes describe each kind of entry.
 * Every field is public and also has a matching getter and setter. None of these check, copy or
 * convert values, so reading a field or its getter gives the same object. The one piece of logic
 * is TaskListBean.getItemType, which parses data_type on each call so a list adapter can choose a
 * view type per row.
 */
package com.io.active.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

import com.io.splash.bean.VideoTips;

import java.util.List;

public class TaskCenterBean {

    /**
     * Nested groups of task rows, where each inner list is one group. Either level stays null
     * until set, so callers must check before iterating.
     */
    public List<List<TaskListBean>> task_list;
    /**
     * Top entries are kept apart from task_list and have no item type, so they are not routed
     * through ItemTypeEntity.
     */
    public List<TopListBean> top_list;

    /**
     * Returns the stored reference itself, so adding to or removing from the result changes this
     * bean's list.
     */
    public List<List<TaskListBean>> getTask_list() {
        return task_list;
    }

    public List<TopListBean> getTop_list() {
        return top_list;
    }

    public void setTask_list(List<List<TaskListBean>> task_list) {
        this.task_list = task_list;
    }

    public void setTop_list(List<TopListBean> top_list) {
        this.top_list = top_list;
    }

    /**
     * One task row. It implements ItemTypeEntity so that getItemType can pick the row's view type from
     * data_type.
     */
    public static class TaskListBean implements ItemTypeEntity {
        /**
         * All row values are Strings, including counts and statuses, so any arithmetic or
         * comparison on them has to parse them first.
         */
        public String but_txt;
        public String current_num;
        /**
         * Must hold a decimal integer string because getItemType parses it; for example "2" yields
         * view type 2.
         */
        public String data_type;
        public String describe;
        public String id;
        public String image;
        public String jump_url;
        public String progress_show;
        public String receive_code;
        public String reward_status;
        public String show_money;
        public String sub_title;
        public String task_type;
        /**
         * The only row field typed as VideoTips, an object from another package rather than a
         * String.
         */
        public VideoTips tips_show_config;
        public String title;
        /**
         * Paired in name with current_num, and both are Strings: "3" and "10" compare lexically as
         * "10" before "3" unless parsed with Integer.parseInt first.
         */
        public String total_num;
        /**
         * Null until set; holds an UpgradeTaskBean, which carries its own nested intercept data.
         */
        public UpgradeTaskBean upgrade;

        public String getBut_txt() {
            return but_txt;
        }

        public String getCurrent_num() {
            return current_num;
        }

        public String getData_type() {
            return data_type;
        }

        public String getDescribe() {
            return describe;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        @Override
        public int getItemType() {
            // Parses on every call without caching. Null, an empty string, surrounding spaces or a
            // value outside int range throw NumberFormatException, while "-1" yields -1. Changing
            // data_type later changes the type reported on the next call.
            return Integer.parseInt(data_type);
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getProgress_show() {
            return progress_show;
        }

        public String getReceive_code() {
            return receive_code;
        }

        public String getReward_status() {
            return reward_status;
        }

        public String getShow_money() {
            return show_money;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTask_type() {
            return task_type;
        }

        public VideoTips getTips_show_config() {
            return tips_show_config;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_num() {
            return total_num;
        }

        public UpgradeTaskBean getUpgrade() {
            return upgrade;
        }

        public void setBut_txt(String but_txt) {
            this.but_txt = but_txt;
        }

        public void setCurrent_num(String current_num) {
            this.current_num = current_num;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setProgress_show(String progress_show) {
            this.progress_show = progress_show;
        }

        public void setReceive_code(String receive_code) {
            this.receive_code = receive_code;
        }

        public void setReward_status(String reward_status) {
            this.reward_status = reward_status;
        }

        public void setShow_money(String show_money) {
            this.show_money = show_money;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public void setTips_show_config(VideoTips tips_show_config) {
            this.tips_show_config = tips_show_config;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public void setUpgrade(UpgradeTaskBean upgrade) {
            this.upgrade = upgrade;
        }

    }

    /**
     * Flat entry for top_list; unlike TaskListBean it does not implement ItemTypeEntity.
     */
    public static class TopListBean {

        public String desc;
        public String icon;
        public String id;
        public String jump_url;
        /**
         * sort is a String, so ordering by it lexically puts "10" before "9"; parse it first for
         * numeric order.
         */
        public String sort;
        public String state;
        public String subtitle;
        public String title;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getSort() {
            return sort;
        }

        public String getState() {
            return state;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
