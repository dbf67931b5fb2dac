/*
 * Wraps one list whose elements are the nested RecommendAdBean type of SignRecommedsBean. The list
 * is stored and returned by reference.
 */
package com.io.active.bean;

import com.io.user.bean.SignRecommedsBean;

import java.util.List;

public class PartNewbieTaskBean {

    public List<SignRecommedsBean.RecommendAdBean> list;

    public List<SignRecommedsBean.RecommendAdBean> getList() {
        return list;
    }

    public void setList(List<SignRecommedsBean.RecommendAdBean> list) {
        this.list = list;
    }
}
