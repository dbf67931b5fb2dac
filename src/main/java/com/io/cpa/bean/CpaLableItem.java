/*
 * One label: a style string and a text string, read through getters with no checks.
 */
package com.io.cpa.bean;

public class CpaLableItem {

    public String label_style;
    public String label_txt;

    public String getLabel_style() {
        return label_style;
    }

    public String getLabel_txt() {
        return label_txt;
    }
}
