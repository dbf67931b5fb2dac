/*
 * Holds four usage figures for one app: first and last timestamps plus total and today's
 * foreground values, each with a plain getter and setter.
 */
package com.io.game.bean;

public class ApkInfo {
    /**
     * Values are kept as strings defaulting to "0", so a fresh object reads as zero rather than
     * null, and callers must parse them.
     */
    public String firstTimeStamp = "0";
    public String lastTimeStamp = "0";
    public String totalForeground = "0";
    public String todayForeground = "0";

    public String getFirstTimeStamp() {
        return firstTimeStamp;
    }

    public void setFirstTimeStamp(String firstTimeStamp) {
        this.firstTimeStamp = firstTimeStamp;
    }

    public String getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(String lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public String getTodayForeground() {
        return todayForeground;
    }

    public void setTodayForeground(String todayForeground) {
        this.todayForeground = todayForeground;
    }

    public String getTotalForeground() {
        return totalForeground;
    }

    public void setTotalForeground(String totalForeground) {
        this.totalForeground = totalForeground;
    }
}
