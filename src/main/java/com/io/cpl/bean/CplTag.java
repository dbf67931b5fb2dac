/*
 * Holds a colour string and a name string, with getters only.
 */
package com.io.cpl.bean;

public class CplTag {

    public String color;
    public String name;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
