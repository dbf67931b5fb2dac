/*
 * Holds a card page in two parts: gao_fan_ad, a list of GameInfo entries, and list, a list of
 * groups. Each CardListBean carries display texts, an image, a jump url and several status values
 * kept as strings (data_state, expire_status, is_use). It also has an itemType reported through
 * ItemTypeEntity, so cards can be told apart by type.
 */
package com.io.active.bean;

import app.core.mvp.adapter.entity.ItemTypeEntity;
import com.io.index.bean.GameInfo;

import java.util.List;

public class GameCardData {

    public List<GameInfo> gao_fan_ad;
    public List<ListBean> list;

    public List<GameInfo> getGao_fan_ad() {
        return gao_fan_ad;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A group pairs the txt heading with the cards under it; like every field here, card_list is
     * null until assigned.
     */
    public static class ListBean {

        public List<CardListBean> card_list;
        public String txt;

        public List<CardListBean> getCard_list() {
            return card_list;
        }

        public String getTxt() {
            return txt;
        }
    }

    public static class CardListBean implements ItemTypeEntity {

        public String additional_money;
        public String data_state;
        public String expire_status;
        public String image;
        public String intro;
        public String is_use;
        /**
         * Unlike the string status fields, itemType is an int, 0 until assigned, and it is the
         * value getItemType returns.
         */
        public int itemType;
        public String jump_url;
        public String subtitle;
        public String title;
        public String type_class;
        public String type_intro;

        public String getAdditional_money() {
            return additional_money;
        }

        public String getData_state() {
            return data_state;
        }

        public String getExpire_status() {
            return expire_status;
        }

        public String getImage() {
            return image;
        }

        public String getIntro() {
            return intro;
        }

        public String getIs_use() {
            return is_use;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getType_class() {
            return type_class;
        }

        public String getType_intro() {
            return type_intro;
        }
    }
}
