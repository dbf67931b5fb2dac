/*
 * Holds the data for a popup: an id and title, two image paths with their width and height, type
 * fields, a jump link, an ad id and an app version, all as strings, plus a nested
 * AdditionalInfoBean. It implements Android's Parcelable by writing eleven strings in declaration
 * order and reading them back in the same order. UserInfo carries one of these as popup_window and
 * passes it through writeParcelable, so the popup is rebuilt via CREATOR whenever a UserInfo is
 * unparceled.
 */
package com.io.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPopupWindow implements Parcelable {
    public String id;
    public String title;
    public String image_max;
    public String image_min;
    public String popup_type;
    /**
     * Image width and height are kept as strings, so any layout code must parse them before use.
     */
    public String img_width;
    public String img_height;
    public String ad_type;
    public String jump_url;
    public String adId;
    public String app_version;
    /**
     * A separate Parcelable bean holding one string. It is not among the eleven strings this class
     * writes to or reads from a parcel.
     */
    public AdditionalInfoBean additional_info;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public AdditionalInfoBean getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(AdditionalInfoBean additional_info) {
        this.additional_info = additional_info;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_max() {
        return image_max;
    }

    public void setImage_max(String image_max) {
        this.image_max = image_max;
    }

    public String getImage_min() {
        return image_min;
    }

    public void setImage_min(String image_min) {
        this.image_min = image_min;
    }

    public String getImg_height() {
        return img_height;
    }

    public void setImg_height(String img_height) {
        this.img_height = img_height;
    }

    public String getImg_width() {
        return img_width;
    }

    public void setImg_width(String img_width) {
        this.img_width = img_width;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every field null. It is needed because the Parcel constructor removes Java's implicit
     * no-arg constructor.
     */
    public UserPopupWindow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven scalar strings in declaration order. The Parcel constructor must read
        // them in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image_max);
        dest.writeString(this.image_min);
        dest.writeString(this.popup_type);
        dest.writeString(this.img_width);
        dest.writeString(this.img_height);
        dest.writeString(this.ad_type);
        dest.writeString(this.jump_url);
        dest.writeString(this.adId);
        dest.writeString(this.app_version);
    }

    /**
     * Reads the eleven strings back in the order writeToParcel wrote them. additional_info is left
     * null here.
     */
    public UserPopupWindow(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image_max = in.readString();
        this.image_min = in.readString();
        this.popup_type = in.readString();
        this.img_width = in.readString();
        this.img_height = in.readString();
        this.ad_type = in.readString();
        this.jump_url = in.readString();
        this.adId = in.readString();
        this.app_version = in.readString();
    }

    /**
     * Android resolves this CREATOR by name when readParcelable meets a UserPopupWindow, for
     * example inside UserInfo.
     */
    public static final Parcelable.Creator<UserPopupWindow> CREATOR = new Parcelable.Creator<UserPopupWindow>() {
        @Override
        public UserPopupWindow createFromParcel(Parcel source) {
            return new UserPopupWindow(source);
        }

        @Override
        public UserPopupWindow[] newArray(int size) {
            return new UserPopupWindow[size];
        }
    };

    /**
     * Has a single string, parceled alone. It has both a no-arg and a Parcel constructor.
     */
    public static class AdditionalInfoBean implements Parcelable {
        public String default_additional;

        public AdditionalInfoBean() {
        }

        public String getDefault_additional() {
            return default_additional;
        }

        public void setDefault_additional(String default_additional) {
            this.default_additional = default_additional;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.default_additional);
        }

        /**
         * Reads the one string written by writeToParcel.
         */
        public AdditionalInfoBean(Parcel in) {
            this.default_additional = in.readString();
        }

        public static final Parcelable.Creator<AdditionalInfoBean> CREATOR = new Parcelable.Creator<AdditionalInfoBean>() {
            @Override
            public AdditionalInfoBean createFromParcel(Parcel source) {
                return new AdditionalInfoBean(source);
            }

            @Override
            public AdditionalInfoBean[] newArray(int size) {
                return new AdditionalInfoBean[size];
            }
        };
    }
}
