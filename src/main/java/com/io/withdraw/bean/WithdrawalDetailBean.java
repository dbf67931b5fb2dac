/*
 * Plain holder for one withdrawal's detail fields, all typed as String, so amounts and times must
 * be converted before any arithmetic or ordering; the public fields and the getters expose the
 * same values.
 */
package com.io.withdraw.bean;

public class WithdrawalDetailBean {

    public String account;
    public String amount;
    public String date;
    public String name;
    public String req_time;
    public String status;
    public String type;
    public String up_time;

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getReq_time() {
        return req_time;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUp_time() {
        return up_time;
    }
}
