/*
 * Holds one person's earnings detail as a list of title and money pairs, both kept as strings,
 * read through plain getters.
 */
package com.io.index.bean;

import java.util.List;

public class IndexZhuanDetailBean {

    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        public String money;
        public String title;

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }
    }
}
