/*
 * Plain holder for a message-list response: a list of CustomMessage items plus a tips_msg string,
 * exposed as public fields with matching getters and setters.
 */
package com.io.message.bean;

import java.util.List;

public class MessageResult {

    public List<CustomMessage> list;
    public String tips_msg;

    public List<CustomMessage> getList() {
        return list;
    }

    public String getTips_msg() {
        return tips_msg;
    }

    public void setList(List<CustomMessage> list) {
        this.list = list;
    }

    public void setTips_msg(String tips_msg) {
        this.tips_msg = tips_msg;
    }
}
