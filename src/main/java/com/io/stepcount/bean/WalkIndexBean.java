/*
 * Holds the walking page data as plain public fields, one per response key, each with a getter
 * that returns it unchanged. Nested static classes model the sub-objects and lists: banners, help
 * images, the timed reward table, today's figures and the walk reward. Every value, counts and
 * coin amounts included, is a String, so callers must parse before doing arithmetic and must
 * expect null. HelpImg30300Bean and TodayDataBean are Parcelable and write and read their fields
 * in one fixed order.
 */
package com.io.stepcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.io.index.bean.IndexHeaderItem;

import java.util.List;

/**
 * There is no constructor logic and no setter on this class, so the public fields are written
 * directly and each getter returns the field as is, null included.
 */
public class WalkIndexBean {

    public String ad_video_download_button;
    /**
     * banner_1 and banner_2 share one element type, and either may be null or empty independently
     * of the other.
     */
    public List<BannerBean> banner_1;
    public List<BannerBean> banner_2;
    public GoldRewardBean first_template;
    public List<HelpImg30300Bean> help_img_30300;
    public TimeRewardConfigBean time_reward_config;
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;
    public TodayDataBean today_data;
    public WalkRewardConfigBean walk_reward_config;

    public String getAd_video_download_button() {
        return ad_video_download_button;
    }

    public List<BannerBean> getBanner_1() {
        return banner_1;
    }

    public List<BannerBean> getBanner_2() {
        return banner_2;
    }

    public GoldRewardBean getFirst_template() {
        return first_template;
    }

    public List<HelpImg30300Bean> getHelp_img_30300() {
        return help_img_30300;
    }

    public TimeRewardConfigBean getTime_reward_config() {
        return time_reward_config;
    }

    public String getTips_show_csj() {
        return tips_show_csj;
    }

    public String getTips_show_gdt() {
        return tips_show_gdt;
    }

    public String getTips_show_ks() {
        return tips_show_ks;
    }

    public TodayDataBean getToday_data() {
        return today_data;
    }

    public WalkRewardConfigBean getWalk_reward_config() {
        return walk_reward_config;
    }

    /**
     * Adds width and height, as strings, to the fields inherited from IndexHeaderItem.BannersBean;
     * MineListBean reuses this type for its banners.
     */
    public static class BannerBean extends IndexHeaderItem.BannersBean {

        public String height;
        public String width;

        public String getHeight() {
            return height;
        }

        public String getWidth() {
            return width;
        }
    }

    /**
     * An image path and its size as strings, made Parcelable so it can be put in an Intent or
     * Bundle.
     */
    public static class HelpImg30300Bean implements Parcelable {

        public String height;
        public String img_path;
        public String width;

        public String getHeight() {
            return height;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getWidth() {
            return width;
        }

        public HelpImg30300Bean() {
        }

        /**
         * Reads height, img_path and width in the order writeToParcel wrote them. Parcel strings
         * carry no names, so swapping two lines on either side silently swaps the values.
         */
        protected HelpImg30300Bean(Parcel in) {
            this.height = in.readString();
            this.img_path = in.readString();
            this.width = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.height);
            dest.writeString(this.img_path);
            dest.writeString(this.width);
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild instances; newArray
         * returns an array of nulls of the requested size.
         */
        public static final Creator<HelpImg30300Bean> CREATOR = new Creator<HelpImg30300Bean>() {
            @Override
            public HelpImg30300Bean createFromParcel(Parcel source) {
                return new HelpImg30300Bean(source);
            }

            @Override
            public HelpImg30300Bean[] newArray(int size) {
                return new HelpImg30300Bean[size];
            }
        };
    }

    public static class TimeRewardConfigBean {

        public String all_receive;
        public String count_down;
        public List<TimeRewardConfigListBean> list;

        public String getAll_receive() {
            return all_receive;
        }

        public String getCount_down() {
            return count_down;
        }

        public List<TimeRewardConfigListBean> getList() {
            return list;
        }

        /**
         * This is the only setter in the file, so the list is the one part of the parsed data that
         * callers can replace afterwards.
         */
        public void setList(List<TimeRewardConfigListBean> list) {
            this.list = list;
        }
    }

    /**
     * One entry of the timed reward list. receive_state is a string, so compare it with equals and
     * not as a number.
     */
    public static class TimeRewardConfigListBean {

        public String code;
        public String coin;
        public String data_type;
        public String receive_state;
        public String walk_num;

        public String getCode() {
            return code;
        }

        public String getCoin() {
            return coin;
        }

        public String getData_type() {
            return data_type;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public String getWalk_num() {
            return walk_num;
        }
    }

    public static class TodayDataBean implements Parcelable {

        public String run_time;
        public String walk_calorie;
        public String walk_mileage;
        public String walk_num;

        public String getRun_time() {
            return run_time;
        }

        public String getWalk_calorie() {
            return walk_calorie;
        }

        public String getWalk_mileage() {
            return walk_mileage;
        }

        public String getWalk_num() {
            return walk_num;
        }

        public TodayDataBean() {
        }

        /**
         * The order run_time, walk_calorie, walk_mileage, walk_num must match writeToParcel
         * exactly. A new field must go at the same position on both sides.
         */
        protected TodayDataBean(Parcel in) {
            this.run_time = in.readString();
            this.walk_calorie = in.readString();
            this.walk_mileage = in.readString();
            this.walk_num = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.run_time);
            dest.writeString(this.walk_calorie);
            dest.writeString(this.walk_mileage);
            dest.writeString(this.walk_num);
        }

        public static final Creator<TodayDataBean> CREATOR = new Creator<TodayDataBean>() {
            @Override
            public TodayDataBean createFromParcel(Parcel source) {
                return new TodayDataBean(source);
            }

            @Override
            public TodayDataBean[] newArray(int size) {
                return new TodayDataBean[size];
            }
        };
    }

    public static class WalkRewardConfigBean {

        public String receive_code;
        public String receive_coin;
        public String receive_state;
        public String receive_txt;

        public String getReceive_code() {
            return receive_code;
        }

        public String getReceive_coin() {
            return receive_coin;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public String getReceive_txt() {
            return receive_txt;
        }
    }
}
