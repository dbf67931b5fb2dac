/*
 * Carries three strings, a message text, a new-message value and a status, with getters; the
 * status is not parsed.
 */
package com.io.cpa.bean;

public class CPAResult {

    public String msg_txt;
    public String new_msg;
    public String status;

    public String getMsg_txt() {
        return msg_txt;
    }

    public String getNew_msg() {
        return new_msg;
    }

    public String getStatus() {
        return status;
    }
}
