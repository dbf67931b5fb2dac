/*
 * A data holder for the invitation page: invite counts, reward totals, page texts, image and HTML
 * blocks, share details, sharing credentials and the status of two expert applications. Every
 * scalar value is a String, so callers parse numbers and amounts themselves, and a key missing
 * from the parsed data leaves its field null. The outer class and every nested type it holds as a
 * field implement Serializable, so a whole instance can be written with Java serialization; a new
 * field whose type is not Serializable would make that fail. Only one field carries a
 * SerializedName annotation, so the others are matched to JSON keys by their exact Java names
 * under Gson's default naming.
 */
package com.io.invite.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteInfoBean implements Serializable{

    /**
     * The total, yesterday and today invite counts are kept as text and are not checked to be
     * numeric here.
     */
    public String invitation_num;
    public String invitation_yesterday_num;
    public String invitation_today_num;
    /**
     * The money and coin totals are also text, so any arithmetic or formatting on them is left to
     * the caller.
     */
    public String total_reward_money;
    public String total_reward_today_money;
    public String total_reward_coin;
    public String apprentice_txt;
    public String index_image_txt_1;
    public String index_image_txt_2;
    /**
     * The same title-and-content type serves three fields: both HTML blocks and the popup.
     */
    public IndexHtmlBean index_html_one;
    /**
     * Both rule images and image_url_34900 share one image type holding a URL, a size and a tip
     * string.
     */
    public IndexImageBean index_image_rule_1;
    public IndexHtmlBean index_html_two;
    public IndexHtmlBean popup;
    public String service_qq;
    public IndexImageBean image_url_34900;
    /**
     * Holds the QQ and WeChat credential pairs nested under one object.
     */
    public BindConfigBean bind_config;
    public String share_txt;
    public String share_title;
    public String share_down_url;
    /**
     * The two application statuses use different types: the reward one adds money and button-state
     * fields.
     */
    public ExpertApplyStatusBean expert_apply_status;
    public ExpertRewardApplyStatusBean expert_reward_apply_status;
    /**
     * The user's invitation code, kept as text.
     */
    public String invitation_code;
    public IndexImageBean index_image_rule_2;
    /**
     * The activation counts repeat the total, yesterday and today layout of the invite counts and
     * are likewise text.
     */
    public String invitation_activation_num;
    public String invitation_activation_yesterday_num;
    public String invitation_activation_today_num;

    public String getInvitation_num() {
        return invitation_num;
    }

    public String getInvitation_yesterday_num() {
        return invitation_yesterday_num;
    }

    public String getInvitation_today_num() {
        return invitation_today_num;
    }

    public String getTotal_reward_money() {
        return total_reward_money;
    }

    public String getTotal_reward_today_money() {
        return total_reward_today_money;
    }

    public String getTotal_reward_coin() {
        return total_reward_coin;
    }

    public String getApprentice_txt() {
        return apprentice_txt;
    }

    public String getIndex_image_txt_1() {
        return index_image_txt_1;
    }

    public String getIndex_image_txt_2() {
        return index_image_txt_2;
    }

    public IndexHtmlBean getIndex_html_one() {
        return index_html_one;
    }

    public IndexImageBean getIndex_image_rule_1() {
        return index_image_rule_1;
    }

    public IndexHtmlBean getIndex_html_two() {
        return index_html_two;
    }

    public String getService_qq() {
        return service_qq;
    }

    public IndexHtmlBean getPopup() {
        return popup;
    }

    public IndexImageBean getImage_url_34900() {
        return image_url_34900;
    }

    public BindConfigBean getBind_config() {
        return bind_config;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_down_url() {
        return share_down_url;
    }

    public ExpertApplyStatusBean getExpert_apply_status() {
        return expert_apply_status;
    }

    public ExpertRewardApplyStatusBean getExpert_reward_apply_status() {
        return expert_reward_apply_status;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_num(String invitation_num) {
        this.invitation_num = invitation_num;
    }

    public void setInvitation_yesterday_num(String invitation_yesterday_num) {
        this.invitation_yesterday_num = invitation_yesterday_num;
    }

    public void setInvitation_today_num(String invitation_today_num) {
        this.invitation_today_num = invitation_today_num;
    }

    public void setTotal_reward_money(String total_reward_money) {
        this.total_reward_money = total_reward_money;
    }

    public void setTotal_reward_today_money(String total_reward_today_money) {
        this.total_reward_today_money = total_reward_today_money;
    }

    public void setTotal_reward_coin(String total_reward_coin) {
        this.total_reward_coin = total_reward_coin;
    }

    public void setApprentice_txt(String apprentice_txt) {
        this.apprentice_txt = apprentice_txt;
    }

    public void setIndex_image_txt_1(String index_image_txt_1) {
        this.index_image_txt_1 = index_image_txt_1;
    }

    public void setIndex_image_txt_2(String index_image_txt_2) {
        this.index_image_txt_2 = index_image_txt_2;
    }

    public void setIndex_html_one(IndexHtmlBean index_html_one) {
        this.index_html_one = index_html_one;
    }

    public void setIndex_image_rule_1(IndexImageBean index_image_rule_1) {
        this.index_image_rule_1 = index_image_rule_1;
    }

    public void setIndex_html_two(IndexHtmlBean index_html_two) {
        this.index_html_two = index_html_two;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public void setPopup(IndexHtmlBean popup) {
        this.popup = popup;
    }

    public void setImage_url_34900(IndexImageBean image_url_34900) {
        this.image_url_34900 = image_url_34900;
    }

    public void setBind_config(BindConfigBean bind_config) {
        this.bind_config = bind_config;
    }

    public void setShare_txt(String share_txt) {
        this.share_txt = share_txt;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_down_url(String share_down_url) {
        this.share_down_url = share_down_url;
    }

    public void setExpert_apply_status(ExpertApplyStatusBean expert_apply_status) {
        this.expert_apply_status = expert_apply_status;
    }

    public void setExpert_reward_apply_status(ExpertRewardApplyStatusBean expert_reward_apply_status) {
        this.expert_reward_apply_status = expert_reward_apply_status;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setIndex_image_rule_2(IndexImageBean index_image_rule_2) {
        this.index_image_rule_2 = index_image_rule_2;
    }

    public IndexImageBean getIndex_image_rule_2() {
        return index_image_rule_2;
    }

    public String getInvitation_activation_num() {
        return invitation_activation_num;
    }

    public void setInvitation_activation_num(String invitation_activation_num) {
        this.invitation_activation_num = invitation_activation_num;
    }

    public String getInvitation_activation_yesterday_num() {
        return invitation_activation_yesterday_num;
    }

    public void setInvitation_activation_yesterday_num(String invitation_activation_yesterday_num) {
        this.invitation_activation_yesterday_num = invitation_activation_yesterday_num;
    }

    public String getInvitation_activation_today_num() {
        return invitation_activation_today_num;
    }

    public void setInvitation_activation_today_num(String invitation_activation_today_num) {
        this.invitation_activation_today_num = invitation_activation_today_num;
    }

    /**
     * Width and height are strings, so code that lays out the image must parse them and handle a
     * null or non-numeric value.
     */
    public static class IndexImageBean implements Serializable {

        public String image_url;
        public String width;
        public String height;
        public String tips;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * A title with a content string, used for the HTML text blocks and the popup.
     */
    public static class IndexHtmlBean implements Serializable {

        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A status code together with the text shown for it; the codes are not interpreted in this
     * class.
     */
    public static class ExpertApplyStatusBean implements Serializable {

        public String status;
        public String txt;

        public String getStatus() {
            return status;
        }

        public String getTxt() {
            return txt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * Status of the reward application, with totals, the last and current reward, a button state
     * and a tip text.
     */
    public static class ExpertRewardApplyStatusBean implements Serializable {

        public String status;
        /**
         * Gson reads the JSON key total_reward_money into this field, so the Java field may be
         * renamed freely but the annotation value must keep matching the key.
         */
        @SerializedName("total_reward_money")
        public String total_reward_moneyX;
        public String last_reward_money;
        public String reward_money;
        /**
         * The button state is a raw string; this class does not constrain its values.
         */
        public String but_status;
        public String tips_txt;

        public String getStatus() {
            return status;
        }

        public String getTotal_reward_moneyX() {
            return total_reward_moneyX;
        }

        public String getLast_reward_money() {
            return last_reward_money;
        }

        public String getReward_money() {
            return reward_money;
        }

        public String getBut_status() {
            return but_status;
        }

        public String getTips_txt() {
            return tips_txt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotal_reward_moneyX(String total_reward_moneyX) {
            this.total_reward_moneyX = total_reward_moneyX;
        }

        public void setLast_reward_money(String last_reward_money) {
            this.last_reward_money = last_reward_money;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public void setBut_status(String but_status) {
            this.but_status = but_status;
        }

        public void setTips_txt(String tips_txt) {
            this.tips_txt = tips_txt;
        }
    }

    /**
     * A ranking-style entry with avatar, money, nickname, count and user id; unlike the other
     * nested types it does not implement Serializable, so holding it in a field of the outer bean
     * would need that interface added.
     */
    public static class ListBean {

        public String avatar;
        public String money;
        public String nickname;
        public String num;
        public String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNum() {
            return num;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * An image with a jump URL and text size values; like ListBean it does not implement
     * Serializable.
     */
    public static class BannerBean {

        public String height;
        public String image;
        public String jump_url;
        public String width;

        public String getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Both nested credential types implement Serializable so the whole bean chain can be
     * serialized.
     */
    public static class BindConfigBean implements Serializable {

        public QqBean qq;
        public WxBean wx;

        public QqBean getQq() {
            return qq;
        }

        public WxBean getWx() {
            return wx;
        }

        public void setQq(QqBean qq) {
            this.qq = qq;
        }

        public void setWx(WxBean wx) {
            this.wx = wx;
        }

        /**
         * Holds the QQ app id and key as received, with no checks on either.
         */
        public static class QqBean implements Serializable {

            public String app_id;
            public String app_key;

            public String getApp_id() {
                return app_id;
            }

            public String getApp_key() {
                return app_key;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }
        }

        /**
         * Holds the WeChat app id and secret as received, with no checks on either.
         */
        public static class WxBean implements Serializable {

            public String app_id;
            public String app_secret;

            public String getApp_id() {
                return app_id;
            }

            public String getApp_secret() {
                return app_secret;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setApp_secret(String app_secret) {
                this.app_secret = app_secret;
            }
        }
    }
}
