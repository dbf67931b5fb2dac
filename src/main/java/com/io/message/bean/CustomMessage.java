/*
 * Holds one message list entry: content, date, id, expiry flag, jump address, message type, status
 * and title as strings. It also holds an int itemType, returned through the ItemTypeEntity
 * interface.
 */
package com.io.message.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

public class CustomMessage implements ItemTypeEntity {

    public String content;
    public String date;
    public String id;
    public String is_expire;
    /**
     * Set directly on the public field, since there is no setter.
     */
    public int itemType;
    public String jump_url;
    public String msg_type;
    public String status;
    public String title;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getIs_expire() {
        return is_expire;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
