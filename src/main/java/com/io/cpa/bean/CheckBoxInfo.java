/*
 * Pairs a content string with a list of item strings, both with getters and setters; setItems
 * keeps the caller's list reference, so later changes to that list show here.
 */
package com.io.cpa.bean;

import java.util.List;

public class CheckBoxInfo {

    public String content;
    public List<String> items;

    public String getContent() {
        return content;
    }

    public List<String> getItems() {
        return items;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
