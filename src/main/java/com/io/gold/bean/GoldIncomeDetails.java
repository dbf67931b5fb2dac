/*
 * Holds a coin income statement as plain strings: balances, explanatory texts, an exchange flag
 * and a list of PageBean rows. PageBean rows implement ItemTypeEntity, so a multi-type list
 * adapter can choose a row layout from getItemType, which derives the type from data_type.
 */
package com.io.gold.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

import java.util.List;

public class GoldIncomeDetails {
    /**
     * May be null when never set; getPage returns this same list rather than a copy.
     */
    public List<PageBean> page;
    public String explain_txt;
    public String explain_rule_txt;
    public String my_money;
    /**
     * Kept as the raw string value; no parsing or check is done here.
     */
    public String is_exchange;
    public String msg_txt;
    public String my_coin;

    public String getExplain_rule_txt() {
        return explain_rule_txt;
    }

    public String getExplain_txt() {
        return explain_txt;
    }

    public String getIs_exchange() {
        return is_exchange;
    }

    public String getMsg_txt() {
        return msg_txt;
    }

    public String getMy_coin() {
        return my_coin;
    }

    public String getMy_money() {
        return my_money;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public void setExplain_rule_txt(String explain_rule_txt) {
        this.explain_rule_txt = explain_rule_txt;
    }

    public void setExplain_txt(String explain_txt) {
        this.explain_txt = explain_txt;
    }

    public void setIs_exchange(String is_exchange) {
        this.is_exchange = is_exchange;
    }

    public void setMsg_txt(String msg_txt) {
        this.msg_txt = msg_txt;
    }

    public void setMy_coin(String my_coin) {
        this.my_coin = my_coin;
    }

    public void setMy_money(String my_money) {
        this.my_money = my_money;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * One row of the statement; every field is a nullable string and the getters and setters only
     * read and write it.
     */
    public static class PageBean implements ItemTypeEntity {
        public String icon;
        public String coin;
        public String title;
        public String is_extract;
        public String day_date;
        public String time;
        public String data_type;

        public String getCoin() {
            return this.coin;
        }

        public String getData_type() {
            return this.data_type;
        }

        public String getDay_date() {
            return this.day_date;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getIs_extract() {
            return this.is_extract;
        }

        @Override
        public int getItemType() {
            if ("1".equals(data_type)){
                return 1;
            }else if("2".equals(data_type)){
                return 2;
            }
            // Any other value, including null or "3", falls back to type 0, so the adapter always
            // gets one of three types.
            return 0;
        }

        public String getTime() {
            return this.time;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setDay_date(String day_date) {
            this.day_date = day_date;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_extract(String is_extract) {
            this.is_extract = is_extract;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
