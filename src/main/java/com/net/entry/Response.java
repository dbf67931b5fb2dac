/*
 * Pairs a status code and body text with the OkHttp response they came from.
 */
package com.net.entry;

public class Response {
    public int code;
    public String body;
    public okhttp3.Response response;
}
