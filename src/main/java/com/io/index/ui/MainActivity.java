/*
 * Hosts the app's main tabbed screen. onCreate sets up shared services, registers with
 * CacheManager and attaches an AppConfigPresenter, then runs loadConfig, login and
 * checkPrivacyPolicy in that order. When config with a page list arrives, either from cache or
 * through the presenter's showConfigData callback, initMainView builds the ViewPager of tab
 * fragments and links the bottom MainTabItem to it. String messages reach update and are passed to
 * handleCommand, which holds three popup-type commands in pendingCommand until privacyAgreed is
 * true. onNewIntent switches tabs or drives individual fragments, and popups hide the floating
 * hongBaoView while they are shown and restore it afterwards.
 */
package com.io.index.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.callback.ResultCallback;
import app.dialog4.ContentDialog;
import app.dialog4.MessageDialog;
import app.dialog4.RedPacketDialog;
import app.core.download.manager.ApkInstaller;
import app.download.DownloadRegistry;
import app.guide.FirstDayGuideDialog;
import app.route.ActivityLauncher;
import app.manager.ActivityLifecycleTracker;
import app.manager.CacheManager;
import app.notify.CpaMessageNotifier;
import app.net.api.ApiParams;
import app.presenter.index.AppConfigPresenter;
import app.recycle.ResourceRecycler;
import app.core.common.settings.SettingsManager;
import app.core.index.manager.AppTabManager;
import app.tab.CenterTabHandler;
import app.tab.IndexCacheManager;
import app.tab.IndexStateManager;
import app.tab.IndexTimerManager;
import app.ui.widget.NewbiesCoinDialog;
import app.ui.widget.PrivacyDialog;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.SharedPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.core.home.mvp.view.MainIndexView;

import ad.control.AdConfigManager;
import ad.control.RewardVideoManager;
import app.init.Initializer;

import com.adjust.prosperous.approximation.R;
import com.io.MyApplication;
import com.io.active.activity.DianZhuanTaskActivity;
import com.io.active.activity.NewbieHbActivity;
import com.io.base.TopBaseActivity;
import com.io.game.ui.ListNewAppsFragment;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.index.ui.fragment.IndexContainerFragment;
import com.io.index.ui.fragment.IndexGamesFragment;
import com.io.index.ui.fragment.IndexHomeFragment;
import com.io.index.ui.fragment.MainIndexFragment;
import com.io.index.view.HongBaoMiniView;
import com.io.index.view.MainTabItem;
import com.io.splash.bean.AppConfigBean;
import com.io.splash.bean.GuoshenConfig;
import com.io.splash.bean.PageBean;
import com.io.splash.bean.UserConfigBean;
import com.io.splash.manager.AppManager;
import com.io.user.bean.UserInfo;
import com.io.user.bean.UserPopupWindow;
import com.io.user.ui.fragment.IndexMineFragment;
import com.io.view.layout.NoScrollViewPager;
import com.net.entry.GoagalInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.simple.eventbus.EventBus;

/**
 * 首页
 */
public class MainActivity extends TopBaseActivity implements Observer, MainIndexView {

    /**
     * 主页的fragment
     */
    public List<Fragment> fragments = null;
    /**
     * Time in milliseconds of the last back press that reached the exit check, with 0 meaning none
     * yet. onBackPressed uses it to require a second press within 2000 ms before leaving.
     */
    public long lastBackPressedTime = 0L;

    /**
     * 页面设置
     */
    public NoScrollViewPager viewPager;
    /**
     * Bottom tab bar, found in initMainView. It stays null until config has a page list, so every
     * caller checks it for null first.
     */
    public MainTabItem tabItem;
    /**
     * Floating red-packet view, also set only in initMainView. Dialogs hide it while they are open
     * and show it again when they close.
     */
    public HongBaoMiniView hongBaoView;

    /**
     * Created and attached in onCreate and detached in onDestroy. The results of its loadConfig
     * come back through showConfigData or showConfigDataError.
     */
    public AppConfigPresenter presenter;
    public ContentDialog dialogPopup;

    /**
     * Gate checked by handleCommand. It is loaded from the "agree_privacy_service" preference in
     * checkPrivacyPolicy. It becomes true when the privacy switch is "0" or when the user confirms
     * the privacy dialog.
     */
    public boolean privacyAgreed;
    /**
     * Holds the most recent gated command that arrived before consent, so a later one overwrites
     * an earlier one. The privacy confirm handler replays it, and it is cleared as soon as any
     * command passes the gate.
     */
    public String pendingCommand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        Initializer.init(ApiParams.commonParams());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setLightMode(true, this);
        // Stores the device uid in a static field of MyApplication, which is readable app-wide.
        MyApplication.mUuid = GoagalInfo.get().getUid(AppContext.getApplication().getApplicationContext());
        // From here on update() receives notifications. onDestroy removes this observer again.
        CacheManager.getInstance().addObserver(this);
        ActivityLifecycleTracker.getInstance().setTopActivity(this);
        presenter = new AppConfigPresenter();
        presenter.attachView(this);
        // If a cached config exists, loadConfig calls showConfigData synchronously, so the tabs
        // may be built before login and the privacy check have run.
        loadConfig();
        login();
        // Reads the app config that loadConfig has just used. When that config is still absent,
        // the privacy switch defaults to asking.
        checkPrivacyPolicy();
        ApkInstaller.getInstance().init();
        initX5Environment();
        ConfigManager.getInstance().init();
    }

    /**
     * 展示新手红包金币
     */
    public final void showRegisterReward(String reward) {
        // Skips the dialog while the activity is finishing, because the dialog needs a live
        // window.
        if (isFinishing()) {
            return;
        }

        final NewbiesCoinDialog coinDialog = NewbiesCoinDialog.create(this);
        coinDialog.setRewardMoney(reward);
        coinDialog.setClickListener(new NewbiesCoinDialog.OnCoinClickListener() {
            @Override
            public void onCoinClick() {
                // The give config is consumed once. After opening NewbieHbActivity with its money
                // and txt, it is set to null, so a later cmd_show_regiest_reward finds no config
                // and shows nothing.
                UserInfo.GiveConfigBean giveConfigBean = UserManager.getInstance().getGiveConfig();
                if (giveConfigBean != null) {
                    ActivityLauncher.startActivity(NewbieHbActivity.class.getName(),
                            "money", giveConfigBean.getReward_money(),
                            "txt", giveConfigBean.getTxt());
                    UserManager.getInstance().setGiveConfig(null);
                }

                coinDialog.dismiss();
                // The floating red-packet view is shown again after the coin dialog closes,
                // whether or not a give config existed.
                if (hongBaoView != null) {
                    hongBaoView.show();
                }
            }
        });
        coinDialog.show();
    }

    public final void checkPrivacyPolicy() {
        AppConfigBean configBean = ConfigManager.getInstance().getAppConfig();
        AppConfigBean.ProtocolConfigBean protocolConfig;

        String privacySwitch;
        // The switch value falls back to "1" when either the app config or its protocol config is
        // missing. Only the exact string "0" turns the prompt off.
        if (configBean != null && (protocolConfig = configBean.getProtocol_config()) != null) {
            privacySwitch = protocolConfig.getPrivacy_switch();
        } else {
            privacySwitch = "1";
        }

        privacyAgreed = SharedPrefs.getInstance().getBoolean("agree_privacy_service", false);

        // A switch of "0" counts as agreement and is saved. The dialog therefore never appears
        // later, even if the switch changes, because the stored flag is already true.
        if ("0".equals(privacySwitch) && !privacyAgreed) {
            privacyAgreed = true;
            SharedPrefs.getInstance().putBoolean("agree_privacy_service", true);
        }

        // When consent is required and missing, a dialog is shown that cannot be cancelled. In
        // that case the ad config is loaded only after the user confirms. If the activity is
        // already finishing, neither the dialog nor the ad config load happens.
        if (!"0".equals(privacySwitch) && !privacyAgreed) {
            if (!isFinishing()) {
                PrivacyDialog privacyDialog = PrivacyDialog.create(this);
                privacyDialog.setCancelableFlag(false);
                privacyDialog.setCanceledOnTouchOutsideFlag(false);
                privacyDialog.setConfirmListener(new PrivacyDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The flag must be set before the replay, otherwise handleCommand would
                        // just store the command again and return.
                        MainActivity.this.privacyAgreed = true;
                        SharedPrefs.getInstance().putBoolean("agree_privacy_service", true);
                        if (!TextUtils.isEmpty(pendingCommand)) {
                            MainActivity.this.handleCommand(pendingCommand);
                        }

                        // 获取sdk的广告配置
                        ConfigManager.getInstance().loadAdConfig();
                    }

                    @Override
                    public void onCancel() {
                        // Declining closes the main screen, so the home page cannot be used
                        // without agreeing.
                        finish();
                    }
                });

                privacyDialog.show();
            }
        } else {
            // 获取sdk的广告配置
            ConfigManager.getInstance().loadAdConfig();
        }
    }

    /**
     * 初始化主页
     */
    public final void initMainView() {
        DownloadRegistry.getInstance().register(this.getApplicationContext());

        viewPager = findViewById(R.id.main_view_pager);
        tabItem = findViewById(R.id.main_bottom_menu);
        hongBaoView = findViewById(R.id.hongbao_view);
        hongBaoView.setEnable(true);

        // The fragment list comes from AppTabManager. If it is null, no adapter or tab listener is
        // set, and the navigation methods see a null list and do nothing.
        fragments = AppTabManager.getInstance().getFragments();
        if (fragments != null) {
            AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Setting the limit to the fragment count keeps every tab fragment alive. Positions in
            // fragments therefore match pager positions, which updateTabState, refreshFragment and
            // the navigation methods rely on.
            viewPager.setOffscreenPageLimit(fragments.size());

            tabItem.setDoubleRefresh(true);
            tabItem.setOnTabChangeListene(new MainTabItem.OnTabChangeListener() {
                @Override
                public void onTabSelected(int position) {
                    // Switches pages without the scroll animation, then adjusts the status bar
                    // text for the new tab.
                    viewPager.setCurrentItem(position, false);
                    updateTabState(position);
                }

                @Override
                public void onCenterTabClick() {
                    CenterTabHandler.getInstance().handle(MainActivity.this);
                }

                @Override
                public void onLinkTabClick(View v) {
                    // A link tab carries its PageBean in the view tag. A need_sign of "1" asks
                    // ActivityLauncher to open the url with sign required.
                    if (v.getTag() != null) {
                        PageBean bean = (PageBean) v.getTag();
                        if (!TextUtils.isEmpty(bean.getOpen_url())) {
                            ActivityLauncher.openPageUrl(bean.getOpen_url(), "1".equals(bean.getNeed_sign()), MainActivity.this);
                        }
                    }
                }

                @Override
                public void onTabReselected(int position) {
                    // A second tap on the current tab reloads that tab's content through
                    // refreshFragment.
                    refreshFragment(position);
                }
            });

            List<PageBean> pageList = ConfigManager.getInstance().getPageList();
            String indexStr = AppTabManager.getInstance().getDefaultIndex();
            // The default tab index arrives as a string. A non-numeric or null value makes
            // parseInt throw NumberFormatException, a RuntimeException, so tab 0 is used instead.
            // For example "2" selects tab 2 and "abc" selects tab 0.
            try {
                int index = Integer.parseInt(indexStr);
                tabItem.setPages(pageList, index);
            } catch (RuntimeException e) {
                e.printStackTrace();
                tabItem.setPages(pageList, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code that handleCommand passes to FirstDayGuideDialog.setup.
        // Returning from that guide therefore leads on to the task page.
        if (requestCode == 102) {
            openZhuanTask();
        }
    }

    /**
     * 初始化X5内核配置及预加载
     */
    public final void initX5Environment() {
        // The X5 settings map is applied before initX5Environment starts the kernel. Both init
        // callbacks are left empty, so nothing here waits for the kernel to finish.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean flag) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * 首页中处理广播事件
     */
    @Override
    public void update(Observable observable, Object data) {
        // Only String messages from a CpaMessageNotifier are handled. Messages from any other
        // observable, and null data, are ignored.
        if (observable instanceof CpaMessageNotifier && data != null && data instanceof String) {
            String message_id = (String) data;
            if ("cmd_show_sign_tips".equals(message_id)) {
                TextView view = findViewById(R.id.main_first_sign_guide);
                String signTips = AppManager.getInstance().getStrings().getIndex_qian_finish();
                SpannableString sb = new SpannableString(signTips);
                // Colours only the last three characters of the sign tip. A tip of 10 characters
                // gets the span on indices 7 to 9, and a tip shorter than 3 characters would give
                // setSpan a negative start.
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF7AD")), signTips.length() - 3, signTips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                view.setText(sb);
                view.setVisibility(View.VISIBLE);
            } else if ("cmd_hide_sign_tips".equals(message_id)) {
                findViewById(R.id.main_first_sign_guide).setVisibility(View.GONE);
            } else if ("app_available".equals(message_id)) {
                // When the auditing config has a jump url, that url is opened and this activity is
                // closed.
                GuoshenConfig guoshenConfig = ConfigManager.getInstance().getAppConfig().getAuditing();
                if (guoshenConfig != null && !TextUtils.isEmpty(guoshenConfig.getJump_url())) {
                    ActivityLauncher.openUrl(guoshenConfig.getJump_url());
                    finish();
                }
            } else if ("cache_reward".equals(message_id)) {
                // Preloads a reward video ad with this activity as its context.
                RewardVideoManager.getInstance().loadAd(this);
            } else {
                // Every other message goes to handleCommand, which silently ignores commands it
                // does not know.
                handleCommand(message_id);
            }
        }
    }

    public final void handleCommand(String message_id) {
        // Before consent, only the three popup commands are kept, and the last one wins. Any other
        // command received then is dropped for good, and once consent exists the stored command is
        // discarded.
        if (!privacyAgreed) {
            if ("cmd_show_regiest_reward".equals(message_id) ||
                    "cmd_show_home_guide_dialog".equals(message_id) ||
                    "cmd_show_home_guide_zhuan".equals(message_id)) {
                pendingCommand = message_id;
            }
            return;
        } else {
            pendingCommand = null;
        }

        if ("cmd_show_regiest_reward".equals(message_id)) {
            // 展示注册红包
            final UserInfo.GiveConfigBean giveConfig = UserManager.getInstance().getGiveConfig();
            if (giveConfig != null && !TextUtils.isEmpty(giveConfig.getMoney())) {
                // runOnUiThread runs at once on the UI thread and posts from any other thread, so
                // the dialog is built on the UI thread whichever thread delivered the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRegisterReward(giveConfig.getMoney());
                    }
                });
            }
        } else if ("cmd_show_home_guide_dialog".equals(message_id)) {
            // 展示首页广告
            final UserConfigBean configBean = ConfigManager.getInstance().getUserConfig();
            // Nothing happens when there is no user config or no popup window.
            if (configBean == null || configBean.getPopup_window() == null) {
                return;
            }

            final UserConfigBean.PopupWindowBean bean = configBean.getPopup_window();
            final String currentId = bean.getId();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the popup only when its id is non-empty and differs from the saved
                    // popup id. Saving the id afterwards means each popup id is shown at most
                    // once.
                    if (!TextUtils.isEmpty(currentId) && !currentId.equals(AppContext.getPrefs().getPopupId())) {
                        showPopupWindow(bean);
                        AppContext.getPrefs().setPopupId(currentId);
                    }
                }
            });
        } else if ("cmd_show_home_guide_zhuan".equals(message_id)) {
            // Today's date is compared with the stored first-day date, whose default is "0". The
            // guide shows only when they differ and guides are not skipped. Today is then saved,
            // so the guide appears at most once per date. Otherwise the task page opens directly.
            String day = SettingsManager.getInstance().getCurrentDate();
            String firstDay = SharedPrefs.getInstance().getStringWithDefault("sp_first_day_start", "0");
            if (!SettingsManager.getInstance().shouldSkipGuide(this.getApplicationContext()) && !day.equals(firstDay)) {
                SharedPrefs.getInstance().putString("sp_first_day_start", day);
                FirstDayGuideDialog dialog = FirstDayGuideDialog.create(this);
                // 102 is the request code that onActivityResult checks so it can open the task
                // page after the guide.
                dialog.setup(0, 102);
                dialog.show();
            } else {
                openZhuanTask();
            }
        }
    }

    public final boolean isAuditing() {
        // Looks the app config up three times. The result is true only when the config and its
        // auditing part both exist and the status is exactly "1".
        return ConfigManager.getInstance().getAppConfig() != null && ConfigManager.getInstance().getAppConfig().getAuditing() != null
                && "1".equals(ConfigManager.getInstance().getAppConfig().getAuditing().getStatus());
    }

    public final void updateTabState(int position) {
        // An out-of-range position or a missing list leaves the status bar unchanged.
        if (fragments == null || fragments.size() <= position) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof MainIndexFragment) {
            StatusBarUtils.setLightMode(true, this);
        } else if (fragment instanceof IndexHomeFragment) {
            IndexHomeFragment home = (IndexHomeFragment) fragment;
            // The home fragment sets the status bar itself. Every type not listed here gets
            // dark-mode bar text through setLightMode(false).
            home.updateStatusBar();
        } else if (fragment instanceof IndexGamesFragment) {
            StatusBarUtils.setLightMode(true, this);
        } else if (fragment instanceof IndexContainerFragment) {
            StatusBarUtils.setLightMode(true, this);
        } else if (fragment instanceof ListNewAppsFragment) {
            StatusBarUtils.setLightMode(true, this);
        } else {
            StatusBarUtils.setLightMode(false, this);
        }
    }

    public final void refreshFragment(int position) {
        // Same range guard as updateTabState. Fragment types not listed below do nothing on
        // reselect.
        if (fragments == null || fragments.size() <= position) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof IndexHomeFragment) {
            IndexHomeFragment homeFragment = (IndexHomeFragment) fragment;
            homeFragment.onVisible();
        } else if (fragment instanceof IndexContainerFragment) {
            IndexContainerFragment containerFragment = (IndexContainerFragment) fragment;
            containerFragment.onPageShown();
        } else if (fragment instanceof IndexMineFragment) {
            IndexMineFragment mineFragment = (IndexMineFragment) fragment;
            mineFragment.onLazyLoad();
        }
    }

    @Override
    public void onBackPressed() {
        // 不在第一个tab时先切回第一个tab
        if (tabItem != null && viewPager != null && viewPager.getCurrentItem() != 0) {
            tabItem.setCurrentTab(0, true);
            StatusBarUtils.setLightMode(true, this);
            return;
        }

        // On tab 0, a container fragment may consume the press, for example to leave an inner
        // page, before the exit check runs.
        if (viewPager != null && viewPager.getCurrentItem() == 0 && fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexContainerFragment) {
                IndexContainerFragment container = (IndexContainerFragment) fragment;
                // 如果container正处在二级游戏页面, 则执行返回操作
                if (container.handleBackPressed()) {
                    return;
                }
            }
        }

        long currentTime = System.currentTimeMillis();
        // Either condition shows the toast: no earlier press, or more than 2000 ms since the last
        // one. With last = 0, a press at 10000 shows the toast and stores 10000. A press at 11500
        // is 1500 ms later and exits, while a press at 12500 is 2500 ms later and shows the toast
        // again.
        if (currentTime - lastBackPressedTime > 2000 | 0 == lastBackPressedTime) {
            ToastUtils.show("再按一次离开");
            lastBackPressedTime = currentTime;
        } else {
            lastBackPressedTime = currentTime;
            super.onBackPressed();
        }
    }

    /**
     * 显示进度条层
     */
    @Override
    public void showLoadingView() {
        // Shown while the presenter fetches config. It is closed again in showConfigData or
        // showConfigDataError.
        showProgressDialog("初始化中...", true);
    }

    /**
     * 请求结束、显示数据
     */
    @Override
    public void showConfigData(final AppConfigBean mainConfigBean) {
        closeProgressDialog();
        // A non-empty other_copy_url from the config is put on the clipboard without any user
        // action.
        if (!TextUtils.isEmpty(mainConfigBean.getOther_copy_url())) {
            DimenUtils.copyToClipboard(this, mainConfigBean.getOther_copy_url());
        }

        if (!isFinishing()) {
            // 初始化正常
            if (ConfigManager.getInstance().getPageList() != null) {
                initMainView();
            } else {
                if (!isFinishing()) {
                    final ContentDialog errorDialog = ContentDialog.create(MainActivity.this);
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_init_error, null);
                    TextView content = view.findViewById(R.id.view_content);
                    content.setText("初始化失败,MAIN TAB为空");

                    TextView title = view.findViewById(R.id.view_title);
                    title.setText("失败提示");
                    view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });
                    // The dialog cannot be cancelled, so the reset button is the only way to close
                    // it. Its dismiss listener then calls presenter.loadConfig, which retries
                    // until a page list arrives.
                    errorDialog.setCancelableFlag(false);
                    errorDialog.setOutsideCancelable(false);
                    errorDialog.setContent(view);
                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (presenter != null) {
                                presenter.loadConfig();
                            }
                        }
                    });
                    errorDialog.show();
                }
            }
        }
    }

    @Override
    public void showConfigDataError(int errorCode, String message) {
        closeProgressDialog();
        if (!isFinishing()) {
            final ContentDialog errorDialog = ContentDialog.create(MainActivity.this);
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_init_error, null);
            TextView content = view.findViewById(R.id.view_content);
            // The error code and message from the presenter are shown in the dialog body.
            // Dismissing it retries loadConfig in the same way as the empty page list case.
            content.setText("初始化失败,错误码：" + errorCode + ",错误描述：" + message);

            TextView title = view.findViewById(R.id.view_title);
            title.setText("失败提示");
            view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            errorDialog.setCancelableFlag(false);
            errorDialog.setOutsideCancelable(false);
            errorDialog.setContent(view);
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (presenter != null) {
                        presenter.loadConfig();
                    }
                }
            });
            errorDialog.show();
        }
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void complete() {
    }

    public final void openAuditingJump() {
        // Within this class, this runs only after isAuditing returned true, and that check already
        // confirmed the app config and its auditing part are not null.
        GuoshenConfig guoshenConfig = ConfigManager.getInstance().getAppConfig().getAuditing();
        if (guoshenConfig != null && !TextUtils.isEmpty(guoshenConfig.getJump_url())) {
            ActivityLauncher.openUrl(guoshenConfig.getJump_url());
            finish();
        }
    }

    public final void openZhuanTask() {
        AppConfigBean mainConfigBean = ConfigManager.getInstance().getAppConfig();
        // When need_sign's dian_wo_zhuan is "1", the task page is not opened. In every other case,
        // including a missing config, DianZhuanTaskActivity is launched by its canonical name.
        if (mainConfigBean != null && mainConfigBean.getNeed_sign() != null && "1".equals(mainConfigBean.getNeed_sign().getDian_wo_zhuan())) {
            return;
        }

        ActivityLauncher.startActivity(DianZhuanTaskActivity.class.getCanonicalName());
    }

    public final void login() {
        // A user who is already logged in skips the network login. Only the auditing jump is
        // checked.
        if (UserManager.getInstance().isLogin()) {
            if (isAuditing()) {
                openAuditingJump();
            }
            return;
        }

        showProgressDialog("登录中...", true);
        UserManager.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                closeProgressDialog();
                // While auditing, onLoginSuccess runs and then the jump closes this screen.
                // Otherwise the "user_login_success" event is posted on the EventBus before
                // onLoginSuccess runs.
                if (isAuditing()) {
                    ConfigManager.getInstance().onLoginSuccess();
                    openAuditingJump();
                } else {
                    EventBus.getDefault().post(true, "user_login_success");
                    ConfigManager.getInstance().onLoginSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                closeProgressDialog();
                if (!isFinishing()) {
                    // This error dialog cannot be cancelled either. Submit calls login again, and
                    // cancel copies a download link to the clipboard, so the user can only retry
                    // or copy.
                    final MessageDialog dialog = MessageDialog.create(MainActivity.this);
                    dialog.setTitle("登录遇到一点小问题~");
                    dialog.setContent("目前暂时无法登录，正在加急登录中······，\n您可以复制下方链接，打开浏览器下载并安装VIP包，解决您无法登录的问题\n或者您可以联系QQ客服帮您加急处理：100000001");
                    dialog.setSubmitText("重试登录");
                    dialog.setCancelText("复制链接");
                    dialog.setCancelableFlag(false);
                    dialog.setOutsideCancelable(false);
                    dialog.setCallback(new MessageDialog.Callback2() {
                        @Override
                        public void onSubmit() {
                            login();
                        }

                        @Override
                        public void onCancel() {
                            DimenUtils.copyToClipboard(MainActivity.this, "http://download.example/apk/upgrade.apk");
                            ToastUtils.show("复制成功");
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    public final void showHomePopup() {
        // 展示弹窗
        UserConfigBean configBean = ConfigManager.getInstance().getUserConfig();
        // Unlike the command path, this popup also requires a non-empty image_max. The once-per-id
        // rule is the same. Without any popup config, the task page is opened instead.
        if (configBean != null && configBean.getPopup_window() != null) {
            UserConfigBean.PopupWindowBean bean = configBean.getPopup_window();
            String currentId = bean.getId();
            if (!TextUtils.isEmpty(bean.getImage_max()) && !TextUtils.isEmpty(currentId)) {
                if (!currentId.equals(AppContext.getPrefs().getPopupId())) {
                    showPopupWindow(bean);
                    AppContext.getPrefs().setPopupId(currentId);
                }
            }

            if (hongBaoView != null) {
                hongBaoView.show();
            }
        } else {
            // 走打开转赚弹窗的逻辑
            openZhuanTask();
        }
    }

    public final void showPopupWindow(final UserConfigBean.PopupWindowBean popupBean) {
        // Returns early while the activity is finishing. The floating view is hidden while the
        // popup is visible.
        if (isFinishing()) {
            return;
        }

        if (hongBaoView != null) {
            hongBaoView.hide();
        }

        final RedPacketDialog redPacketDialog = RedPacketDialog.getInstance(this);
        redPacketDialog.showPopup(popupBean);
        // A background tap closes the popup and records a "click_popup_dialog" analytics event
        // with the source, id and title. It then opens the jump url if there is one. When the
        // title equals the literal checked here, the url is started through an intent that carries
        // close_to_zhuan "1".
        redPacketDialog.setCallback(new RedPacketDialog.ClickCallback() {
            @Override
            public void onBackgroundClick() {
                redPacketDialog.dismiss();

                Map<String, Object> map = new HashMap<>();
                map.put("dialog_source", "首页弹窗");
                map.put("dialog_id", popupBean.getId());
                map.put("dialog_title", popupBean.getTitle());
                MobclickAgent.onEventObject(AppContext.getApplication().getApplicationContext(), "click_popup_dialog", map);
                if (!TextUtils.isEmpty(popupBean.getJump_url())) {
                    if ("新手福利".equals(popupBean.getTitle())) {
                        Intent intent = ActivityLauncher.buildUriIntent(popupBean.getJump_url());
                        intent.putExtra("close_to_zhuan", "1");
                        ActivityLauncher.startActivity(intent);
                    } else {
                        ActivityLauncher.openUrl(popupBean.getJump_url());
                    }
                }

                if (hongBaoView != null) {
                    hongBaoView.show();
                }
            }

            @Override
            public void onCloseClick() {
                // If the popup has a small image, closing animates the dialog image into the
                // floating view and asks for the task page afterwards. Without one, the dialog is
                // dismissed and the task page opens only the first time, as tracked by the
                // isZhuanShown flag.
                if (!TextUtils.isEmpty(popupBean.getImage_min())) {
                    redPacketDialog.hideCloseIcon();
                    playFlyAnimation(redPacketDialog, redPacketDialog.getBgImage(), redPacketDialog.getImgWidth(), redPacketDialog.getImgHeight(), true);
                } else {
                    redPacketDialog.dismiss();

                    if (!AppContext.getPrefs().isZhuanShown()) {
                        AppContext.getPrefs().setZhuanShown(true);
                        openZhuanTask();
                    }
                }
            }
        });

        // Shows the dialog only when AppUtils finds an activity that is not finishing.
        Activity activity = AppUtils.findAppCompatActivity(this);
        if (activity != null && !activity.isFinishing()) {
            redPacketDialog.show();
        }
    }

    /**
     * Works like showPopupWindow for a popup from the personal centre. The difference is that the
     * popup's id is recorded through AppManager before it is shown.
     */
    public void showHbDialog(final UserPopupWindow popupWindow) {
        if (isFinishing()) {
            return;
        }

        AppManager.getInstance().recordPopupShown(popupWindow.getId());
        if (hongBaoView != null) {
            hongBaoView.hide();
        }

        final RedPacketDialog redPacketDialog = RedPacketDialog.getInstance(this);
        redPacketDialog.showPopupWindow(popupWindow);
        redPacketDialog.setCallback(new RedPacketDialog.ClickCallback() {
            @Override
            public void onBackgroundClick() {
                redPacketDialog.dismiss();

                Map<String, Object> map = new HashMap<>();
                map.put("dialog_source", "个人中心弹窗");
                map.put("dialog_id", popupWindow.getId());
                map.put("dialog_title", popupWindow.getTitle());
                MobclickAgent.onEventObject(AppContext.getApplication().getApplicationContext(), "click_popup_dialog", map);
                if (!TextUtils.isEmpty(popupWindow.getJump_url())) {
                    if ("新手福利".equals(popupWindow.getTitle())) {
                        Intent intent = ActivityLauncher.buildUriIntent(popupWindow.getJump_url());
                        intent.putExtra("close_to_zhuan", "1");
                        ActivityLauncher.startActivity(intent);
                    } else {
                        ActivityLauncher.openUrl(popupWindow.getJump_url());
                    }
                }

                if (hongBaoView != null) {
                    hongBaoView.show();
                }
            }

            @Override
            public void onCloseClick() {
                if (!TextUtils.isEmpty(popupWindow.getImage_min())) {
                    redPacketDialog.hideCloseIcon();
                    // Passes false, so the end of the fly animation never opens the task page.
                    playFlyAnimation(redPacketDialog, redPacketDialog.getBgImage(), redPacketDialog.getImgWidth(), redPacketDialog.getImgHeight(), false);
                }
            }
        });

        Activity activity = AppUtils.findAppCompatActivity(this);
        if (activity != null && !activity.isFinishing()) {
            redPacketDialog.show();
        }
    }

    /**
     * Shrinks the dialog's image toward the floating red-packet view over 600 ms. It then
     * dismisses the dialog and resets the image's transforms.
     */
    public final void playFlyAnimation(final RedPacketDialog redPacketDialog, final ImageView miniView, int imgWidth, int imgHeight, final boolean openZhuanTxt) {
        // 获取控件的位置
        int[] miniLocation = new int[2];

        int miniViewX;
        int miniViewY;

        // The target is the floating view's screen position when it is visible. Otherwise it is a
        // fixed point 91 dp from the right edge and 218 dp from the bottom of the screen.
        if (hongBaoView != null && hongBaoView.isShown()) {
            hongBaoView.getLocationOnScreen(miniLocation);
            miniViewX = miniLocation[0];
            miniViewY = miniLocation[1];
        } else {
            miniViewX = DimenUtils.getScreenWidth() - DimenUtils.dp2px(91);
            miniViewY = DimenUtils.getScreenHeight() - DimenUtils.dp2px(218);
        }

        // The distance is computed in ints from the centred image's left edge to the target, minus
        // half the gap between the image width and 75 dp. With a 1080 px screen, a 600 px image,
        // the target at x = 900 and 75 dp = 225 px, the result is |900 - 240| - (300 - 112) = 472.
        float translateX = Math.abs(miniViewX - (DimenUtils.getScreenWidth() - imgWidth) / 2) - (imgWidth / 2 - DimenUtils.dp2px(75) / 2);
        float translateY = Math.abs(miniViewY - (DimenUtils.getScreenHeight() - imgHeight) / 2) - (imgHeight / 2 - DimenUtils.dp2px(88) / 2);
        // Scale factors bring the image to 75 by 88 dp. In the example above, scaleX = 225 / 600 =
        // 0.375.
        float scaleX = (float) DimenUtils.dp2px(75) / (float) imgWidth;
        float scaleY = (float) DimenUtils.dp2px(88) / (float) imgHeight;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(miniView, "translationX", 0, translateX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(miniView, "translationY", 0, translateY);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(miniView, "scaleX", 1, scaleX);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(miniView, "scaleY", 1, scaleY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY, animatorScaleX, animatorScaleY);
        animatorSet.setDuration(600).start();

        // The listener is attached after start(). The end callback still arrives, because the
        // animation finishes asynchronously 600 ms later.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                redPacketDialog.dismiss();
                if (hongBaoView != null) {
                    hongBaoView.show();
                }

                // Resets scale and translation so the dialog's image view is back at its full size
                // and position if it is used again.
                miniView.setScaleX(1);
                miniView.setScaleY(1);
                miniView.setTranslationX(0);
                miniView.setTranslationY(0);

                // Only showPopupWindow asks for the task page here, and it opens at most once per
                // the isZhuanShown flag.
                if (!openZhuanTxt) {
                    return;
                }

                if (!AppContext.getPrefs().isZhuanShown()) {
                    AppContext.getPrefs().setZhuanShown(true);
                    openZhuanTask();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Walks the fragments in list order and stops at the first MainIndexFragment or
     * IndexGamesFragment. It selects that tab and forwards the ids. When neither type is present,
     * nothing changes.
     */
    public void navigationToZhuanQian(String tabId, String navigationId) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof MainIndexFragment) {
                    if (tabItem != null) {
                        tabItem.setCurrentTab(i, true);
                    }

                    ((MainIndexFragment) fragment).navigateToTarget(tabId);
                    break;
                }

                if (fragment instanceof IndexGamesFragment) {
                    if (tabItem != null) {
                        tabItem.setCurrentTab(i, true);
                    }

                    ((IndexGamesFragment) fragment).selectFilter(tabId, navigationId);
                    break;
                }

            }
        }
    }

    /**
     * Returns 0 until initMainView has built the pager.
     */
    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }

        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back key press goes to onBackPressed. Auto-repeat events and
        // other keys go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Acts only when the "intent" extra equals "navigation". The extras are then checked in a
        // fixed order, and only the first non-empty one is handled.
        String intentFlag = intent.getStringExtra("intent");
        if (!TextUtils.isEmpty(intentFlag) && intentFlag.equals("navigation")) {
            if (!TextUtils.isEmpty(intent.getStringExtra("game_category"))) {
                navigationToZhuanQian(intent.getStringExtra("game_category"), intent.getStringExtra("game_category_2"));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("index"))) {
                String navigation = intent.getStringExtra("index");
                if (tabItem != null) {
                    // The index extra is parsed as a tab position.
                    tabItem.setCurrentTab(Integer.parseInt(navigation), true);
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))) {
                String targetId = intent.getStringExtra("target_id");

                // Target id "15" reads its sub-index from "sub_index" and goes to
                // navigateToTabById. Every other target reads "target_id_2" and goes to
                // navigateToTab.
                if ("15".equals(targetId)) {
                    String targetId2 = intent.getStringExtra("sub_index");
                    navigateToTabById(targetId, targetId2);
                } else {
                    String targetId2 = intent.getStringExtra("target_id_2");
                    navigateToTab(targetId, targetId2);
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("show_video"))) {
                navigateToHome(intent.getStringExtra("show_video"));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("show_zhuan_dialog"))) {
                if (tabItem != null) {
                    tabItem.setCurrentTab(0, true);
                }

                // Moves to tab 0 and opens the task page unless the task is already marked
                // finished.
                if (!AppContext.getPrefs().isZhuanTaskFinished()) {
                    openZhuanTask();
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra("parext_show_home_dialog"))) {
                if (tabItem != null) {
                    tabItem.setCurrentTab(0, true);
                }

                // Moves to tab 0 and then runs the home popup logic.
                showHomePopup();
            }
        }
    }

    /**
     * Like navigationToZhuanQian, the first IndexHomeFragment or IndexContainerFragment in list
     * order is selected and receives the page index.
     */
    public final void navigateToHome(String pageIndex) {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof IndexHomeFragment) {
                    if (tabItem != null) {
                        tabItem.setCurrentTab(i, true);
                    }

                    ((IndexHomeFragment) fragment).onRewardTabSelected(pageIndex);
                    break;
                }

                if (fragment instanceof IndexContainerFragment) {
                    if (tabItem != null) {
                        tabItem.setCurrentTab(i, true);
                    }

                    ((IndexContainerFragment) fragment).selectHomeTab(pageIndex);
                    break;
                }
            }
        }
    }

    public final void navigateToTab(String targetId, String targetId2) {
        if (tabItem != null) {
            // A negative position means the target is not a tab, so AppTabManager opens it another
            // way. Otherwise the tab is selected, and a MainIndexFragment at that position also
            // receives the second id.
            int position = AppTabManager.getInstance().getPosition(targetId);
            if (position < 0) {
                AppTabManager.getInstance().openTarget(targetId);
            } else {
                tabItem.setCurrentTab(position, true);
                if (!TextUtils.isEmpty(targetId2)) {
                    if (fragments != null && fragments.size() > 0) {
                        Fragment fragment = fragments.get(position);
                        if (fragment instanceof MainIndexFragment) {
                            ((MainIndexFragment) fragment).selectTabByTarget(targetId, targetId2);
                        }
                    }
                }
            }
        }
    }

    public final void navigateToTabById(String targetId, String targetId2) {
        if (tabItem != null) {
            // Selects the position AppTabManager reports, without the openTarget fallback that
            // navigateToTab has.
            int position = AppTabManager.getInstance().getPosition(targetId);
            tabItem.setCurrentTab(position, true);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the views and the presenter, then resets the shared index managers. Removing
        // the observer stops CacheManager from notifying this destroyed activity.
        super.onDestroy();
        if (tabItem != null) {
            tabItem.release();
        }

        if (hongBaoView != null) {
            hongBaoView.release();
        }

        if (presenter != null) {
            presenter.detachView();
        }

        if(dialogPopup != null){
            dialogPopup.dismiss();
            dialogPopup = null;
        }

        IndexStateManager.getInstance().release();
        IndexCacheManager.getInstance().clear();
        IndexTimerManager.getInstance().stop();
        ResourceRecycler.getInstance().recycle();
        CacheManager.getInstance().deleteObserver(this);
        AppManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The changed flag is cleared before the ad manager is destroyed, so a config change
        // triggers one destroy per change.
        if (AppManager.getInstance().isAdConfigChanged()) {
            AppManager.getInstance().setAdConfigChanged(false);
            AdConfigManager.getInstance().destroy();
        }
    }

    /**
     * 首次加载数据
     */
    public final void loadConfig() {
        AppConfigBean configBean = ConfigManager.getInstance().getAppConfig();
        // Cached config is used at once, and both showConfigData and this block copy
        // other_copy_url. Without cached config, the presenter fetches it and replies through
        // showConfigData or showConfigDataError.
        if (ConfigManager.getInstance().hasCachedConfig() && configBean != null) {
            showConfigData(configBean);

            if (!TextUtils.isEmpty(configBean.getOther_copy_url())) {
                DimenUtils.copyToClipboard(this, configBean.getOther_copy_url());
            }
        } else {
            if (presenter != null) {
                presenter.loadConfig();
            }
        }
    }
}
