/*
 * Turns a task row into an adapter item by adding a string view type, which is mapped to an int.
 */
package com.io.user.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

public class MineViewListBean extends MineListBean.TasksBean implements ItemTypeEntity {

    public String item_type;

    public MineViewListBean() {
    }

    /**
     * Copies all five task fields; task must not be null.
     */
    public MineViewListBean(String item_type, MineListBean.TasksBean task) {
        this.item_type = item_type;
        this.data_type = task.getData_type();
        this.image = task.getImage();
        this.link = task.getLink();
        this.sub_title = task.getSub_title();
        this.title = task.getTitle();
    }

    @Override
    public int getItemType() {
        // "1" maps to 1, "2" maps to 2, and anything else, null included, maps to 0, because
        // equals is called on the literal.
        return "1".equals(item_type) ? 1 : "2".equals(item_type) ? 2 : 0;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
