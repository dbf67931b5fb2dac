/*
 * Generic server reply: code, message and typed data. The OkHttp response is transient, so Gson
 * skips it; CpaPresenter treats code 1 with non-null data as success.
 */
package com.net.entry;

public class ResultInfo<T> {
    public int code;
    public String msg;
    public T data;
    public transient okhttp3.Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public okhttp3.Response getResponse() {
        return response;
    }

    public void setResponse(okhttp3.Response response) {
        this.response = response;
    }
}
