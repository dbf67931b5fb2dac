/*
 * Holds one entry of a balance detail list as public string fields plus an optional nested
 * TipsBean, each with a plain getter and setter. The only logic is getItemType, which turns the
 * data_type string into an integer row type through the ItemTypeEntity interface, so one list can
 * carry entries of different kinds.
 */
package com.io.withdraw.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

public class BalanceDetailBean implements ItemTypeEntity {

    public String id;
    public String title;
    public String sub_title;
    /**
     * amount and balance are stored as text, so this class does no numeric parsing, comparison or
     * rounding on them.
     */
    public String amount;
    public String balance;
    public String type;
    public String addtime;
    public String current_date;
    public String data_type;
    public String sum_amount;
    public String day_date;
    public String short_time;
    /**
     * Nested pair of text and jump_url; it stays null unless set, and getTips_1 returns it without
     * any guard.
     */
    public TipsBean tips_1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public String getData_type() {
        return data_type;
    }

    public String getSum_amount() {
        return sum_amount;
    }

    public String getDay_date() {
        return day_date;
    }

    public String getShort_time() {
        return short_time;
    }

    public TipsBean getTips_1() {
        return tips_1;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setSum_amount(String sum_amount) {
        this.sum_amount = sum_amount;
    }

    public void setDay_date(String day_date) {
        this.day_date = day_date;
    }

    public void setShort_time(String short_time) {
        this.short_time = short_time;
    }

    public void setTips_1(TipsBean tips_1) {
        this.tips_1 = tips_1;
    }

    @Override
    public int getItemType() {
        // The literal is on the left, so a null data_type just fails the comparison instead of
        // throwing. For example, "1" gives 1, "2" gives 2, and null, "3" or "01" all fall through
        // to 0.
        if ("1".equals(data_type)) {
            return 1;
        } else if ("2".equals(data_type)) {
            return 2;
        }
        return 0;
    }

    /**
     * Holds only two strings; it is reached through tips_1 and has no row type of its own.
     */
    public static class TipsBean {

        public String txt;
        public String jump_url;

        public String getTxt() {
            return txt;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
