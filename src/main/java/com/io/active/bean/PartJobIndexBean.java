/*
 * Models one page response as a tree of plain mutable objects. The root holds status and text
 * strings, the nested objects interception_ad, interception_ad_popup, recommend_ad,
 * back_intercept, popup and upgrade, and the lists my_card and user_withdraw. recommend_ad lists
 * entries of the outer ListBean, which can carry a CompleteUserBean with its own list of
 * UserInfoBean. interception_ad lists entries of its own nested ListBean, which shadows the outer
 * one inside that class. Every accessor reads or writes one public field with no parsing, checks
 * or copying, so any field or list never assigned stays null.
 */
package com.io.active.bean;

import java.util.List;

/**
 * 做单赚钱首页
 */

public class PartJobIndexBean {

    /**
     * The status-like fields are plain Strings. Compare them with equals rather than ==, and treat
     * null as not set.
     */
    public String open_new_part_job;
    public String interception_status;
    /**
     * Carries only a text string. The counts and entries for the same feature live in
     * interception_ad, and nothing here requires the two to be set together.
     */
    public InterceptionAdPopupBean interception_ad_popup;
    public InterceptionAdBean interception_ad;
    public String grade_url;
    /**
     * Its list holds the outer PartJobIndexBean.ListBean, not the InterceptionAdBean.ListBean used
     * by interception_ad.
     */
    public RecommendAdBean recommend_ad;
    public String bind_wx;
    /**
     * Held as text, so any arithmetic on this amount needs parsing first, with null and unparsable
     * values handled by the caller.
     */
    public String auto_withdrawal_money;
    /**
     * The three tips_show fields are stored separately, and setting one has no effect on the
     * others.
     */
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;
    public String look_video_ad;
    /**
     * total_num is a String that is kept apart from the list sizes below; nothing here recomputes
     * it when a list changes.
     */
    public String total_num;
    public BackInterceptBean back_intercept;
    public PopupBean popup;
    public String describe;
    /**
     * count_down and count_down_status are independent Strings. Nothing here ties them together or
     * updates count_down over time, and count_down must be parsed before it is used in arithmetic.
     */
    public String count_down_status;
    public String popup_show;
    public String count_down;
    public UpgradeTaskBean upgrade;
    public String exchange_coupon;
    public String exchange_coupon_withdraw;
    public String exchange_coupon_type;
    /**
     * Stays null until set, so check for null before iterating.
     */
    public List<MyCardBean> my_card;

    /**
     * Uses the nested UserWithdrawalBean element type. Like my_card, this list is kept by
     * reference.
     */
    public List<UserWithdrawalBean> user_withdraw;


    public String getAuto_withdrawal_money() {
        return auto_withdrawal_money;
    }

    public BackInterceptBean getBack_intercept() {
        return back_intercept;
    }

    public String getBind_wx() {
        return bind_wx;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getCount_down_status() {
        return count_down_status;
    }

    public String getDescribe() {
        return describe;
    }

    public String getExchange_coupon() {
        return exchange_coupon;
    }

    public String getExchange_coupon_type() {
        return exchange_coupon_type;
    }

    public String getExchange_coupon_withdraw() {
        return exchange_coupon_withdraw;
    }

    public String getGrade_url() {
        return grade_url;
    }

    public InterceptionAdBean getInterception_ad() {
        return interception_ad;
    }

    public InterceptionAdPopupBean getInterception_ad_popup() {
        return interception_ad_popup;
    }

    public String getInterception_status() {
        return interception_status;
    }

    public String getLook_video_ad() {
        return look_video_ad;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this bean's
     * list.
     */
    public List<MyCardBean> getMy_card() {
        return my_card;
    }

    public String getOpen_new_part_job() {
        return open_new_part_job;
    }

    public PopupBean getPopup() {
        return popup;
    }

    public String getPopup_show() {
        return popup_show;
    }

    public RecommendAdBean getRecommend_ad() {
        return recommend_ad;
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

    public String getTotal_num() {
        return total_num;
    }

    public UpgradeTaskBean getUpgrade() {
        return upgrade;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show on every
     * later read.
     */
    public List<UserWithdrawalBean> getUser_withdraw() {
        return user_withdraw;
    }

    public void setAuto_withdrawal_money(String auto_withdrawal_money) {
        this.auto_withdrawal_money = auto_withdrawal_money;
    }

    public void setBack_intercept(BackInterceptBean back_intercept) {
        this.back_intercept = back_intercept;
    }

    public void setBind_wx(String bind_wx) {
        this.bind_wx = bind_wx;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public void setCount_down_status(String count_down_status) {
        this.count_down_status = count_down_status;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setExchange_coupon(String exchange_coupon) {
        this.exchange_coupon = exchange_coupon;
    }

    public void setExchange_coupon_type(String exchange_coupon_type) {
        this.exchange_coupon_type = exchange_coupon_type;
    }

    public void setExchange_coupon_withdraw(String exchange_coupon_withdraw) {
        this.exchange_coupon_withdraw = exchange_coupon_withdraw;
    }

    public void setGrade_url(String grade_url) {
        this.grade_url = grade_url;
    }

    public void setInterception_ad(InterceptionAdBean interception_ad) {
        this.interception_ad = interception_ad;
    }

    public void setInterception_ad_popup(InterceptionAdPopupBean interception_ad_popup) {
        this.interception_ad_popup = interception_ad_popup;
    }

    public void setInterception_status(String interception_status) {
        this.interception_status = interception_status;
    }

    public void setLook_video_ad(String look_video_ad) {
        this.look_video_ad = look_video_ad;
    }

    /**
     * Stores the given list as is, null included. Later changes the caller makes to that list show
     * through getMy_card.
     */
    public void setMy_card(List<MyCardBean> my_card) {
        this.my_card = my_card;
    }

    public void setOpen_new_part_job(String open_new_part_job) {
        this.open_new_part_job = open_new_part_job;
    }

    public void setPopup(PopupBean popup) {
        this.popup = popup;
    }

    public void setPopup_show(String popup_show) {
        this.popup_show = popup_show;
    }

    public void setRecommend_ad(RecommendAdBean recommend_ad) {
        this.recommend_ad = recommend_ad;
    }

    public void setTips_show_csj(String tips_show_csj) {
        this.tips_show_csj = tips_show_csj;
    }

    public void setTips_show_gdt(String tips_show_gdt) {
        this.tips_show_gdt = tips_show_gdt;
    }

    public void setTips_show_ks(String tips_show_ks) {
        this.tips_show_ks = tips_show_ks;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public void setUpgrade(UpgradeTaskBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Keeps the caller's list reference and does not filter duplicates or nulls, since
     * java.util.List allows both.
     */
    public void setUser_withdraw(List<UserWithdrawalBean> user_withdraw) {
        this.user_withdraw = user_withdraw;
    }

    /**
     * Each row is four Strings. Arithmetic on money or minute_time needs parsing first, with null
     * and bad text handled by the caller.
     */
    public static class UserWithdrawalBean {

        public String avatar;
        public String minute_time;
        public String money;
        public String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getMinute_time() {
            return minute_time;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMinute_time(String minute_time) {
            this.minute_time = minute_time;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * Pairs a status string with a money string. Neither is validated, so a status may be set
     * while money is null, or the other way round.
     */
    public static class BackInterceptBean {

        public String status;
        public String money;

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Is the entry type for RecommendAdBean.list. The show_title_money and show_total_money
     * strings are stored apart from money and total_money, and nothing here derives one value from
     * another.
     */
    public static class ListBean {

        public String adid;
        public String title;
        public String money;
        public String jump_url;
        public String icon;
        public String complete_status_unused_placeholder_removed;
        public String but_txt;
        public String ad_type;
        public String total_money;
        public String show_title_money;
        public String show_total_money;
        public String firsttask;
        public String show_tips;
        public String subtitle;
        /**
         * May be null on its own even when the other fields are set, so guard it before reading
         * user_info.
         */
        public CompleteUserBean complete_user;

        public String getAd_type() {
            return ad_type;
        }

        public String getAdid() {
            return adid;
        }

        public String getBut_txt() {
            return but_txt;
        }

        public CompleteUserBean getComplete_user() {
            return complete_user;
        }

        public String getFirsttask() {
            return firsttask;
        }

        public String getIcon() {
            return icon;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }

        public String getShow_tips() {
            return show_tips;
        }

        public String getShow_title_money() {
            return show_title_money;
        }

        public String getShow_total_money() {
            return show_total_money;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public void setBut_txt(String but_txt) {
            this.but_txt = but_txt;
        }

        public void setComplete_user(CompleteUserBean complete_user) {
            this.complete_user = complete_user;
        }

        public void setFirsttask(String firsttask) {
            this.firsttask = firsttask;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setShow_tips(String show_tips) {
            this.show_tips = show_tips;
        }

        public void setShow_title_money(String show_title_money) {
            this.show_title_money = show_title_money;
        }

        public void setShow_total_money(String show_total_money) {
            this.show_total_money = show_total_money;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        /**
         * Is a static nested class two levels deep, created as new
         * PartJobIndexBean.ListBean.CompleteUserBean(). It needs no enclosing instance.
         */
        public static class CompleteUserBean {
            public String title_txt;
            /**
             * Null until set. Each element is a CompleteUserBean.UserInfoBean.
             */
            public List<UserInfoBean> user_info;

            public String getTitle_txt() {
                return title_txt;
            }

            public List<UserInfoBean> getUser_info() {
                return user_info;
            }

            public void setTitle_txt(String title_txt) {
                this.title_txt = title_txt;
            }

            public void setUser_info(List<UserInfoBean> user_info) {
                this.user_info = user_info;
            }

            /**
             * Is reached as PartJobIndexBean.ListBean.CompleteUserBean.UserInfoBean. The userid
             * field is a String, so identity checks must use equals.
             */
            public static class UserInfoBean {
                public String nickname;
                public String avatar;
                public String userid;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getUserid() {
                    return userid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }
            }
        }
    }

    /**
     * Because no ListBean is declared inside this class, the list below resolves to the outer
     * PartJobIndexBean.ListBean.
     */
    public static class RecommendAdBean {

        public String title;
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * complete_num and num are plain Strings, and nothing checks one against the other. For
     * example, num "3" with complete_num "5" is stored as given.
     */
    public static class InterceptionAdBean {

        public String title;
        public String complete_num;
        public String num;
        /**
         * Within this class the name ListBean resolves to InterceptionAdBean.ListBean declared
         * below. The shadowing happens because a member type declared in the enclosing class scope
         * wins over the outer class's member, so entries of the outer PartJobIndexBean.ListBean
         * cannot be added here.
         */
        public List<ListBean> list;

        public String getComplete_num() {
            return complete_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public void setComplete_num(String complete_num) {
            this.complete_num = complete_num;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Has the same seven fields as NewbiesTask5Bean.ListBean but is a separate type, so moving
         * data between the two means copying field by field.
         */
        public static class ListBean {

            public String adid;
            public String title;
            public String money;
            public String jump_url;
            public String icon;
            public String intro;
            public String complete_status;

            public String getAdid() {
                return adid;
            }

            public String getComplete_status() {
                return complete_status;
            }

            public String getIcon() {
                return icon;
            }

            public String getIntro() {
                return intro;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getMoney() {
                return money;
            }

            public String getTitle() {
                return title;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public void setComplete_status(String complete_status) {
                this.complete_status = complete_status;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    public static class PopupBean {

        public String title;
        public String step_title;
        /**
         * Holds the list as given, so the order and any repeated entries are whatever the setter
         * received. The list is null until set.
         */
        public List<String> step_desc;

        public List<String> getStep_desc() {
            return step_desc;
        }

        public String getStep_title() {
            return step_title;
        }

        public String getTitle() {
            return title;
        }

        public void setStep_desc(List<String> step_desc) {
            this.step_desc = step_desc;
        }

        public void setStep_title(String step_title) {
            this.step_title = step_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps a single text string. A null txt and a null interception_ad_popup are both possible
     * and are distinct cases for a caller.
     */
    public static class InterceptionAdPopupBean {

        public String txt;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * Every field is a String, including img_height, img_width and time_second. For an aspect
     * ratio, a caller must parse both sizes and guard against width "0": for example, "300" and
     * "600" give 300 / 600 = 0.5 only after parsing.
     */
    public static class MyCardBean {

        public String but_txt;
        public String img;
        public String img_height;
        public String img_width;
        public String money;
        public String money_pre;
        /**
         * Stored exactly as received, with no trimming or format check.
         */
        public String reward_code;
        public String subtitle;
        public String time_second;
        public String txt;

        public String getBut_txt() {
            return but_txt;
        }

        public String getImg() {
            return img;
        }

        public String getImg_height() {
            return img_height;
        }

        public String getImg_width() {
            return img_width;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_pre() {
            return money_pre;
        }

        public String getReward_code() {
            return reward_code;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTime_second() {
            return time_second;
        }

        public String getTxt() {
            return txt;
        }

        public void setBut_txt(String but_txt) {
            this.but_txt = but_txt;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImg_height(String img_height) {
            this.img_height = img_height;
        }

        public void setImg_width(String img_width) {
            this.img_width = img_width;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_pre(String money_pre) {
            this.money_pre = money_pre;
        }

        public void setReward_code(String reward_code) {
            this.reward_code = reward_code;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTime_second(String time_second) {
            this.time_second = time_second;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
