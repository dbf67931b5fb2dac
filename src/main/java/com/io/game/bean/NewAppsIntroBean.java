/*
 * Groups the data for a list of new apps: tag entries, banner entries and GameInfo items, each
 * list null until assigned. The getters hand back the stored list itself, so edits made through
 * them change this object. Two nested classes each hold one tag or one banner.
 */
package com.io.game.bean;

import com.io.index.bean.GameInfo;

import java.util.List;

public class NewAppsIntroBean {
    public List<AdTagsBean> ad_tags;
    public List<BannersBean> banners;
    /**
     * The GameInfo items; like the other lists it is replaced whole through its setter.
     */
    public List<GameInfo> list;


    public List<AdTagsBean> getAd_tags() {
        return ad_tags;
    }

    public void setAd_tags(List<AdTagsBean> ad_tags) {
        this.ad_tags = ad_tags;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public List<GameInfo> getList() {
        return list;
    }

    public void setList(List<GameInfo> list) {
        this.list = list;
    }

    /**
     * One tag: id, title and image URL strings plus a selector flag.
     */
    public static class AdTagsBean {
        public String id;
        public String title;
        public String img_url;
        /**
         * Being a primitive, selector starts false and is never null, unlike the string fields.
         */
        public boolean selector;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public boolean isSelector() {
            return selector;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }
    }

    /**
     * One banner: image and jump URLs, title, show type and size values.
     */
    public static class BannersBean {
        public String img_url;
        public String jump_url;
        /**
         * height, weight and width are strings with no default, so they are null until set and
         * callers must parse them to use them as numbers.
         */
        public String height;
        public String title;
        public String show_type;
        public String weight;
        public String width;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
