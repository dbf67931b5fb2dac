/*
 * Plain holder for one user's weekly activity data: ids, avatar, nickname, money and reward texts,
 * and two level values. All fields are public Strings with simple getters and setters. Unlike
 * WeekTopTask it has no item type and is not an ItemTypeEntity.
 */
package com.io.active.bean;

public class WeekUserLeve {

    public String activity_id;
    public String avatar;
    public String money;
    /**
     * my_level and my_not_level are separate Strings; nothing here keeps them consistent, and
     * either may be null.
     */
    public String my_level;
    public String my_not_level;
    public String nickname;
    public String reward_money;
    public String userid;

    public String getActivity_id() {
        return activity_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMoney() {
        return money;
    }

    public String getMy_level() {
        return my_level;
    }

    public String getMy_not_level() {
        return my_not_level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReward_money() {
        return reward_money;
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

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMy_level(String my_level) {
        this.my_level = my_level;
    }

    public void setMy_not_level(String my_not_level) {
        this.my_not_level = my_not_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
