/*
 * Describes one row of a list that mixes several kinds of item. itemType is what
 * ItemTypeEntity.getItemType reports. The other fields carry data such as banners in ad_config,
 * tasks in item_list, stage and level info, and recommended ads. All fields are public with
 * getters only. Sizes such as height, width and magin are strings, so a caller has to parse them
 * before use.
 */
package com.io.active.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;
import com.io.user.bean.SignRecommedsBean;

import java.util.List;

public class ActivityWeekItem implements ItemTypeEntity {

    public String activitySpan_time;
    public List<BannerInfo> ad_config;
    public String award_prizes_time;
    public String count_down;
    public String height;
    public String image;
    public List<WeekTopTask> item_list;
    public WeekStageInfo item_stage;
    /**
     * An int, so it is 0 until assigned; nothing in this class sets it.
     */
    public int itemType;
    public String magin;
    public WeekUserLeve my_level;
    public List<SignRecommedsBean.RecommendAdBean> recommend_ad;
    public String text;
    public String title;
    public String width;

    public String getActivitySpan_time() {
        return activitySpan_time;
    }

    public List<BannerInfo> getAd_config() {
        return ad_config;
    }

    public String getAward_prizes_time() {
        return award_prizes_time;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public List<WeekTopTask> getItem_list() {
        return item_list;
    }

    public WeekStageInfo getItem_stage() {
        return item_stage;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMagin() {
        return magin;
    }

    public WeekUserLeve getMy_level() {
        return my_level;
    }

    public List<SignRecommedsBean.RecommendAdBean> getRecommend_ad() {
        return recommend_ad;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getWidth() {
        return width;
    }
}
