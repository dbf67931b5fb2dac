/*
 * Holds a user's profile and account state, such as identity, contact details, balances, coin
 * totals and assorted flags, plus nested beans that group related settings. Every class here
 * implements Android's Parcelable so instances can travel inside a Bundle or Intent. In each one,
 * writeToParcel emits the fields in a fixed order, the Parcel constructor reads them back in that
 * same order, and the static CREATOR is the entry point Android calls to rebuild an instance.
 * Nested beans go through writeParcelable, which records the class name first, so reading them
 * needs a class loader and a null bean comes back as null.
 */
package com.io.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserInfo implements Parcelable {

    /**
     * Every scalar field from here through is_majia is a String, including counts and amounts such
     * as money and coin. Callers must parse them before doing any arithmetic, and a null value
     * stays null across parceling.
     */
    public String userid;
    public String nickname;
    public String avatar;
    public String usertoken;
    public String phone;
    public String email;
    public String day;
    public String money;
    public String coin;
    public String total_money;//累计提现
    public String coin_money;//金币换算为人民币
    public String today_money;
    public String today_coin;
    public String is_done_checkin;//是否签到
    public String is_register;
    public String mentor_expert;
    public String show_chuan_shan_jia;
    public String money_incentive_video;
    public String bind_alipay;
    public String feedback;
    public String is_majia;

    /**
     * Each nested bean below may be null, and writeParcelable and readParcelable carry that null
     * through a round trip.
     */
    public ShareInfo share;

    public BindWxBean bind_wx;

    public GiveConfigBean give_config;
    public UserPopupWindow popup_window;
    public UserCard my_card;
    public DefaultShowAdBean default_show_ad;
    public BubbleBean bubble;
    public PartJobIncompleteBean part_job_incomplete;
    /**
     * Declared after the nested beans and also parceled after them, as the very last value.
     */
    public String mentor_userid;

    /**
     * These accessors only read or assign the public field of the same name. They neither validate
     * nor copy, so assigning a field directly has the same effect as calling its setter.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBind_alipay() {
        return bind_alipay;
    }

    public void setBind_alipay(String bind_alipay) {
        this.bind_alipay = bind_alipay;
    }

    public BindWxBean getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(BindWxBean bind_wx) {
        this.bind_wx = bind_wx;
    }

    public BubbleBean getBubble() {
        return bubble;
    }

    public void setBubble(BubbleBean bubble) {
        this.bubble = bubble;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(String coin_money) {
        this.coin_money = coin_money;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public DefaultShowAdBean getDefault_show_ad() {
        return default_show_ad;
    }

    public void setDefault_show_ad(DefaultShowAdBean default_show_ad) {
        this.default_show_ad = default_show_ad;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public GiveConfigBean getGive_config() {
        return give_config;
    }

    public void setGive_config(GiveConfigBean give_config) {
        this.give_config = give_config;
    }

    public String getIs_done_checkin() {
        return is_done_checkin;
    }

    public void setIs_done_checkin(String is_done_checkin) {
        this.is_done_checkin = is_done_checkin;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getMentor_expert() {
        return mentor_expert;
    }

    public void setMentor_expert(String mentor_expert) {
        this.mentor_expert = mentor_expert;
    }

    public String getMentor_userid() {
        return mentor_userid;
    }

    public void setMentor_userid(String mentor_userid) {
        this.mentor_userid = mentor_userid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_incentive_video() {
        return money_incentive_video;
    }

    public void setMoney_incentive_video(String money_incentive_video) {
        this.money_incentive_video = money_incentive_video;
    }

    public UserCard getMy_card() {
        return my_card;
    }

    public void setMy_card(UserCard my_card) {
        this.my_card = my_card;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public PartJobIncompleteBean getPart_job_incomplete() {
        return part_job_incomplete;
    }

    public void setPart_job_incomplete(PartJobIncompleteBean part_job_incomplete) {
        this.part_job_incomplete = part_job_incomplete;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public UserPopupWindow getPopup_window() {
        return popup_window;
    }

    public void setPopup_window(UserPopupWindow popup_window) {
        this.popup_window = popup_window;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getShow_chuan_shan_jia() {
        return show_chuan_shan_jia;
    }

    public void setShow_chuan_shan_jia(String show_chuan_shan_jia) {
        this.show_chuan_shan_jia = show_chuan_shan_jia;
    }

    public String getToday_coin() {
        return today_coin;
    }

    public void setToday_coin(String today_coin) {
        this.today_coin = today_coin;
    }

    public String getToday_money() {
        return today_money;
    }

    public void setToday_money(String today_money) {
        this.today_money = today_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    /**
     * Leaves every field null. This is the only way to build a UserInfo other than from a Parcel.
     */
    public UserInfo() {}

    /**
     * Parcels its five strings, then image, then receive_wx_txt. The order follows the constructor
     * rather than the field declarations, because receive_wx_txt is declared further down.
     */
    public static class GiveConfigBean implements Parcelable {
        public String money;//默认分享赚钱
        public String reward_money;
        public String txt;//分享榜单描述
        public String coin;
        public String newbies_version;//新人任务当前版本
        public ImageBean image;

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors. Every describeContents in this
            // file returns the same value.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in the Parcel constructor one for one.
            // Inserting or swapping a field on only one side shifts every later value into the
            // wrong field.
            dest.writeString(this.money);
            dest.writeString(this.reward_money);
            dest.writeString(this.txt);
            dest.writeString(this.coin);
            dest.writeString(this.newbies_version);
            // Records the ImageBean class name before its contents, or a null marker when image is
            // null.
            dest.writeParcelable(this.image, flags);
            // Written after image, so the constructor must also read it after reading image.
            dest.writeString(this.receive_wx_txt);
        }

        /**
         * Leaves all fields null. It is needed because declaring the Parcel constructor removes
         * Java's implicit no-arg one.
         */
        public GiveConfigBean() {
        }

        public GiveConfigBean(Parcel in) {
            this.money = in.readString();
            this.reward_money = in.readString();
            this.txt = in.readString();
            this.coin = in.readString();
            this.newbies_version = in.readString();
            // The class loader lets readParcelable find ImageBean from the class name written by
            // writeParcelable.
            this.image = in.readParcelable(ImageBean.class.getClassLoader());
            this.receive_wx_txt = in.readString();
        }

        /**
         * Android looks up this public static final field named CREATOR to rebuild a
         * GiveConfigBean from a parcel. Renaming it or making it non-static breaks unparceling.
         */
        public static final Parcelable.Creator<GiveConfigBean> CREATOR = new Parcelable.Creator<GiveConfigBean>() {
            @Override
            public GiveConfigBean createFromParcel(Parcel source) {
                return new GiveConfigBean(source);
            }

            @Override
            public GiveConfigBean[] newArray(int size) {
                // Returns an array of the given size filled with nulls. Android fills it when it
                // unparcels arrays of this type.
                return new GiveConfigBean[size];
            }
        };

        public String getCoin() {
            return coin;
        }

        public ImageBean getImage() {
            return image;
        }

        public String getMoney() {
            return money;
        }

        public String getNewbies_version() {
            return newbies_version;
        }

        public String getReceive_wx_txt() {
            return receive_wx_txt;
        }

        public String getReward_money() {
            return reward_money;
        }

        public String getTxt() {
            return txt;
        }

        /**
         * Declared below the accessors but parceled last, after image.
         */
        public String receive_wx_txt;//领取微信余额最低限制

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNewbies_version(String newbies_version) {
            this.newbies_version = newbies_version;
        }

        public void setReceive_wx_txt(String receive_wx_txt) {
            this.receive_wx_txt = receive_wx_txt;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        @Override
        public String toString() {
            // Lists money, txt, coin, newbies_version, image and receive_wx_txt, and renders image
            // through its own toString.
            return "GiveConfigBean{" +
                    "money='" + money + '\'' +
                    ", txt='" + txt + '\'' +
                    ", coin='" + coin + '\'' +
                    ", newbies_version='" + newbies_version + '\'' +
                    ", image=" + image +
                    ", receive_wx_txt='" + receive_wx_txt + '\'' +
                    '}';
        }
    }

    /**
     * Declares only a Parcel constructor, so Java gives it no no-arg constructor and new instances
     * come from a parcel. Width and height are strings like the path.
     */
    public static class ImageBean implements Parcelable {
        public String img_path;
        public String width;
        public String height;

        /**
         * Reads img_path, width and height in the same order writeToParcel writes them.
         */
        public ImageBean(Parcel in) {
            img_path = in.readString();
            width = in.readString();
            height = in.readString();
        }

        public String getHeight() {
            return height;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must stay the same as in the Parcel constructor.
            dest.writeString(img_path);
            dest.writeString(width);
            dest.writeString(height);
        }

        public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
            @Override
            public ImageBean createFromParcel(Parcel in) {
                return new ImageBean(in);
            }

            @Override
            public ImageBean[] newArray(int size) {
                return new ImageBean[size];
            }
        };
    }

    /**
     * Three strings parceled in declaration order. It declares only a Parcel constructor, so no
     * no-arg constructor exists.
     */
    public static class BindWxBean implements Parcelable {
        public String wx_bind;
        public String appid;
        public String appsecret;

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public String getWx_bind() {
            return wx_bind;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }

        public void setWx_bind(String wx_bind) {
            this.wx_bind = wx_bind;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads wx_bind, appid and appsecret in the order writeToParcel writes them.
         */
        public BindWxBean(Parcel in) {
            this.wx_bind = in.readString();
            this.appid = in.readString();
            this.appsecret = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.wx_bind);
            dest.writeString(this.appid);
            dest.writeString(this.appsecret);
        }

        public static final Creator<BindWxBean> CREATOR = new Creator<BindWxBean>() {
            @Override
            public BindWxBean createFromParcel(Parcel in) {
                return new BindWxBean(in);
            }

            @Override
            public BindWxBean[] newArray(int size) {
                return new BindWxBean[size];
            }
        };
    }

    /**
     * Wraps a single string that is parceled alone. It declares only a Parcel constructor.
     */
    public static class BubbleBean implements Parcelable {
        public String personal_center;

        public String getPersonal_center() {
            return personal_center;
        }

        public void setPersonal_center(String personal_center) {
            this.personal_center = personal_center;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.personal_center);
        }

        public BubbleBean(Parcel in) {
            this.personal_center = in.readString();
        }

        public static final Creator<BubbleBean> CREATOR = new Creator<BubbleBean>() {
            @Override
            public BubbleBean createFromParcel(Parcel in) {
                return new BubbleBean(in);
            }

            @Override
            public BubbleBean[] newArray(int size) {
                return new BubbleBean[size];
            }
        };
    }

    /**
     * Wraps a single ad_source string. Like the other nested beans here, it can only be
     * constructed from a Parcel.
     */
    public static class DefaultShowAdBean implements Parcelable {
        public String ad_source;

        public String getAd_source() {
            return ad_source;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ad_source);
        }

        public DefaultShowAdBean(Parcel in) {
            this.ad_source = in.readString();
        }

        public static final Creator<DefaultShowAdBean> CREATOR = new Creator<DefaultShowAdBean>() {
            @Override
            public DefaultShowAdBean createFromParcel(Parcel in) {
                return new DefaultShowAdBean(in);
            }

            @Override
            public DefaultShowAdBean[] newArray(int size) {
                return new DefaultShowAdBean[size];
            }
        };
    }

    /**
     * Five strings plus a list of step strings. The list is parceled after the strings in both
     * directions.
     */
    public static class PartJobIncompleteBean implements Parcelable {
        public String money;
        public String title;
        public String button_txt;
        public String jump_url;
        public String gif_path;
        public List<String> step;

        public PartJobIncompleteBean(Parcel in) {
            money = in.readString();
            title = in.readString();
            button_txt = in.readString();
            jump_url = in.readString();
            gif_path = in.readString();
            // Returns a new ArrayList of the strings that were written, or null if a null list was
            // written.
            step = in.createStringArrayList();
        }

        public String getButton_txt() {
            return button_txt;
        }

        public String getGif_path() {
            return gif_path;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this bean.
         */
        public List<String> getStep() {
            return step;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_txt(String button_txt) {
            this.button_txt = button_txt;
        }

        public void setGif_path(String gif_path) {
            this.gif_path = gif_path;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStep(List<String> step) {
            this.step = step;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(money);
            dest.writeString(title);
            dest.writeString(button_txt);
            dest.writeString(jump_url);
            dest.writeString(gif_path);
            // Writes the element count followed by each string, or a -1 count for a null list,
            // which createStringArrayList turns back into null.
            dest.writeStringList(step);
        }

        public static final Creator<PartJobIncompleteBean> CREATOR = new Creator<PartJobIncompleteBean>() {
            @Override
            public PartJobIncompleteBean createFromParcel(Parcel in) {
                return new PartJobIncompleteBean(in);
            }

            @Override
            public PartJobIncompleteBean[] newArray(int size) {
                return new PartJobIncompleteBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is not the declaration order: bind_alipay and is_done_checkin come right
     * after phone. The Parcel constructor mirrors exactly this sequence, so any new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.usertoken);
        dest.writeString(this.phone);
        dest.writeString(this.bind_alipay);
        dest.writeString(this.is_done_checkin);
        dest.writeString(this.email);
        dest.writeString(this.day);
        dest.writeString(this.money);
        dest.writeString(this.coin);
        dest.writeString(this.coin_money);
        dest.writeString(this.total_money);
        dest.writeString(this.today_money);
        dest.writeString(this.today_coin);
        dest.writeString(this.is_register);
        dest.writeString(this.mentor_expert);
        dest.writeString(this.show_chuan_shan_jia);
        dest.writeString(this.money_incentive_video);
        dest.writeString(this.feedback);
        dest.writeString(this.is_majia);
        // Each nested bean is written with its class name. A null bean writes only a null marker,
        // and that reads back as null.
        dest.writeParcelable(this.share, flags);
        dest.writeParcelable(this.bind_wx, flags);
        dest.writeParcelable(this.give_config, flags);
        dest.writeParcelable(this.popup_window, flags);
        dest.writeParcelable(this.my_card, flags);
        dest.writeParcelable(this.default_show_ad, flags);
        dest.writeParcelable(this.bubble, flags);
        dest.writeParcelable(this.part_job_incomplete, flags);
        // mentor_userid is written after every nested bean and read last to match.
        dest.writeString(this.mentor_userid);
    }

    /**
     * Reads the 30 values in the exact sequence writeToParcel produced. A mismatch silently
     * assigns values to the wrong fields or misreads the nested beans.
     */
    public UserInfo(Parcel in) {
        this.userid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.usertoken = in.readString();
        this.phone = in.readString();
        this.bind_alipay = in.readString();
        this.is_done_checkin = in.readString();
        this.email = in.readString();
        this.day = in.readString();
        this.money = in.readString();
        this.coin = in.readString();
        this.coin_money = in.readString();
        this.total_money = in.readString();
        this.today_money = in.readString();
        this.today_coin = in.readString();
        this.is_register = in.readString();
        this.mentor_expert = in.readString();
        this.show_chuan_shan_jia = in.readString();
        this.money_incentive_video = in.readString();
        this.feedback = in.readString();
        this.is_majia = in.readString();
        // Each nested type's own class loader is passed so readParcelable can resolve the class
        // name stored in the parcel.
        this.share = in.readParcelable(ShareInfo.class.getClassLoader());
        this.bind_wx = in.readParcelable(BindWxBean.class.getClassLoader());
        this.give_config = in.readParcelable(GiveConfigBean.class.getClassLoader());
        this.popup_window = in.readParcelable(UserPopupWindow.class.getClassLoader());
        this.my_card = in.readParcelable(UserCard.class.getClassLoader());
        this.default_show_ad = in.readParcelable(DefaultShowAdBean.class.getClassLoader());
        this.bubble = in.readParcelable(BubbleBean.class.getClassLoader());
        this.part_job_incomplete = in.readParcelable(PartJobIncompleteBean.class.getClassLoader());
        this.mentor_userid = in.readString();
    }

    /**
     * This is the public static final CREATOR that Android uses to unparcel UserInfo. It delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
