/*
 * Holds the data for a game task screen: card and money figures with their display texts, button
 * labels, tip texts with a second jump target, a list of GameInfo entries and a list of TitleInfo
 * entries. Every field is public with a plain getter and setter. Only jump_url starts with a
 * value; all others start null.
 */
package com.io.active.bean;

import com.io.index.bean.GameInfo;

import java.util.List;

public class TaskGame {

    /**
     * Money and card counts are Strings paired with *_txt display texts, so parse them before
     * doing any arithmetic.
     */
    public String card_money;
    public String card_money_txt;
    public String card_num;
    public String card_txt;
    /**
     * Flag-like values are Strings, so test them with equals on the expected text rather than as
     * booleans.
     */
    public String is_card;
    public String is_down_ad;
    /**
     * Default link kept until something replaces it; setJump_url(null) leaves the field null
     * instead of restoring this value. The content part of the query is raw JSON whose quotes and
     * braces are not percent-encoded.
     */
    public String jump_url = "lezhuan://navigation?type=1&content={\"game_category\":\"-2\"}";
    public String other_jump_url;
    public String other_tips_txt;
    public String refresh_but;
    public String run_but;
    public String tips_txt;
    public String total_money;
    public String total_money_txt;
    /**
     * GameInfo comes from the index package; the getter hands back this same list, not a copy.
     */
    public List<GameInfo> new_ad;
    public List<TitleInfo> title_list;

    public String getCard_money() {
        return card_money;
    }

    public String getCard_money_txt() {
        return card_money_txt;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getCard_txt() {
        return card_txt;
    }

    public String getIs_card() {
        return is_card;
    }

    public String getIs_down_ad() {
        return is_down_ad;
    }

    public String getJump_url() {
        return jump_url;
    }

    public List<GameInfo> getNew_ad() {
        return new_ad;
    }

    public String getOther_jump_url() {
        return other_jump_url;
    }

    public String getOther_tips_txt() {
        return other_tips_txt;
    }

    public String getRefresh_but() {
        return refresh_but;
    }

    public String getRun_but() {
        return run_but;
    }

    public String getTips_txt() {
        return tips_txt;
    }

    public List<TitleInfo> getTitle_list() {
        return title_list;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_money_txt() {
        return total_money_txt;
    }

    public void setCard_money(String card_money) {
        this.card_money = card_money;
    }

    public void setCard_money_txt(String card_money_txt) {
        this.card_money_txt = card_money_txt;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setCard_txt(String card_txt) {
        this.card_txt = card_txt;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    public void setIs_down_ad(String is_down_ad) {
        this.is_down_ad = is_down_ad;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setNew_ad(List<GameInfo> new_ad) {
        this.new_ad = new_ad;
    }

    public void setOther_jump_url(String other_jump_url) {
        this.other_jump_url = other_jump_url;
    }

    public void setOther_tips_txt(String other_tips_txt) {
        this.other_tips_txt = other_tips_txt;
    }

    public void setRefresh_but(String refresh_but) {
        this.refresh_but = refresh_but;
    }

    public void setRun_but(String run_but) {
        this.run_but = run_but;
    }

    public void setTips_txt(String tips_txt) {
        this.tips_txt = tips_txt;
    }

    public void setTitle_list(List<TitleInfo> title_list) {
        this.title_list = title_list;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_money_txt(String total_money_txt) {
        this.total_money_txt = total_money_txt;
    }
}
