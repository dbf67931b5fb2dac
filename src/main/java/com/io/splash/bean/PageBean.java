/*
 * Describes one configurable page or tab entry: titles, icons, a URL to open, a target id and
 * filter settings. son_page nests child entries of the same type to form a tree, and flag holds
 * small filter-type and text labels. Only filter_type, selector, text and title have setters. The
 * other fields are set through the two-argument constructor or by assigning the public fields
 * directly.
 */
package com.io.splash.bean;

import java.io.Serializable;
import java.util.List;

public class PageBean implements Serializable {

    public String filter_type;
    public List<FlagBean> flag;
    public String icon;
    public String need_sign;
    public String open_url;
    public String selected_icon;
    public boolean selector;
    public String show_index;
    /**
     * Child entries are PageBean too, so Java serialization of a page walks its whole subtree.
     */
    public List<PageBean> son_page;
    public String target_id;
    public String text;
    public String title;

    public PageBean() {
    }

    /**
     * Leaves every other field null and selector false.
     */
    public PageBean(String title, String target_id) {
        this.title = title;
        this.target_id = target_id;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public List<FlagBean> getFlag() {
        return flag;
    }

    public String getIcon() {
        return icon;
    }

    public String getNeed_sign() {
        return need_sign;
    }

    public String getOpen_url() {
        return open_url;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public boolean isSelector() {
        return selector;
    }

    public String getShow_index() {
        return show_index;
    }

    public List<PageBean> getSon_page() {
        return son_page;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Must stay Serializable, because Java serialization of a PageBean fails when its flag list
     * holds an element that is not serializable.
     */
    public static class FlagBean implements Serializable {

        public String filter_type;
        public String text;

        public String getFilter_type() {
            return filter_type;
        }

        public String getText() {
            return text;
        }
    }
}
