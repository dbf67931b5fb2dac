/*
 * Holds a single string, m_token, with a getter and setter, and applies no checks to it.
 */
package com.io.withdraw.bean;

public class CheckOldPhoneBean {

    public String m_token;

    public String getM_token() {
        return m_token;
    }

    public void setM_token(String m_token) {
        this.m_token = m_token;
    }
}
