/*
 * Holds the lists of the personal page: ads, banners, task rows, setting rows, recommended ads and
 * one other ad, each a public field with a plain getter. Banners reuse WalkIndexBean.BannerBean
 * and recommended ads reuse SignRecommedsBean.RecommendAdBean. TasksBean is also the base of
 * MineViewListBean, which copies its five fields to give each row a view type.
 */
package com.io.user.bean;

import com.io.index.bean.IndexHeaderItem;
import com.io.stepcount.bean.WalkIndexBean;

import java.util.List;

public class MineListBean {

    public List<AdsBean> ads;
    public List<WalkIndexBean.BannerBean> banners;
    /**
     * more_tasks, setting and tasks share TasksBean, so one row layout can show entries from any
     * of the three; each may be null.
     */
    public List<TasksBean> more_tasks;
    public IndexHeaderItem.OtherAdsBean other_ad;
    public List<SignRecommedsBean.RecommendAdBean> recommend_ad;
    public List<UserTabs> recommend_setting;
    public List<TasksBean> setting;
    public List<TasksBean> tasks;

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<WalkIndexBean.BannerBean> getBanners() {
        return banners;
    }

    public List<TasksBean> getMore_tasks() {
        return more_tasks;
    }

    public IndexHeaderItem.OtherAdsBean getOther_ad() {
        return other_ad;
    }

    public List<SignRecommedsBean.RecommendAdBean> getRecommend_ad() {
        return recommend_ad;
    }

    public List<UserTabs> getRecommend_setting() {
        return recommend_setting;
    }

    public List<TasksBean> getSetting() {
        return setting;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    /**
     * One ad image with its link. width, height and need_sign are strings, so callers parse or
     * compare them as text.
     */
    public static class AdsBean {

        public String height;
        public String img_url;
        public String jump_url;
        public String need_sign;
        public String width;

        public String getHeight() {
            return height;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getNeed_sign() {
            return need_sign;
        }

        public String getWidth() {
            return width;
        }
    }

    /**
     * Its fields are public and are copied one by one by MineViewListBean's constructor, so a
     * field added here is not carried over unless it is added there too.
     */
    public static class TasksBean {

        public String data_type;
        public String image;
        public String link;
        public String sub_title;
        public String title;

        public String getData_type() {
            return data_type;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }
    }
}
