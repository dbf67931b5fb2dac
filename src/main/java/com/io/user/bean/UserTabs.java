/*
 * Describes one entry in a list of user tabs: its text, description, link, layout and date types,
 * icon, category and a sign-in flag. It implements ItemTypeEntity so that a list adapter can
 * choose a view type by calling getItemType, which derives the type from the category string each
 * time it is called.
 */
package com.io.user.bean;

import android.text.TextUtils;

import app.core.mvp.adapter.entity.ItemTypeEntity;

public class UserTabs implements ItemTypeEntity {

    /**
     * These three constants are the only values getItemType can return.
     */
    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_TASK = 1;
    public static final int ITEM_MESSAGE = 2;

    public String text;
    public String desp;
    public String jump_url;
    public String layout_type;
    public String date_type;
    public String icon;
    public String itemCategory;//item的分类
    public String need_sign;//需要登入的
    /**
     * Overwritten on every getItemType call, so a value set through setItemType alone does not
     * survive the next read.
     */
    public int itemType;

    public String getDate_type() {
        return date_type;
    }

    public String getDesp() {
        return desp;
    }

    public String getIcon() {
        return icon;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    @Override
    public int getItemType() {
        // Maps the category to a view type. An empty or null category gives ITEM_DEFAULT, as do
        // "1" and any unrecognised value. "2" gives ITEM_TASK (1) and "5" gives ITEM_MESSAGE (2).
        // For example, a category of "5" stores and returns 2, while "3" stores and returns 0.
        if (TextUtils.isEmpty(itemCategory)) {
            setItemType(ITEM_DEFAULT);
        } else if ("1".equals(itemCategory)) {
            setItemType(ITEM_DEFAULT);
        } else if ("2".equals(itemCategory)) {
            setItemType(ITEM_TASK);
        } else if ("5".equals(itemCategory)) {
            setItemType(ITEM_MESSAGE);
        } else {
            setItemType(ITEM_DEFAULT);
        }
        return itemType;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public String getNeed_sign() {
        return need_sign;
    }

    public String getText() {
        return text;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public void setNeed_sign(String need_sign) {
        this.need_sign = need_sign;
    }

    public void setText(String text) {
        this.text = text;
    }
}
