/*
 * Groups the data for a cash exchange view: limit and tip text, a bound payment record and an
 * interception record typed by WithdrawalBean, and lists of withdrawal ways, banners and game
 * entries. It also holds a reward video task and a list of NormalNewBean options. Nested classes
 * describe each withdrawal way, each option, its Style, its tip badges and its interception
 * settings. Every field is public and also has a getter and setter that read or write it directly,
 * with no validation or copying. NormalNewBean holds the only logic: its getItemType picks a row
 * type from its Style, so a list adapter can mix two layouts.
 */
package com.io.withdraw.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;

import com.io.active.bean.BannerInfo;
import com.io.active.bean.NewbiesActIndex;
import com.io.active.bean.UpgradeTaskBean;
import com.io.index.bean.GameInfo;

import java.util.List;

public class ExchangeCashBean {

    /**
     * Kept as text, like every amount here; nothing in this class parses it or compares it as a
     * number.
     */
    public String limit_amount;
    public String tips;
    /**
     * Its type comes from WithdrawalBean, so this class and WithdrawalBean share one payment
     * shape, and a change there changes what is stored here.
     */
    public WithdrawalBean.BindPaymentBean bind_payment;
    /**
     * Each of these lists is null until set, so code that iterates them needs a null check.
     */
    public List<WithdrawWayListBean> withdraw_way_list;
    public List<BannerInfo> banner;
    public List<GameInfo> gao_fan_ad;

    /**
     * Reuses the task type from NewbiesActIndex instead of defining its own.
     */
    public NewbiesActIndex.RewardVideoAdTaskBean reward_video_ad_task;
    /**
     * Each option gets its row type from its own Style, so this one list can hold both layouts.
     */
    public List<NormalNewBean> normal;

    public WithdrawalBean.WithdrawInterceptionBean withdraw_interception;

    public static class WithdrawWayListBean {

        /**
         * Defaults to "2" rather than null. A WithdrawWayListBean built without setId returns "2"
         * from getId, and only setId or a direct field write replaces it.
         */
        public String id = "2";
        public String name;
        public String withdraw_account;
        public String account_name;
        /**
         * appid and appsecret are held as plain public strings like the other fields, readable by
         * any code holding the bean.
         */
        public String appid;
        public String appsecret;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWithdraw_account() {
            return withdraw_account;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWithdraw_account(String withdraw_account) {
            this.withdraw_account = withdraw_account;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }
    }

    /**
     * One exchange option; unlike the other nested beans here, it implements ItemTypeEntity so it
     * can appear as a typed row.
     */
    public static class NormalNewBean implements ItemTypeEntity {

        public String money;
        public String code;
        public String label_txt;
        public String bind_phone;
        public String is_upgrade;
        /**
         * Typed by UpgradeTaskBean from another package; is_upgrade is a separate string, and
         * nothing here ties the two together.
         */
        public UpgradeTaskBean upgrade;
        public String show_status;
        public String type;
        public String guide_page;
        /**
         * Both badges use the same TopRightTipsBean shape, text plus bg_color, even though they
         * sit in different positions.
         */
        public TopRightTipsBean top_right_tips;
        public TopRightTipsBean bottom_tips;
        public String open_page;
        public String intercept_status;
        public String intercept_tips_txt;
        public String intercept_balance_status;
        /**
         * Separate from the top-level withdraw_interception, which has a type from WithdrawalBean;
         * this one holds per-option settings as an InterceptionConfigBean.
         */
        public InterceptionConfigBean interception_config;
        /**
         * Drives getItemType; when it is null the option always reports type 0.
         */
        public Style style_34700;

        public int itemType;

        public String getMoney() {
            return money;
        }

        public String getCode() {
            return code;
        }

        public String getLabel_txt() {
            return label_txt;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getIs_upgrade() {
            return is_upgrade;
        }

        public UpgradeTaskBean getUpgrade() {
            return upgrade;
        }

        public String getShow_status() {
            return show_status;
        }

        public String getType() {
            return type;
        }

        public String getGuide_page() {
            return guide_page;
        }

        public TopRightTipsBean getTop_right_tips() {
            return top_right_tips;
        }

        public String getOpen_page() {
            return open_page;
        }

        public TopRightTipsBean getBottom_tips() {
            return bottom_tips;
        }

        public String getIntercept_status() {
            return intercept_status;
        }

        public String getIntercept_tips_txt() {
            return intercept_tips_txt;
        }

        public String getIntercept_balance_status() {
            return intercept_balance_status;
        }

        public InterceptionConfigBean getInterception_config() {
            return interception_config;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLabel_txt(String label_txt) {
            this.label_txt = label_txt;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setIs_upgrade(String is_upgrade) {
            this.is_upgrade = is_upgrade;
        }

        public void setUpgrade(UpgradeTaskBean upgrade) {
            this.upgrade = upgrade;
        }

        public void setShow_status(String show_status) {
            this.show_status = show_status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setGuide_page(String guide_page) {
            this.guide_page = guide_page;
        }

        public void setTop_right_tips(TopRightTipsBean top_right_tips) {
            this.top_right_tips = top_right_tips;
        }

        public void setBottom_tips(TopRightTipsBean bottom_tips) {
            this.bottom_tips = bottom_tips;
        }

        public void setOpen_page(String open_page) {
            this.open_page = open_page;
        }

        public void setIntercept_status(String intercept_status) {
            this.intercept_status = intercept_status;
        }

        public void setIntercept_tips_txt(String intercept_tips_txt) {
            this.intercept_tips_txt = intercept_tips_txt;
        }

        public void setIntercept_balance_status(String intercept_balance_status) {
            this.intercept_balance_status = intercept_balance_status;
        }

        public void setInterception_config(InterceptionConfigBean interception_config) {
            this.interception_config = interception_config;
        }

        public Style getStyle_34700() {
            return style_34700;
        }

        public void setStyle_34700(Style style_34700) {
            this.style_34700 = style_34700;
        }

        // Item type is derived from the style; the itemType field is not consulted.
        @Override
        public int getItemType() {
            // For example, a Style with type "3" gives 1, while a Style with type "2", a Style
            // with a null type, or no Style at all gives 0.
            Style style = getStyle_34700();
            // The null check has to come before getType. With the literal on the left, a null type
            // just compares false, so neither missing value throws.
            if (style != null && "3".equals(style.getType())) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Only writes the field; this call does not change what getItemType returns.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Layout settings for one option: type selects the row type. The label_txt here is a
         * separate value from NormalNewBean.label_txt, so both can be set at once.
         */
        public static class Style {

            public String type;
            public String txt_1;
            public String txt_2;
            public String label_txt;


            public String getLabel_txt() {
                return label_txt;
            }

            public void setLabel_txt(String label_txt) {
                this.label_txt = label_txt;
            }

            public String getType() {
                return type;
            }

            public String getTxt_1() {
                return txt_1;
            }

            public String getTxt_2() {
                return txt_2;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTxt_1(String txt_1) {
                this.txt_1 = txt_1;
            }

            public void setTxt_2(String txt_2) {
                this.txt_2 = txt_2;
            }
        }
    }


    /**
     * Shared by top_right_tips and bottom_tips; bg_color is held as a plain string with no format
     * check.
     */
    public static class TopRightTipsBean {

        public String txt;
        public String bg_color;

        public String getTxt() {
            return txt;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }
    }


    /**
     * Per-option interception settings, all held as strings. No getItemType reads its data_type,
     * so that value is never mapped to a row type.
     */
    public static class InterceptionConfigBean {

        public String receive_code;
        public String status;
        public String title;
        public String txt_1;
        public String txt_2;
        public String jump_url;
        public String data_type;

        public String getReceive_code() {
            return receive_code;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getTxt_1() {
            return txt_1;
        }

        public String getTxt_2() {
            return txt_2;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getData_type() {
            return data_type;
        }

        public void setReceive_code(String receive_code) {
            this.receive_code = receive_code;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTxt_1(String txt_1) {
            this.txt_1 = txt_1;
        }

        public void setTxt_2(String txt_2) {
            this.txt_2 = txt_2;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }
    }

    /**
     * Plain accessor with no default, so it returns null until set.
     */
    public String getLimit_amount() {
        return limit_amount;
    }

    public String getTips() {
        return tips;
    }

    public WithdrawalBean.BindPaymentBean getBind_payment() {
        return bind_payment;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean; it is null if
     * never set.
     */
    public List<WithdrawWayListBean> getWithdraw_way_list() {
        return withdraw_way_list;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public List<GameInfo> getGao_fan_ad() {
        return gao_fan_ad;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setBind_payment(WithdrawalBean.BindPaymentBean bind_payment) {
        this.bind_payment = bind_payment;
    }

    public void setWithdraw_way_list(List<WithdrawWayListBean> withdraw_way_list) {
        this.withdraw_way_list = withdraw_way_list;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public void setGao_fan_ad(List<GameInfo> gao_fan_ad) {
        this.gao_fan_ad = gao_fan_ad;
    }

    public NewbiesActIndex.RewardVideoAdTaskBean getReward_video_ad_task() {
        return reward_video_ad_task;
    }

    public void setReward_video_ad_task(NewbiesActIndex.RewardVideoAdTaskBean reward_video_ad_task) {
        this.reward_video_ad_task = reward_video_ad_task;
    }

    /**
     * Like the other list getters, it returns the live list or null. Each element decides its own
     * row type through its Style.
     */
    public List<NormalNewBean> getNormal() {
        return normal;
    }

    public void setNormal(List<NormalNewBean> normal) {
        this.normal = normal;
    }

    /**
     * Returns the WithdrawalBean interception record, which is distinct from each option's
     * interception_config.
     */
    public WithdrawalBean.WithdrawInterceptionBean getWithdraw_interception() {
        return withdraw_interception;
    }

    public void setWithdraw_interception(WithdrawalBean.WithdrawInterceptionBean withdraw_interception) {
        this.withdraw_interception = withdraw_interception;
    }

}
