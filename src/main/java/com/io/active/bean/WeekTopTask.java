/*
 * Holds one weekly top entry with user, money and level texts, and implements ItemTypeEntity so a
 * list adapter can ask for its view type. Unlike TaskListBean, the view type is an int field set
 * directly, not parsed from data_type.
 */
package com.io.active.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

public class WeekTopTask implements ItemTypeEntity {

    public String activity_id;
    public String avatar;
    /**
     * Not read by getItemType, so setting it alone does not change the view type.
     */
    public String data_type;
    /**
     * integral, level and money values are Strings; parse them before ranking or summing.
     */
    public String integral;
    /**
     * Defaults to 0, so a row whose type is never set reports view type 0.
     */
    public int itemType;
    public String level;
    public String money;
    public String nickname;
    public String reward_money;
    public String show_money;
    public String title;
    public String userid;

    public String getActivity_id() {
        return activity_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getData_type() {
        return data_type;
    }

    public String getIntegral() {
        return integral;
    }

    @Override
    public int getItemType() {
        // Returns the stored int with no parsing, so it cannot throw; for example, after
        // setItemType(2) it returns 2.
        return itemType;
    }

    public String getLevel() {
        return level;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReward_money() {
        return reward_money;
    }

    public String getShow_money() {
        return show_money;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public void setShow_money(String show_money) {
        this.show_money = show_money;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
