/*
 * Holds one page of exchange records: a more_data string, tip text and a list of ListBean rows.
 * Each row maps its data_type to an integer row type the same way BalanceDetailBean does, so an
 * adapter can mix row kinds in one list.
 */
package com.io.withdraw.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

import java.util.List;

public class ExchangeRecordBean {

    public String more_data;
    public String tips;
    /**
     * Null until set; getList returns this same list, not a copy.
     */
    public List<ListBean> list;


    public String getMore_data() {
        return more_data;
    }

    public String getTips() {
        return tips;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setMore_data(String more_data) {
        this.more_data = more_data;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record; every value is a string, so amount and date are not parsed or checked here.
     */
    public static class ListBean implements ItemTypeEntity {

        public String id;
        public String amount;
        public String account;
        public String status;
        public String data_type;
        public String date;
        /**
         * Stored as given; nothing here sorts or groups rows by it.
         */
        public String group;
        public String but_txt;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getAccount() {
            return account;
        }

        public String getStatus() {
            return status;
        }

        public String getData_type() {
            return data_type;
        }

        public String getDate() {
            return date;
        }

        public String getGroup() {
            return group;
        }

        public String getBut_txt() {
            return but_txt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setBut_txt(String but_txt) {
            this.but_txt = but_txt;
        }

        @Override
        public int getItemType() {
            // For example, data_type "1" gives 1, "2" gives 2, and null or any other text gives 0.
            // The literal comes first, so a null data_type never throws.
            if ("1".equals(data_type)) {
                return 1;
            } else if ("2".equals(data_type)) {
                return 2;
            }
            return 0;
        }
    }
}
