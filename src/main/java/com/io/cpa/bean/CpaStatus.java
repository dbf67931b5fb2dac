/*
 * Wraps a single status string with a getter; the value is not parsed.
 */
package com.io.cpa.bean;

public class CpaStatus {

    public String status;

    public String getStatus() {
        return status;
    }
}
