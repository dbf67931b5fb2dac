/*
 * Holds the details of one task as a flat set of public snake_case fields. Nested beans cover
 * activity config, activity popup, daily task, stop time and reward tag lists. Flags, amounts,
 * sizes and times are all kept as strings, so parsing and comparison are left to the code that
 * reads them. Getters return the stored references, so a returned list is the same object held
 * here. is_receive is the only field with a setter, though every field is public.
 */
package com.io.cpl.bean;

import java.util.List;

public class CplDetailsData {

    public ActivityConfigBean activity_config;
    public ActivityPopupBean activity_popup;
    public FirstRechargeTask bind_first_recharge_task;
    public CplAccount bind_other_account;
    public String card_total_reward_money;
    public String cpl_id;
    public DailyTaskBean daily_task;
    public DeviceEmpty device_err_txt;
    public String down_path;
    public List<CplTag> game_tags;
    public String icon;
    /**
     * This field and the other is_ fields are plain strings; nothing here defines which values
     * mean yes.
     */
    public String is_able_continue;
    public String is_auto_down;
    public String is_empty_device;
    public String is_guide;
    public String is_receive;
    public String is_reinstall;
    public String is_show_prop;
    public CplCustomService kefu;
    public String money;
    public String need_phone_txt;
    public String package_name;
    public String package_size;
    public String package_status;
    public String pay_txt;
    public CplMoreDetails prop_detail;
    public CplReceiveSuccess receive_success_txt;
    public String register_tips;
    public String reinstall_des;
    public String reinstall_tips;
    public List<String> reward_user_data;
    public String state_des;
    public String step;
    /**
     * stop_day, stop_second and stop_time are three separate fields, and nothing here keeps them
     * consistent with each other.
     */
    public String stop_day;
    public String stop_second;
    public StopTimeBean stop_time;
    public String strategy;
    public String sub_title;
    public List<CplTagItem> tag;
    public TagListBean tag_list;
    /**
     * task_tab, tag and game_tags hold three different element types: CplTaskTab, CplTagItem and
     * CplTag.
     */
    public List<CplTaskTab> task_tab;
    public String tips;
    public String title;

    public ActivityConfigBean getActivity_config() {
        return activity_config;
    }

    public ActivityPopupBean getActivity_popup() {
        return activity_popup;
    }

    public FirstRechargeTask getBind_first_recharge_task() {
        return bind_first_recharge_task;
    }

    public CplAccount getBind_other_account() {
        return bind_other_account;
    }

    public String getCard_total_reward_money() {
        return card_total_reward_money;
    }

    public String getCpl_id() {
        return cpl_id;
    }

    public DailyTaskBean getDaily_task() {
        return daily_task;
    }

    public DeviceEmpty getDevice_err_txt() {
        return device_err_txt;
    }

    public String getDown_path() {
        return down_path;
    }

    public List<CplTag> getGame_tags() {
        return game_tags;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_able_continue() {
        return is_able_continue;
    }

    public String getIs_auto_down() {
        return is_auto_down;
    }

    public String getIs_empty_device() {
        return is_empty_device;
    }

    public String getIs_guide() {
        return is_guide;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public String getIs_reinstall() {
        return is_reinstall;
    }

    public String getIs_show_prop() {
        return is_show_prop;
    }

    public CplCustomService getKefu() {
        return kefu;
    }

    public String getMoney() {
        return money;
    }

    public String getNeed_phone_txt() {
        return need_phone_txt;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_size() {
        return package_size;
    }

    public String getPackage_status() {
        return package_status;
    }

    public String getPay_txt() {
        return pay_txt;
    }

    public CplMoreDetails getProp_detail() {
        return prop_detail;
    }

    public CplReceiveSuccess getReceive_success_txt() {
        return receive_success_txt;
    }

    public String getRegister_tips() {
        return register_tips;
    }

    public String getReinstall_des() {
        return reinstall_des;
    }

    public String getReinstall_tips() {
        return reinstall_tips;
    }

    public List<String> getReward_user_data() {
        return reward_user_data;
    }

    public String getState_des() {
        return state_des;
    }

    public String getStep() {
        return step;
    }

    public String getStop_day() {
        return stop_day;
    }

    public String getStop_second() {
        return stop_second;
    }

    public StopTimeBean getStop_time() {
        return stop_time;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<CplTagItem> getTag() {
        return tag;
    }

    public TagListBean getTag_list() {
        return tag_list;
    }

    public List<CplTaskTab> getTask_tab() {
        return task_tab;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lets callers update the receive state on an object that is already built.
     */
    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    /**
     * Activity entry holding an is_join flag, a title and a url, all as strings.
     */
    public static class ActivityConfigBean {

        public String is_join;
        public String title;
        public String url;

        public String getIs_join() {
            return is_join;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Popup image path with a separate path to jump to.
     */
    public static class ActivityPopupBean {

        public String image_path;
        public String jump_path;

        public String getImage_path() {
            return image_path;
        }

        public String getJump_path() {
            return jump_path;
        }
    }

    /**
     * Reward amount of the daily task and its url.
     */
    public static class DailyTaskBean {

        public String money;
        public String url;

        public String getMoney() {
            return money;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Keeps a number and its unit apart as strings, so a reader combines them before use.
     */
    public static class StopTimeBean {

        public String num;
        public String unit;

        public String getNum() {
            return num;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Three reward lists: billboard holds CplRewardTopInfo entries, while normal and recharge
     * share CplTaskRewardItem.
     */
    public static class TagListBean {

        public List<CplRewardTopInfo> billboard;
        public List<CplTaskRewardItem> normal;
        public List<CplTaskRewardItem> recharge;

        public List<CplRewardTopInfo> getBillboard() {
            return billboard;
        }

        public List<CplTaskRewardItem> getNormal() {
            return normal;
        }

        public List<CplTaskRewardItem> getRecharge() {
            return recharge;
        }
    }
}
