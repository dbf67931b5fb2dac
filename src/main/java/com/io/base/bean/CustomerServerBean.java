/*
 * Serializable holder of two strings, a description and an id, exposed as public fields with
 * getters and no checks.
 */
package com.io.base.bean;

import java.io.Serializable;

public class CustomerServerBean implements Serializable {

    public String service_desc;
    public String service_id;

    public String getService_desc() {
        return service_desc;
    }

    public String getService_id() {
        return service_id;
    }
}
