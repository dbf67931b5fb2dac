/*
 * Describes a task screen as plain mutable data: top-level status and text strings, plus two task
 * groups, experience_task and demo_task. Each group holds two title strings and a list of entries.
 * Both groups use the one ListBean type declared at the bottom, so an entry built for one group
 * can go into the other group's list without conversion. Every accessor reads or writes a single
 * public field with no parsing, checks or copying, and any field never assigned stays null.
 */
package com.io.active.bean;

import java.util.List;

public class NewbiesTaskBean {

    /**
     * Flag-like values such as is_receive and is_complete are held as Strings. Compare them with
     * equals rather than ==, and expect null when no value was set.
     */
    public String is_receive;
    public String complete_num;
    public String receive_coin;
    /**
     * The counts here are Strings, so turning them into numbers is left to the caller, who must
     * handle null and text that does not parse.
     */
    public String experience_num;
    public String demo_num;
    public String but_txt;
    public String title_txt;
    public String is_complete;
    /**
     * The two group references are independent, and either may be null while the other is set.
     */
    public ExperienceTaskBean experience_task;
    public DemoTaskBean demo_task;
    public String withdraw_experience_status;
    public String withdraw_demo_status;

    public String getBut_txt() {
        return but_txt;
    }

    public String getComplete_num() {
        return complete_num;
    }

    public String getDemo_num() {
        return demo_num;
    }

    public DemoTaskBean getDemo_task() {
        return demo_task;
    }

    public String getExperience_num() {
        return experience_num;
    }

    /**
     * Returns the stored object itself, so edits made through it change this bean.
     */
    public ExperienceTaskBean getExperience_task() {
        return experience_task;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public String getReceive_coin() {
        return receive_coin;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public String getWithdraw_demo_status() {
        return withdraw_demo_status;
    }

    public String getWithdraw_experience_status() {
        return withdraw_experience_status;
    }

    public void setBut_txt(String but_txt) {
        this.but_txt = but_txt;
    }

    public void setComplete_num(String complete_num) {
        this.complete_num = complete_num;
    }

    public void setDemo_num(String demo_num) {
        this.demo_num = demo_num;
    }

    public void setDemo_task(DemoTaskBean demo_task) {
        this.demo_task = demo_task;
    }

    public void setExperience_num(String experience_num) {
        this.experience_num = experience_num;
    }

    public void setExperience_task(ExperienceTaskBean experience_task) {
        this.experience_task = experience_task;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public void setReceive_coin(String receive_coin) {
        this.receive_coin = receive_coin;
    }

    public void setTitle_txt(String title_txt) {
        this.title_txt = title_txt;
    }

    public void setWithdraw_demo_status(String withdraw_demo_status) {
        this.withdraw_demo_status = withdraw_demo_status;
    }

    public void setWithdraw_experience_status(String withdraw_experience_status) {
        this.withdraw_experience_status = withdraw_experience_status;
    }

    /**
     * Has the same field layout as DemoTaskBean but is a separate type, so a method declared for
     * one will not accept the other.
     */
    public static class ExperienceTaskBean {

        public String title_1;
        public String title_2;
        /**
         * The element type resolves to NewbiesTaskBean.ListBean, the class declared at the end of
         * this file.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getTitle_1() {
            return title_1;
        }

        public String getTitle_2() {
            return title_2;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle_1(String title_1) {
            this.title_1 = title_1;
        }

        public void setTitle_2(String title_2) {
            this.title_2 = title_2;
        }

    }

    public static class DemoTaskBean {

        public String title_1;
        public String title_2;
        /**
         * Uses the same NewbiesTaskBean.ListBean element type as ExperienceTaskBean.list.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getTitle_1() {
            return title_1;
        }

        public String getTitle_2() {
            return title_2;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle_1(String title_1) {
            this.title_1 = title_1;
        }

        public void setTitle_2(String title_2) {
            this.title_2 = title_2;
        }

    }

    /**
     * Is the entry type shared by both group lists. All thirteen fields are Strings, including
     * sort and step, so ordering by them compares text: "10" sorts before "9" unless the caller
     * parses the values first.
     */
    public static class ListBean {

        public String title;
        public String type;
        public String sort;
        public String step;
        public String image;
        public String describe;
        public String ad_id;
        public String jump_url;
        public String money;
        public String num;
        /**
         * This per-entry count is separate from the top-level complete_num of NewbiesTaskBean, and
         * nothing here keeps the two in step.
         */
        public String complete_num;
        public String task_first_name;
        public String complete_state;

        public String getAd_id() {
            return ad_id;
        }

        public String getComplete_num() {
            return complete_num;
        }

        public String getComplete_state() {
            return complete_state;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImage() {
            return image;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getMoney() {
            return money;
        }


        public String getNum() {
            return num;
        }

        public String getSort() {
            return sort;
        }

        public String getStep() {
            return step;
        }

        public String getTask_first_name() {
            return task_first_name;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public void setComplete_num(String complete_num) {
            this.complete_num = complete_num;
        }

        public void setComplete_state(String complete_state) {
            this.complete_state = complete_state;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setTask_first_name(String task_first_name) {
            this.task_first_name = task_first_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
