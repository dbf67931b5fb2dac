/*
 * Summarizes one joined app: its title and icon, completed and total counts as strings, a review
 * status with a setter, and TaskBean entries for the current and next task, either of which may be
 * null.
 */
package com.io.cpa.bean;

public class PartAppInfo {

    public String complete_total;
    public TaskBean current;
    public String icon;
    public TaskBean next;
    public String review_status;
    public String task_total;
    public String title;

    public String getComplete_total() {
        return complete_total;
    }

    public TaskBean getCurrent() {
        return current;
    }

    public String getIcon() {
        return icon;
    }

    public TaskBean getNext() {
        return next;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getTask_total() {
        return task_total;
    }

    public String getTitle() {
        return title;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    /**
     * A single task step that holds its money and its task id as strings; the same type serves for
     * both current and next.
     */
    public static class TaskBean {

        public String money;
        public String task_id;

        public String getMoney() {
            return money;
        }

        public String getTask_id() {
            return task_id;
        }
    }
}
