package com.io.index.bean;

public class SearchGame {

    public String jump_url;

    public String getJump_url() {
        return jump_url;
    }
}
