/*
 * Carries the share title and text, the download URL, a button label and wx_appid. It implements
 * Parcelable so the whole object can be put in an Intent or Bundle and rebuilt on the other side.
 */
package com.io.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {

    public String btn_text;
    public String share_down_url;
    public String share_title;
    public String share_txt;
    public String wx_appid;

    public String getBtn_text() {
        return btn_text;
    }

    public String getShare_down_url() {
        return share_down_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public ShareInfo() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them: btn_text, share_down_url,
     * share_title, share_txt, wx_appid. Any change must be made in both places at the same
     * position.
     */
    protected ShareInfo(Parcel in) {
        this.btn_text = in.readString();
        this.share_down_url = in.readString();
        this.share_title = in.readString();
        this.share_txt = in.readString();
        this.wx_appid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.btn_text);
        dest.writeString(this.share_down_url);
        dest.writeString(this.share_title);
        dest.writeString(this.share_txt);
        dest.writeString(this.wx_appid);
    }

    /**
     * Android looks up this public static field named CREATOR when it unparcels a ShareInfo.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
