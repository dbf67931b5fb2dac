/*
 * Mutable record of one HTTP exchange: the status code, a message and the request address, written
 * through setters and read from the public fields.
 */
package com.io.base.bean;

public class HttpLogBean {

    public int httpCode;
    public String message;
    public String requestUrl;

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
