/*
 * Holds one task row: a dateline string, a money string and a list of CpaLableItem labels that may
 * be null.
 */
package com.io.cpa.bean;

import java.util.List;

public class TaskItem {

    public String dateline;
    public List<CpaLableItem> label;
    public String money;

    public String getDateline() {
        return dateline;
    }

    public List<CpaLableItem> getLabel() {
        return label;
    }

    public String getMoney() {
        return money;
    }
}
