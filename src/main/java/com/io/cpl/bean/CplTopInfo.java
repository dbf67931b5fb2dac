/*
 * Holds an id string and a status string. It is the base that CplRewardTopInfo extends with money,
 * rank and title.
 */
package com.io.cpl.bean;

public class CplTopInfo {

    public String activity_id;
    public String status;

    public String getActivity_id() {
        return activity_id;
    }

    public String getStatus() {
        return status;
    }
}
