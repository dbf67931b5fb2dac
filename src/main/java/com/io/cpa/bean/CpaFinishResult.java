/*
 * Holds a status string and a tips string, each with a getter.
 */
package com.io.cpa.bean;

public class CpaFinishResult {

    public String status;
    public String tips;

    public String getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }
}
