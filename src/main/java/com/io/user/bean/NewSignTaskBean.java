/*
 * Holds the sign-in task page: the day list, the header with its red-packet entries, a body task,
 * an additional task, recommended ads, and totals and states as strings. Each field is public with
 * a getter that returns it unchanged. SignRecommedsBean.RecommendAdBean appears at three levels:
 * top-level, in additional_task and in body_task. GameInfo, VideoTips and UpgradeTaskBean come
 * from other packages and are only held here.
 */
package com.io.user.bean;

import com.io.active.bean.UpgradeTaskBean;
import com.io.index.bean.GameInfo;
import com.io.splash.bean.VideoTips;

import java.util.List;

public class NewSignTaskBean {

    public String additional_money;
    public AdditionalTaskBean additional_task;
    /**
     * all_complete_status, receive_state and today_index are strings. Compare states with equals
     * and parse today_index before doing any arithmetic with it.
     */
    public String all_complete_status;
    public String bind_wx;
    public BodyTaskBean body_task;
    /**
     * One entry per day, each with its own money and receive_state.
     */
    public List<DayListBean> day_list;
    public List<GameInfo> gao_fan_ad;
    public HeadDataBean head_data;
    public String money;
    public String receive_state;
    public List<SignRecommedsBean.RecommendAdBean> recommend_ad;
    public String tips_receive_reward_txt;
    public String today_index;
    public UpgradeTaskBean upgrade_intercept;

    public String getAdditional_money() {
        return additional_money;
    }

    public AdditionalTaskBean getAdditional_task() {
        return additional_task;
    }

    public String getAll_complete_status() {
        return all_complete_status;
    }

    public String getBind_wx() {
        return bind_wx;
    }

    public BodyTaskBean getBody_task() {
        return body_task;
    }

    public List<DayListBean> getDay_list() {
        return day_list;
    }

    public List<GameInfo> getGao_fan_ad() {
        return gao_fan_ad;
    }

    public HeadDataBean getHead_data() {
        return head_data;
    }

    public String getMoney() {
        return money;
    }

    public String getReceive_state() {
        return receive_state;
    }

    public List<SignRecommedsBean.RecommendAdBean> getRecommend_ad() {
        return recommend_ad;
    }

    public String getTips_receive_reward_txt() {
        return tips_receive_reward_txt;
    }

    public String getToday_index() {
        return today_index;
    }

    public UpgradeTaskBean getUpgrade_intercept() {
        return upgrade_intercept;
    }

    /**
     * A day of the sign-in row: its label txt_day, its amount and whether it was received, all as
     * strings.
     */
    public static class DayListBean {

        public String money;
        public String receive_state;
        public String txt_day;

        public String getMoney() {
            return money;
        }

        public String getReceive_state() {
            return receive_state;
        }

        public String getTxt_day() {
            return txt_day;
        }
    }

    /**
     * The header block: a description line and the list of red-packet entries.
     */
    public static class HeadDataBean {

        public String describe_1;
        public List<HongBaoListBean> hong_bao_list;

        public String getDescribe_1() {
            return describe_1;
        }

        public List<HongBaoListBean> getHong_bao_list() {
            return hong_bao_list;
        }

        /**
         * It is nested inside HeadDataBean, so other code names it HeadDataBean.HongBaoListBean.
         * day_index is a string like every other field.
         */
        public static class HongBaoListBean {

            public String day_index;
            public String money;
            public String receive_state;

            public String getDay_index() {
                return day_index;
            }

            public String getMoney() {
                return money;
            }

            public String getReceive_state() {
                return receive_state;
            }
        }
    }

    /**
     * Holds only a completion state and its own recommended ads.
     */
    public static class AdditionalTaskBean {

        public String complete_state;
        public List<SignRecommedsBean.RecommendAdBean> recommend_ad;

        public String getComplete_state() {
            return complete_state;
        }

        public List<SignRecommedsBean.RecommendAdBean> getRecommend_ad() {
            return recommend_ad;
        }
    }

    /**
     * The main task: title, task type, jump URL, receive code and completion state, plus
     * tips_config and its recommended ads.
     */
    public static class BodyTaskBean {

        public String complete_state;
        public String jump_url;
        public String receive_code;
        public List<SignRecommedsBean.RecommendAdBean> recommend_ad;
        public String task_type;
        public VideoTips tips_config;
        public String title;

        public String getComplete_state() {
            return complete_state;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getReceive_code() {
            return receive_code;
        }

        public List<SignRecommedsBean.RecommendAdBean> getRecommend_ad() {
            return recommend_ad;
        }

        public String getTask_type() {
            return task_type;
        }

        public VideoTips getTips_config() {
            return tips_config;
        }

        public String getTitle() {
            return title;
        }
    }
}
