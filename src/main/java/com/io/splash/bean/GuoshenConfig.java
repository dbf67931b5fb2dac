/*
 * Holds an audit status and a jump URL as Serializable strings, with accessors and a toString that
 * prints both.
 */
package com.io.splash.bean;

import java.io.Serializable;

/**
 * 过审
 */

public class GuoshenConfig implements Serializable {
    /**
     * status : 过审状态
     * jump_url : 跳转地址
     */

    public String status;
    /**
     * Stored unchecked; it may be null when nothing has been set.
     */
    public String jump_url;

    public String getJump_url() {
        return jump_url;
    }

    public String getStatus() {
        return status;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GuoshenConfig{" +
            "status='" + status + '\'' +
            ", jump_url='" + jump_url + '\'' +
            '}';
    }
}
