/*
 * Shows the walking screen, with today's steps, distance, time and calories, reward buttons,
 * banners and an ad, and reports locally counted steps to the server. onCreate attaches a
 * StepPresenter, requests the walk index, and both binds and starts WalkCountService. Once the
 * service connects, its batched counts reach stepListener, which posts them to messageHandler, and
 * the handler calls presenter.reportStep. The presenter's callbacks (setWalkData, reportStepResult
 * and receiveRewardResult) fill the views, and showTodayData also refreshes the step notification
 * through WalkCountPushService. onDestroy detaches the presenter, unbinds, clears the listener,
 * and drops pending messages and the countdown.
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
import android.view.View;
import android.widget.TextView;

import ad.control.AdConfigManager;
import ad.control.InterstitialManager;
import app.manager.AdStatisticsManager;
import app.util.DimenUtils;
import app.route.ActivityLauncher;
import app.core.walk.view.WalkView;
import app.core.walk.step.StepListener;
import app.core.user.manager.UserManager;
import walk.dialog.StepRewardDialog;
import walk.presenter.StepPresenter;

import com.adjust.prosperous.approximation.R;
import com.io.ad.view.ExpressAdView;
import com.io.base.BaseActivity;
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

public class WalkCountActivity extends BaseActivity implements WalkView, View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    public StepPresenter presenter;
    public WalkCountProgressView progressView;
    public TextView kmText; // 公里
    public TextView hourText; // 小时
    public TextView minutesText; // 分钟
    public TextView calorieText; // 卡路里
    public CustomBannerLayout bannerLayout1;
    public CustomBannerLayout bannerLayout2;
    /**
     * Ad tip texts from the walk index, copied into the GoldRewardBean when the coin button opens
     * the reward screen.
     */
    public String tipsCsj;
    public String tipsGdt;
    public String tipsKs;
    public String adVideoButton; // 视频广告的 button 文案
    /**
     * Countdown that reloads the walk index when a timed reward falls due; startRewardCountdown
     * keeps at most one running.
     */
    public CountDownTimer rewardTimer;
    public ExpressAdView adView;
    /**
     * Help images from the last walk index, passed on to the introduction screen.
     */
    public ArrayList<WalkIndexBean.HelpImg30300Bean> helpImages;

    /**
     * Receives strings posted with the tag STEP_VIDEO_AD; only the configured walk-video value
     * starts a claim, of type "3" and with the progress view's receive code.
     */
    @Subscriber(tag = "STEP_VIDEO_AD")
    private void goldGetVideoLinstener(String tag) {
        if(AppManager.getInstance().getStrings().getWalk_video_look().equals(tag)) {
            showProgressDialog("领取中...");
            presenter.receiveReward("3", "", progressView.getReceive_code());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_walk_count);
        presenter = new StepPresenter();
        presenter.attachView(this);
        // complete() closes this dialog.
        showProgressDialog("数据同步中...");
        presenter.loadWalkIndex(false);

        Intent intent = new Intent(getContext(), WalkCountService.class);
        // Binding delivers the service so stepListener can be attached, and the explicit start
        // keeps the service running, as START_STICKY, after this screen unbinds.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                super.onTitleClick(view);
                WalkCountActivity.this.onBackPressed();
            }
        });
        refreshLayout = findViewById(R.id.swipe_fresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.bytedance.sdk.openadsdk.R.color.colorAccent));
        findViewById(R.id.walk_introduction_tips).setOnClickListener(this);
        progressView = findViewById(R.id.step_count_progress_view);

        kmText = findViewById(R.id.walk_km);
        hourText = findViewById(R.id.walk_hour);
        minutesText = findViewById(R.id.walk_minutes);
        calorieText = findViewById(R.id.walk_calorie);

        bannerLayout1 = findViewById(R.id.banner_layout1);
        bannerLayout2 = findViewById(R.id.banner_layout2);
        // Pull-to-refresh reloads the index without a progress dialog; complete() stops the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadWalkIndex(false);
            }
        });

        progressView.setGoldBtnLinsenter(new WalkCountProgressView.GoldBtnListener() {
            @Override
            public void onCoinReceive(String btnTag, String rewardLevel, String music) {
                // Builds the reward-screen data locally without a server call: template "4", a
                // count of "3", the current coin and money balances, and the cached ad texts and
                // configs.
                GoldRewardBean data = new GoldRewardBean();
                data.setTemplate_id("4");
                data.setReward_coin_txt("您有" + rewardLevel + "金币待领取");
                data.setMy_coin(UserManager.getInstance().getGoldCoin());
                data.setMy_money(UserManager.getInstance().getGoldNum());
                data.setCount_time("3");
                data.setVideo_ad_type_config(AdConfigManager.getInstance().getRewardConfig());
                data.setAd_type_config(AdConfigManager.getInstance().getStreamConfig());
                data.setAd_video_download_button(adVideoButton);
                data.setTips_show_csj(tipsCsj);
                data.setTips_show_gdt(tipsGdt);
                data.setTips_show_ks(tipsKs);
                GoldRewardActivity.startVideoRewardActvity(data, true);
            }

            @Override
            public void onTaskReceive(String btnTag, String rewardLevel) {
                // Task claims pass rewardLevel as the third argument of receiveReward, while
                // exchanges pass it as the second.
                presenter.receiveReward(btnTag, "", rewardLevel);
            }

            @Override
            public void onExchange(String btnTag, String rewardLevel) {
                presenter.receiveReward(btnTag, rewardLevel, "");
            }
        });
        adView = findViewById(R.id.banner_view);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        showProgressDialog("数据同步中...");
        presenter.loadWalkIndex(false);
    }

    @Override
    public void complete() {
        hideErrorView();
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showDataError(int errorCode, String msg) {
        showErrorView(R.drawable.ic_hkt_net_puxxx_error, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        // Unbinding only when bindService succeeded avoids the exception thrown for a connection
        // that was never registered.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        // Clears the service listener only if it is still this screen's own, so a listener set by
        // another client is kept.
        if (walkService != null && walkService.stepListener == stepListener) {
            walkService.setStepListener(null);
        }
        // Drops queued step reports so none reach the presenter after it is detached.
        messageHandler.removeCallbacksAndMessages(null);
        if(rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    @Override
    public void setWalkData(WalkIndexBean data, boolean showReceive) {
        tipsCsj = data.getTips_show_csj();
        tipsGdt = data.getTips_show_gdt();
        tipsKs = data.getTips_show_ks();
        helpImages = (ArrayList<WalkIndexBean.HelpImg30300Bean>) data.getHelp_img_30300();
        // Stays "0" when there is no today data; a null walk_num from today data skips the step
        // sync below.
        String currentSteps = "0";
        if(data.getToday_data() != null) {
            currentSteps = data.getToday_data().getWalk_num();
        }
        // The progress view gets the inverse of showReceive.
        progressView.bindRewardData(currentSteps, data.getWalk_reward_config(), data.getTime_reward_config(), !showReceive);
        setupBanner(bannerLayout1, data.getBanner_1(), false);
        setupBanner(bannerLayout2, data.getBanner_2(), true);
        showTodayData(data.getToday_data());

        // A first-time template shows the welcome reward dialog and clears the service's baseline,
        // so counting restarts from the next sensor event instead of syncing with the server
        // count.
        if(data.getFirst_template() != null) {
            if(!isFinishing()) {
                StepRewardDialog dialog = StepRewardDialog.create(this);
                dialog.setCoinText(data.getFirst_template().getReward_coin());
                dialog.show();
            }
            if(walkService != null) {
                walkService.setInitialized(false);
            }
        } else if(!TextUtils.isEmpty(currentSteps)) {
            try {
                final int steps = Integer.parseInt(currentSteps);
                // Runs 1.1 s later; walkService is set only in onServiceConnected, and if it is
                // still null the sync is skipped.
                kmText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (walkService != null) {
                                walkService.updateStepsFromSensor(steps);
                                // Example: local todaySteps of 1200 against a server walk_num of
                                // 1000 gives stepCount 200, which is reported and then cleared so
                                // it is not sent twice.
                                if (walkService.getStepCount() > 0) {
                                    presenter.reportStep(String.valueOf(walkService.getStepCount()));
                                    walkService.resetCounters();
                                }
                            }
                        } catch (NumberFormatException ex){
                        } catch (NullPointerException ex){}
                    }
                }, 1100);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (data.getTime_reward_config() != null) {
            // A countdown starts only when all_receive is "1"; count_down is in seconds and falls
            // back to 300 when it is missing or not numeric.
            if("1".equals(data.getTime_reward_config().getAll_receive())){
                int count = 300;
                try {
                    count = Integer.parseInt(data.getTime_reward_config().getCount_down());
                } catch (NumberFormatException ex){
                    ex.printStackTrace();
                } catch (NullPointerException ex){
                    ex.printStackTrace();
                }

                startRewardCountdown(count);
            }
        }

        adVideoButton = data.getAd_video_download_button();
        adView.setAdInfo(AdConfigManager.getInstance().getStreamConfig());
        // The ad spans the screen width minus 32dp, the same width the banners use.
        adView.setAdWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0F));
        adView.loadAd();
    }

    public final void startRewardCountdown(long countDownTimeSeconds) {
        // Cancelling first leaves only one timer alive across repeated loads; a count of zero or
        // less just stops the old one.
        if(rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        if(countDownTimeSeconds <= 0) {
            return;
        }
        // Seconds become milliseconds; ticks do nothing, and only onFinish acts, reloading the
        // index with true.
        rewardTimer = new CountDownTimer(countDownTimeSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                presenter.loadWalkIndex(true);
            }
        };

        rewardTimer.start();
    }

    public final void setupBanner(CustomBannerLayout bannerLayout, final List<WalkIndexBean.BannerBean> data, final boolean reportStat) {
        if (null != data && data.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setImageLoader(new BannerImageLoader());
            bannerLayout.setAutoPlay(true);
            bannerLayout.setOnBannerClickListener(new CustomBannerLayout.OnBannerClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    // A banner with no jump URL ignores taps.
                    if (!TextUtils.isEmpty(data.get(position).getJump_url())) {
                        ActivityLauncher.openUrl(data.get(position).getJump_url());
                        if(reportStat) {
                            AdStatisticsManager.getInstance().addClickStatExtra("12", "0", "0", data.get(position).getTitle());
                        }
                    }
                }
            });

            List<String> imgUrls = new ArrayList<>();
            // Without a parsable size on the first banner, a 343 by 108 aspect is used.
            int bannerWidth = 343;
            int bannerHeight = 108;
            WalkIndexBean.BannerBean bannerBean = data.get(0);

            try {
                // The first banner's size sets the height for all of them; if the width parses but
                // the height does not, the width goes back to 343 and the height stays 108.
                bannerWidth = Integer.parseInt(bannerBean.getWidth());
                bannerHeight = Integer.parseInt(bannerBean.getHeight());
            } catch (NumberFormatException e) {
                bannerWidth = 343;
            }
            int usableWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0F);
            // Example: a usable width of 984 px with 343 by 108 gives 984*108/343 = 309 px after
            // integer division.
            int usableHeight = usableWidth * bannerHeight / bannerWidth;
            bannerLayout.setBannerSize(usableWidth, usableHeight);
            for (int i = 0; i < data.size(); i++) {
                imgUrls.add(data.get(i).getImg_url());
            }
            bannerLayout.setImages(imgUrls);
            // Only layouts set up with reportStat send statistics: one show event per setup, plus
            // a click event for each tap that has a URL.
            if(reportStat) {
                AdStatisticsManager.getInstance().addShowStat("12", "0", "0", "");
            }

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 领取奖励结果回调
     */
    @Override
    public void receiveRewardResult(GoldRewardBean data) {
        // Reloads the index with true after a claim, then opens the reward screen with the
        // returned data.
        presenter.loadWalkIndex(true);
        GoldRewardActivity.startVideoRewardActvity(data, true);
    }

    @Override
    public void reportStepResult(ReportStepBean data) {
        // The progress view receives the data even when it is null; today's figures are updated
        // only when it is present.
        progressView.setStepCountData(data);
        if(data != null) {
            showTodayData(data.getToday_data());
        }
    }

    public final void showTodayData(WalkIndexBean.TodayDataBean dataBean) {
        if(dataBean != null) {
            // Pushes the walk count and the mileage with a "公里" suffix to the notification
            // service, which ignores an unchanged count.
            WalkCountPushService.startPush(this, dataBean.getWalk_num(), dataBean.getWalk_mileage() + "公里");
            // 数据已经加载了才显示 数据显示区域
            View dataArea = findViewById(R.id.step_today_data);
            dataArea.setVisibility(View.VISIBLE);
            kmText.setText(dataBean.getWalk_mileage());
            int hour = 0;
            int minutes = 0;
            if(!TextUtils.isEmpty(dataBean.getRun_time())) {
                try {
                    // run_time is in seconds: 5430 gives 1 hour and 30 minutes, and an unparsable
                    // value shows 0 and 0.
                    int times = Integer.parseInt(dataBean.getRun_time());
                    hour = times / 3600;
                    minutes = (times % 3600) / 60;
                } catch (NumberFormatException e) {
                }
            }
            hourText.setText(String.valueOf(hour));
            minutesText.setText(String.valueOf(minutes));
            calorieText.setText(dataBean.getWalk_calorie());
        } else {
            findViewById(R.id.step_today_data).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The walk interstitial is offered each time the screen comes back to the foreground.
        InterstitialManager.getInstance().showWalkInterstitial(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.walk_introduction_tips) {
            WalkCountIntroActivity.startIntroductionActivity(helpImages);
        }
    }

    /**
     * The binder is cast directly, since the service runs in this process; nothing is cleared on
     * disconnect, so walkService keeps the last instance.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            WalkCountService.WalkCountBinder binder = (WalkCountService.WalkCountBinder) iBinder;
            walkService = binder.getService();
            walkService.setStepListener(stepListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Bound to the looper of the thread that builds the activity. Message 1 carries a step batch
     * in arg1 and reports it when it is positive; message 2 carries a ReportStepBean in its Bundle
     * and updates the views the same way reportStepResult does.
     */
    public Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                int currentSteps = msg.arg1;
                if (currentSteps > 0) {
                    presenter.reportStep(String.valueOf(currentSteps));
                }
            } else if(what == 2) {
                Bundle bundle = msg.getData();
                if(bundle != null && progressView != null) {
                    ReportStepBean stepData = bundle.getParcelable("ReportStepBean");
                    progressView.setStepCountData(stepData);
                    if(stepData != null) {
                        showTodayData(stepData.getToday_data());
                    }
                }
            }
        }
    };

    /**
     * Forwards each batch from the service through messageHandler, so reporting runs on the
     * handler's thread.
     */
    public StepListener stepListener = new StepListener() {
        @Override
        public void onStepCount(int currentSteps) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = currentSteps;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * Result of bindService; onDestroy unbinds only when it is true.
     */
    public boolean serviceBound = false;
    /**
     * Null until onServiceConnected sets it.
     */
    public WalkCountService walkService;


}
