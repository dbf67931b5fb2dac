/*
 * Holds four string fields for a support contact: code, qq, remark and title, each with a
 * read-only getter.
 */
package com.io.cpl.bean;

public class CplCustomService {

    public String code;
    public String qq;
    public String remark;
    public String title;

    public String getCode() {
        return code;
    }

    public String getQq() {
        return qq;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }
}
