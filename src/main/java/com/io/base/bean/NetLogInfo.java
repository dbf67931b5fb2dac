/*
 * Generic wrapper that holds one payload of type T in a public field with a setter.
 */
package com.io.base.bean;

public class NetLogInfo<T> {

    public T data;

    public void setData(T data) {
        this.data = data;
    }
}
