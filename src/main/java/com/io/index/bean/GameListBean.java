package com.io.index.bean;

import com.io.active.bean.BannerInfo;

import java.util.List;

public class GameListBean {

    public List<BannerInfo> banners;
    public List<GameInfo> list;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<GameInfo> getList() {
        return list;
    }
}
