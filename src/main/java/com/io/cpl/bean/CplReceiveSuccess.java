/*
 * Holds three display strings, each read through a plain getter.
 */
package com.io.cpl.bean;

public class CplReceiveSuccess {

    public String content;
    public String sub_title;
    public String title;

    public String getContent() {
        return content;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }
}
