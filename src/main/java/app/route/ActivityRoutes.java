/*
 * Holds the fully qualified class names of the routable activities, and a table from uri type
 * strings to those names. The constants and routeTable are filled during static initialization.
 * registerRoutes copies the table into ActivityLauncher's own map, and until it runs
 * ActivityLauncher resolves no type. Types missing from the table, such as 4 or 7, resolve to
 * null, so launches fall back to the main activity.
 */
package app.route;

import com.io.active.activity.ActCenterActivity;
import com.io.active.activity.DianZhuanTaskActivity;
import com.io.active.activity.NewbieTaskActivity;
import com.io.active.activity.NewbiesActActivity;
import com.io.active.activity.NewbiesTask5Activity;
import com.io.active.activity.PartJobActivity;
import com.io.active.activity.RewardCardActivity;
import com.io.active.activity.TopActActivity;
import com.io.ad.ui.VideoRewardActivity;
import com.io.cpa.ui.activity.CpaDetailsActivity;
import com.io.cpa.ui.activity.CpaNavigationActivity;
import com.io.cpa.ui.activity.CpaPartakeActivity;
import com.io.cpa.ui.activity.CpaTaskListActivity;
import com.io.cpa.ui.activity.CpaWebActivity;
import com.io.cpl.ui.activity.CplTaskDetailActivity;
import com.io.game.ui.CpsHtmlGameActivity;
import com.io.game.ui.ListNewAppsActivity;
import com.io.game.ui.XWGameListActivity;
import com.io.game.ui.XWGameWebActivity;
import com.io.gold.ui.activity.GoldRewardRecordActivity;
import com.io.index.ui.MainActivity;
import com.io.index.ui.activity.FragContainerActivity;
import com.io.index.ui.activity.MyJoinGamesActivity;
import com.io.invite.ui.InviteActActivity;
import com.io.invite.ui.InviteRecordActivity;
import com.io.message.activity.MessageActivity;
import com.io.splash.activity.CustomerNavigationActivity;
import com.io.splash.activity.MeiQNavigationActivity;
import com.io.splash.activity.UpdateTaskActivity;
import com.io.stepcount.ui.WalkCountActivity;
import com.io.user.ui.LoginActivity;
import com.io.user.ui.SettingActivity;
import com.io.user.ui.SignActivity;
import com.io.webview.ui.WebViewActivity;
import com.io.withdraw.ui.BalanceDetailActivity;
import com.io.withdraw.ui.WithdrawalActivity;

import java.util.HashMap;

public class ActivityRoutes {

    /**
     * Each name comes from a class literal, so it is always the class's current fully qualified
     * name. ActivityLauncher compares intent component names against these strings.
     */
    public static final String mainActivity = MainActivity.class.getName();
    /**
     * buildTrackedUriIntent appends ad_click_web to the analytics event when the uri resolves to
     * this class.
     */
    public static final String webViewActivity = WebViewActivity.class.getName();
    /**
     * buildTrackedUriIntent appends ad_click_game_shanwan to the analytics event for this
     * destination.
     */
    public static final String xwGameWebActivity = XWGameWebActivity.class.getName();
    public static final String myJoinGamesActivity = MyJoinGamesActivity.class.getName();
    public static final String topActActivity = TopActActivity.class.getName();
    public static final String withdrawalActivity = WithdrawalActivity.class.getName();  //余额提现
    public static final String dianZhuanTaskActivity = DianZhuanTaskActivity.class.getName();
    public static final String rewardCardActivity = RewardCardActivity.class.getName();
    public static final String signActivity = SignActivity.class.getName();
    public static final String inviteActActivity = InviteActActivity.class.getName();
    /**
     * It is still registered below as type 18, so uris with that type keep opening it.
     */
    @Deprecated
    public static final String cpaDetailsActivity = CpaDetailsActivity.class.getName();
    public static final String cpaPartakeActivity = CpaPartakeActivity.class.getName();
    public static final String goldRewardRecordActivity = GoldRewardRecordActivity.class.getName();
    public static final String balanceDetailActivity = BalanceDetailActivity.class.getName();
    public static final String inviteRecordActivity = InviteRecordActivity.class.getName();
    public static final String loginActivity = LoginActivity.class.getName();
    public static final String cpaNavigationActivity = CpaNavigationActivity.class.getName();
    public static final String videoRewardActivity = VideoRewardActivity.class.getName();
    public static final String cpaWebActivity = CpaWebActivity.class.getName();
    public static final String walkCountActivity = WalkCountActivity.class.getName();
    public static final String cpaTaskListActivity = CpaTaskListActivity.class.getName();
    public static final String xwGameListActivity = XWGameListActivity.class.getName();
    public static final String cplTaskDetailActivity = CplTaskDetailActivity.class.getName();
    public static final String newbieTaskActivity = NewbieTaskActivity.class.getName();//新手任务
    public static final String partJobActivity = PartJobActivity.class.getName();
    public static final String newbiesActActivity = NewbiesActActivity.class.getName();
    public static final String newbiesTask5Activity = NewbiesTask5Activity.class.getName();
    public static final String listNewAppsActivity = ListNewAppsActivity.class.getName();
    public static final String meiQNavigationActivity = MeiQNavigationActivity.class.getName();
    public static final String fragContainerActivity = FragContainerActivity.class.getName();
    /**
     * ActivityLauncher.startActivity launches this class with the NEW_DOCUMENT and MULTIPLE_TASK
     * flags. It is type 49, whose content payload parseUriParams leaves URL-encoded.
     */
    public static final String cpsHtmlGameActivity = CpsHtmlGameActivity.class.getName();

    public static final String customerNavigationActivity = CustomerNavigationActivity.class.getName();

    //消息
    public static final String messageActivity = MessageActivity.class.getName();

    //活动中心
    public static final String actCenterActivity = ActCenterActivity.class.getName();

    public static final String updateTaskActivity = UpdateTaskActivity.class.getName();

    public static final String settingActivity = SettingActivity.class.getName();

    // uri 中的 type 值 -> Activity 类名
    public static HashMap<String,String> routeTable = new HashMap();

    static {
        //type = 1 首页
        routeTable.put("1",mainActivity);

        //type = 2 H5网页
        routeTable.put("2",webViewActivity);

        //type = 3 游戏网页
        routeTable.put("3",xwGameWebActivity);

        //type = 5 已参与游戏
        routeTable.put("5",myJoinGamesActivity);

        //type = 6 排行榜
        routeTable.put("6",topActActivity);

        //type = 8 余额提现
        routeTable.put("8",withdrawalActivity);

        //type = 9 签到
        routeTable.put("9",signActivity);

        //type = 12 点转任务列表
        routeTable.put("12",dianZhuanTaskActivity);

        //type = 13 奖励卡
        routeTable.put("13",rewardCardActivity);

        //type = 17 邀请活动
        routeTable.put("17",inviteActActivity);

        //type = 18 CPA任务详情
        routeTable.put("18",cpaDetailsActivity);

        //type = 19 CPA任务
        routeTable.put("19",cpaPartakeActivity);

        //type = 21 金币奖励记录
        routeTable.put("21",goldRewardRecordActivity);

        //type = 22 余额明细
        routeTable.put("22",balanceDetailActivity);

        //type = 27 邀请记录
        routeTable.put("27",inviteRecordActivity);

        //type = 29 登录
        routeTable.put("29",loginActivity);

        //type = 30 CPA 导航页
        routeTable.put("30",cpaNavigationActivity);

        //type = 31 视频奖励
        routeTable.put("31",videoRewardActivity);

        //type = 32  计步
        routeTable.put("32",walkCountActivity);

        //type = 33 Cpa 跳转到 webview
        routeTable.put("33",cpaWebActivity);

        //type = 34 Cpa 任务列表
        routeTable.put("34",cpaTaskListActivity);

        //type = 37 游戏列表
        routeTable.put("37",xwGameListActivity);

        //type = 39 cpl任务
        routeTable.put("39",cplTaskDetailActivity);

        //type = 44 兼职任务
        routeTable.put("44",partJobActivity);

        //type = 46 上新应用
        routeTable.put("46",listNewAppsActivity);

        //type = 48
        routeTable.put("48",meiQNavigationActivity);

        // type = 49 游戏CPS
        routeTable.put("49",cpsHtmlGameActivity);

        // type = 50 Fragment 容器页
        routeTable.put("50",fragContainerActivity);

        //type = 51
        routeTable.put("51",customerNavigationActivity);

        //type = 52 消息
        routeTable.put("52",messageActivity);

        //新手任务
        routeTable.put("54",newbieTaskActivity);

        //活动中心
        routeTable.put("55",actCenterActivity);

        // Keys are exact strings matched against the uri's type query value, so "059" or " 59"
        // would not resolve.
        routeTable.put("59",newbiesActActivity);

        // Putting a type already present would silently replace its class; in this table each type
        // appears once.
        routeTable.put("60",newbiesTask5Activity);

        //更新任务
        routeTable.put("63",updateTaskActivity);

        //系统设置
        routeTable.put("64",settingActivity);

    }

    /**
     * Must run before any routed uri is opened; otherwise every type resolves to null.
     */
    public static void registerRoutes() {
        // putAll copies the entries into ActivityLauncher's separate map, so later edits to the
        // public routeTable are not seen there unless this runs again. Calling it twice only
        // rewrites the same entries.
        ActivityLauncher.registerTypes(ActivityRoutes.routeTable);
    }

}
