/*
 * Holds five string settings as public fields, each with a matching getter; there are no setters,
 * checks or defaults, so any value may be null.
 */
package com.io.base.bean;

public class ApkConfigInfo {

    public String node_id;
    public String node_url;
    public String site_id;
    public String soft_id;
    public String user_id;

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
