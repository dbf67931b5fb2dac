/*
 * Holds one mutable object of display strings plus two lists of strings, each value reachable both
 * through its public field and through a matching get/set pair. Nothing is computed or checked:
 * every getter returns its field exactly as stored and every setter overwrites it, so the last
 * write by either route wins and any value never written reads back as null. The two lists are
 * kept by reference, so a list passed in and the list handed back are the same object. No call
 * order is required, and nothing here locks or copies.
 */
package com.io.active.bean;

import java.util.List;

/**
 * The class declares no constructor, so Java supplies a public no-argument one that leaves every
 * field null. Any code building an instance gets an empty object and must fill it field by field,
 * either through the setters or by writing the public fields directly. Each field has its own pair
 * named get or set plus the field name with its first letter raised and the underscores kept, as
 * in getApp_download_error. Code that reaches a value by method name depends on that exact
 * pattern.
 */
public class Strings {

    /**
     * The fields are public and not final, so any holder of the object can change them without
     * going through a setter, and a setter adds nothing a direct write lacks. Writing
     * app_download_error = "x" on the field or calling setApp_download_error("x") leaves the same
     * state. A maintainer who adds logic to a setter later must remember that direct field writes
     * skip it.
     */
    public String app_download_error;
    public String app_guide_tips;
    public String app_guide_tips2;
    public String app_guide_title;
    public String app_guide_title2;
    public String app_runtime_window;
    public String app_runtime_tips;
    /**
     * app_status1 through app_status8 are eight separate fields, not an array, so there is no
     * lookup by number and no bounds check. A caller holding a status number must choose the
     * matching getter itself; a ninth status needs a new field and a new accessor pair, since
     * nothing maps a number to a field.
     */
    public String app_status1;
    public String app_status2;
    public String app_status3;
    public String app_status4;
    public String app_status5;
    public String app_status6;
    public String app_status7;
    public String app_status8;
    /**
     * app_empty1 and app_empty2 follow the same numbered pattern, with each number a distinct
     * field. A null here is not turned into an empty string, so code that shows the value as text
     * gets null unless it checks first.
     */
    public String app_empty1;
    public String app_empty2;
    public String app_subtitle;
    /**
     * The ad_ group mirrors the rest of the class: plain storage with no defaults. If a caller
     * reads ad_unknown_error before anything has set it, the result is null, and the class never
     * substitutes a fallback.
     */
    public String ad_close;
    public String ad_video_forbidden;
    public String ad_play_error;
    public String ad_unknown_context;
    public String ad_unknown_config;
    public String ad_unknown_container;
    public String ad_unknown_appid;
    public String ad_unknown_postid;
    public String ad_unknown_source;
    public String ad_unknown_type;
    public String ad_unknown_loading;
    public String ad_unknown_try;
    public String ad_unknown_success;
    public String ad_unknown_error;
    public String ad_unknown_ad;
    public String ad_init_error;
    /**
     * The four invite_ fields keep whatever text they are given. invite_tips_fromat keeps its name
     * exactly as written, and its accessors carry the same spelling (getInvite_tips_fromat), so a
     * search for the field or a rename must use this exact form to catch all three places.
     */
    public String invite_code_title;
    public String invite_code_input;
    public String invite_sub_title;
    public String invite_tips_fromat;
    /**
     * Fields from index_error down to index_phone_permission2 each have a pair, but the pairs are
     * not all in declaration order: the index_qian_finish pair sits after the index_tab pair,
     * lower in the class than its field. Finding a member by position in the file can therefore
     * miss it; search by name instead.
     */
    public String index_error;
    public String index_empty;
    public String index_tips;
    public String index_tips2;
    public String index_tips3;
    /**
     * index_qian_finish is declared between index_tips3 and index_video_receive, yet its getter
     * and setter come after the index_tab pair. Nothing depends on that order, since Java does not
     * bind accessors to fields by position.
     */
    public String index_qian_finish;
    public String index_video_receive;
    public String index_game_title1;
    public String index_game_title2;
    public String index_phone_permission;
    public String index_phone_permission2;
    /**
     * index_tab is one of only two non-String fields; the other is newbie_anchors. It holds a
     * reference to whatever List the caller supplies, or null. The class never creates a list, so
     * an instance fresh from the default constructor has no tabs, and calling size() on the
     * getter's result throws NullPointerException until something is set.
     */
    public List<String> index_tab;
    /**
     * job_new_lock and job_unlock_tips are a separate pair of job_ strings placed before the part_
     * group. Other job_ fields appear further down among the card and newbie strings, so the job_
     * prefix is not kept together in one block.
     */
    public String job_new_lock;
    public String job_unlock_tips;
    /**
     * part_lable1 through part_lable11 are eleven numbered fields with no collection behind them.
     * Code that loops over labels must call each of the eleven getters by hand, and adding
     * part_lable12 needs a field plus a pair. The class itself puts no limit on the count.
     */
    public String part_lable1;
    public String part_lable2;
    public String part_lable3;
    public String part_lable4;
    public String part_lable5;
    public String part_lable6;
    public String part_lable7;
    public String part_lable8;
    public String part_lable9;
    public String part_lable10;
    public String part_lable11;
    /**
     * part_title1 through part_title4 are four numbered fields, handled like the labels above.
     * part_bind_wx follows as a single field with its own pair. Each stores exactly the reference
     * it is given, including null.
     */
    public String part_title1;
    public String part_title2;
    public String part_title3;
    public String part_title4;
    public String part_bind_wx;
    /**
     * cash_my_title1 and cash_my_title2 come before cash_title1 to cash_title3. These are five
     * independent fields: a write to one never touches another, even where the names overlap.
     */
    public String cash_my_title1;
    public String cash_my_title2;
    public String cash_title1;
    public String cash_title2;
    public String cash_title3;
    /**
     * gold_title has no number suffix, while the next three are gold_title2, gold_title3 and
     * gold_title4. So the first of the four is reached by getGold_title, not getGold_title1, and a
     * caller picking by number must handle the unnumbered first case itself.
     */
    public String gold_title;
    public String gold_title2;
    public String gold_title3;
    public String gold_title4;
    /**
     * cash_error1 and cash_error2 sit apart from the other cash_ fields, after the gold_ block.
     * Declaration order carries no meaning here; only the names link a field to its accessors.
     */
    public String cash_error1;
    public String cash_error2;
    /**
     * The three exchang_success_ fields keep their names as written, and each accessor repeats
     * that spelling in its method name, for example getExchang_success_tips1.
     */
    public String exchang_success_title;
    public String exchang_success_tips1;
    public String exchang_success_tips2;
    /**
     * cash_loading_title_format1 and cash_loading_title_format2 are stored as plain String like
     * every other field. Nothing in this class formats or checks them, so any placeholders inside
     * them are left for callers to fill.
     */
    public String cash_loading_title;
    public String cash_loading_title_format1;
    public String cash_loading_title_format2;
    /**
     * task_tips stands alone, and job_video_reward and job_video_30s follow it. Like the rest, a
     * setter called with null stores null, and the getter then returns null with no error.
     */
    public String task_tips;
    public String job_video_reward;
    public String job_video_30s;
    /**
     * reward_video_error and reward_video_load are two fields with no tie between them in code:
     * setting one leaves the other unchanged, whatever its earlier value.
     */
    public String reward_video_error;
    public String reward_video_load;
    /**
     * The act_ block is the largest run of related names, from act_receive to act_now. Each has
     * its own pair, and all keep the spelling they are declared with, such as act_noimal and
     * getAct_noimal.
     */
    public String act_receive;
    public String act_withdraw_error;
    public String act_tips;
    public String act_error;
    /**
     * act_action1 through act_action4 are four numbered fields. There is no act_action0, so a
     * caller counting from zero must add one before choosing a getter; for index 2 counted from
     * zero, that is act_action3.
     */
    public String act_action1;
    public String act_action2;
    public String act_action3;
    public String act_action4;
    /**
     * act_step1 through act_step4 have the same shape as the action fields: four slots numbered
     * from 1 with no array behind them. A fifth step would need a field and two methods, since
     * nothing loops over them inside the class.
     */
    public String act_step1;
    public String act_step2;
    public String act_step3;
    public String act_step4;
    public String act_click;
    public String act_height;
    public String act_noimal;
    public String act_name;
    public String act_continue;
    public String act_receive_error;
    /**
     * act_error_tips1 through act_error_tips4 are independent strings. A caller that wants them in
     * order must read the four getters one by one; the class offers no list view.
     */
    public String act_error_tips1;
    public String act_error_tips2;
    public String act_error_tips3;
    public String act_error_tips4;
    public String act_receive_finish;
    public String act_now;
    /**
     * card_status_wn and card_status_xd carry letter suffixes and are declared before
     * card_status_1 to card_status_4. That gives six card_status_ fields in all, so code choosing
     * a card status by number cannot reach the two letter-suffixed ones that way.
     */
    public String card_status_wn;
    public String card_status_xd;
    /**
     * card_status_1 through card_status_4 start at 1. As with the other numbered series, the
     * caller must map its own value to one of these four getters.
     */
    public String card_status_1;
    public String card_status_2;
    public String card_status_3;
    public String card_status_4;
    /**
     * card_query, card_receive, card_error, card_empty and card_empty2 are kept as separate
     * fields. card_empty has no number while the next is card_empty2, the same split as gold_title
     * above.
     */
    public String card_query;
    public String card_receive;
    public String card_error;
    public String card_empty;
    public String card_empty2;
    /**
     * data_loading, dian_loading and data_error break up the card_ fields. They behave like every
     * other field: stored as given, returned as stored, null until written.
     */
    public String data_loading;
    public String dian_loading;
    public String data_error;
    public String card_more_title;
    /**
     * user_task_title and user_task_tips are followed by text_receive and user_zhuan. Each getter
     * returns the same reference the setter last stored; strings are immutable in Java, so sharing
     * them between holders is harmless.
     */
    public String user_task_title;
    public String user_task_tips;
    public String text_receive;
    public String user_zhuan;
    /**
     * share_tips, share_qq_kefu and share_kefu come before the numbered share titles. They are
     * distinct fields, so setting share_kefu does not change share_qq_kefu.
     */
    public String share_tips;
    public String share_qq_kefu;
    public String share_kefu;
    /**
     * share_title1 through share_title5 are five numbered fields. There is no method that returns
     * all five together, so a caller that shows them in order must read each getter in turn.
     */
    public String share_title1;
    public String share_title2;
    public String share_title3;
    public String share_title4;
    public String share_title5;
    /**
     * The card_xw_ fields are card_xw_desc, card_xw_desc2, card_xw_tips and card_xw_title.
     * card_xw_desc has no number and the next is card_xw_desc2, so a number-based lookup must
     * treat the first as a special case.
     */
    public String card_xw_desc;
    public String card_xw_desc2;
    public String card_xw_tips;
    public String card_xw_title;
    /**
     * job_video through job_tips, then week_title, job_rec_list_title, newbie_title and
     * job_refresh, are mixed prefixes declared in one run. Order in the class has no effect,
     * because each field is reached only by its own name.
     */
    public String job_video;
    public String job_receive_error;
    public String job_bindwx;
    /**
     * job_desc1 through job_desc3 are three numbered fields. A fourth description needs a new
     * field and a new pair; there is nowhere to add it without editing the class.
     */
    public String job_desc1;
    public String job_desc2;
    public String job_desc3;
    public String job_withdraw;
    public String job_finish;
    public String job_tips;
    public String week_title;
    public String job_rec_list_title;
    public String newbie_title;
    public String job_refresh;
    /**
     * newbie_anchors is the second List field. Its setter keeps the caller's list rather than
     * copying it, so after setNewbie_anchors(list) on a list of 3 items, list.add("x") makes
     * getNewbie_anchors().size() return 4. Code that wants a private copy must make it before
     * handing the list over.
     */
    public List<String> newbie_anchors;
    /**
     * The newbie_ fields from newbie_btn to newbie_money_tips, then hb_list_desc, are plain
     * strings. hb_list_desc sits among them though its prefix differs; only its name links it to
     * getHb_list_desc and setHb_list_desc.
     */
    public String newbie_btn;
    public String newbie_list_title;
    public String newbie_desc;
    public String newbie_30s;
    public String newbie_give;
    public String newbie_30s_tips;
    public String newbie_money_tips;
    public String hb_list_desc;
    /**
     * newbie_ani_con_title1 through newbie_ani_con_title3 are three numbered fields, followed by
     * the unnumbered newbie_ani_con_tips and newbie_ani_con_btn. Each of the five stands alone.
     */
    public String newbie_ani_con_title1;
    public String newbie_ani_con_title2;
    public String newbie_ani_con_title3;
    public String newbie_ani_con_tips;
    public String newbie_ani_con_btn;
    /**
     * newbie_withdraw_tips1 and newbie_withdraw_tips2 are separate from the whitdraw_ fields lower
     * down. Writes to one group never reach the other.
     */
    public String newbie_withdraw_tips1;
    public String newbie_withdraw_tips2;
    /**
     * week_list_title is unnumbered, and week_list_desc, week_list_desc2 and week_list_desc3
     * follow it. As with gold_title, the first desc has no 1 suffix, so number-based access must
     * treat it apart.
     */
    public String week_list_title;
    public String week_list_desc;
    public String week_list_desc2;
    public String week_list_desc3;
    /**
     * job_withdraw_now is another job_ field declared far from the rest. Its pair is
     * getJob_withdraw_now and setJob_withdraw_now, separate from getJob_withdraw above.
     */
    public String job_withdraw_now;
    /**
     * walk_step_title, walk_step_tips, walk_step_title2 and walk_video_look are four fields.
     * walk_step_title2 comes after walk_step_tips, so the numbered titles are not next to each
     * other in the class.
     */
    public String walk_step_title;
    public String walk_step_tips;
    public String walk_step_title2;
    public String walk_video_look;
    /**
     * The five newbie_jz_ fields run from newbie_jz_unlocker to newbie_jz_withdraw. They are plain
     * storage; no accessor among them checks for or reacts to another field's value.
     */
    public String newbie_jz_unlocker;
    public String newbie_jz_get;
    public String newbie_jz_is_finish;
    public String newbie_jz_go_finish;
    public String newbie_jz_withdraw;
    /**
     * newbie_submit_title1 through newbie_submit_title3 are three numbered slots starting at 1,
     * each with its own pair.
     */
    public String newbie_submit_title1;
    public String newbie_submit_title2;
    public String newbie_submit_title3;
    /**
     * newbie_ani_reward_title has no number, then come newbie_ani_reward_title2 and
     * newbie_ani_reward_title3, then three numbered btn fields starting at 1 and one click field.
     * So titles and buttons are numbered differently: the first title is unnumbered while the
     * first button is btn1.
     */
    public String newbie_ani_reward_title;
    public String newbie_ani_reward_title2;
    public String newbie_ani_reward_title3;
    public String newbie_ani_reward_btn1;
    public String newbie_ani_reward_btn2;
    public String newbie_ani_reward_btn3;
    public String newbie_ani_reward_click;
    /**
     * newbie_chai, newbie_chai2 and newbie_chai_receive follow, then newbie_page_update and
     * newbie_data_update. Each getter hands back the stored value unchanged, null included.
     */
    public String newbie_chai;
    public String newbie_chai2;
    public String newbie_chai_receive;
    public String newbie_page_update;
    public String newbie_data_update;
    /**
     * The whitdraw_ block is the last group and keeps the whitdraw_ spelling in every field and
     * accessor name, so a search for withdraw alone will not find these members.
     */
    public String whitdraw_title;
    public String whitdraw_account;
    public String whitdraw_success;
    public String whitdraw_finish;
    public String whitdraw_finish2;
    public String whitdraw_finish3;
    /**
     * whitdraw_status1 and whitdraw_status2, then whitdraw_type1 and whitdraw_type2, are pairs of
     * numbered fields. The class maps no status or type value onto them; the caller picks which
     * getter to call.
     */
    public String whitdraw_status1;
    public String whitdraw_status2;
    public String whitdraw_type1;
    public String whitdraw_type2;
    public String whitdraw_surplus;
    /**
     * The intercept fields are numbered unevenly: whitdraw_intercept_title,
     * whitdraw_intercept_tips1, whitdraw_intercept_title2, whitdraw_intercept_tips2,
     * whitdraw_intercept_title3 and whitdraw_intercept_title4. There is no tips3 or tips4, so code
     * that pairs each title with a tip of the same number finds nothing to pair with title3 or
     * title4.
     */
    public String whitdraw_intercept_title;
    public String whitdraw_intercept_tips1;
    public String whitdraw_intercept_title2;
    public String whitdraw_intercept_tips2;
    public String whitdraw_intercept_title3;
    public String whitdraw_intercept_title4;
    /**
     * whitdraw_title2 and whitdraw_title3 are declared here, apart from whitdraw_title at the top
     * of the block. Together they make an unnumbered first title plus numbers 2 and 3, the same
     * shape as gold_title.
     */
    public String whitdraw_title2;
    public String whitdraw_title3;
    /**
     * whitdraw_leable1 through whitdraw_leable15 are fifteen numbered fields, the longest series
     * in the class. With no collection behind them, showing all fifteen means fifteen separate
     * getter calls, and the class checks nothing about how many are set.
     */
    public String whitdraw_leable1;
    public String whitdraw_leable2;
    public String whitdraw_leable3;
    public String whitdraw_leable4;
    public String whitdraw_leable5;
    public String whitdraw_leable6;
    public String whitdraw_leable7;
    public String whitdraw_leable8;
    public String whitdraw_leable9;
    public String whitdraw_leable10;
    public String whitdraw_leable11;
    public String whitdraw_leable12;
    public String whitdraw_leable13;
    public String whitdraw_leable14;
    public String whitdraw_leable15;

    /**
     * Every accessor pair follows this shape: the getter returns the field directly and the setter
     * assigns its argument directly. Nothing validates, trims, copies or reports a change, so a
     * null or empty argument is stored as is and later read back unchanged.
     */
    public String getApp_download_error() {
        return app_download_error;
    }

    /**
     * Calling a setter twice simply replaces the earlier value; there is no history or merge. For
     * example, setApp_download_error("a") and then setApp_download_error("b") leaves
     * getApp_download_error() returning "b".
     */
    public void setApp_download_error(String app_download_error) {
        this.app_download_error = app_download_error;
    }

    public String getApp_guide_tips() {
        return app_guide_tips;
    }

    public void setApp_guide_tips(String app_guide_tips) {
        this.app_guide_tips = app_guide_tips;
    }

    public String getApp_guide_tips2() {
        return app_guide_tips2;
    }

    public void setApp_guide_tips2(String app_guide_tips2) {
        this.app_guide_tips2 = app_guide_tips2;
    }

    public String getApp_guide_title() {
        return app_guide_title;
    }

    public void setApp_guide_title(String app_guide_title) {
        this.app_guide_title = app_guide_title;
    }

    public String getApp_guide_title2() {
        return app_guide_title2;
    }

    public void setApp_guide_title2(String app_guide_title2) {
        this.app_guide_title2 = app_guide_title2;
    }

    public String getApp_runtime_window() {
        return app_runtime_window;
    }

    public void setApp_runtime_window(String app_runtime_window) {
        this.app_runtime_window = app_runtime_window;
    }

    public String getApp_runtime_tips() {
        return app_runtime_tips;
    }

    public void setApp_runtime_tips(String app_runtime_tips) {
        this.app_runtime_tips = app_runtime_tips;
    }

    public String getApp_status1() {
        return app_status1;
    }

    public void setApp_status1(String app_status1) {
        this.app_status1 = app_status1;
    }

    public String getApp_status2() {
        return app_status2;
    }

    public void setApp_status2(String app_status2) {
        this.app_status2 = app_status2;
    }

    public String getApp_status3() {
        return app_status3;
    }

    public void setApp_status3(String app_status3) {
        this.app_status3 = app_status3;
    }

    public String getApp_status4() {
        return app_status4;
    }

    public void setApp_status4(String app_status4) {
        this.app_status4 = app_status4;
    }

    public String getApp_status5() {
        return app_status5;
    }

    public void setApp_status5(String app_status5) {
        this.app_status5 = app_status5;
    }

    public String getApp_status6() {
        return app_status6;
    }

    public void setApp_status6(String app_status6) {
        this.app_status6 = app_status6;
    }

    public String getApp_status7() {
        return app_status7;
    }

    public void setApp_status7(String app_status7) {
        this.app_status7 = app_status7;
    }

    public String getApp_status8() {
        return app_status8;
    }

    public void setApp_status8(String app_status8) {
        this.app_status8 = app_status8;
    }

    public String getApp_empty1() {
        return app_empty1;
    }

    public void setApp_empty1(String app_empty1) {
        this.app_empty1 = app_empty1;
    }

    public String getApp_empty2() {
        return app_empty2;
    }

    public void setApp_empty2(String app_empty2) {
        this.app_empty2 = app_empty2;
    }

    public String getApp_subtitle() {
        return app_subtitle;
    }

    public void setApp_subtitle(String app_subtitle) {
        this.app_subtitle = app_subtitle;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getAd_video_forbidden() {
        return ad_video_forbidden;
    }

    public void setAd_video_forbidden(String ad_video_forbidden) {
        this.ad_video_forbidden = ad_video_forbidden;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_container() {
        return ad_unknown_container;
    }

    public void setAd_unknown_container(String ad_unknown_container) {
        this.ad_unknown_container = ad_unknown_container;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_init_error() {
        return ad_init_error;
    }

    public void setAd_init_error(String ad_init_error) {
        this.ad_init_error = ad_init_error;
    }

    public String getInvite_code_title() {
        return invite_code_title;
    }

    public void setInvite_code_title(String invite_code_title) {
        this.invite_code_title = invite_code_title;
    }

    public String getInvite_code_input() {
        return invite_code_input;
    }

    public void setInvite_code_input(String invite_code_input) {
        this.invite_code_input = invite_code_input;
    }

    public String getInvite_sub_title() {
        return invite_sub_title;
    }

    public void setInvite_sub_title(String invite_sub_title) {
        this.invite_sub_title = invite_sub_title;
    }

    public String getInvite_tips_fromat() {
        return invite_tips_fromat;
    }

    public void setInvite_tips_fromat(String invite_tips_fromat) {
        this.invite_tips_fromat = invite_tips_fromat;
    }

    public String getIndex_error() {
        return index_error;
    }

    public void setIndex_error(String index_error) {
        this.index_error = index_error;
    }

    public String getIndex_empty() {
        return index_empty;
    }

    public void setIndex_empty(String index_empty) {
        this.index_empty = index_empty;
    }

    public String getIndex_tips() {
        return index_tips;
    }

    public void setIndex_tips(String index_tips) {
        this.index_tips = index_tips;
    }

    public String getIndex_tips2() {
        return index_tips2;
    }

    public void setIndex_tips2(String index_tips2) {
        this.index_tips2 = index_tips2;
    }

    public String getIndex_tips3() {
        return index_tips3;
    }

    public void setIndex_tips3(String index_tips3) {
        this.index_tips3 = index_tips3;
    }

    public String getIndex_video_receive() {
        return index_video_receive;
    }

    public void setIndex_video_receive(String index_video_receive) {
        this.index_video_receive = index_video_receive;
    }

    public String getIndex_game_title1() {
        return index_game_title1;
    }

    public void setIndex_game_title1(String index_game_title1) {
        this.index_game_title1 = index_game_title1;
    }

    public String getIndex_game_title2() {
        return index_game_title2;
    }

    public void setIndex_game_title2(String index_game_title2) {
        this.index_game_title2 = index_game_title2;
    }

    public String getIndex_phone_permission() {
        return index_phone_permission;
    }

    public void setIndex_phone_permission(String index_phone_permission) {
        this.index_phone_permission = index_phone_permission;
    }

    public String getIndex_phone_permission2() {
        return index_phone_permission2;
    }

    public void setIndex_phone_permission2(String index_phone_permission2) {
        this.index_phone_permission2 = index_phone_permission2;
    }

    /**
     * getIndex_tab returns the stored list itself, so a caller that adds to or removes from it
     * changes what every other holder of this object sees. It returns null if nothing was ever
     * set.
     */
    public List<String> getIndex_tab() {
        return index_tab;
    }

    /**
     * setIndex_tab stores the caller's reference without copying it, so the list remains shared
     * between the caller and this object. Passing null clears the field; later getIndex_tab calls
     * then return null.
     */
    public void setIndex_tab(List<String> index_tab) {
        this.index_tab = index_tab;
    }

    /**
     * This pair sits here, after the index_tab pair, rather than next to its field; placement has
     * no effect on behaviour.
     */
    public String getIndex_qian_finish() {
        return index_qian_finish;
    }

    public void setIndex_qian_finish(String index_qian_finish) {
        this.index_qian_finish = index_qian_finish;
    }

    public String getJob_new_lock() {
        return job_new_lock;
    }

    public void setJob_new_lock(String job_new_lock) {
        this.job_new_lock = job_new_lock;
    }

    public String getJob_unlock_tips() {
        return job_unlock_tips;
    }

    public void setJob_unlock_tips(String job_unlock_tips) {
        this.job_unlock_tips = job_unlock_tips;
    }

    public String getPart_lable1() {
        return part_lable1;
    }

    public void setPart_lable1(String part_lable1) {
        this.part_lable1 = part_lable1;
    }

    public String getPart_lable2() {
        return part_lable2;
    }

    public void setPart_lable2(String part_lable2) {
        this.part_lable2 = part_lable2;
    }

    public String getPart_lable3() {
        return part_lable3;
    }

    public void setPart_lable3(String part_lable3) {
        this.part_lable3 = part_lable3;
    }

    public String getPart_lable4() {
        return part_lable4;
    }

    public void setPart_lable4(String part_lable4) {
        this.part_lable4 = part_lable4;
    }

    public String getPart_lable5() {
        return part_lable5;
    }

    public void setPart_lable5(String part_lable5) {
        this.part_lable5 = part_lable5;
    }

    public String getPart_lable6() {
        return part_lable6;
    }

    public void setPart_lable6(String part_lable6) {
        this.part_lable6 = part_lable6;
    }

    public String getPart_lable7() {
        return part_lable7;
    }

    public void setPart_lable7(String part_lable7) {
        this.part_lable7 = part_lable7;
    }

    public String getPart_lable8() {
        return part_lable8;
    }

    public void setPart_lable8(String part_lable8) {
        this.part_lable8 = part_lable8;
    }

    public String getPart_lable9() {
        return part_lable9;
    }

    public void setPart_lable9(String part_lable9) {
        this.part_lable9 = part_lable9;
    }

    public String getPart_lable10() {
        return part_lable10;
    }

    public void setPart_lable10(String part_lable10) {
        this.part_lable10 = part_lable10;
    }

    public String getPart_lable11() {
        return part_lable11;
    }

    public void setPart_lable11(String part_lable11) {
        this.part_lable11 = part_lable11;
    }

    public String getPart_title1() {
        return part_title1;
    }

    public void setPart_title1(String part_title1) {
        this.part_title1 = part_title1;
    }

    public String getPart_title2() {
        return part_title2;
    }

    public void setPart_title2(String part_title2) {
        this.part_title2 = part_title2;
    }

    public String getPart_title3() {
        return part_title3;
    }

    public void setPart_title3(String part_title3) {
        this.part_title3 = part_title3;
    }

    public String getPart_title4() {
        return part_title4;
    }

    public void setPart_title4(String part_title4) {
        this.part_title4 = part_title4;
    }

    public String getPart_bind_wx() {
        return part_bind_wx;
    }

    public void setPart_bind_wx(String part_bind_wx) {
        this.part_bind_wx = part_bind_wx;
    }

    public String getCash_my_title1() {
        return cash_my_title1;
    }

    public void setCash_my_title1(String cash_my_title1) {
        this.cash_my_title1 = cash_my_title1;
    }

    public String getCash_my_title2() {
        return cash_my_title2;
    }

    public void setCash_my_title2(String cash_my_title2) {
        this.cash_my_title2 = cash_my_title2;
    }

    public String getCash_title1() {
        return cash_title1;
    }

    public void setCash_title1(String cash_title1) {
        this.cash_title1 = cash_title1;
    }

    public String getCash_title2() {
        return cash_title2;
    }

    public void setCash_title2(String cash_title2) {
        this.cash_title2 = cash_title2;
    }

    public String getCash_title3() {
        return cash_title3;
    }

    public void setCash_title3(String cash_title3) {
        this.cash_title3 = cash_title3;
    }

    public String getGold_title() {
        return gold_title;
    }

    public void setGold_title(String gold_title) {
        this.gold_title = gold_title;
    }

    public String getGold_title2() {
        return gold_title2;
    }

    public void setGold_title2(String gold_title2) {
        this.gold_title2 = gold_title2;
    }

    public String getGold_title3() {
        return gold_title3;
    }

    public void setGold_title3(String gold_title3) {
        this.gold_title3 = gold_title3;
    }

    public String getGold_title4() {
        return gold_title4;
    }

    public void setGold_title4(String gold_title4) {
        this.gold_title4 = gold_title4;
    }

    public String getCash_error1() {
        return cash_error1;
    }

    public void setCash_error1(String cash_error1) {
        this.cash_error1 = cash_error1;
    }

    public String getCash_error2() {
        return cash_error2;
    }

    public void setCash_error2(String cash_error2) {
        this.cash_error2 = cash_error2;
    }

    public String getExchang_success_title() {
        return exchang_success_title;
    }

    public void setExchang_success_title(String exchang_success_title) {
        this.exchang_success_title = exchang_success_title;
    }

    public String getExchang_success_tips1() {
        return exchang_success_tips1;
    }

    public void setExchang_success_tips1(String exchang_success_tips1) {
        this.exchang_success_tips1 = exchang_success_tips1;
    }

    public String getExchang_success_tips2() {
        return exchang_success_tips2;
    }

    public void setExchang_success_tips2(String exchang_success_tips2) {
        this.exchang_success_tips2 = exchang_success_tips2;
    }

    public String getCash_loading_title() {
        return cash_loading_title;
    }

    public void setCash_loading_title(String cash_loading_title) {
        this.cash_loading_title = cash_loading_title;
    }

    public String getCash_loading_title_format1() {
        return cash_loading_title_format1;
    }

    public void setCash_loading_title_format1(String cash_loading_title_format1) {
        this.cash_loading_title_format1 = cash_loading_title_format1;
    }

    public String getCash_loading_title_format2() {
        return cash_loading_title_format2;
    }

    public void setCash_loading_title_format2(String cash_loading_title_format2) {
        this.cash_loading_title_format2 = cash_loading_title_format2;
    }

    public String getTask_tips() {
        return task_tips;
    }

    public void setTask_tips(String task_tips) {
        this.task_tips = task_tips;
    }

    public String getJob_video_reward() {
        return job_video_reward;
    }

    public void setJob_video_reward(String job_video_reward) {
        this.job_video_reward = job_video_reward;
    }

    public String getJob_video_30s() {
        return job_video_30s;
    }

    public void setJob_video_30s(String job_video_30s) {
        this.job_video_30s = job_video_30s;
    }

    public String getReward_video_error() {
        return reward_video_error;
    }

    public void setReward_video_error(String reward_video_error) {
        this.reward_video_error = reward_video_error;
    }

    public String getReward_video_load() {
        return reward_video_load;
    }

    public void setReward_video_load(String reward_video_load) {
        this.reward_video_load = reward_video_load;
    }

    public String getAct_receive() {
        return act_receive;
    }

    public void setAct_receive(String act_receive) {
        this.act_receive = act_receive;
    }

    public String getAct_withdraw_error() {
        return act_withdraw_error;
    }

    public void setAct_withdraw_error(String act_withdraw_error) {
        this.act_withdraw_error = act_withdraw_error;
    }

    public String getAct_tips() {
        return act_tips;
    }

    public void setAct_tips(String act_tips) {
        this.act_tips = act_tips;
    }

    public String getAct_error() {
        return act_error;
    }

    public void setAct_error(String act_error) {
        this.act_error = act_error;
    }

    public String getAct_action1() {
        return act_action1;
    }

    public void setAct_action1(String act_action1) {
        this.act_action1 = act_action1;
    }

    public String getAct_action2() {
        return act_action2;
    }

    public void setAct_action2(String act_action2) {
        this.act_action2 = act_action2;
    }

    public String getAct_action3() {
        return act_action3;
    }

    public void setAct_action3(String act_action3) {
        this.act_action3 = act_action3;
    }

    public String getAct_action4() {
        return act_action4;
    }

    public void setAct_action4(String act_action4) {
        this.act_action4 = act_action4;
    }

    public String getAct_step1() {
        return act_step1;
    }

    public void setAct_step1(String act_step1) {
        this.act_step1 = act_step1;
    }

    public String getAct_step2() {
        return act_step2;
    }

    public void setAct_step2(String act_step2) {
        this.act_step2 = act_step2;
    }

    public String getAct_step3() {
        return act_step3;
    }

    public void setAct_step3(String act_step3) {
        this.act_step3 = act_step3;
    }

    public String getAct_step4() {
        return act_step4;
    }

    public void setAct_step4(String act_step4) {
        this.act_step4 = act_step4;
    }

    public String getAct_click() {
        return act_click;
    }

    public void setAct_click(String act_click) {
        this.act_click = act_click;
    }

    public String getAct_height() {
        return act_height;
    }

    public void setAct_height(String act_height) {
        this.act_height = act_height;
    }

    public String getAct_noimal() {
        return act_noimal;
    }

    public void setAct_noimal(String act_noimal) {
        this.act_noimal = act_noimal;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getAct_continue() {
        return act_continue;
    }

    public void setAct_continue(String act_continue) {
        this.act_continue = act_continue;
    }

    public String getAct_receive_error() {
        return act_receive_error;
    }

    public void setAct_receive_error(String act_receive_error) {
        this.act_receive_error = act_receive_error;
    }

    public String getAct_error_tips1() {
        return act_error_tips1;
    }

    public void setAct_error_tips1(String act_error_tips1) {
        this.act_error_tips1 = act_error_tips1;
    }

    public String getAct_error_tips2() {
        return act_error_tips2;
    }

    public void setAct_error_tips2(String act_error_tips2) {
        this.act_error_tips2 = act_error_tips2;
    }

    public String getAct_error_tips3() {
        return act_error_tips3;
    }

    public void setAct_error_tips3(String act_error_tips3) {
        this.act_error_tips3 = act_error_tips3;
    }

    public String getAct_error_tips4() {
        return act_error_tips4;
    }

    public void setAct_error_tips4(String act_error_tips4) {
        this.act_error_tips4 = act_error_tips4;
    }

    public String getAct_receive_finish() {
        return act_receive_finish;
    }

    public void setAct_receive_finish(String act_receive_finish) {
        this.act_receive_finish = act_receive_finish;
    }

    public String getAct_now() {
        return act_now;
    }

    public void setAct_now(String act_now) {
        this.act_now = act_now;
    }

    public String getCard_status_wn() {
        return card_status_wn;
    }

    public void setCard_status_wn(String card_status_wn) {
        this.card_status_wn = card_status_wn;
    }

    public String getCard_status_xd() {
        return card_status_xd;
    }

    public void setCard_status_xd(String card_status_xd) {
        this.card_status_xd = card_status_xd;
    }

    public String getCard_status_1() {
        return card_status_1;
    }

    public void setCard_status_1(String card_status_1) {
        this.card_status_1 = card_status_1;
    }

    public String getCard_status_2() {
        return card_status_2;
    }

    public void setCard_status_2(String card_status_2) {
        this.card_status_2 = card_status_2;
    }

    public String getCard_status_3() {
        return card_status_3;
    }

    public void setCard_status_3(String card_status_3) {
        this.card_status_3 = card_status_3;
    }

    public String getCard_status_4() {
        return card_status_4;
    }

    public void setCard_status_4(String card_status_4) {
        this.card_status_4 = card_status_4;
    }

    public String getCard_query() {
        return card_query;
    }

    public void setCard_query(String card_query) {
        this.card_query = card_query;
    }

    public String getCard_receive() {
        return card_receive;
    }

    public void setCard_receive(String card_receive) {
        this.card_receive = card_receive;
    }

    public String getCard_error() {
        return card_error;
    }

    public void setCard_error(String card_error) {
        this.card_error = card_error;
    }

    public String getCard_empty() {
        return card_empty;
    }

    public void setCard_empty(String card_empty) {
        this.card_empty = card_empty;
    }

    public String getCard_empty2() {
        return card_empty2;
    }

    public void setCard_empty2(String card_empty2) {
        this.card_empty2 = card_empty2;
    }

    public String getData_loading() {
        return data_loading;
    }

    public void setData_loading(String data_loading) {
        this.data_loading = data_loading;
    }

    public String getDian_loading() {
        return dian_loading;
    }

    public void setDian_loading(String dian_loading) {
        this.dian_loading = dian_loading;
    }

    public String getData_error() {
        return data_error;
    }

    public void setData_error(String data_error) {
        this.data_error = data_error;
    }

    public String getCard_more_title() {
        return card_more_title;
    }

    public void setCard_more_title(String card_more_title) {
        this.card_more_title = card_more_title;
    }

    public String getUser_task_title() {
        return user_task_title;
    }

    public void setUser_task_title(String user_task_title) {
        this.user_task_title = user_task_title;
    }

    public String getUser_task_tips() {
        return user_task_tips;
    }

    public void setUser_task_tips(String user_task_tips) {
        this.user_task_tips = user_task_tips;
    }

    public String getText_receive() {
        return text_receive;
    }

    public void setText_receive(String text_receive) {
        this.text_receive = text_receive;
    }

    public String getUser_zhuan() {
        return user_zhuan;
    }

    public void setUser_zhuan(String user_zhuan) {
        this.user_zhuan = user_zhuan;
    }

    public String getShare_tips() {
        return share_tips;
    }

    public void setShare_tips(String share_tips) {
        this.share_tips = share_tips;
    }

    public String getShare_qq_kefu() {
        return share_qq_kefu;
    }

    public void setShare_qq_kefu(String share_qq_kefu) {
        this.share_qq_kefu = share_qq_kefu;
    }

    public String getShare_kefu() {
        return share_kefu;
    }

    public void setShare_kefu(String share_kefu) {
        this.share_kefu = share_kefu;
    }

    public String getShare_title1() {
        return share_title1;
    }

    public void setShare_title1(String share_title1) {
        this.share_title1 = share_title1;
    }

    public String getShare_title2() {
        return share_title2;
    }

    public void setShare_title2(String share_title2) {
        this.share_title2 = share_title2;
    }

    public String getShare_title3() {
        return share_title3;
    }

    public void setShare_title3(String share_title3) {
        this.share_title3 = share_title3;
    }

    public String getShare_title4() {
        return share_title4;
    }

    public void setShare_title4(String share_title4) {
        this.share_title4 = share_title4;
    }

    public String getShare_title5() {
        return share_title5;
    }

    public void setShare_title5(String share_title5) {
        this.share_title5 = share_title5;
    }

    public String getCard_xw_desc() {
        return card_xw_desc;
    }

    public void setCard_xw_desc(String card_xw_desc) {
        this.card_xw_desc = card_xw_desc;
    }

    public String getCard_xw_desc2() {
        return card_xw_desc2;
    }

    public void setCard_xw_desc2(String card_xw_desc2) {
        this.card_xw_desc2 = card_xw_desc2;
    }

    public String getCard_xw_tips() {
        return card_xw_tips;
    }

    public void setCard_xw_tips(String card_xw_tips) {
        this.card_xw_tips = card_xw_tips;
    }

    public String getCard_xw_title() {
        return card_xw_title;
    }

    public void setCard_xw_title(String card_xw_title) {
        this.card_xw_title = card_xw_title;
    }

    public String getJob_video() {
        return job_video;
    }

    public void setJob_video(String job_video) {
        this.job_video = job_video;
    }

    public String getJob_receive_error() {
        return job_receive_error;
    }

    public void setJob_receive_error(String job_receive_error) {
        this.job_receive_error = job_receive_error;
    }

    public String getJob_bindwx() {
        return job_bindwx;
    }

    public void setJob_bindwx(String job_bindwx) {
        this.job_bindwx = job_bindwx;
    }

    public String getJob_desc1() {
        return job_desc1;
    }

    public void setJob_desc1(String job_desc1) {
        this.job_desc1 = job_desc1;
    }

    public String getJob_desc2() {
        return job_desc2;
    }

    public void setJob_desc2(String job_desc2) {
        this.job_desc2 = job_desc2;
    }

    public String getJob_desc3() {
        return job_desc3;
    }

    public void setJob_desc3(String job_desc3) {
        this.job_desc3 = job_desc3;
    }

    public String getJob_withdraw() {
        return job_withdraw;
    }

    public void setJob_withdraw(String job_withdraw) {
        this.job_withdraw = job_withdraw;
    }

    public String getJob_finish() {
        return job_finish;
    }

    public void setJob_finish(String job_finish) {
        this.job_finish = job_finish;
    }

    public String getJob_tips() {
        return job_tips;
    }

    public void setJob_tips(String job_tips) {
        this.job_tips = job_tips;
    }

    public String getWeek_title() {
        return week_title;
    }

    public void setWeek_title(String week_title) {
        this.week_title = week_title;
    }

    public String getJob_rec_list_title() {
        return job_rec_list_title;
    }

    public void setJob_rec_list_title(String job_rec_list_title) {
        this.job_rec_list_title = job_rec_list_title;
    }

    public String getNewbie_title() {
        return newbie_title;
    }

    public void setNewbie_title(String newbie_title) {
        this.newbie_title = newbie_title;
    }

    public String getJob_refresh() {
        return job_refresh;
    }

    public void setJob_refresh(String job_refresh) {
        this.job_refresh = job_refresh;
    }

    /**
     * getNewbie_anchors returns the same List object that was last set, so changes made through
     * the returned list show up in this object too.
     */
    public List<String> getNewbie_anchors() {
        return newbie_anchors;
    }

    /**
     * setNewbie_anchors keeps the reference it is given, so the caller and this object share one
     * list from then on. A later setNewbie_anchors(null) drops that link and makes the getter
     * return null.
     */
    public void setNewbie_anchors(List<String> newbie_anchors) {
        this.newbie_anchors = newbie_anchors;
    }

    public String getNewbie_btn() {
        return newbie_btn;
    }

    public void setNewbie_btn(String newbie_btn) {
        this.newbie_btn = newbie_btn;
    }

    public String getNewbie_list_title() {
        return newbie_list_title;
    }

    public void setNewbie_list_title(String newbie_list_title) {
        this.newbie_list_title = newbie_list_title;
    }

    public String getNewbie_desc() {
        return newbie_desc;
    }

    public void setNewbie_desc(String newbie_desc) {
        this.newbie_desc = newbie_desc;
    }

    public String getNewbie_30s() {
        return newbie_30s;
    }

    public void setNewbie_30s(String newbie_30s) {
        this.newbie_30s = newbie_30s;
    }

    public String getNewbie_give() {
        return newbie_give;
    }

    public void setNewbie_give(String newbie_give) {
        this.newbie_give = newbie_give;
    }

    public String getNewbie_30s_tips() {
        return newbie_30s_tips;
    }

    public void setNewbie_30s_tips(String newbie_30s_tips) {
        this.newbie_30s_tips = newbie_30s_tips;
    }

    public String getNewbie_money_tips() {
        return newbie_money_tips;
    }

    public void setNewbie_money_tips(String newbie_money_tips) {
        this.newbie_money_tips = newbie_money_tips;
    }

    public String getHb_list_desc() {
        return hb_list_desc;
    }

    public void setHb_list_desc(String hb_list_desc) {
        this.hb_list_desc = hb_list_desc;
    }

    public String getNewbie_ani_con_title1() {
        return newbie_ani_con_title1;
    }

    public void setNewbie_ani_con_title1(String newbie_ani_con_title1) {
        this.newbie_ani_con_title1 = newbie_ani_con_title1;
    }

    public String getNewbie_ani_con_title2() {
        return newbie_ani_con_title2;
    }

    public void setNewbie_ani_con_title2(String newbie_ani_con_title2) {
        this.newbie_ani_con_title2 = newbie_ani_con_title2;
    }

    public String getNewbie_ani_con_title3() {
        return newbie_ani_con_title3;
    }

    public void setNewbie_ani_con_title3(String newbie_ani_con_title3) {
        this.newbie_ani_con_title3 = newbie_ani_con_title3;
    }

    public String getNewbie_ani_con_tips() {
        return newbie_ani_con_tips;
    }

    public void setNewbie_ani_con_tips(String newbie_ani_con_tips) {
        this.newbie_ani_con_tips = newbie_ani_con_tips;
    }

    public String getNewbie_ani_con_btn() {
        return newbie_ani_con_btn;
    }

    public void setNewbie_ani_con_btn(String newbie_ani_con_btn) {
        this.newbie_ani_con_btn = newbie_ani_con_btn;
    }

    public String getNewbie_withdraw_tips1() {
        return newbie_withdraw_tips1;
    }

    public void setNewbie_withdraw_tips1(String newbie_withdraw_tips1) {
        this.newbie_withdraw_tips1 = newbie_withdraw_tips1;
    }

    public String getNewbie_withdraw_tips2() {
        return newbie_withdraw_tips2;
    }

    public void setNewbie_withdraw_tips2(String newbie_withdraw_tips2) {
        this.newbie_withdraw_tips2 = newbie_withdraw_tips2;
    }

    public String getWeek_list_title() {
        return week_list_title;
    }

    public void setWeek_list_title(String week_list_title) {
        this.week_list_title = week_list_title;
    }

    public String getWeek_list_desc() {
        return week_list_desc;
    }

    public void setWeek_list_desc(String week_list_desc) {
        this.week_list_desc = week_list_desc;
    }

    public String getWeek_list_desc2() {
        return week_list_desc2;
    }

    public void setWeek_list_desc2(String week_list_desc2) {
        this.week_list_desc2 = week_list_desc2;
    }

    public String getWeek_list_desc3() {
        return week_list_desc3;
    }

    public void setWeek_list_desc3(String week_list_desc3) {
        this.week_list_desc3 = week_list_desc3;
    }

    public String getJob_withdraw_now() {
        return job_withdraw_now;
    }

    public void setJob_withdraw_now(String job_withdraw_now) {
        this.job_withdraw_now = job_withdraw_now;
    }

    public String getWalk_step_title() {
        return walk_step_title;
    }

    public void setWalk_step_title(String walk_step_title) {
        this.walk_step_title = walk_step_title;
    }

    public String getWalk_step_tips() {
        return walk_step_tips;
    }

    public void setWalk_step_tips(String walk_step_tips) {
        this.walk_step_tips = walk_step_tips;
    }

    public String getWalk_step_title2() {
        return walk_step_title2;
    }

    public void setWalk_step_title2(String walk_step_title2) {
        this.walk_step_title2 = walk_step_title2;
    }

    public String getWalk_video_look() {
        return walk_video_look;
    }

    public void setWalk_video_look(String walk_video_look) {
        this.walk_video_look = walk_video_look;
    }

    public String getNewbie_jz_unlocker() {
        return newbie_jz_unlocker;
    }

    public void setNewbie_jz_unlocker(String newbie_jz_unlocker) {
        this.newbie_jz_unlocker = newbie_jz_unlocker;
    }

    public String getNewbie_jz_get() {
        return newbie_jz_get;
    }

    public void setNewbie_jz_get(String newbie_jz_get) {
        this.newbie_jz_get = newbie_jz_get;
    }

    public String getNewbie_jz_is_finish() {
        return newbie_jz_is_finish;
    }

    public void setNewbie_jz_is_finish(String newbie_jz_is_finish) {
        this.newbie_jz_is_finish = newbie_jz_is_finish;
    }

    public String getNewbie_jz_go_finish() {
        return newbie_jz_go_finish;
    }

    public void setNewbie_jz_go_finish(String newbie_jz_go_finish) {
        this.newbie_jz_go_finish = newbie_jz_go_finish;
    }

    public String getNewbie_jz_withdraw() {
        return newbie_jz_withdraw;
    }

    public void setNewbie_jz_withdraw(String newbie_jz_withdraw) {
        this.newbie_jz_withdraw = newbie_jz_withdraw;
    }

    public String getNewbie_submit_title1() {
        return newbie_submit_title1;
    }

    public void setNewbie_submit_title1(String newbie_submit_title1) {
        this.newbie_submit_title1 = newbie_submit_title1;
    }

    public String getNewbie_submit_title2() {
        return newbie_submit_title2;
    }

    public void setNewbie_submit_title2(String newbie_submit_title2) {
        this.newbie_submit_title2 = newbie_submit_title2;
    }

    public String getNewbie_submit_title3() {
        return newbie_submit_title3;
    }

    public void setNewbie_submit_title3(String newbie_submit_title3) {
        this.newbie_submit_title3 = newbie_submit_title3;
    }

    public String getNewbie_ani_reward_title() {
        return newbie_ani_reward_title;
    }

    public void setNewbie_ani_reward_title(String newbie_ani_reward_title) {
        this.newbie_ani_reward_title = newbie_ani_reward_title;
    }

    public String getNewbie_ani_reward_title2() {
        return newbie_ani_reward_title2;
    }

    public void setNewbie_ani_reward_title2(String newbie_ani_reward_title2) {
        this.newbie_ani_reward_title2 = newbie_ani_reward_title2;
    }

    public String getNewbie_ani_reward_title3() {
        return newbie_ani_reward_title3;
    }

    public void setNewbie_ani_reward_title3(String newbie_ani_reward_title3) {
        this.newbie_ani_reward_title3 = newbie_ani_reward_title3;
    }

    public String getNewbie_ani_reward_btn1() {
        return newbie_ani_reward_btn1;
    }

    public void setNewbie_ani_reward_btn1(String newbie_ani_reward_btn1) {
        this.newbie_ani_reward_btn1 = newbie_ani_reward_btn1;
    }

    public String getNewbie_ani_reward_btn2() {
        return newbie_ani_reward_btn2;
    }

    public void setNewbie_ani_reward_btn2(String newbie_ani_reward_btn2) {
        this.newbie_ani_reward_btn2 = newbie_ani_reward_btn2;
    }

    public String getNewbie_ani_reward_btn3() {
        return newbie_ani_reward_btn3;
    }

    public void setNewbie_ani_reward_btn3(String newbie_ani_reward_btn3) {
        this.newbie_ani_reward_btn3 = newbie_ani_reward_btn3;
    }

    public String getNewbie_ani_reward_click() {
        return newbie_ani_reward_click;
    }

    public void setNewbie_ani_reward_click(String newbie_ani_reward_click) {
        this.newbie_ani_reward_click = newbie_ani_reward_click;
    }

    public String getNewbie_chai() {
        return newbie_chai;
    }

    public void setNewbie_chai(String newbie_chai) {
        this.newbie_chai = newbie_chai;
    }

    public String getNewbie_chai2() {
        return newbie_chai2;
    }

    public void setNewbie_chai2(String newbie_chai2) {
        this.newbie_chai2 = newbie_chai2;
    }

    public String getNewbie_chai_receive() {
        return newbie_chai_receive;
    }

    public void setNewbie_chai_receive(String newbie_chai_receive) {
        this.newbie_chai_receive = newbie_chai_receive;
    }

    public String getNewbie_page_update() {
        return newbie_page_update;
    }

    public void setNewbie_page_update(String newbie_page_update) {
        this.newbie_page_update = newbie_page_update;
    }

    public String getNewbie_data_update() {
        return newbie_data_update;
    }

    public void setNewbie_data_update(String newbie_data_update) {
        this.newbie_data_update = newbie_data_update;
    }

    public String getWhitdraw_title() {
        return whitdraw_title;
    }

    public void setWhitdraw_title(String whitdraw_title) {
        this.whitdraw_title = whitdraw_title;
    }

    public String getWhitdraw_account() {
        return whitdraw_account;
    }

    public void setWhitdraw_account(String whitdraw_account) {
        this.whitdraw_account = whitdraw_account;
    }

    public String getWhitdraw_success() {
        return whitdraw_success;
    }

    public void setWhitdraw_success(String whitdraw_success) {
        this.whitdraw_success = whitdraw_success;
    }

    public String getWhitdraw_finish() {
        return whitdraw_finish;
    }

    public void setWhitdraw_finish(String whitdraw_finish) {
        this.whitdraw_finish = whitdraw_finish;
    }

    public String getWhitdraw_finish2() {
        return whitdraw_finish2;
    }

    public void setWhitdraw_finish2(String whitdraw_finish2) {
        this.whitdraw_finish2 = whitdraw_finish2;
    }

    public String getWhitdraw_finish3() {
        return whitdraw_finish3;
    }

    public void setWhitdraw_finish3(String whitdraw_finish3) {
        this.whitdraw_finish3 = whitdraw_finish3;
    }

    public String getWhitdraw_status1() {
        return whitdraw_status1;
    }

    public void setWhitdraw_status1(String whitdraw_status1) {
        this.whitdraw_status1 = whitdraw_status1;
    }

    public String getWhitdraw_status2() {
        return whitdraw_status2;
    }

    public void setWhitdraw_status2(String whitdraw_status2) {
        this.whitdraw_status2 = whitdraw_status2;
    }

    public String getWhitdraw_type1() {
        return whitdraw_type1;
    }

    public void setWhitdraw_type1(String whitdraw_type1) {
        this.whitdraw_type1 = whitdraw_type1;
    }

    public String getWhitdraw_type2() {
        return whitdraw_type2;
    }

    public void setWhitdraw_type2(String whitdraw_type2) {
        this.whitdraw_type2 = whitdraw_type2;
    }

    public String getWhitdraw_surplus() {
        return whitdraw_surplus;
    }

    public void setWhitdraw_surplus(String whitdraw_surplus) {
        this.whitdraw_surplus = whitdraw_surplus;
    }

    public String getWhitdraw_intercept_title() {
        return whitdraw_intercept_title;
    }

    public void setWhitdraw_intercept_title(String whitdraw_intercept_title) {
        this.whitdraw_intercept_title = whitdraw_intercept_title;
    }

    public String getWhitdraw_intercept_tips1() {
        return whitdraw_intercept_tips1;
    }

    public void setWhitdraw_intercept_tips1(String whitdraw_intercept_tips1) {
        this.whitdraw_intercept_tips1 = whitdraw_intercept_tips1;
    }

    public String getWhitdraw_intercept_title2() {
        return whitdraw_intercept_title2;
    }

    public void setWhitdraw_intercept_title2(String whitdraw_intercept_title2) {
        this.whitdraw_intercept_title2 = whitdraw_intercept_title2;
    }

    public String getWhitdraw_intercept_tips2() {
        return whitdraw_intercept_tips2;
    }

    public void setWhitdraw_intercept_tips2(String whitdraw_intercept_tips2) {
        this.whitdraw_intercept_tips2 = whitdraw_intercept_tips2;
    }

    public String getWhitdraw_intercept_title3() {
        return whitdraw_intercept_title3;
    }

    public void setWhitdraw_intercept_title3(String whitdraw_intercept_title3) {
        this.whitdraw_intercept_title3 = whitdraw_intercept_title3;
    }

    public String getWhitdraw_intercept_title4() {
        return whitdraw_intercept_title4;
    }

    public void setWhitdraw_intercept_title4(String whitdraw_intercept_title4) {
        this.whitdraw_intercept_title4 = whitdraw_intercept_title4;
    }

    public String getWhitdraw_title2() {
        return whitdraw_title2;
    }

    public void setWhitdraw_title2(String whitdraw_title2) {
        this.whitdraw_title2 = whitdraw_title2;
    }

    public String getWhitdraw_title3() {
        return whitdraw_title3;
    }

    public void setWhitdraw_title3(String whitdraw_title3) {
        this.whitdraw_title3 = whitdraw_title3;
    }

    public String getWhitdraw_leable1() {
        return whitdraw_leable1;
    }

    public void setWhitdraw_leable1(String whitdraw_leable1) {
        this.whitdraw_leable1 = whitdraw_leable1;
    }

    public String getWhitdraw_leable2() {
        return whitdraw_leable2;
    }

    public void setWhitdraw_leable2(String whitdraw_leable2) {
        this.whitdraw_leable2 = whitdraw_leable2;
    }

    public String getWhitdraw_leable3() {
        return whitdraw_leable3;
    }

    public void setWhitdraw_leable3(String whitdraw_leable3) {
        this.whitdraw_leable3 = whitdraw_leable3;
    }

    public String getWhitdraw_leable4() {
        return whitdraw_leable4;
    }

    public void setWhitdraw_leable4(String whitdraw_leable4) {
        this.whitdraw_leable4 = whitdraw_leable4;
    }

    public String getWhitdraw_leable5() {
        return whitdraw_leable5;
    }

    public void setWhitdraw_leable5(String whitdraw_leable5) {
        this.whitdraw_leable5 = whitdraw_leable5;
    }

    public String getWhitdraw_leable6() {
        return whitdraw_leable6;
    }

    public void setWhitdraw_leable6(String whitdraw_leable6) {
        this.whitdraw_leable6 = whitdraw_leable6;
    }

    public String getWhitdraw_leable7() {
        return whitdraw_leable7;
    }

    public void setWhitdraw_leable7(String whitdraw_leable7) {
        this.whitdraw_leable7 = whitdraw_leable7;
    }

    public String getWhitdraw_leable8() {
        return whitdraw_leable8;
    }

    public void setWhitdraw_leable8(String whitdraw_leable8) {
        this.whitdraw_leable8 = whitdraw_leable8;
    }

    public String getWhitdraw_leable9() {
        return whitdraw_leable9;
    }

    public void setWhitdraw_leable9(String whitdraw_leable9) {
        this.whitdraw_leable9 = whitdraw_leable9;
    }

    public String getWhitdraw_leable10() {
        return whitdraw_leable10;
    }

    public void setWhitdraw_leable10(String whitdraw_leable10) {
        this.whitdraw_leable10 = whitdraw_leable10;
    }

    public String getWhitdraw_leable11() {
        return whitdraw_leable11;
    }

    public void setWhitdraw_leable11(String whitdraw_leable11) {
        this.whitdraw_leable11 = whitdraw_leable11;
    }

    public String getWhitdraw_leable12() {
        return whitdraw_leable12;
    }

    public void setWhitdraw_leable12(String whitdraw_leable12) {
        this.whitdraw_leable12 = whitdraw_leable12;
    }

    public String getWhitdraw_leable13() {
        return whitdraw_leable13;
    }

    public void setWhitdraw_leable13(String whitdraw_leable13) {
        this.whitdraw_leable13 = whitdraw_leable13;
    }

    public String getWhitdraw_leable14() {
        return whitdraw_leable14;
    }

    public void setWhitdraw_leable14(String whitdraw_leable14) {
        this.whitdraw_leable14 = whitdraw_leable14;
    }

    public String getWhitdraw_leable15() {
        return whitdraw_leable15;
    }

    /**
     * This last setter, like all the others, has no side effects and does not depend on any
     * earlier call. Unsynchronized public fields give no visibility guarantee across threads under
     * the Java memory model, so a write on one thread may not be seen by a read on another without
     * outside synchronization.
     */
    public void setWhitdraw_leable15(String whitdraw_leable15) {
        this.whitdraw_leable15 = whitdraw_leable15;
    }
}
