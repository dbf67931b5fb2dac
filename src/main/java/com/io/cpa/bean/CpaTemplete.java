/*
 * Holds two flag strings and a templete value typed as Object, so callers must cast it to the
 * shape they expect.
 */
package com.io.cpa.bean;

public class CpaTemplete {

    public String is_complete;
    public String is_composite;
    public Object templete;

    public String getIs_complete() {
        return is_complete;
    }

    public String getIs_composite() {
        return is_composite;
    }

    public Object getTemplete() {
        return templete;
    }
}
