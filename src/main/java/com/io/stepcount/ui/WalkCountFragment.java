/*
 * Shows the step-count screen, binding and starting WalkCountService and passing its step changes
 * through stepListener and messageHandler to StepPresenter for reporting. Results come back
 * through the WalkView callbacks (setWalkData, reportStepResult, receiveRewardResult, complete),
 * which fill the progress view, two banners, today's figures and an ad view. Reward buttons in the
 * progress view and the "STEP_VIDEO_AD" event bus tag both end in presenter.receiveReward. The
 * presenter is only created in onViewCreated, so onShow and onResume skip loading while it is
 * null. onDestroy detaches it, unregisters from the event bus, unbinds the service and cancels the
 * countdown.
 */
package com.io.stepcount.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ad.control.AdConfigManager;
import ad.control.InterstitialManager;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import walk.dialog.StepRewardDialog;
import app.core.walk.step.StepListener;
import walk.presenter.StepPresenter;
import app.core.walk.view.WalkView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.view.ExpressAdView;
import com.io.base.BaseFragment;
import com.io.common.model.BannerImageLoader;
import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.GoldRewardBean;
import com.io.stepcount.bean.ReportStepBean;
import com.io.stepcount.bean.WalkIndexBean;
import com.io.stepcount.service.WalkCountPushService;
import com.io.stepcount.service.WalkCountService;
import com.io.stepcount.ui.view.WalkCountProgressView;
import com.io.view.widget.CustomBannerLayout;
import com.io.view.widget.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WalkCountFragment extends BaseFragment<StepPresenter>
        implements WalkView, View.OnClickListener {

    private static final String TAG = "StepCountFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_ARG_SHOW_BACK = "showBack";
    private static final String KEY_ARG_SHOW_TITLE = "showTitle";

    /**
     * Set true by the first setWalkData. Until then onShow does the loading; from then on onResume
     * reloads instead.
     */
    public boolean walkDataLoaded = false;

    public boolean showBack;
    public boolean showTitle;
    public StepPresenter presenter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WalkCountProgressView progressView;
    public WalkCountService walkService;
    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    public boolean serviceBound;
    /**
     * At most one timer exists: startCountDown and onDestroy cancel the previous one before
     * dropping it.
     */
    public CountDownTimer countDownTimer;

    public TextView kmView;
    public TextView hourView;
    public TextView minutesView;
    public TextView calorieView;
    public CustomBannerLayout bannerLayout1;
    public CustomBannerLayout bannerLayout2;
    public ExpressAdView adView;

    /**
     * These four strings are copied from the latest walk index response and forwarded to the
     * reward screen built in onCoinReceive.
     */
    public String tipsShowCsj;
    public String tipsShowGdt;
    public String tipsShowKs;
    public String adVideoDownloadButton;

    /**
     * Null until the first load. The intro activity finishes at once when given a null or empty
     * list.
     */
    public ArrayList<WalkIndexBean.HelpImg30300Bean> helpImages;

    /**
     * Cancels any running timer first so two never overlap. Then, for a positive number of
     * seconds, schedules one silent reload. For example, 300 gives 300000 ms with 1 s ticks that
     * do nothing. Zero or negative leaves no timer at all.
     */
    public final void startCountDown(long countDown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (countDown <= 0) {
            return;
        }

        // 初始化倒计时器
        countDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                presenter.loadWalkIndex(true);
            }
        };

        // 启动倒计时
        countDownTimer.start();
    }

    /**
     * Runs on the looper of the thread that constructs the fragment. Message 1 carries a step
     * count in arg1, which is reported only when positive. Message 2 carries a ReportStepBean
     * under "ReportStepBean". It is dropped when the progress view does not exist yet.
     */
    public Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int currentStep = msg.arg1;
                    if (currentStep > 0) {
                        presenter.reportStep(String.valueOf(currentStep));
                    }
                    break;
                case 2:
                    Bundle data = msg.getData();
                    if (data == null || progressView == null) {
                        return;
                    }
                    ReportStepBean stepBean = data.getParcelable("ReportStepBean");
                    progressView.setStepCountData(stepBean);
                    if (stepBean != null) {
                        showTodayData(stepBean.getToday_data());
                    }
                    break;
            }
        }
    };
    /**
     * Registered on the service in onServiceConnected. Each change is posted as a what-1 message,
     * so the report runs on the handler's looper rather than inside the service callback.
     */
    public StepListener stepListener = new StepListener() {
        @Override
        public void onStepCount(int progress) {
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = progress;
            messageHandler.sendMessage(message);
            Log.i(TAG, "updateUi当前步数：" + progress);
        }
    };

    /**
     * Flags travel in the arguments bundle so they survive fragment recreation.
     */
    public static WalkCountFragment newInstance(boolean showBack, boolean showTitle) {
        WalkCountFragment fragment = new WalkCountFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_ARG_SHOW_BACK, showBack);
        arguments.putBoolean(KEY_ARG_SHOW_TITLE, showTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_walk_count;
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findView(R.id.title_view);
        // With showTitle false the whole title bar is hidden. The back button shows only when both
        // flags are true.
        if (showTitle) {
            titleView.setBackVisibility(showBack ? View.VISIBLE : View.GONE);
            titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
                @Override
                public void onTitleClick(View v) {
                    super.onTitleClick(v);
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }

        swipeRefreshLayout = findView(R.id.swipe_fresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),
                com.bytedance.sdk.openadsdk.R.color.colorAccent));

        findView(R.id.walk_introduction_tips).setOnClickListener(this);
        progressView = findView(R.id.step_count_progress_view);

        kmView = findView(R.id.walk_km);
        hourView = findView(R.id.walk_hour);
        minutesView = findView(R.id.walk_minutes);
        calorieView = findView(R.id.walk_calorie);

        bannerLayout1 = findView(R.id.banner_layout1);
        bannerLayout2 = findView(R.id.banner_layout2);
        // Pull-to-refresh reloads with loadMore false; complete() stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadWalkIndex(false);
            }
        });

        // Coin claims open the reward screen directly. Task and exchange claims go through
        // presenter.receiveReward with their values in different argument slots, and the answer
        // arrives in receiveRewardResult.
        progressView.setGoldBtnLinsenter(new WalkCountProgressView.GoldBtnListener() {
            @Override
            public void onCoinReceive(String templateId, String coin, String countDown) {
                // Builds the reward screen's data from the user's current coin and money, the ad
                // configs, and the strings kept from the last setWalkData. The claimed coin
                // appears in the prompt text.
                GoldRewardBean goldRewardBean = new GoldRewardBean();
                goldRewardBean.setTemplate_id("4");

                goldRewardBean.setReward_coin_txt("您有" + coin + "金币待领取");
                goldRewardBean.setMy_coin(UserManager.getInstance().getGoldCoin());
                goldRewardBean.setMy_money(UserManager.getInstance().getGoldNum());
                goldRewardBean.setCount_time("3");
                goldRewardBean.setVideo_ad_type_config(
                        AdConfigManager.getInstance().getRewardConfig());
                goldRewardBean.setAd_type_config(AdConfigManager.getInstance().getStreamConfig());
                goldRewardBean.setAd_video_download_button(
                        WalkCountFragment.this.adVideoDownloadButton);
                goldRewardBean.setTips_show_csj(WalkCountFragment.this.tipsShowCsj);
                goldRewardBean.setTips_show_gdt(WalkCountFragment.this.tipsShowGdt);
                goldRewardBean.setTips_show_ks(WalkCountFragment.this.tipsShowKs);
                GoldRewardActivity.startVideoRewardActvity(goldRewardBean, true);
            }

            @Override
            public void onTaskReceive(String taskId, String countDown) {
                presenter.receiveReward(taskId, "", countDown);
            }

            @Override
            public void onExchange(String type, String exchangeNode) {
                presenter.receiveReward(type, exchangeNode, "");
            }
        });
        adView = findView(R.id.banner_view);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new StepPresenter();
        presenter.attachView(this);

        try {
            // 绑定服务
            if (getActivity() != null) {
                Intent intent = new Intent(getContext(), WalkCountService.class);
                serviceBound = getActivity().bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
                // 启动服务
                getActivity().startService(intent);
            }
        } catch (Exception exception) {
            // A failure is only printed. walkService then stays null, which every use of it
            // checks.
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.walk_introduction_tips) {
            WalkCountIntroActivity.startIntroductionActivity(helpImages);
        }
    }

    @Subscriber(tag = "STEP_VIDEO_AD")
    private void goldGetVideoLinstener(String link) {
        if (AppManager.getInstance().getStrings().getWalk_video_look().equals(link)) {
            showLoading("领取中...");
            presenter.receiveReward("3", "", progressView.getReceive_code());
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        showLoading("数据同步中...");
        presenter.loadWalkIndex(false);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (presenter != null) {
            // Loads here only until the first data arrives. After that, onResume takes over
            // reloading.
            if (!walkDataLoaded && isResumed()) {
                showLoading("数据同步中...");
                presenter.loadWalkIndex(false);
            }
        }
        // Asks for the walk interstitial on every show, whether or not data is loading.
        InterstitialManager.getInstance().showWalkInterstitial(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when onViewCreated never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        // Unbinds only when binding succeeded and the activity is still attached.
        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(serviceConnection);
        }
        if (walkService != null) {
            // Only this fragment's own listener is cleared; the started service is shared with
            // WalkCountActivity.
            if (walkService.stepListener == stepListener) {
                walkService.setStepListener(null);
            }
            walkService = null;
        }
        messageHandler.removeCallbacksAndMessages(null);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments both flags keep their field default of false, which hides the title
        // bar. With arguments the defaults are no back button and title shown.
        if (arguments != null) {
            showBack = arguments.getBoolean(KEY_ARG_SHOW_BACK, false);
            showTitle = arguments.getBoolean(KEY_ARG_SHOW_TITLE, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Once data has been loaded, every resume refreshes it.
            if (walkDataLoaded && isResumed()) {
                showLoading("数据同步中...");
                presenter.loadWalkIndex(false);
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showDataError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void complete() {
        // Ends every loading indicator at once: the dialog, the loading view and the
        // pull-to-refresh spinner.
        hideLoading();
        showContentView();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setWalkData(WalkIndexBean data, boolean loadMore) {
        // Switches reloading from onShow to onResume.
        walkDataLoaded = true;
        tipsShowCsj = data.getTips_show_csj();
        tipsShowGdt = data.getTips_show_gdt();
        tipsShowKs = data.getTips_show_ks();
        // The cast requires the bean's list to be an ArrayList; putParcelableArrayListExtra in the
        // intro launcher needs that type.
        helpImages = (ArrayList<WalkIndexBean.HelpImg30300Bean>) data.getHelp_img_30300();
        // Despite its name, this holds today's walk_num. It defaults to "0" without today data and
        // is parsed as a step count below.
        String currentCoin = "0";
        if (data.getToday_data() != null) {
            currentCoin = data.getToday_data().getWalk_num();
        }
        // The last argument is true for ordinary loads and false for the reloads triggered by the
        // countdown and by receiveRewardResult.
        progressView.bindRewardData(currentCoin, data.getWalk_reward_config(),
                data.getTime_reward_config(), !loadMore);

        setupBanner(bannerLayout1, data.getBanner_1(), false);
        setupBanner(bannerLayout2, data.getBanner_2(), true);
        showTodayData(data.getToday_data());

        // A first template shows the reward dialog, but only while the activity is alive, and
        // clears the service's initialized flag. The step sync in the else branch is skipped in
        // that case.
        if (data.getFirst_template() != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                StepRewardDialog stepRewardDialog = StepRewardDialog.create(getActivity());
                stepRewardDialog.setCoinText(data.getFirst_template().getReward_coin());
                stepRewardDialog.show();
            }
            if (walkService != null) {
                walkService.setInitialized(false);
            }
        } else if (!TextUtils.isEmpty(currentCoin)) {
            try {
                int steps = Integer.parseInt(currentCoin);
                kmView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (walkService != null) {
                                walkService.updateStepsFromSensor(steps);
                                // 立即上报一次
                                if (walkService.getStepCount() > 0) {
                                    presenter.reportStep(String.valueOf(walkService.getStepCount()));
                                    walkService.resetCounters();
                                }
                            }
                        } catch (NumberFormatException exception) {
                        } catch (NullPointerException exception) {
                        }
                    }
                }, 1100);

            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }

        // The timer starts only when all_receive equals "1". A missing or non-numeric count_down
        // falls back to 300 seconds.
        if (data.getTime_reward_config() != null &&
                "1".equals(data.getTime_reward_config().getAll_receive())) {
            int countDown = 300;
            try {
                countDown = Integer.parseInt(data.getTime_reward_config().getCount_down());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
            startCountDown(countDown);
        }

        adVideoDownloadButton = data.getAd_video_download_button();
        adView.setAdInfo(AdConfigManager.getInstance().getStreamConfig());
        // The ad width is the screen width minus 32 dp, the same width setupBanner gives the
        // banners.
        adView.setAdWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0F));
        adView.loadAd();
    }

    public final void setupBanner(CustomBannerLayout bannerLayout,
                                  final List<WalkIndexBean.BannerBean> images,
                                  final boolean showStats) {
        // A null or empty list hides the banner, so stale images never stay visible.
        if (images == null || images.size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        bannerLayout.setImageLoader(new BannerImageLoader());
        bannerLayout.setAutoPlay(true);
        // Click positions index the same list the image URLs are built from. Empty jump URLs do
        // nothing. Click and show statistics are recorded only when showStats is set, which is the
        // second banner.
        bannerLayout.setOnBannerClickListener(new CustomBannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position) {
                if (!TextUtils.isEmpty(images.get(position).getJump_url())) {
                    ActivityLauncher.openUri(images.get(position).getJump_url());
                    if (showStats) {
                        AdStatisticsManager.getInstance().addClickStatExtra("12", "0", "0",
                                images.get(position).getTitle());
                    }
                }
            }
        });

        // The fallback aspect ratio is 343:108. If either width or height fails to parse, width is
        // reset so the pair stays at these defaults.
        int height = 108;
        int width = 343;

        WalkIndexBean.BannerBean bannerBean = images.get(0);
        try {
            width = Integer.parseInt(bannerBean.getWidth());
            height = Integer.parseInt(bannerBean.getHeight());
        } catch (NumberFormatException exception) {
            width = 343;
        }
        int bannerWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0F);
        // Height is scaled from the first image's ratio. For example, 686x216 at a bannerWidth of
        // 984 gives 216*984/686 = 309 in integer division.
        int bannerHeight = height * bannerWidth / width;

        bannerLayout.setBannerSize(bannerWidth, bannerHeight);

        List<String> imageUrls = new ArrayList<>();
        for (int index = 0; index < images.size(); index++) {
            imageUrls.add(images.get(index).getImg_url());
        }
        bannerLayout.setImages(imageUrls);
        if (showStats) {
            AdStatisticsManager.getInstance().addShowStat("12", "0", "0", "");
        }
    }

    /**
     * Null data hides the today section. Otherwise it pushes a notification with the step count
     * and mileage, and fills the four text views.
     */
    public final void showTodayData(WalkIndexBean.TodayDataBean todayData) {
        if (todayData != null) {
            WalkCountPushService.startPush(getContext(), todayData.getWalk_num(),
                    todayData.getWalk_mileage() + "公里");
            findView(R.id.step_today_data).setVisibility(View.VISIBLE);
            kmView.setText(todayData.getWalk_mileage());

            String runTime = todayData.getRun_time();

            // run_time is in seconds. For example, 4530 gives 1 hour and 930/60 = 15 minutes.
            // Empty or non-numeric values show 0 and 0.
            int hour = 0;
            int minutes = 0;
            if (!TextUtils.isEmpty(runTime)) {
                try {
                    int seconds = Integer.parseInt(runTime);
                    hour = seconds / 3600;
                    minutes = (seconds % 3600) / 60;
                } catch (NumberFormatException exception) {
                }
            }
            hourView.setText(String.valueOf(hour));
            minutesView.setText(String.valueOf(minutes));
            calorieView.setText(todayData.getWalk_calorie());
        } else {
            findView(R.id.step_today_data).setVisibility(View.GONE);
        }
    }

    @Override
    public void reportStepResult(ReportStepBean stepBean) {
        // Same handling as message 2 in messageHandler.
        progressView.setStepCountData(stepBean);
        if (stepBean != null) {
            showTodayData(stepBean.getToday_data());
        }
    }

    @Override
    public void receiveRewardResult(GoldRewardBean goldRewardBean) {
        // A silent reload refreshes the progress view after the claim, and the returned bean
        // drives the reward screen.
        presenter.loadWalkIndex(true);
        GoldRewardActivity.startVideoRewardActvity(goldRewardBean, true);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            // Keeps the service and registers stepListener, so step changes start flowing into
            // messageHandler from this point on.
            WalkCountService.WalkCountBinder binder = (WalkCountService.WalkCountBinder) service;
            walkService = binder.getService();
            walkService.setStepListener(stepListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
