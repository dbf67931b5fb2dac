/*
 * Describes an upgrade attached to a task row: a download link, the target app's name, icon and
 * package name, an update log, and an optional UpInterceptBean. That nested bean carries a title,
 * a description, button text and an ordered list of step texts. Fields are public, with plain
 * getters and setters that do no checks.
 */
package com.io.active.bean;

import java.util.List;

public class UpgradeTaskBean {

    public String down_url;
    public String id;
    /**
     * Null until set; callers reading its steps must check both this object and its step list.
     */
    public UpInterceptBean intercept_data;
    public String to_icon;
    public String to_name;
    public String to_package_name;
    public String update_log;

    public String getDown_url() {
        return down_url;
    }

    public String getId() {
        return id;
    }

    public UpInterceptBean getIntercept_data() {
        return intercept_data;
    }

    public String getTo_icon() {
        return to_icon;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getTo_package_name() {
        return to_package_name;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntercept_data(UpInterceptBean intercept_data) {
        this.intercept_data = intercept_data;
    }

    public void setTo_icon(String to_icon) {
        this.to_icon = to_icon;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setTo_package_name(String to_package_name) {
        this.to_package_name = to_package_name;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    /**
     * Nested text block for the intercept data. Its fields are independent of the outer upgrade
     * fields, even where names like but_txt repeat those of TaskListBean.
     */
    public static class UpInterceptBean {
        public String but_txt;
        public String desc;
        public String title;
        /**
         * Kept in list order, so step texts appear in the order stored; the getter returns the
         * list itself.
         */
        public List<String> step;

        public String getBut_txt() {
            return but_txt;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getStep() {
            return step;
        }

        public String getTitle() {
            return title;
        }

        public void setBut_txt(String but_txt) {
            this.but_txt = but_txt;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStep(List<String> step) {
            this.step = step;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
