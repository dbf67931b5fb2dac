/*
 * Holds one saved search keyword as a single string.
 */
package com.io.index.bean;

public class SearchHistroy {

    public String key;

    public String getKey() {
        return key;
    }
}
