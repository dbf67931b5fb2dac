package com.io.ad.bean;

/**
 * 广告展示、点击统计
 */
public class AdStatisticsBean {
    /**
     * ad_source : 广告来源
     * ad_type : 广告类型
     * ad_code : 广告位id
     * click : 点击 1是 0否
     * show : 展示 1是 0否
     * ad_position : 广告展示位置
     */

    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String click;
    public String show;
    public String ad_position;

    public AdStatisticsBean(String adSource, String adType, String adCode, String click, String show, String adPosition) {
        this.ad_source = adSource;
        this.ad_type = adType;
        this.ad_code = adCode;
        this.click = click;
        this.show = show;
        this.ad_position = adPosition;
    }
}
