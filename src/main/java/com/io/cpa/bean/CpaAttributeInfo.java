/*
 * Holds a single jump address string, exposed as a public field and a getter.
 */
package com.io.cpa.bean;

public class CpaAttributeInfo {

    public String jump_url;

    public String getJump_url() {
        return jump_url;
    }
}
