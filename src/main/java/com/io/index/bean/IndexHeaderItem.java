/*
 * Holds one header entry as string fields (text, icon, link, layout and type values) plus a list
 * of banners. It also declares OtherAdsBean, which GameListBean uses for its other_ads block. None
 * of the values are parsed or checked here.
 */
package com.io.index.bean;

import com.io.ad.bean.AdConfig;

import java.util.List;

public class IndexHeaderItem {

    public List<BannersBean> banners;
    public String icon;
    public String itemCategory;
    /**
     * A string, unlike the int itemType of CplTaskRewardItem, so a comparison must match the exact
     * text.
     */
    public String itemType;
    public String jump_url;
    public String layout_type;
    public String need_sign;
    public String text;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public String getIcon() {
        return icon;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public String getNeed_sign() {
        return need_sign;
    }

    public String getText() {
        return text;
    }

    /**
     * One banner: an image link, a jump link, a need_sign string and a title, each returned
     * unchanged.
     */
    public static class BannersBean {

        public String img_url;
        public String jump_url;
        public String need_sign;
        public String title;

        public String getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getNeed_sign() {
            return need_sign;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Pairs an ad_type string with an AdConfig. GameListBean exposes it through getOther_ads, and
     * either value may be null.
     */
    public static class OtherAdsBean {

        public String ad_type;
        public AdConfig ad_type_config;

        public String getAd_type() {
            return ad_type;
        }

        public AdConfig getAd_type_config() {
            return ad_type_config;
        }
    }
}
