/*
 * Holds a mark string and a title string, with getters only.
 */
package com.io.cpl.bean;

public class CplTagItem {

    public String mark;
    public String title;

    public String getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }
}
