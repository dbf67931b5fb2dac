/*
 * Holds one activity page: rule text, exchange coupon and receive count, total money text, and
 * withdraw button texts and tips. It also has a reward video task, a task note with its list of
 * tasks, and recent withdrawals that reuse PartJobIndexBean.UserWithdrawalBean. Every value is a
 * string, or a list or nested bean of strings, exposed through getters with no setters.
 */
package com.io.active.bean;

import java.util.List;

public class NewbiesActIndex {

    public String activity_rule_txt;
    public String exchange_coupon;
    public String receive_num;
    public RewardVideoAdTaskBean reward_video_ad_task;
    public TaskNoteBean task_note;
    public String total_money_txt;
    public List<PartJobIndexBean.UserWithdrawalBean> user_withdraw;
    public String withdraw_but;
    public String withdraw_but_tips;
    public String withdraw_tips_txt;

    public String getActivity_rule_txt() {
        return activity_rule_txt;
    }

    public String getExchange_coupon() {
        return exchange_coupon;
    }

    public String getReceive_num() {
        return receive_num;
    }

    public RewardVideoAdTaskBean getReward_video_ad_task() {
        return reward_video_ad_task;
    }

    public TaskNoteBean getTask_note() {
        return task_note;
    }

    public String getTotal_money_txt() {
        return total_money_txt;
    }

    public List<PartJobIndexBean.UserWithdrawalBean> getUser_withdraw() {
        return user_withdraw;
    }

    public String getWithdraw_but() {
        return withdraw_but;
    }

    public String getWithdraw_but_tips() {
        return withdraw_but_tips;
    }

    public String getWithdraw_tips_txt() {
        return withdraw_tips_txt;
    }

    /**
     * Holds the reward video task's count_down and receive_code, both strings, so any countdown
     * arithmetic has to parse count_down first.
     */
    public static class RewardVideoAdTaskBean {

        public String count_down;
        public String receive_code;

        public String getCount_down() {
            return count_down;
        }

        public String getReceive_code() {
            return receive_code;
        }
    }

    /**
     * Groups the tasks with a title and the red envelopes button text; tasks is null until
     * assigned.
     */
    public static class TaskNoteBean {

        public String red_envelopes_but;
        public String task_title;
        public List<TasksBean> tasks;

        public String getRed_envelopes_but() {
            return red_envelopes_but;
        }

        public String getTask_title() {
            return task_title;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }
    }

    /**
     * One task: title, type, the completion count and is_complete flag (both strings), a jump url
     * and a reward_code. It is declared beside TaskNoteBean rather than inside it, though only
     * TaskNoteBean refers to it here.
     */
    public static class TasksBean {

        public String complete_num;
        public String is_complete;
        public String jump_url;
        public String reward_code;
        public String title;
        public String type;

        public String getComplete_num() {
            return complete_num;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getReward_code() {
            return reward_code;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
