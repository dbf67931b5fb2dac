/*
 * Plain mutable holder for one entry made of an integer avatar, a name and a time string, each
 * read and written through a matching getter and setter.
 */
package com.io.active.bean;

public class NewbiesHbBean {

    public int avatar;
    public String name;
    public String time;

    public int getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
