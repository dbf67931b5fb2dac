/*
 * Holds per-user configuration: a guide config, the home page header items, a new_withdraw string
 * and one popup description. The nested PopupWindowBean and InterceptPageBean are static, so
 * either can be created without a UserConfigBean, and no field of this class holds an
 * InterceptPageBean. None of these types is Serializable, unlike several other beans in the
 * package.
 */
package com.io.splash.bean;

import com.io.index.bean.IndexHeaderItem;

import java.util.List;

public class UserConfigBean {

    public GuideConfig guide_config;
    public List<IndexHeaderItem> home_page;
    public String new_withdraw;
    public PopupWindowBean popup_window;

    public GuideConfig getGuide_config() {
        return guide_config;
    }

    public List<IndexHeaderItem> getHome_page() {
        return home_page;
    }

    public String getNew_withdraw() {
        return new_withdraw;
    }

    public PopupWindowBean getPopup_window() {
        return popup_window;
    }

    /**
     * Describes one popup: an image in two sizes with its width and height, a title, an ad type, a
     * popup type and target URLs. The sizes are strings and must be parsed by callers before they
     * are used for layout.
     */
    public static class PopupWindowBean {

        public String ad_type;
        public String id;
        public String image_max;
        public String image_min;
        public String img_height;
        public String img_width;
        public String jump_url;
        public String need_sign;
        public String open_url;
        public String popup_type;
        public String title;

        public String getAd_type() {
            return ad_type;
        }

        public String getId() {
            return id;
        }

        public String getImage_max() {
            return image_max;
        }

        public String getImage_min() {
            return image_min;
        }

        public String getImg_height() {
            return img_height;
        }

        public String getImg_width() {
            return img_width;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getNeed_sign() {
            return need_sign;
        }

        public String getOpen_url() {
            return open_url;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Most fields have setters, so a popup can be built in code. image_max, need_sign and
         * open_url can only be assigned directly.
         */
        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_min(String image_min) {
            this.image_min = image_min;
        }

        public void setImg_height(String img_height) {
            this.img_height = img_height;
        }

        public void setImg_width(String img_width) {
            this.img_width = img_width;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setPopup_type(String popup_type) {
            this.popup_type = popup_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Image, size, title and type data for an intercept page. Like the popup, its width and height
     * are strings, and it has getters only.
     */
    public static class InterceptPageBean {

        public String id;
        public String image_max;
        public String img_height;
        public String img_width;
        public String intercept_type;
        public String title;

        public String getId() {
            return id;
        }

        public String getImage_max() {
            return image_max;
        }

        public String getImg_height() {
            return img_height;
        }

        public String getImg_width() {
            return img_width;
        }

        public String getIntercept_type() {
            return intercept_type;
        }

        public String getTitle() {
            return title;
        }
    }
}
