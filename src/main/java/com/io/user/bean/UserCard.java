/*
 * Wraps one string, num, and makes it Parcelable so it can be passed in an Intent or Bundle.
 */
package com.io.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCard implements Parcelable {

    public String num;

    public String getNum() {
        return num;
    }

    public UserCard() {
    }

    /**
     * Reads the single string that writeToParcel wrote. A second field would need the same
     * position on both sides.
     */
    protected UserCard(Parcel in) {
        this.num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.num);
    }

    public static final Creator<UserCard> CREATOR = new Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel source) {
            return new UserCard(source);
        }

        @Override
        public UserCard[] newArray(int size) {
            return new UserCard[size];
        }
    };
}
