/*
 * Holds one row of a typed list: the row kind, its level, money, status, ids and an optional
 * nested FirstRechargeTask. Everything except itemType is a string and is passed through
 * unchanged.
 */
package com.io.cpl.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

/**
 * getItemType reports the itemType field, so the same class can back rows of different kinds.
 */
public class CplTaskRewardItem implements ItemTypeEntity {

    /**
     * Null unless it is filled or set through setBind_first_recharge_task. Readers must check it
     * before following it to bind_payment.
     */
    public FirstRechargeTask bind_first_recharge_task;
    public String card_reward_money;
    /**
     * Defaults to 0 until setItemType changes it.
     */
    public int itemType;
    public String level;
    public String money;
    public String status;
    public String task_id;
    public String title;

    public FirstRechargeTask getBind_first_recharge_task() {
        return bind_first_recharge_task;
    }

    public String getCard_reward_money() {
        return card_reward_money;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLevel() {
        return level;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setBind_first_recharge_task(FirstRechargeTask bind_first_recharge_task) {
        this.bind_first_recharge_task = bind_first_recharge_task;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
