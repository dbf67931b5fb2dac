/*
 * Generic holder of a list of T; getList returns the stored list itself, which may be null.
 */
package com.io.base.bean;

import java.util.List;

public class ResultList<T> {

    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
