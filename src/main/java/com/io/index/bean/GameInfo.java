/*
 * Holds one game list entry as string fields plus a list of AdTagsBean, and can be passed between
 * Android components as a Parcelable. writeToParcel writes every field in a fixed order, and the
 * Parcel constructor reads them back in exactly that order. CREATOR is what the platform uses to
 * rebuild instances. All values stay strings, and money-like fields are never parsed here.
 */
package com.io.index.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * To add a field, add it to both writeToParcel and the Parcel constructor at the same position.
 * Otherwise every later value shifts. For example, writing title before task_id while reading
 * task_id first would swap the two values.
 */
public class GameInfo implements Parcelable {

    public List<AdTagsBean> ad_tags;
    public String ad_type;
    public String adid;
    public String adlink;
    public String adname;
    public String amount;
    public String cpa_type;
    public String event;
    public String first_des;
    public String icon;
    public String img_url;
    public String imgurl;
    public String jump_url;
    public String label_color;
    public String label_txt;
    public String marker;
    public String money;
    public String msg_txt;
    public String profit;
    public String receive_state;
    public String review_status;
    public String showmoney;
    public String step;
    public String surplus_day;
    public String surplus_txt;
    public String task_id;
    public String title;
    public String total_step;

    public List<AdTagsBean> getAd_tags() {
        return ad_tags;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdlink() {
        return adlink;
    }

    public String getAdname() {
        return adname;
    }

    public String getAmount() {
        return amount;
    }

    public String getCpa_type() {
        return cpa_type;
    }

    public String getEvent() {
        return event;
    }

    public String getFirst_des() {
        return first_des;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLabel_color() {
        return label_color;
    }

    public String getLabel_txt() {
        return label_txt;
    }

    public String getMarker() {
        return marker;
    }

    public String getMoney() {
        return money;
    }

    public String getMsg_txt() {
        return msg_txt;
    }

    public String getProfit() {
        return profit;
    }

    public String getReceive_state() {
        return receive_state;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getShowmoney() {
        return showmoney;
    }

    public String getStep() {
        return step;
    }

    public String getSurplus_day() {
        return surplus_day;
    }

    public String getSurplus_txt() {
        return surplus_txt;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_step() {
        return total_step;
    }

    /**
     * Leaves every field null; nothing is filled in until the fields are set from outside.
     */
    public GameInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. Any mismatch gives wrong values and no
     * error.
     */
    protected GameInfo(Parcel in) {
        // A null list written by writeTypedList comes back as null, not as an empty list.
        this.ad_tags = in.createTypedArrayList(AdTagsBean.CREATOR);
        this.ad_type = in.readString();
        this.adid = in.readString();
        this.adlink = in.readString();
        this.adname = in.readString();
        this.amount = in.readString();
        this.cpa_type = in.readString();
        this.event = in.readString();
        this.first_des = in.readString();
        this.icon = in.readString();
        this.img_url = in.readString();
        this.imgurl = in.readString();
        this.jump_url = in.readString();
        this.label_color = in.readString();
        this.label_txt = in.readString();
        this.marker = in.readString();
        this.money = in.readString();
        this.msg_txt = in.readString();
        this.profit = in.readString();
        this.receive_state = in.readString();
        this.review_status = in.readString();
        this.showmoney = in.readString();
        this.step = in.readString();
        this.surplus_day = in.readString();
        this.surplus_txt = in.readString();
        this.task_id = in.readString();
        this.title = in.readString();
        this.total_step = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the read order in the Parcel constructor; keep both in
        // step.
        dest.writeTypedList(this.ad_tags);
        dest.writeString(this.ad_type);
        dest.writeString(this.adid);
        dest.writeString(this.adlink);
        dest.writeString(this.adname);
        dest.writeString(this.amount);
        dest.writeString(this.cpa_type);
        dest.writeString(this.event);
        dest.writeString(this.first_des);
        dest.writeString(this.icon);
        dest.writeString(this.img_url);
        dest.writeString(this.imgurl);
        dest.writeString(this.jump_url);
        dest.writeString(this.label_color);
        dest.writeString(this.label_txt);
        dest.writeString(this.marker);
        dest.writeString(this.money);
        dest.writeString(this.msg_txt);
        dest.writeString(this.profit);
        dest.writeString(this.receive_state);
        dest.writeString(this.review_status);
        dest.writeString(this.showmoney);
        dest.writeString(this.step);
        dest.writeString(this.surplus_day);
        dest.writeString(this.surplus_txt);
        dest.writeString(this.task_id);
        dest.writeString(this.title);
        dest.writeString(this.total_step);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild GameInfo objects,
     * including in lists read with createTypedArrayList.
     */
    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel source) {
            return new GameInfo(source);
        }

        @Override
        public GameInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel code then fills.
            return new GameInfo[size];
        }
    };

    /**
     * One entry of ad_tags, parcelled the same way: three strings in a fixed order.
     */
    public static class AdTagsBean implements Parcelable {

        public String h;
        public String url;
        public String w;

        public String getH() {
            return h;
        }

        public String getUrl() {
            return url;
        }

        public String getW() {
            return w;
        }

        public AdTagsBean() {
        }

        /**
         * Reads h, url, w in the same order writeToParcel writes them.
         */
        protected AdTagsBean(Parcel in) {
            this.h = in.readString();
            this.url = in.readString();
            this.w = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.h);
            dest.writeString(this.url);
            dest.writeString(this.w);
        }

        /**
         * Used by GameInfo's createTypedArrayList to rebuild each tag.
         */
        public static final Creator<AdTagsBean> CREATOR = new Creator<AdTagsBean>() {
            @Override
            public AdTagsBean createFromParcel(Parcel source) {
                return new AdTagsBean(source);
            }

            @Override
            public AdTagsBean[] newArray(int size) {
                return new AdTagsBean[size];
            }
        };
    }
}
