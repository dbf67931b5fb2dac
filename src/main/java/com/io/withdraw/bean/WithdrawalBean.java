/*
 * Plain data holders with no logic: activity entries, bound payment details, a limit amount, tips,
 * an interception block, and a list of withdrawal ways whose item type comes from
 * ExchangeCashBean. Every field is public and each getter returns its field unchanged. There are
 * no setters, so values are written straight into the fields.
 */
package com.io.withdraw.bean;

import java.io.Serializable;
import java.util.List;

public class WithdrawalBean {

    public List<ActivityNewBean> activity_new;
    public BindPaymentBean bind_payment;
    /**
     * Amounts such as limit_amount here and money in ActivityNewBean are held as text; nothing in
     * these classes parses them.
     */
    public String limit_amount;
    public String tips;
    public WithdrawInterceptionBean withdraw_interception;
    public List<ExchangeCashBean.WithdrawWayListBean> withdraw_way_list;

    public List<ActivityNewBean> getActivity_new() {
        return activity_new;
    }

    public BindPaymentBean getBind_payment() {
        return bind_payment;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public String getTips() {
        return tips;
    }

    public WithdrawInterceptionBean getWithdraw_interception() {
        return withdraw_interception;
    }

    public List<ExchangeCashBean.WithdrawWayListBean> getWithdraw_way_list() {
        return withdraw_way_list;
    }

    /**
     * One entry of activity_new. All six fields are strings, and none are checked or converted.
     */
    public static class ActivityNewBean {

        public String bind_phone;
        public String id;
        public String is_upgrade;
        public String label_txt;
        public String money;
        public String money_tips;

        public String getBind_phone() {
            return bind_phone;
        }

        public String getId() {
            return id;
        }

        public String getIs_upgrade() {
            return is_upgrade;
        }

        public String getLabel_txt() {
            return label_txt;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_tips() {
            return money_tips;
        }
    }

    public static class BindPaymentBean {

        public String wx_payment;
        public String zfb_payment;

        public String getWx_payment() {
            return wx_payment;
        }

        public String getZfb_payment() {
            return zfb_payment;
        }
    }

    /**
     * Unlike the other nested classes, ManualAuditBean and its two nested classes implement
     * Serializable, so an instance can be written by Java serialization, provided its step list's
     * implementation is serializable too. WithdrawalBean itself holds no ManualAuditBean field.
     */
    public static class ManualAuditBean implements Serializable {

        public List<StepBean> step;
        public SubmitConfigBean submit_config;

        public List<StepBean> getStep() {
            return step;
        }

        public SubmitConfigBean getSubmit_config() {
            return submit_config;
        }

        public static class StepBean implements Serializable {

            public String subtitle;
            public String title;

            public String getSubtitle() {
                return subtitle;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class SubmitConfigBean implements Serializable {

            public String but_txt;
            public String describe;
            public String img_path;

            public String getBut_txt() {
                return but_txt;
            }

            public String getDescribe() {
                return describe;
            }

            public String getImg_path() {
                return img_path;
            }
        }
    }

    /**
     * All five fields, including type and jump_url, are raw strings; the bean neither checks nor
     * acts on them.
     */
    public static class WithdrawInterceptionBean {

        public String jump_url;
        public String receive_code;
        public String task_txt;
        public String title;
        public String type;

        public String getJump_url() {
            return jump_url;
        }

        public String getReceive_code() {
            return receive_code;
        }

        public String getTask_txt() {
            return task_txt;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
