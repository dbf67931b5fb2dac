/*
 * Holds extra details for a task: icon, images, remark, subtitle, tags and title. Only icon,
 * sub_title and title have setters; images and tags are returned as the stored lists.
 */
package com.io.cpl.bean;

import java.util.List;

public class CplMoreDetails {

    public String icon;
    public List<String> images;
    public String remark;
    public String sub_title;
    public List<CplTag> tags;
    public String title;

    public String getIcon() {
        return icon;
    }

    public List<String> getImages() {
        return images;
    }

    public String getRemark() {
        return remark;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<CplTag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
