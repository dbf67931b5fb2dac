/*
 * Carries one tip of the personal centre: an alias, a title, a jump URL, and an image path with
 * its width and height, all strings returned by plain getters.
 */
package com.io.user.bean;

public class PerCenterTipsBean {

    public String alias;
    public String img_height;
    public String img_path;
    public String img_width;
    public String jump_url;
    public String title;

    public String getAlias() {
        return alias;
    }

    public String getImg_height() {
        return img_height;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getImg_width() {
        return img_width;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }
}
