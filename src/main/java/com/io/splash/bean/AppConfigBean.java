/*
 * Builds a Serializable tree of app settings, with a top-level bean holding strings, page lists
 * and nested beans. The nested beans cover ad codes, protocols, sharing, insert ads, sign-in and
 * audit. Each nested class shown here also implements Serializable, since Java serialization of
 * the whole bean throws for any field object that does not. Every field is public and paired with
 * a plain getter and setter. With Gson's default mapping the field names are the JSON keys; the
 * one exception is InsterSwitchBean, whose field takes the key "switch" through @SerializedName.
 */
package com.io.splash.bean;

import com.google.gson.annotations.SerializedName;
import com.io.ad.bean.AdConfig;
import com.io.base.bean.CustomerServerBean;

import java.io.Serializable;
import java.util.List;

/**
 * 应用配置数据
 */
public class AppConfigBean implements Serializable {

    /**
     * A type marker kept as a plain string; nothing here checks its values.
     */
    public String adlisttype;// 广告列表类型
    public CustomerServerBean kefu_service;
    public AdCodeConfigBean ad_code_config; // 广告id获取
    /**
     * list and my_task_tag share the PageBean type but are filled separately.
     */
    public List<PageBean> list; // 入口配置
    public List<PageBean> my_task_tag; // 我的——功能区
    /**
     * The misspelled name is used as it stands; under name-based mapping, renaming the field would
     * leave it null.
     */
    public IndexShowConfig home_pgae_show_index; // 首页显示模块
    public String app_title;
    /**
     *    搜索栏关键词
     */
    public SearchKey default_search;
    /**
     *    隐私政策，用户协议路径配置
     */
    public ProtocolConfigBean protocol_config;
    /**
     *    位置统计配置
     */

    public PositionStatisticsConfigBean position_statistics_config;

    /**
     * 帮助中心连接
     */
    public String help_h5_path;

    /**
     * Settings for insert ads and their per-page switches; see InsterGlobalBean.
     */
    public InsterGlobalBean inster_global;

    /**
     *    新人popup跳转
     */
    public NewPeoplePopupBean new_people_popup;


    /**
     *    分享配置
     */
    public ShareConfigBean share_config;

    /**
     * 是否需要签到
     */
    public NeedSignBean need_sign;

    /**
     * A plain URL string with no accessor logic; nothing here checks its format.
     */
    public String other_copy_url;

    /**
     * 过审
     */
    public GuoshenConfig auditing;


    /**
     * Set and read only through its accessors here; the VideoTips type decides what it holds.
     */
    public VideoTips video_ad_popup;


    public AdCodeConfigBean getAd_code_config() {
        return ad_code_config;
    }

    public String getAdlisttype() {
        return adlisttype;
    }

    public String getApp_title() {
        return app_title;
    }

    public GuoshenConfig getAuditing() {
        return auditing;
    }

    public SearchKey getDefault_search() {
        return default_search;
    }

    public String getHelp_h5_path() {
        return help_h5_path;
    }

    public IndexShowConfig getHome_pgae_show_index() {
        return home_pgae_show_index;
    }

    public InsterGlobalBean getInster_global() {
        return inster_global;
    }

    public CustomerServerBean getKefu_service() {
        return kefu_service;
    }

    public List<PageBean> getList() {
        return list;
    }

    public List<PageBean> getMy_task_tag() {
        return my_task_tag;
    }

    public NeedSignBean getNeed_sign() {
        return need_sign;
    }

    public NewPeoplePopupBean getNew_people_popup() {
        return new_people_popup;
    }

    public String getOther_copy_url() {
        return other_copy_url;
    }

    public PositionStatisticsConfigBean getPosition_statistics_config() {
        return position_statistics_config;
    }

    public ProtocolConfigBean getProtocol_config() {
        return protocol_config;
    }

    public ShareConfigBean getShare_config() {
        return share_config;
    }

    public VideoTips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setAd_code_config(AdCodeConfigBean ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setAdlisttype(String adlisttype) {
        this.adlisttype = adlisttype;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setAuditing(GuoshenConfig auditing) {
        this.auditing = auditing;
    }

    public void setDefault_search(SearchKey default_search) {
        this.default_search = default_search;
    }

    public void setHelp_h5_path(String help_h5_path) {
        this.help_h5_path = help_h5_path;
    }

    public void setHome_pgae_show_index(IndexShowConfig home_pgae_show_index) {
        this.home_pgae_show_index = home_pgae_show_index;
    }

    public void setInster_global(InsterGlobalBean inster_global) {
        this.inster_global = inster_global;
    }

    public void setKefu_service(CustomerServerBean kefu_service) {
        this.kefu_service = kefu_service;
    }

    public void setList(List<PageBean> list) {
        this.list = list;
    }

    public void setMy_task_tag(List<PageBean> my_task_tag) {
        this.my_task_tag = my_task_tag;
    }

    public void setNeed_sign(NeedSignBean need_sign) {
        this.need_sign = need_sign;
    }

    public void setNew_people_popup(NewPeoplePopupBean new_people_popup) {
        this.new_people_popup = new_people_popup;
    }

    public void setOther_copy_url(String other_copy_url) {
        this.other_copy_url = other_copy_url;
    }

    public void setPosition_statistics_config(PositionStatisticsConfigBean position_statistics_config) {
        this.position_statistics_config = position_statistics_config;
    }

    public void setProtocol_config(ProtocolConfigBean protocol_config) {
        this.protocol_config = protocol_config;
    }

    public void setShare_config(ShareConfigBean share_config) {
        this.share_config = share_config;
    }

    public void setVideo_ad_popup(VideoTips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    /**
     * Prints only eight top-level fields. Ad codes, sharing, insert ads, the popup, sign-in,
     * audit, the search key, my_task_tag and other_copy_url are left out of log output.
     */
    @Override
    public String toString() {
        return "AppConfigBean{" +
            "adlisttype='" + adlisttype + '\'' +
            ", kefu_service=" + kefu_service +
            ", list=" + list +
            ", home_pgae_show_index=" + home_pgae_show_index +
            ", app_title='" + app_title + '\'' +
            ", help_h5_path='" + help_h5_path + '\'' +
            ", protocol_config=" + protocol_config +
            ", position_statistics_config=" + position_statistics_config +
            '}';
    }

    /**
     * Maps each ad format to a list of AdConfig entries, so one format can hold several
     * configurations. app_id pairs each ad source with its app id.
     */
    public static class AdCodeConfigBean implements Serializable {

        public List<AppIdsBean> app_id;
        public List<AdConfig> ad_splash;
        public List<AdConfig> ad_reward;
        public List<AdConfig> ad_full;
        public List<AdConfig> ad_stream;
        public List<AdConfig> ad_banner;
        public List<AdConfig> ad_insert;
        public List<AdConfig> ad_insert_3_2;

        public List<AdConfig> getAd_banner() {
            return ad_banner;
        }

        public List<AdConfig> getAd_full() {
            return ad_full;
        }

        public List<AdConfig> getAd_insert() {
            return ad_insert;
        }

        public List<AdConfig> getAd_insert_3_2() {
            return ad_insert_3_2;
        }

        public List<AdConfig> getAd_reward() {
            return ad_reward;
        }

        public List<AdConfig> getAd_splash() {
            return ad_splash;
        }

        public List<AdConfig> getAd_stream() {
            return ad_stream;
        }

        public List<AppIdsBean> getApp_id() {
            return app_id;
        }

        public void setAd_banner(List<AdConfig> ad_banner) {
            this.ad_banner = ad_banner;
        }

        public void setAd_full(List<AdConfig> ad_full) {
            this.ad_full = ad_full;
        }

        public void setAd_insert(List<AdConfig> ad_insert) {
            this.ad_insert = ad_insert;
        }

        public void setAd_insert_3_2(List<AdConfig> ad_insert_3_2) {
            this.ad_insert_3_2 = ad_insert_3_2;
        }

        public void setAd_reward(List<AdConfig> ad_reward) {
            this.ad_reward = ad_reward;
        }

        public void setAd_splash(List<AdConfig> ad_splash) {
            this.ad_splash = ad_splash;
        }

        public void setAd_stream(List<AdConfig> ad_stream) {
            this.ad_stream = ad_stream;
        }

        public void setApp_id(List<AppIdsBean> app_id) {
            this.app_id = app_id;
        }
    }

    /**
     * Holds one pair of ad source and application id; each is a string with no format checks.
     */
    public static class AppIdsBean implements Serializable {
        public String ad_source;
        public String app_id;

        public String getAd_source() {
            return ad_source;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        /**
         * Prints both fields with single quotes; a null value prints as "null".
         */
        @Override
        public String toString() {
            return "AppIdsBean{" +
                "ad_source='" + ad_source + '\'' +
                ", app_id='" + app_id + '\'' +
                '}';
        }
    }

    /**
     * privacy_switch is kept as a string, not a boolean, so callers compare its text.
     */
    public static class ProtocolConfigBean implements Serializable {
        public String privacy_protocol;
        public String service_protocol;
        public String privacy_switch;

        public String getPrivacy_protocol() {
            return privacy_protocol;
        }

        public String getPrivacy_switch() {
            return privacy_switch;
        }

        public String getService_protocol() {
            return service_protocol;
        }

        public void setPrivacy_protocol(String privacy_protocol) {
            this.privacy_protocol = privacy_protocol;
        }

        public void setPrivacy_switch(String privacy_switch) {
            this.privacy_switch = privacy_switch;
        }

        public void setService_protocol(String service_protocol) {
            this.service_protocol = service_protocol;
        }
    }

    /**
     * Holds the share app id, its secret and a nested URL holder, all passed through unchanged.
     */
    public static class ShareConfigBean implements Serializable {
        public String appid;
        public String appsecret;
        public UrlBean url;

        public String getAppid() {
            return appid;
        }

        public String getAppsecret() {
            return appsecret;
        }

        public UrlBean getUrl() {
            return url;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setAppsecret(String appsecret) {
            this.appsecret = appsecret;
        }

        public void setUrl(UrlBean url) {
            this.url = url;
        }

        /**
         * Holds a single URL string nested under the share settings.
         */
        public static class UrlBean implements Serializable {
            public String haotu_url;

            public String getHaotu_url() {
                return haotu_url;
            }

            public void setHaotu_url(String haotu_url) {
                this.haotu_url = haotu_url;
            }

        }
    }

    /**
     * The delay arrives twice as strings, once in seconds and once in milliseconds. Which one
     * applies, and how it is parsed, is left to the caller.
     */
    public static class InsterGlobalBean implements Serializable {
        /**
         *  插屏广告id
         */
        public String ad_id;
        /**
         *  插屏广告资源
         */
        public String ad_source;
        /**
         *  插屏广告 延迟弹出 单位/秒
         */
        public String delayed_eject_second;
        /**
         *  插屏广告 延迟弹出 单位/毫秒
         */
        public String delayed_eject_millisecond;
        /**
         *  插屏广告 尺寸
         */
        public String resolution;
        /**
         *  插屏广告 显示类型
         */
        public String display_type;
        /**
         *  页面开关
         */
        public InsterSwitchBean user_center;
        /**
         *  页面开关
         */
        public InsterSwitchBean walk;
        /**
         *  页面开关
         */
        public InsterSwitchBean part_job;

        public String getAd_id() {
            return ad_id;
        }

        public String getAd_source() {
            return ad_source;
        }

        public String getDelayed_eject_millisecond() {
            return delayed_eject_millisecond;
        }

        public String getDelayed_eject_second() {
            return delayed_eject_second;
        }

        public String getDisplay_type() {
            return display_type;
        }

        public InsterSwitchBean getPart_job() {
            return part_job;
        }

        public String getResolution() {
            return resolution;
        }

        public InsterSwitchBean getUser_center() {
            return user_center;
        }

        public InsterSwitchBean getWalk() {
            return walk;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public void setAd_source(String ad_source) {
            this.ad_source = ad_source;
        }

        public void setDelayed_eject_millisecond(String delayed_eject_millisecond) {
            this.delayed_eject_millisecond = delayed_eject_millisecond;
        }

        public void setDelayed_eject_second(String delayed_eject_second) {
            this.delayed_eject_second = delayed_eject_second;
        }

        public void setDisplay_type(String display_type) {
            this.display_type = display_type;
        }

        public void setPart_job(InsterSwitchBean part_job) {
            this.part_job = part_job;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setUser_center(InsterSwitchBean user_center) {
            this.user_center = user_center;
        }

        public void setWalk(InsterSwitchBean walk) {
            this.walk = walk;
        }

        /**
         * Leaves out ad_source, delayed_eject_millisecond and part_job, so logs show only part of
         * the insert-ad settings.
         */
        @Override
        public String toString() {
            return "InsterGlobalBean{" +
                "ad_id='" + ad_id + '\'' +
                ", resolution='" + resolution + '\'' +
                ", delayed_eject_second='" + delayed_eject_second + '\'' +
                ", display_type='" + display_type + '\'' +
                ", user_center=" + user_center +
                ", walk=" + walk +
                '}';
        }

        public static class InsterSwitchBean implements Serializable {
            /**
             * "switch" is a Java keyword and cannot be a field name, so the field is switchX and
             * this annotation maps the JSON key "switch" onto it.
             */
            @SerializedName("switch")
            public String switchX;

            public String getSwitchX() {
                return switchX;
            }

            public void setSwitchX(String switchX) {
                this.switchX = switchX;
            }

        }
    }

    public static class PositionStatisticsConfigBean implements Serializable {
        /**
         * The count is kept as text; callers must parse it to get a number.
         */
        public String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public static class NewPeoplePopupBean implements Serializable {
        /**
         * Holds one jump target for the newcomer popup, kept as an unchecked string.
         */
        public String jump_url;

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }


    public static class NeedSignBean implements Serializable {
        /**
         * A single sign-in flag, kept as a string; this class does not define which values mean
         * yes.
         */
        public String dian_wo_zhuan;

        public String getDian_wo_zhuan() {
            return dian_wo_zhuan;
        }

        public void setDian_wo_zhuan(String dian_wo_zhuan) {
            this.dian_wo_zhuan = dian_wo_zhuan;
        }
    }
}
