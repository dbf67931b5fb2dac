/*
 * Holds one tab as an int position plus a tag string and a title string.
 */
package com.io.cpl.bean;

public class CplTaskTab {

    /**
     * The only field with a setter, so it can be renumbered after the other values are filled. It
     * defaults to 0.
     */
    public int position;
    public String tag;
    public String title;

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
