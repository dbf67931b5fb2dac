/*
 * Holds one page of the game list: banners, GameInfo entries and an optional other_ads block. All
 * three may be null.
 */
package com.io.index.bean;

import com.io.active.bean.BannerInfo;

import java.util.List;

public class GameListBean {

    public List<BannerInfo> banners;
    public List<GameInfo> list;
    public IndexHeaderItem.OtherAdsBean other_ads;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<GameInfo> getList() {
        return list;
    }

    public IndexHeaderItem.OtherAdsBean getOther_ads() {
        return other_ads;
    }
}
