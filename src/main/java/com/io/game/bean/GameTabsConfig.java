/*
 * Carries a tab's settings: show_index and adlisttype strings with defaults "0" and "1", and a
 * son_page list of PageBean entries.
 */
package com.io.game.bean;

import com.io.splash.bean.PageBean;

import java.util.List;

public class GameTabsConfig {
    public String show_index = "0";// 显示位置
    public String adlisttype = "1";

    public List<PageBean> getSon_page() {
        return son_page;
    }

    public void setSon_page(List<PageBean> son_page) {
        this.son_page = son_page;
    }

    /**
     * son_page has no default, so getSon_page returns null until it is set.
     */
    public List<PageBean> son_page;

    public String getAdlisttype() {
        return adlisttype;
    }

    public void setAdlisttype(String adlisttype) {
        this.adlisttype = adlisttype;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
