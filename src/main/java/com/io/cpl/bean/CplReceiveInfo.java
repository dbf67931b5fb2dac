/*
 * Holds one reply record as public string fields plus a list of NextBean entries. Values can be
 * written straight into the public fields or through the setters. Getters and setters only pass
 * references along, with no checks or copies, so an absent value stays null.
 */
package com.io.cpl.bean;

import java.util.List;

public class CplReceiveInfo {

    public String cardMoney;
    public String cpl_id;
    public String level;
    public String mark;
    public String money;
    /**
     * Null when absent. The list returned by getNext is this same instance, so a caller that
     * changes it changes this object.
     */
    public List<NextBean> next;
    public String task_id;

    public String getCardMoney() {
        return cardMoney;
    }

    public String getLevel() {
        return level;
    }

    public String getMark() {
        return mark;
    }

    public String getMoney() {
        return money;
    }

    public List<NextBean> getNext() {
        return next;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public void setCpl_id(String cpl_id) {
        this.cpl_id = cpl_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * One entry of the next list: three strings that are only read through getters and are never
     * checked or converted here.
     */
    public static class NextBean {

        public String money;
        public String name;
        public String type;

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
