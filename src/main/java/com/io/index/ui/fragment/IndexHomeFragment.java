/*
 * Builds the home screen from a header view, a two-tab area that switches between two child list
 * fragments, and pull-to-refresh, with an IndexHomePresenter loading data and calling back through
 * the IndexHomeView methods. Lifecycle callbacks consume dirty flags from the shared app state to
 * decide when to reload, and they pause, resume and release the player kept in VideoPlayerHolder.
 * Rewards for watching a video arrive through EventBus subscribers: a verify event starts a server
 * check and a close event claims the reward, and the fields rewardPending, pendingReward and
 * goldReward let these two events arrive in either order. Video configuration is requested only
 * for logged-in users, and showRewardVideo refuses to play while RewardStateManager reports that
 * configuration as pending.
 */
package com.io.index.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.AppContext;
import ad.control.RewardVideoManager;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.core.index.manager.RewardStateManager;
import app.core.index.manager.VideoPlayerHolder;
import app.core.index.mvp.presenter.IndexHomePresenter;
import app.core.index.mvp.view.IndexHomeView;
import app.api2.VideoRewardRequests;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseFragment;
import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.index.bean.IndexHeaderItem;
import com.io.index.view.IndexGameHeaderView;
import com.io.splash.activity.ApkUpGuideActivity;
import com.io.splash.bean.GuideConfig;
import com.io.splash.bean.PageBean;
import com.io.splash.bean.RewardVideoVerifyBean;
import com.io.splash.bean.UserConfigBean;
import com.io.splash.bean.VideoConfigBean;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.GoldRewardBean;
import com.net.entry.ResultInfo;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页
 */
public class IndexHomeFragment extends BaseFragment<IndexHomePresenter> implements IndexHomeView {

    /**
     * Read from the "showTopMenu" argument in onCreate; it selects the header's menu mode and the
     * status bar light mode.
     */
    public boolean showTopMenu;//显示顶部菜单

    /**
     * Bound in initViews; the null checks elsewhere cover presenter callbacks that arrive before
     * the views exist.
     */
    public IndexGameHeaderView headerView;//顶部

    public XTabLayout tabLayout;

    /**
     * Stays null until the first logged-in showHeaderItems adds both child fragments, so a
     * non-null value also means the children are attached; updateTabContentView does nothing while
     * it is null.
     */
    public FragmentManager fragmentManager;

    /**
     * Both children are created in initViews; showPages forwards page data only to
     * recommendsFragment.
     */
    public IndexRecommendsFragment recommendsFragment;
    public IndexZhuanListFragment zhuanListFragment;

    /**
     * Position 0 shows recommendsFragment; every other position shows zhuanListFragment.
     */
    public int currentTab = 0;//当前tab

    /**
     * Set in verifyReward and cleared when its response or error arrives; a close event that comes
     * while it is true is deferred.
     */
    public boolean rewardPending = false;//奖励验证进行中

    public boolean pendingReward = false;//视频关闭时验证未完成，待验证完成后处理

    /**
     * Settlement template from the last successful verification; null means nothing is ready to
     * claim, and claimReward, a failed response and onError all reset it.
     */
    public GoldRewardBean goldReward;

    /**
     * Message from the last verification whose code was not 1; claimReward shows it when the
     * reward has no coin value, so it can come from an earlier response.
     */
    public String errorMessage;

    public SwipeRefreshLayout swipeRefresh;//刷新用到

    /**
     * 新建fragment
     */
    public static IndexHomeFragment newInstance(boolean showTopMenu) {
        IndexHomeFragment fragment = new IndexHomeFragment();
        Bundle args = new Bundle();
        // Storing the flag in the arguments bundle lets it survive fragment recreation; onCreate
        // reads it back with a default of false.
        args.putBoolean("showTopMenu", showTopMenu);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showTopMenu = getArguments().getBoolean("showTopMenu", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_home;
    }

    @Override
    public void complete() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onViewCreated; nulling the released player
        // makes the null checks in onPause and onResume skip it.
        EventBus.getDefault().unregister(this);
        if (VideoPlayerHolder.getInstance().getPlayer() != null) {
            VideoPlayerHolder.getInstance().getPlayer().release();
            VideoPlayerHolder.getInstance().setPlayer(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (VideoPlayerHolder.getInstance().getPlayer() != null) {
            VideoPlayerHolder.getInstance().getPlayer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (VideoPlayerHolder.getInstance().getPlayer() != null) {
            VideoPlayerHolder.getInstance().getPlayer().resume();
        }
        VideoPlayerHolder.getInstance().prepare();

        // Each flag is cleared before its reload so it fires once per raise; several raised flags
        // mean several loads in one resume, e.g. home refresh and video reward both set give two
        // loadData(true) calls.
        if (AppContext.getAppState().isHomeRefreshNeeded()) {
            AppContext.getAppState().setHomeRefreshNeeded(false);
            if (presenter != null) {
                presenter.loadData(true);
            }
        }

        // Card observers are notified on every resume, and again in onFragmentShown.
        CacheManager.getInstance().notifyObservers("cmd_index_card_take");

        if (AppContext.getAppState().isBalanceDirty()) {
            AppContext.getAppState().setBalanceDirty(false);
            ConfigManager.getInstance().fetchUserConfig();
        }

        if (AppContext.getAppState().isVideoRewardDirty()) {
            AppContext.getAppState().setVideoRewardDirty(false);
            if (presenter != null) {
                presenter.loadData(true);
            }
        }

        // Consumed only while the header's top menu is showing; otherwise the flag stays raised
        // and is checked again on a later resume.
        if (AppContext.getAppState().isHeaderRefreshNeeded() && headerView != null && headerView.isTopMenuShowing()) {
            AppContext.getAppState().setHeaderRefreshNeeded(false);
            if (presenter != null) {
                presenter.loadData(false);
            }
        }

        if (AppContext.getAppState().isGuideDirty()) {
            AppContext.getAppState().setGuideDirty(false);
            if (presenter != null) {
                presenter.loadData(false);
            }
        }

        // Reapplied on every resume so the status bar mode matches showTopMenu after returning
        // from another screen.
        updateStatusBar();
    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible loads with true and becoming invisible with false; what the flag means
        // is left to the presenter.
        lazyLoad();
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (presenter != null) {
            presenter.loadData(false);
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        CacheManager.getInstance().notifyObservers("cmd_index_card_take");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The presenter is created here rather than in onCreate, which is why the lifecycle and
        // event methods check it for null.
        presenter = new IndexHomePresenter();
        presenter.attachView(this);
        showLoading("数据请求中...");
        UserConfigBean userConfig = ConfigManager.getInstance().getUserConfig();
        /* 有缓存的首页配置时直接展示，否则请求 */
        if (userConfig != null && userConfig.getHome_page() != null && userConfig.getHome_page().size() > 0) {
            showHeaderItems(userConfig.getHome_page());
            showHomeConfig(userConfig, true);
        } else {
            presenter.loadData(true);
        }
        // Runs on both paths, and returns early when no user is logged in.
        loadVideoConfig();
    }

    @Override
    public void initViews() {
        updateStatusBar();
        FrameLayout rootView = findView(R.id.root_view);
        headerView = findView(R.id.index_head_view);
        headerView.setShowTopMenu(showTopMenu);
        swipeRefresh = findView(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes the header data, the video config and, through onVisible, the
                // recommendations list as well.
                if (presenter != null) {
                    presenter.loadData(false);
                }
                loadVideoConfig();
                if (recommendsFragment != null) {
                    recommendsFragment.onVisible();
                }
            }
        });
        tabLayout = findView(R.id.index_tablayout);
        tabLayout.removeAllTabs();
        // One tab is built per configured string; only positions 0 and 1 get the left and right
        // backgrounds, so any later tab keeps the layout's default look.
        List<String> tabs = AppManager.getInstance().getStrings().getIndex_tab();
        for (int i = 0; i < tabs.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_index_tab);
            TextView tabItemTv = tab.getCustomView().findViewById(R.id.index_tab_item_tv);
            tabItemTv.setText(tabs.get(i));
            if (i == 0) {
                tabItemTv.setBackgroundResource(R.drawable.bg_index_today_left_selector);
            } else if (1 == i) {
                tabItemTv.setBackgroundResource(R.drawable.bg_index_today_right_selector);
            }
            tabLayout.addTab(tab);
        }

        recommendsFragment = new IndexRecommendsFragment();
        zhuanListFragment = new IndexZhuanListFragment();

        // Needs the tab string list to be non-empty, since tab 0 is fetched and marked selected by
        // hand.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                currentTab = tab.getPosition();
                updateTabContentView();
                // Statistics are numbered from 1, so selecting position 1 sends "index_F2".
                AdStatisticsManager.getInstance().sendPositionStat("index_F" + (currentTab + 1));
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void showHeaderItems(List<IndexHeaderItem> items) {
        showContentView();
        if (swipeRefresh != null) {
            // setRefreshing is posted to the view's queue rather than called directly, so it runs
            // after work already queued on that view.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
        if (headerView != null) {
            headerView.setHeaderItems(items);
        }
        /* 未登录时不加载列表 */
        if (recommendsFragment != null && getActivity() != null && UserManager.getInstance().isLogin()) {
            tabLayout.setVisibility(View.VISIBLE);
            // Adding both children only when fragmentManager is still null keeps repeated header
            // updates from adding them twice; later calls only reapply the current tab.
            if (fragmentManager == null) {
                fragmentManager = getChildFragmentManager();
                // commitAllowingStateLoss does not throw if the host state was already saved, at
                // the cost of the transaction possibly being lost.
                fragmentManager.beginTransaction().add(R.id.fragment_content, recommendsFragment, "recommendsFragment").
                        add(R.id.fragment_content, zhuanListFragment, "zhuanListFragment").commitAllowingStateLoss();
            }
            updateTabContentView();
        }
    }

    @Override
    public void showPages(List<PageBean> pageBeans, String typeStr) {
        // A null page list is ignored; recommendsFragment must already exist from initViews.
        if (pageBeans != null) {
            recommendsFragment.showPages(pageBeans, typeStr);
        }
    }

    @Override
    public void showErrorView() {
        hideLoading();
        if (swipeRefresh != null) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void showLoadingView() {
        // Skips the post when the spinner is already running, so repeated loads do not queue extra
        // calls.
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void showHomeConfig(UserConfigBean userConfigBean, boolean success) {
        hideLoading();
        if (headerView != null) {
            headerView.showHomeGuide(userConfigBean, success);
        }
    }

    /**
     * 监听视频广告关闭
     */
    @Subscriber(tag = "HOME_VIDEO_AD_CLOSE")
    private void initVideoCloseListener(String type) {
        // Close events with any other type are ignored. If verification finished with a template,
        // the reward is claimed now; if it is still running, or no template exists, pendingReward
        // is set and verifyReward's response settles it.
        if ("领钱".equals(type)) {
            /* 奖励验证未完成时先标记，验证完成后再展示 */
            if (!rewardPending && goldReward != null) {
                claimReward(goldReward);
            } else {
                pendingReward = true;
            }
        }
    }


    @Subscriber(tag = "user_login_success")
    private void loginSuccess(boolean login) {
        // Both loads are repeated after login because loadVideoConfig returns early while logged
        // out.
        if (presenter != null) {
            presenter.loadData(true);
        }
        /* 登录成功后加载视频配置 */
        loadVideoConfig();
    }

    @Subscriber(tag = "HOME_VIDEO_ON_VERIFY")
    private void getVideoVerify(String goldRewardBean) {
        VideoConfigBean videoConfigBean = ConfigManager.getInstance().getVideoConfig();
        // A config_type of "2" verifies with type "2"; any other value, or no stored config at
        // all, verifies with type "1".
        if (videoConfigBean != null && videoConfigBean.getConfig_type().equals("2")) {
            //        2验证
            verifyReward(goldRewardBean, "2");
        } else {
//            1验证
            verifyReward(goldRewardBean, "1");
        }
    }

    /**
     * 加载视频配置
     */
    public final void loadVideoConfig() {
        /* 未登录时不请求 */
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // Results are observed on the main thread because the handlers touch UI-facing managers
        // and notify observers.
        VideoRewardRequests.getVideoConfig().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ResultInfo<VideoConfigBean>>() {
                    @Override
                    public void onNext(ResultInfo<VideoConfigBean> info) {
                        // Only code 1 stores the config; the error path still notifies and marks
                        // the config loaded, but a response with another code does neither.
                        if (info != null && 1 == info.getCode()) {
                            ConfigManager.getInstance().setVideoConfig(info.getData());
                            RewardStateManager.getInstance().setUseMode(info.getData().getUse_mode());
                            CacheManager.getInstance().notifyObservers("cmd_index_video_config");
                            RewardStateManager.getInstance().markVideoConfigLoaded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        /* 接口报错时也通知观察者 */
                        CacheManager.getInstance().notifyObservers("cmd_index_video_config");
                        RewardStateManager.getInstance().markVideoConfigLoaded();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 验证视频奖励
     */
    public final void verifyReward(String goldBean, String type) {
        // Set before the request starts, so a close event during the request is deferred instead
        // of claiming a stale template.
        rewardPending = true;
        showLoading("奖励领取中...");
        VideoRewardRequests.verifyRewardVideo(goldBean, type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ResultInfo<RewardVideoVerifyBean>>() {
                    @Override
                    public void onNext(ResultInfo<RewardVideoVerifyBean> info) {
                        hideLoading();
                        if (info != null && 1 == info.getCode()) {
                            // The balance event is posted even with an empty amount, while the
                            // remaining count and last reward time change only for a non-empty
                            // amount, e.g. count 5 with amount "10" becomes 4.
                            EventBus.getDefault().post(info.getData().getAmount(), "balance_has_changed");
                            if (!TextUtils.isEmpty(info.getData().getAmount())) {
                                RewardStateManager.getInstance().setRewardCount(RewardStateManager.getInstance().getRewardCount() - 1);
                                RewardStateManager.getInstance().setLastRewardTime(System.currentTimeMillis());
                            }
                            goldReward = info.getData().getSettlement_template();
                        } else {
                            goldReward = null;
                            if (info != null) {
                                errorMessage = info.getMsg();
                            }
                        }
                        // Cleared only after goldReward is settled, so a close event handled
                        // afterwards sees the final template.
                        rewardPending = false;
                        /* 视频已关闭时直接展示奖励 */
                        if (pendingReward && goldReward != null) {
                            claimReward(goldReward);
                        } else {
                            // A failed verification leaves nothing to claim for a closed video.
                            pendingReward = false;
                        }
                        // The config is reloaded after every response, success or not, though not
                        // after onError.
                        loadVideoConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Network failure clears the in-progress flag, so a later close event is
                        // not deferred forever. pendingReward is cleared as well.
                        rewardPending = false;
                        pendingReward = false;
                        goldReward = null;
                        ToastUtils.show("领取失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 是否显示顶部 menu
     */
    public void updateStatusBar() {
        if (getActivity() != null) {
            // True gives light mode while the top menu is shown, false otherwise; nothing happens
            // when the fragment is detached.
            if (showTopMenu) {
                StatusBarUtils.setLightMode(true, getActivity());
            } else {
                StatusBarUtils.setLightMode(false, getActivity());
            }
        }
    }

    @Override
    public void showGuide(GuideConfig data) {
        // Extras are passed as alternating key and value strings taken from the guide config.
        ActivityLauncher.startActivity(ApkUpGuideActivity.class.getCanonicalName(),
                "apk_path", data.getDown_path(),
                "apk_package_name", data.getPackage_name(),
                "apk_mame", data.getApp_name(),
                "guide_tips", data.getTips());
    }

    public final void updateTabContentView() {
        if (fragmentManager == null) {
            return;
        }
        // The shown child gets onFragmentShown and the hidden one onFragmentHidden right after the
        // transaction is committed.
        if (currentTab == 0) {
            fragmentManager.beginTransaction().show(recommendsFragment).hide(zhuanListFragment).commitAllowingStateLoss();
            recommendsFragment.onFragmentShown();
            zhuanListFragment.onFragmentHidden();
        } else {
            fragmentManager.beginTransaction().show(zhuanListFragment).hide(recommendsFragment).commitAllowingStateLoss();
            recommendsFragment.onFragmentHidden();
            zhuanListFragment.onFragmentShown();
        }
    }

    public void onRewardTabSelected(String type) {
        // Only type "1" starts the reward video; other types do nothing.
        if ("1".equals(type)) {
            showRewardVideo();
        }

    }

    public final void showRewardVideo() {
        VideoConfigBean videoConfig = ConfigManager.getInstance().getVideoConfig();
        if (videoConfig != null) {
            // The remaining-count check comes first, so when both checks apply the user sees
            // index_tips3 rather than index_tips2.
            if (RewardStateManager.getInstance().getRewardCount() <= 0) {
                /* 今日已领满，不允许播放 */
                ToastUtils.show(AppManager.getInstance().getStrings().getIndex_tips3());
                return;
            }
            if (RewardStateManager.getInstance().isVideoConfigPending()) {
                ToastUtils.show(AppManager.getInstance().getStrings().getIndex_tips2());
                return;
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                // When the returned ad config has a non-empty ad code the close handler runs at
                // once with the same type; with no verification running and no template, that only
                // sets pendingReward.
                RewardVideoManager.getInstance().requestForConfig(videoConfig.getAd_type_config(), "领钱", "1").subscribe(new Action1<AdConfig>() {
                    @Override
                    public void call(AdConfig adConfig) {
                        if (adConfig != null && !TextUtils.isEmpty(adConfig.getAd_code())) {
                            initVideoCloseListener("领钱");
                        }
                    }
                });

                // Logged whenever the activity is alive, whatever the ad request later returns.
                MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), "click_dialog_show_video");
            }
        }
    }

    public final void claimReward(GoldRewardBean goldBean) {
        // State is cleared before launching, so a later close event or response cannot claim the
        // same template twice.
        pendingReward = false;
        goldReward = null;
        // A template without a coin value shows errorMessage instead of opening the reward screen.
        if (!TextUtils.isEmpty(goldBean.getReward_coin())) {
            GoldRewardActivity.startVideoRewardActvity(goldBean);
        } else {
            ToastUtils.show(errorMessage);
        }
    }
}
