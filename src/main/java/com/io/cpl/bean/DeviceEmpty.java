/*
 * Holds an image string, a title and a text, with getters only.
 */
package com.io.cpl.bean;

public class DeviceEmpty {

    public String img;
    public String title;
    public String txt;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTxt() {
        return txt;
    }
}
