/*
 * A plain holder for two strings, a tip status and a tip text, with getters and setters for each.
 */
package com.io.invite.bean;

/**
 * 申请角色返回信息
 */
public class ApplyResultBean {

    public String tips_status;
    public String tips_txt;

    public String getTips_status() {
        return tips_status;
    }

    public String getTips_txt() {
        return tips_txt;
    }

    public void setTips_status(String tips_status) {
        this.tips_status = tips_status;
    }

    public void setTips_txt(String tips_txt) {
        this.tips_txt = tips_txt;
    }
}
