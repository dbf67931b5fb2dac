/*
 * Carries the full state of one task as strings: download path, external addresses, package name
 * and status, review status, step, runtime, money, tips, and a group of limit fields with a list
 * of answers. Every flag, such as is_complete or is_auto_down, is held as text rather than as a
 * boolean, so callers compare string values themselves. Only review_status has a setter; any other
 * change goes through the public fields.
 */
package com.io.cpa.bean;

import java.util.List;

public class CpaDetails {

    public String complete_status_txt;
    public String down_path;
    public String external_url;
    public String external_url_other;
    public String forbidden_open;
    public String frame_permission;
    public String is_able_continue;
    /**
     * The flags from here down to is_state are strings; nothing in this class converts or
     * validates them, and a missing value stays null.
     */
    public String is_auto_down;
    public String is_complete;
    public String is_composite;
    public String is_guide;
    public String is_receive;
    public String is_runtime_permission;
    public String is_state;
    public String money;
    public String package_name;
    public String package_status;
    public String review_status;
    public String runtime;
    public String step;
    /**
     * The task_limit group: a limit value, a list of answers, a message, a status and a title,
     * each read through its own getter.
     */
    public String task_limit;
    /**
     * The getter returns this same list, so edits made through it change this object.
     */
    public List<String> task_limit_answer;
    public String task_limit_msg;
    public String task_limit_status;
    public String task_limit_title;
    public String tips;
    public String title;

    public String getComplete_status_txt() {
        return complete_status_txt;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getExternal_url() {
        return external_url;
    }

    public String getExternal_url_other() {
        return external_url_other;
    }

    public String getForbidden_open() {
        return forbidden_open;
    }

    public String getFrame_permission() {
        return frame_permission;
    }

    public String getIs_able_continue() {
        return is_able_continue;
    }

    public String getIs_auto_down() {
        return is_auto_down;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public String getIs_composite() {
        return is_composite;
    }

    public String getIs_guide() {
        return is_guide;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public String getIs_runtime_permission() {
        return is_runtime_permission;
    }

    public String getIs_state() {
        return is_state;
    }

    public String getMoney() {
        return money;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_status() {
        return package_status;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getStep() {
        return step;
    }

    public String getTask_limit() {
        return task_limit;
    }

    public List<String> getTask_limit_answer() {
        return task_limit_answer;
    }

    public String getTask_limit_msg() {
        return task_limit_msg;
    }

    public String getTask_limit_status() {
        return task_limit_status;
    }

    public String getTask_limit_title() {
        return task_limit_title;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter in the class; it replaces the review status in place after the object is
     * built.
     */
    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }
}
