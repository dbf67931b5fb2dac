/*
 * Parcelable step report result that combines exchange fields, a walk count and today's data with
 * the receive fields inherited from WalkIndexBean.WalkRewardConfigBean. The Parcel constructor and
 * writeToParcel move nine values in one fixed order, four of them inherited. CREATOR rebuilds
 * instances through that constructor.
 */
package com.io.stepcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A step report's answer: the step reward state, as on the walk page, with the exchange state and
 * today's data.
 */
public class ReportStepBean extends WalkIndexBean.WalkRewardConfigBean implements Parcelable {

    public String exchange_coin;
    public String exchange_receive_state;
    public String exchange_walk;
    public WalkIndexBean.TodayDataBean today_data;
    public String walk_num;

    public String getExchange_coin() {
        return exchange_coin;
    }

    public String getExchange_receive_state() {
        return exchange_receive_state;
    }

    public String getExchange_walk() {
        return exchange_walk;
    }

    public WalkIndexBean.TodayDataBean getToday_data() {
        return today_data;
    }

    public String getWalk_num() {
        return walk_num;
    }

    public ReportStepBean() {
    }

    /**
     * Reads must match writeToParcel value for value and in order. A new field must be added at
     * the same position in both, or every later value is read into the wrong field.
     */
    protected ReportStepBean(Parcel in) {
        this.exchange_coin = in.readString();
        this.exchange_receive_state = in.readString();
        this.exchange_walk = in.readString();
        this.receive_code = in.readString();
        this.receive_coin = in.readString();
        this.receive_state = in.readString();
        this.receive_txt = in.readString();
        // today_data is nested as a Parcelable and read with TodayDataBean's class loader so that
        // class can be instantiated; a null written on the other side is read back as null.
        this.today_data = in.readParcelable(WalkIndexBean.TodayDataBean.class.getClassLoader());
        this.walk_num = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchange_coin);
        dest.writeString(this.exchange_receive_state);
        dest.writeString(this.exchange_walk);
        dest.writeString(this.receive_code);
        dest.writeString(this.receive_coin);
        dest.writeString(this.receive_state);
        dest.writeString(this.receive_txt);
        dest.writeParcelable(this.today_data, flags);
        dest.writeString(this.walk_num);
    }

    /**
     * Android finds this static CREATOR to unparcel the type; newArray only returns an array of
     * nulls of the requested size.
     */
    public static final Creator<ReportStepBean> CREATOR = new Creator<ReportStepBean>() {
        @Override
        public ReportStepBean createFromParcel(Parcel source) {
            return new ReportStepBean(source);
        }

        @Override
        public ReportStepBean[] newArray(int size) {
            return new ReportStepBean[size];
        }
    };
}
