/*
 * Builds the full request URLs for the client's backend calls by joining a base address from
 * UrlConfig, a group prefix and an endpoint leaf held in this class. A lazily created singleton
 * holds the prefixes and leaves as public mutable fields. Each getter reads its base from
 * UrlConfig at call time, so a base change there shows up on the next call. Most getters use
 * getApiUrlBackup, a smaller set uses getApiUrl, and the two log getters use getLogBaseUrl. A few
 * static URLs sit beside them and are fixed once, when the class is first initialized.
 */
package app.api;

import app.manager.UrlConfig;

/**
 * Holds no logic beyond string joining, so correctness rests on the slash rule. Group prefixes
 * such as "user/" end with a slash and leaves have none at either end, so an API base from
 * UrlConfig must end with "/" for the result to be well formed. The log paths start with "/", so
 * they expect a log base without a trailing one.
 */
public class ApiEndpoints {
    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    private static ApiEndpoints instance;

    /**
     * Read from the JVM system property app.backend once, at class initialization. When that
     * property is set it replaces this default, and because advBaseUrl reads the same key, both
     * bases then hold the same value.
     */
    public static String gameBaseUrl = System.getProperty("app.backend", "http://game-host.example");
    public static String checkUrl = UrlConfig.getInstance().getApiUrlBackup() + "url/check";
    /**
     * Reads the same system property as gameBaseUrl but has a different default; it is the only
     * input of advCheckUrl.
     */
    public static String advBaseUrl = System.getProperty("app.backend", "http://ad-service.example");
    /**
     * Joined at class initialization with a leading slash, so advBaseUrl is expected without a
     * trailing one. Reassigning advBaseUrl afterwards leaves this value as it was, because nothing
     * recomputes it.
     */
    public static String advCheckUrl = advBaseUrl+"/api/test/check";

    /**
     * Returns the single shared instance and creates it on the first call. The whole
     * check-and-create runs under the class lock, so two threads calling at once still get one
     * object. Every call takes the lock, not only the first.
     */
    public static ApiEndpoints getInstance() {
        synchronized (ApiEndpoints.class) {
            if (instance == null) {
                instance = new ApiEndpoints();
            }
            return instance;
        }
    }

    // ********** 链接相关 **********
    public String logsPath = "/llzlogs.json"; // 日志
    /**
     * Like logsPath it begins with "/", which fits a log base that has no trailing slash;
     * getUpgradeLogsUrl joins it.
     */
    public String upgradeLogsPath = "/llzupadlogs.json";
    /**
     * Joined straight after the backup base with no group prefix, so its inner "/" is the only
     * separator inside the path.
     */
    public String versionUpgradeErrorPath = "log_control/receive_version_upgrade_error"; // 版本升级错误上报
    /**
     * Group prefix for the user endpoints; it must keep its trailing slash because leaves such as
     * loginPath carry none. Editing it does not change userRootPath, which holds the same text but
     * is read by other getters.
     */
    public String userPath = "user/"; // 用户
    public String indexConfigPath = "index_config"; // 用户-首页相关配置
    public String appConfigPath = "app_config"; // 用户-app配置
    public String loginPath = "login"; // 用户-登录
    public String autoLoginPath = "auto_login"; // 用户-自动登录
    public String appInitializationPath = "app_initialization"; // 用户-app初始化
    public String receiveFirstLoginRedEnvelopesPath = "receive_first_login_red_envelopes"; // 用户-领取首次登录红包
    /**
     * Same leaf text as cplGameTryListPath; the two resulting URLs differ only through their
     * prefix, user/ versus cpl/.
     */
    public String gameTryListPath = "get_game_try_list"; // 用户-试玩
    public String newGameAdPath = "new_game_ad"; // 用户-最新游戏
    public String myGameNumPath = "get_my_game_num"; // 用户-我的游戏数量
    public String checkMobilePath = "check_mobile"; // 用户-验证手机号
    public String bindMobilePath = "bind_mobile"; // 用户-绑定手机号
    public String bindAlipayPath = "bind_alipay"; // 用户-绑定支付宝
    public String findAccountPath = "find_account"; // 用户-查找账号
    public String exchangeAccountPath = "exchange_account"; // 用户-更换账号
    public String exchangeAccountAutoPath = "exchange_account_auto"; // 用户-切换账号
    public String lockWithdrawAutoPath = "lock_withdraw_auto"; // 用户-锁定提现
    public String versionComparePath = "version_compare"; // 用户-版本比较
    public String personalCenterPath = "personal_center"; // 用户-个人中心
    public String showActivityPath = "show_activity"; // 用户-显示活动页面
    public String showActivityAdPath = "show_activity_ad"; // 用户-显示活动广告
    /**
     * Carries its own "activity/" segment and is joined without userPath, as is
     * visitTopActivityPath.
     */
    public String topActivityIndexPath = "activity/index_top_activity"; // 首页活动
    public String visitTopActivityPath = "activity/visit_top_activity"; // 点击首页活动
    public String sendSmsPath = "send_sms"; // 用户-获取验证码
    public String dailyCheckInDetailPath = "daily_check_in_detail_4_0"; // 用户-签到详情
    public String dailyCheckInDonePath = "daily_check_in_done"; // 用户-签到完成
    public String reportAdditionalAdPath = "report_additional_ad"; // 用户-上报额外广告
    public String refreshRecommendPath = "refresh_recommend"; // 用户-刷新推荐
    public String dailyCheckHistoryPath = "daily_check_history"; // 用户-签到记录
    public String newbieTaskIndexPath = "newbie_task_index"; // 用户-新手任务
    /**
     * Includes the "task/" segment itself and is joined without a group prefix;
     * taskReceiveRewardPath is handled the same way.
     */
    public String taskIndexPath = "task/index"; // 用户-每日任务列表
    public String taskReceiveRewardPath = "task/receive_reward"; // 用户-领取每日任务奖励
    public String videoConfigPath = "video_config"; // 用户-视频广告配置
    public String verificationToutiaoPath = "verification_toutiao"; // 用户-头条验证
    public String sharePagePath = "share_page"; // 用户-分享页
    public String mentorExpertApplyPath = "mentor_expert_apply"; // 用户-成为导师
    public String mentorExpertRewardApplyPath = "mentor_expert_reward_apply"; // 用户-导师奖励申请
    /**
     * Group prefix for the money endpoints; it needs its trailing slash for the same reason as
     * userPath.
     */
    public String moneyPath = "money/"; // 钱
    public String withDraw2Path = "with_draw_2"; // 钱-提现
    public String withDrawCouponPath = "with_draw_coupon"; // 钱-提现券
    public String reportFirstInterceptPath = "report_first_intercept"; // 钱-上报首次拦截
    public String detailListPath = "detail_list";  // 钱-交易明细
    public String withdrawalsRecordPath = "withdrawals_record"; // 钱-提现记录
    public String exchangeCouponRecordPath = "exchange_coupon_record"; // 钱-兑换券记录
    public String couponReceivePath = "coupon_receive"; // 钱-领取券
    public String withdrawalsRecord2Path = "withdrawals_record2"; // 钱-提现记录2
    public String shareApprenticeDetailedPath = "share_apprentice_detailed"; // 用户-徒弟明细
    public String reportMentorExpertButStatusPath = "report_mentor_expert_but_status"; // 用户-导师状态上报
    public String bindWeixinpayPath = "bind_weixinpay"; // 用户-绑定微信
    public String bindWeixinpayNoPhonePath = "bind_weixinpay_nonephone"; // 用户-绑定微信-无手机号
    public String exchangeCoinPagePath = "exchange_coin_page"; // 用户-金币兑换页面
    public String exchangeCoinPath = "exchange_coin"; // 用户-金币兑换
    public String dailyTaskPath = "daily_task"; // 用户-每日任务
    public String personalCenterTipsPath = "personal_center_tips"; // 用户-个人中心提示
    public String bindSharePath = "bind_share"; // 用户-绑定分享
    public String refreshAdPath = "refresh_ad"; // 用户-刷新广告
    public String cardPagePath = "card_page"; // 用户-卡片页面
    public String shareMakePackagePath = "share_make_package"; // 用户-分享福利袋
    /**
     * Contains its own segment and is joined with no group prefix by
     * getSettlementTemplateReceiveUrl.
     */
    public String settlementTemplateReceivePath = "settlement_template/receive"; // 结算模版领取
    public String cpaTaskStatePath = "cpa_task_state"; // 用户-cpa任务状态
    public String cpaTaskReceivePath = "cpa_task_receive"; // 用户-cpa任务领取
    public String cpaReportStatePath = "cpa_report_state"; // 用户-cpa上报状态
    public String reportNodePath = "report_node"; // 用户-上报节点
    public String bindDevicePath = "bind_device"; // 用户-绑定设备
    public String reportPackagePath = "report_package"; // 用户-上报包
    public String applicationTabsPath = "get_application_tabs"; // 应用tab列表
    public String topDayMoneyPath = "top_day_money"; // 金币排行榜
    public String topMoneyDetailedPath = "top_money_detailed"; // 金币排行榜明细
    /**
     * Already contains the "ad/" segment, so getAdPositionInfoUrl adds no adPath before it; adding
     * adPath as well would give "ad/ad/report_position_info".
     */
    public String adPositionInfoPath = "ad/report_position_info"; // 广告位上报
    /**
     * Joined directly after the backup base, with "statistics_log/" coming from the value itself.
     */
    public String versionLogPath = "statistics_log/version_log"; // 版本log
    /**
     * Prefix for the step endpoints; indexPath and receiveRewardPath below are generic leaves that
     * are told apart only by this prefix.
     */
    public String walkPath = "walk/"; // 步数
    public String indexPath = "index"; // 步数-显示页面
    public String reportWalkPath = "report_walk"; // 步数-上报步数
    public String receiveRewardPath = "receive_reward"; // 步数-领取步数奖励
    public String searchAdPath = "search_ad"; // 搜索广告
    public String reportSystemSettingPath = "report_system_setting";  // 上报系统设置
    public String opMyTaskPath = "op_my_task"; // 操作任务
    public String kefuInfoPath = "kefu_info"; // 客服信息
    /**
     * Prefix for the message endpoints read by getMessageIndexUrl, getReportMsgStatusUrl and
     * getNewMsgUrl.
     */
    public String messagePath = "message/"; //消息
    public String indexMsgPath = "index_msg"; //消息
    public String reportMsgStatusPath = "report_msg_status"; //消息-上报消息状态
    public String newMsgPath = "new_msg"; // 消息-新消息
    /**
     * Same text as userPath but a separate field. Getters from getKefuInfoUrl onward mostly read
     * this one, so changing only one of the two fields would split the user endpoints across two
     * prefixes.
     */
    public String userRootPath = "user/"; // 用户
    /**
     * Prefix used by getOpMyTaskUrl on the backup base and by getAdTemplateUrl on the primary
     * base.
     */
    public String adPath = "ad/"; // 广告
    public String checkStatusPath = "check_status"; // 检查状态
    public String detailPath = "get_detail"; // 详情
    public String reportPackageStatePath = "report_package_state"; // 上报包状态
    /**
     * Shares its text with cplReceivePath, as completePath does with cplCompletePath. The getters
     * join them under user/ and cpl/ respectively, both on the getApiUrl base.
     */
    public String receivePath = "receive"; // 领取任务
    public String completePath = "complete"; // 完成
    public String incompletePath = "incomplete"; // 未完成
    public String joinPath = "join"; // 加入
    public String ongoingPath = "ongoing"; // 进行中
    public String timelinePath = "timeline"; // 时间线
    public String adTemplatePath = "get_ad_templete"; // 广告模板
    /**
     * Leaf joined on the getApiUrl base under user/ by getOssTokenUrl.
     */
    public String ossTokenPath = "getosstoken"; // 获取OSS token
    public String checkAnswerPath = "check_answer"; // 检查答案
    public String adLabelPath = "ad_label"; //广告标签
    public String adManyDaysTaskLabelPath = "ad_many_days_task_label"; //多日任务广告标签
    public String nextTaskPath = "next_task"; // 下一任务
    public String followAdListPath = "get_follow_ad"; //关注列表
    public String followAdPath = "follow_ad"; // 关注广告
    public String willCplPath = "get_will_cpl"; // 获取cpl
    /**
     * Prefix for the cpl endpoints; some of its getters use the backup base and others the primary
     * one.
     */
    public String cplPath = "cpl/"; // cpl
    public String cplGameTryListPath = "get_game_try_list"; // cpl试玩列表
    public String weekPath = "week"; // cpl周榜
    public String typeListPath = "get_type_list"; // cpl类型列表
    public String sendFangYuanMsgPath = "send_fang_yuan_msg"; // cpl方圆消息
    public String cplApiDetailOtherPath = "cpl_api_detail_other"; // cpl详情
    public String cplUserInfoPath = "getUserInfo"; // cpl-用户信息
    public String cplUserStatusPath = "getUserStatus"; // cpl-用户状态
    public String cplReceivePath = "receive"; // cpl-领取任务
    public String cplCompletePath = "complete"; // cpl-完成任务
    public String cplGrantPath = "grant"; // cpl-发放奖励
    public String adLastVisitPath = "ad_last_visit"; // 广告上次访问
    /**
     * Prefix for the two cps getters, getGameListUrl and getMyGameUrl.
     */
    public String cpsPath = "cps/"; // cps
    public String gameListPath = "get_game_list"; // cps-游戏列表
    public String myGamePath = "get_my_game"; // cps-我的游戏
    /**
     * Prefix for the part-time group; the 8 and 5 leaves below all sit under it.
     */
    public String partJobPath = "part_job/"; // 兼职
    public String index8Path = "index8"; // 兼职首页
    public String receive8Path = "receive8"; // 兼职领取
    public String showTaskAd8Path = "show_task_ad8"; // 兼职任务
    public String index5Path = "index5"; // 兼职页面
    public String reportTask5Path = "report_task5"; // 兼职任务上报
    public String reportRedEnvelopes5Path = "report_red_envelopes5"; // 兼职任务红包上报
    public String showTaskAd5Path = "show_task_ad5"; // 兼职任务广告
    /**
     * Declared after the part-time group but joined under money/ by getReceiveVideoAdUrl.
     */
    public String receiveVideoAdPath = "receive_video_ad"; // 领取视频广告

    // ********** 拼接链接 **********
    public String getLogsUrl() {
        return UrlConfig.getInstance().getLogBaseUrl() + logsPath;
    }

    public String getUpgradeLogsUrl() {
        return UrlConfig.getInstance().getLogBaseUrl() + upgradeLogsPath;
    }

    public String getVersionUpgradeErrorUrl() {
        // No group prefix: the backup base is followed directly by
        // "log_control/receive_version_upgrade_error".
        return UrlConfig.getInstance().getApiUrlBackup() + versionUpgradeErrorPath;
    }

    public String getIndexConfigUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + indexConfigPath;
    }

    public String getAppConfigUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + appConfigPath;
    }

    public String getLoginUrl() {
        // Same shape; userPath is read at call time, so a changed prefix changes the login URL on
        // the next call.
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + loginPath;
    }

    public String getAutoLoginUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + autoLoginPath;
    }

    public String getAppInitializationUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + appInitializationPath;
    }

    public String getReceiveFirstLoginRedEnvelopesUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + receiveFirstLoginRedEnvelopesPath;
    }

    public String getGameTryListUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + gameTryListPath;
    }

    public String getNewGameAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + newGameAdPath;
    }

    public String getMyGameNumUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + myGameNumPath;
    }

    public String getCheckMobileUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + checkMobilePath;
    }

    public String getBindMobileUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindMobilePath;
    }

    public String getBindAlipayUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindAlipayPath;
    }

    public String getFindAccountUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + findAccountPath;
    }

    public String getExchangeAccountUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + exchangeAccountPath;
    }

    public String getExchangeAccountAutoUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + exchangeAccountAutoPath;
    }

    public String getLockWithdrawAutoUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + lockWithdrawAutoPath;
    }

    public String getVersionCompareUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + versionComparePath;
    }

    public String getPersonalCenterUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + personalCenterPath;
    }

    public String getShowActivityUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + showActivityPath;
    }

    public String getShowActivityAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + showActivityAdPath;
    }

    public String getTopActivityIndexUrl() {
        // Skips userPath because topActivityIndexPath brings its own "activity/" segment.
        return UrlConfig.getInstance().getApiUrlBackup() + topActivityIndexPath;
    }

    public String getVisitTopActivityUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + visitTopActivityPath;
    }

    public String getSendSmsUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + sendSmsPath;
    }

    public String getReportAdditionalAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + reportAdditionalAdPath;
    }

    public String getRefreshRecommendUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + refreshRecommendPath;
    }

    public String getDailyCheckHistoryUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + dailyCheckHistoryPath;
    }

    public String getNewbieTaskIndexUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + newbieTaskIndexPath;
    }

    public String getTaskIndexUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + taskIndexPath;
    }

    public String getTaskReceiveRewardUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + taskReceiveRewardPath;
    }

    public String getVideoConfigUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + videoConfigPath;
    }

    public String getVerificationToutiaoUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + verificationToutiaoPath;
    }

    public String getSharePageUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + sharePagePath;
    }

    public String getMentorExpertApplyUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + mentorExpertApplyPath;
    }

    public String getMentorExpertRewardApplyUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + mentorExpertRewardApplyPath;
    }

    public String getWithDraw2Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withDraw2Path;
    }

    public String getWithDrawCouponUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withDrawCouponPath;
    }

    public String getReportFirstInterceptUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + reportFirstInterceptPath;
    }

    public String getDetailListUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + detailListPath;
    }

    public String getWithdrawalsRecordUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withdrawalsRecordPath;
    }

    public String getExchangeCouponRecordUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + exchangeCouponRecordPath;
    }

    public String getCouponReceiveUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + couponReceivePath;
    }

    public String getWithdrawalsRecord2Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withdrawalsRecord2Path;
    }

    public String getShareApprenticeDetailedUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + shareApprenticeDetailedPath;
    }

    public String getReportMentorExpertButStatusUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + reportMentorExpertButStatusPath;
    }

    public String getBindWeixinpayNoPhoneUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindWeixinpayNoPhonePath;
    }

    public String getBindWeixinpayUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindWeixinpayPath;
    }

    public String getExchangeCoinPageUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + exchangeCoinPagePath;
    }

    public String getExchangeCoinUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + exchangeCoinPath;
    }

    public String getDailyTaskUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + dailyTaskPath;
    }

    public String getDailyCheckInDetailUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + dailyCheckInDetailPath;
    }

    public String getDailyCheckInDoneUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + dailyCheckInDonePath;
    }

    public String getBindShareUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindSharePath;
    }

    public String getRefreshAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + refreshAdPath;
    }

    public String getPersonalCenterTipsUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + personalCenterTipsPath;
    }

    public String getShareMakePackageUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + shareMakePackagePath;
    }

    public String getCardPageUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + cardPagePath;
    }

    public String getSettlementTemplateReceiveUrl() {
        // No prefix is added, so the result is the base followed by "settlement_template/receive".
        return UrlConfig.getInstance().getApiUrlBackup() + settlementTemplateReceivePath;
    }

    public String getCpaTaskStateUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + cpaTaskStatePath;
    }

    public String getCpaTaskReceiveUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + cpaTaskReceivePath;
    }

    public String getCpaReportStateUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + cpaReportStatePath;
    }

    public String getReportNodeUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + reportNodePath;
    }

    public String getBindDeviceUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + bindDevicePath;
    }

    public String getReportPackageUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + reportPackagePath;
    }

    public String getApplicationTabsUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + applicationTabsPath;
    }

    public String getTopDayMoneyUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + topDayMoneyPath;
    }

    public String getTopMoneyDetailedUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + topMoneyDetailedPath;
    }

    public String getAdPositionInfoUrl() {
        // Uses adPositionInfoPath alone after the base, because that value already begins with
        // "ad/".
        return UrlConfig.getInstance().getApiUrlBackup() + adPositionInfoPath;
    }

    public String getVersionLogUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + versionLogPath;
    }

    public String getWalkIndexUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + walkPath + indexPath;
    }

    public String getReportWalkUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + walkPath + reportWalkPath;
    }

    public String getWalkReceiveRewardUrl() {
        // Builds ".../walk/receive_reward"; getTaskReceiveRewardUrl instead builds
        // ".../task/receive_reward" without the walk prefix.
        return UrlConfig.getInstance().getApiUrlBackup() + walkPath + receiveRewardPath;
    }

    public String getSearchAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + searchAdPath;
    }

    public String getReportSystemSettingUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + reportSystemSettingPath;
    }

    public String getOpMyTaskUrl() {
        // Places opMyTaskPath under ad/ on the backup base, giving ".../ad/op_my_task".
        return UrlConfig.getInstance().getApiUrlBackup() + adPath + opMyTaskPath;
    }

    public String getKefuInfoUrl() {
        // First getter to read userRootPath; it gives the same URL as one built from userPath only
        // while both fields still hold "user/".
        return UrlConfig.getInstance().getApiUrlBackup() + userRootPath + kefuInfoPath;
    }

    public String getMessageIndexUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + messagePath + indexMsgPath;
    }

    public String getReportMsgStatusUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + messagePath + reportMsgStatusPath;
    }

    public String getNewMsgUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + messagePath + newMsgPath;
    }

    public String getDetailUrl() {
        // Switches to the getApiUrl base. Every getter from here through getOssTokenUrl uses that
        // base, so these URLs follow the primary address rather than the backup one.
        return UrlConfig.getInstance().getApiUrl() + userRootPath + detailPath;
    }

    public String getCheckStatusUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + checkStatusPath;
    }

    public String getReportPackageStateUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + reportPackageStatePath;
    }

    public String getReceiveUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + receivePath;
    }

    public String getCompleteUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + completePath;
    }

    public String getIncompleteUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + incompletePath;
    }

    public String getJoinUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + joinPath;
    }

    public String getOngoingUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + ongoingPath;
    }

    public String getTimelineUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + timelinePath;
    }

    public String getAdTemplateUrl() {
        // Joins adPath on the primary base, unlike getOpMyTaskUrl, which joins it on the backup
        // base.
        return UrlConfig.getInstance().getApiUrl() + adPath + adTemplatePath;
    }

    public String getOssTokenUrl() {
        return UrlConfig.getInstance().getApiUrl() + userRootPath + ossTokenPath;
    }

    public String getAdLabelListUrl() {
        // Returns to the backup base and userPath, between getters that use the primary base.
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + adLabelPath;
    }

    public String getAdManyDaysTaskLabelUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + adManyDaysTaskLabelPath;
    }

    public String getCheckAnswerUrl() {
        // Uses the primary base again, with userRootPath.
        return UrlConfig.getInstance().getApiUrl() + userRootPath + checkAnswerPath;
    }

    public String getNextTaskUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + nextTaskPath;
    }

    public String getFollowAdListUrl() {
        // Backup base combined with userRootPath rather than userPath; the result matches while
        // both prefixes hold the same text.
        return UrlConfig.getInstance().getApiUrlBackup() + userRootPath + followAdListPath;
    }

    public String getFollowAdUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userRootPath + followAdPath;
    }


    public String getWillCplUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + userPath + willCplPath;
    }

    public String getWeekUrl() {
        // Cpl group on the backup base, giving ".../cpl/week".
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + weekPath;
    }

    public String getTypeListUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + typeListPath;
    }

    public String getCplGameTryListUrl() {
        // Same leaf as getGameTryListUrl but under cpl/, giving ".../cpl/get_game_try_list".
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + cplGameTryListPath;
    }

    public String getSendFangYuanMsgUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + sendFangYuanMsgPath;
    }

    public String getCplApiDetailOtherUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + cplApiDetailOtherPath;
    }

    public String getCplUserInfoUrl() {
        // The cpl getters from here through getCplGrantUrl use getApiUrl, unlike the cpl getters
        // above and getAdLastVisitUrl below.
        return UrlConfig.getInstance().getApiUrl() + cplPath + cplUserInfoPath;
    }

    public String getCplUserStatusUrl() {
        return UrlConfig.getInstance().getApiUrl() + cplPath + cplUserStatusPath;
    }

    public String getCplReceiveUrl() {
        return UrlConfig.getInstance().getApiUrl() + cplPath + cplReceivePath;
    }

    public String getCplCompleteUrl() {
        return UrlConfig.getInstance().getApiUrl() + cplPath + cplCompletePath;
    }

    public String getCplGrantUrl() {
        return UrlConfig.getInstance().getApiUrl() + cplPath + cplGrantPath;
    }

    public String getAdLastVisitUrl() {
        // Places adLastVisitPath under cpl/ on the backup base.
        return UrlConfig.getInstance().getApiUrlBackup() + cplPath + adLastVisitPath;
    }

    public String getGameListUrl() {
        // Cps group on the backup base: ".../cps/get_game_list".
        return UrlConfig.getInstance().getApiUrlBackup() + cpsPath + gameListPath;
    }

    public String getMyGameUrl() {
        return UrlConfig.getInstance().getApiUrlBackup() + cpsPath + myGamePath;
    }

    public String getIndex8Url() {
        // Part-time group: ".../part_job/index8"; the 5 variants below are built the same way.
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + index8Path;
    }

    public String getReceive8Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + receive8Path;
    }

    public String getShowTaskAd8Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + showTaskAd8Path;
    }

    public String getIndex5Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + index5Path;
    }

    public String getReportTask5Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + reportTask5Path;
    }

    public String getReportRedEnvelopes5Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + reportRedEnvelopes5Path;
    }

    public String getShowTaskAd5Url() {
        return UrlConfig.getInstance().getApiUrlBackup() + partJobPath + showTaskAd5Path;
    }

    public String getReceiveVideoAdUrl() {
        // Joins receiveVideoAdPath under money/, giving ".../money/receive_video_ad".
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + receiveVideoAdPath;
    }

    public String getWithdrawsRecordUrl() {
        // Returns exactly the same string as getWithdrawalsRecordUrl, because both join moneyPath
        // and withdrawalsRecordPath on the backup base.
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withdrawalsRecordPath;
    }

    public String getWithdrawsDetail2Url() {
        // Returns the same string as getWithdrawalsRecord2Url, because it reads
        // withdrawalsRecord2Path under money/ on the backup base.
        return UrlConfig.getInstance().getApiUrlBackup() + moneyPath + withdrawalsRecord2Path;
    }

}
