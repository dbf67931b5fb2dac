/*
 * Shows a reward dialog activity for a GoldRewardBean passed in the intent, choosing either a
 * double-reward layout with a close countdown or an open-reward layout from the bean's template
 * id, then a streamed banner ad with gradient and light views sized around it. The watch-video
 * button requests a rewarded video through RewardVideoManager; on success it either asks
 * RewardTemplatePresenter for the doubled reward, which comes back through templateReceiveResult
 * and re-renders the dialog, or posts an EventBus event for the step template. The back key is
 * swallowed, so the dialog closes only through its buttons, an error, or an unusable bean.
 */
package com.io.gold.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.control.AdConfigManager;
import ad.control.RewardVideoManager;
import app.core.AppContext;
import app.gold.presenter.RewardTemplatePresenter;
import app.gold.view.RewardTemplateView;
import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.core.widget.outline.RoundOutlineProvider;
import rx.functions.Action1;

import com.adjust.prosperous.approximation.R;
import com.io.ad.bean.AdConfig;
import com.io.ad.view.ExpressAdView;
import com.io.base.TopBaseActivity;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.GoldRewardBean;
import com.io.util.ScreenUtils;
import com.io.view.widget.GradientDrawView;
import com.io.view.widget.RunLightView;
import com.io.view.widget.ShapeTextView;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class GoldRewardActivity extends TopBaseActivity implements View.OnClickListener, RewardTemplateView {
	public RelativeLayout doubleRewardLayout;  //奖励翻倍
	public RelativeLayout openRewardLayout;    //开启任务奖励
	public GoldRewardBean rewardBean;          //金币奖励bean
	public ImageView closeIcon;                //关闭按钮
	public TextView rewardMoneyView;           //奖励金币
	public TextView openRewardMoneyView;       //开启任务奖励金币
	public TextView coinTipsButton;

	public TextView myCoinCountView;
	public TextView myCoinMoneyView;

	public FrameLayout bannerLayout;
	public ExpressAdView flowBanner;

	/**
	 * Attached in onCreate and detached in onDestroy; its results arrive through the
	 * RewardTemplateView callbacks below.
	 */
	public RewardTemplatePresenter rewardPresenter;
	public boolean isStep;//是否为步数激励
	/**
	 * Set only in setupBanner when a stream config exists; an empty value hides the banner.
	 */
	public String adSource;

	public View rootView;
	public CountDownTimer countDownTimer;
	public ShapeTextView closeCountdownView;
	/**
	 * Screen width minus 50 dp, computed once when the activity object is built; the banner height
	 * is two thirds of it.
	 */
	public int bannerWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(50f);

	public static void startVideoRewardActvity(GoldRewardBean goldRewardBean) {
		Intent intent = ActivityLauncher.createIntent(GoldRewardActivity.class.getName());
		intent.putExtra("gold_bean", goldRewardBean);
		ActivityLauncher.startActivity(intent);
	}

	/**
	 * The one-argument variant omits is_step, which parseIntent then reads as false.
	 */
	public static void startVideoRewardActvity(GoldRewardBean goldRewardBean, boolean isStep) {
		Intent intent = ActivityLauncher.createIntent(GoldRewardActivity.class.getName());
		intent.putExtra("gold_bean", goldRewardBean);
		intent.putExtra("is_step", isStep);
		ActivityLauncher.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reward_layout);
		rewardPresenter = new RewardTemplatePresenter();
		rewardPresenter.attachView(this);
		((TextView)findViewById(R.id.reward_open_title)).setText(AppManager.getInstance().getStrings().getGold_title());
		((TextView)findViewById(R.id.reward_open_btn)).setText(AppManager.getInstance().getStrings().getGold_title2());
		((TextView)findViewById(R.id.my_coin_label)).setText(AppManager.getInstance().getStrings().getGold_title3());
		rootView = findViewById(R.id.root_reward);
		doubleRewardLayout = findViewById(R.id.reward_double_ly);
		openRewardLayout = findViewById(R.id.reward_open_ly);
		rewardMoneyView = findViewById(R.id.tv_reward_monery);
		openRewardMoneyView = findViewById(R.id.reward_open_money);

		coinTipsButton = findViewById(R.id.btn_coin_tips);

		myCoinCountView = findViewById(R.id.my_coin_count);
		myCoinMoneyView = findViewById(R.id.my_coin_money);

		bannerLayout = findViewById(R.id.banner_framelayout);
		flowBanner = findViewById(R.id.flow_banner);
		closeCountdownView = findViewById(R.id.close_time_countdown);

		closeIcon = findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(this);

		// Must run after the views are looked up, since showReward writes into them straight away.
		parseIntent(getIntent());

		findViewById(R.id.btn_watch_video).setOnClickListener(this);
		findViewById(R.id.reward_open_btn).setOnClickListener(this);
	}

	public final void parseIntent(Intent intent) {
		// A missing extra gives a null bean, which showReward answers by finishing.
		rewardBean = (GoldRewardBean) intent.getSerializableExtra("gold_bean");
		isStep = intent.getBooleanExtra("is_step", false);

		showReward(rewardBean);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		parseIntent(intent);
	}

	/**
	 * 倒计时 close time
	 */
	public final void startCountDown(int countTime) {
		// Any running timer is cancelled first so two countdowns never toggle the close icon
		// together.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		if (countTime > 0) {
			closeCountdownView.setVisibility(View.VISIBLE);
			closeIcon.setVisibility(View.GONE);
			// Counts down in milliseconds with a one-second tick: countTime 3 gives 3000 ms, and
			// the close icon returns in onFinish.
			countDownTimer = new CountDownTimer(countTime * 1000, 1000L) {
				public void onFinish() {
					closeCountdownView.setVisibility(View.GONE);
					closeIcon.setVisibility(View.VISIBLE);
				}

				public void onTick(long seconds) {
					// onTick receives the milliseconds left, so 2400 shows as 2.
					closeCountdownView.setText(String.valueOf(seconds / 1000L));
				}
			};

			countDownTimer.start();
		} else {
			// Zero or negative counts skip the wait and show the close icon at once.
			closeCountdownView.setVisibility(View.GONE);
			closeIcon.setVisibility(View.VISIBLE);
		}
	}

	public final void setupBanner() {
		AdConfig adConfig = AdConfigManager.getInstance().getStreamConfig();

		if (adConfig != null) {
			adSource = adConfig.getAd_source();
			adConfig.getAd_code();
			// Carries over the click_ad value of the bean's previous config, or "0" if it had
			// none, before the stream config replaces it on the bean.
			String clickAd = rewardBean.getAd_type_config() != null ? rewardBean.getAd_type_config().getClick_ad() : "0";
			adConfig.setClick_ad(clickAd);
			rewardBean.setAd_type_config(adConfig);
		}

		if (TextUtils.isEmpty(adSource)) {
			bannerLayout.setVisibility(View.GONE);
			return;
		}
		bannerLayout.setVisibility(View.VISIBLE);
		// 计算横幅的高度  头图宽  *  2  /  3
		int finalHeight = Math.round(bannerWidth * 2 / 3);
		// 横幅的高度，加上 10dp 为最终真正的高度
		bannerLayout.getLayoutParams().height = DimenUtils.dp2px(10f) + finalHeight;

		// The ad view gets the same width and height that are passed to setAdWidth and
		// setAdHeight, so the view and the ad request agree.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flowBanner.getLayoutParams();
		params.width = bannerWidth;
		params.height = finalHeight;
		flowBanner.setLayoutParams(params);

		flowBanner.setAdInfo(adConfig);
		flowBanner.setAdWidth(bannerWidth);
		flowBanner.setAdHeight(finalHeight);
		flowBanner.loadAd();

		// The gradient view and the running-light view are both made 10 dp taller than the ad,
		// matching the outer banner container's height.
		GradientDrawView gradientDrawView = findViewById(R.id.banner_bg);
		gradientDrawView.getLayoutParams().height = finalHeight + DimenUtils.dp2px(10f);
		gradientDrawView.setVisibility(View.VISIBLE);

		int[] colors = new int[]{
				Color.parseColor("#fff700"),
				Color.parseColor("#ff0000"),
				Color.parseColor("#fff700"),
				Color.parseColor("#ff0000"),
				Color.parseColor("#fff700"),
				Color.parseColor("#00d0ff"),
				Color.parseColor("#fff700"),
				Color.parseColor("#ff0000")
		};
		gradientDrawView.setColors(colors);

		RunLightView runLight = findViewById(R.id.run_light);
		runLight.getLayoutParams().height = finalHeight + DimenUtils.dp2px(10f);
		runLight.setVisibility(View.VISIBLE);
		int[] lightColors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
				Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.TRANSPARENT};
		runLight.setColors(lightColors);

		// setOutlineProvider exists only from API 21, so the corner rounding is skipped on older
		// devices.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			FrameLayout frameLayout = findViewById(R.id.flow_bannerLy);
			frameLayout.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(6f)));
			bannerLayout.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8f)));
		}
	}

	public final void showMyCoin(String myCoin, String myMoney, String currencyType) {
		// An empty or null coin count is shown as 0.
		if (TextUtils.isEmpty(myCoin)) {
			myCoin = "0";
		}
		myCoinCountView.setText(myCoin);
		myCoinMoneyView.setText(String.format("≈%s", myMoney));


		//0 金币  2 元 兑换券
		if ("2".equals(currencyType)) {
			((TextView) findViewById(R.id.reward_open_label)).setText("元");
			((TextView) findViewById(R.id.my_coin_label)).setText("我的兑换券：");
		} else {
			((TextView) findViewById(R.id.reward_open_label)).setText("金币");
			((TextView) findViewById(R.id.my_coin_label)).setText("我的金币：");
		}
	}

	/**
	 * 显示奖励
	 */
	public final void showReward(GoldRewardBean goldRewardBean) {
		// A null bean, or a non-step template with no reward_coin, closes the activity without
		// showing anything.
		if (goldRewardBean != null) {
			if (!"4".equals(goldRewardBean.getTemplate_id()) && TextUtils.isEmpty(goldRewardBean.getReward_coin())) {
				finish();
			} else {
				rootView.setVisibility(View.VISIBLE);
				MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), "gold_reward_dialog_show");
				int templateId = -1;
				// Template ids map to layouts: "2" and "4" use the double-reward layout, "1", "3"
				// and "5" the open-reward layout; an unknown id keeps -1, so neither layout is
				// switched, yet the banner is still set up.
				String id = goldRewardBean.getTemplate_id();
				//4:走路赚钱
				switch (id != null ? id : "") {
					case "1":
						templateId = 0;
						break;
					case "2":
						//双倍奖励
						templateId = 2;
						break;
					case "3":
						templateId = 3;
						break;
					case "4":
						//走路赚钱
						templateId = 4;
						break;
					case "5":
						templateId = 1;
						break;
				}
				switch (templateId) {
					case 2:
						//双倍奖励
						showDoubleReward(goldRewardBean);
						break;
					case 3:
						showOpenReward(goldRewardBean);
						break;
					case 4:
						//走路赚钱
						showDoubleReward(goldRewardBean);
						break;
					case 0:
					case 1:
						showOpenReward(goldRewardBean);
						break;
				}
				// Runs for every shown template, including the re-render after a doubled reward.
				setupBanner();
			}
		} else {
			finish();
		}
	}

	public final void showDoubleReward(GoldRewardBean goldRewardBean) {
		doubleRewardLayout.setVisibility(View.VISIBLE);
		openRewardLayout.setVisibility(View.GONE);
		rewardMoneyView.setText(goldRewardBean.getReward_coin_txt());

		// Template "4" gets a different button label from all other templates.
		if ("4".equals(goldRewardBean.getTemplate_id())) {
			coinTipsButton.setText("点击领取");
		} else {
			coinTipsButton.setText("奖励翻倍");
		}

		showMyCoin(goldRewardBean.getMy_coin(), goldRewardBean.getMy_money(), goldRewardBean.getCurrency_type());

		// Defaults to 3 seconds when count_time is missing or not a number, since both the null
		// case and the parse failure are caught.
		int time = 3;
		try {
			time = Integer.parseInt(goldRewardBean.getCount_time());
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		startCountDown(time);
	}

	/**
	 * Starts no countdown, so the close icon and countdown view keep whatever visibility they
	 * already had.
	 */
	public final void showOpenReward(GoldRewardBean goldRewardBean) {
		doubleRewardLayout.setVisibility(View.GONE);
		openRewardLayout.setVisibility(View.VISIBLE);
		openRewardMoneyView.setText(goldRewardBean.getReward_coin());

		showMyCoin(goldRewardBean.getMy_coin(), goldRewardBean.getMy_money(), goldRewardBean.getCurrency_type());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_watch_video:
				// The step template finishes right after requesting the video, leaving the outcome
				// to the EventBus post; other templates stay open to receive the doubled reward.
				if ("4".equals(rewardBean.getTemplate_id())) {
					requestVideoAd(rewardBean.getVideo_ad_type_config(), AppManager.getInstance().getStrings().getWalk_video_look(), isStep);
					finish();
				} else {
					requestVideoAd(rewardBean.getVideo_ad_type_config(), "金币翻倍", isStep);
				}
				break;
			case R.id.close_icon:
			// Both the close icon and the open-reward button simply dismiss the dialog.
			case R.id.reward_open_btn:
				finish();
				break;
		}
	}

	/**
	 * 请求广告
	 */
	public final void requestVideoAd(AdConfig mAdConfig, final String type, boolean isStep) {
		// isStep selects the placement name and code passed to RewardVideoManager, "4" for steps
		// and "5" otherwise, together with the bean's three tip flags.
		RewardVideoManager.getInstance().requestWithTips(mAdConfig, isStep ? "走路赚钱" : "金币结算页", isStep ? "4" : "5",
				rewardBean.getTips_show_csj(),rewardBean.getTips_show_gdt(),rewardBean.getTips_show_ks()).subscribe(new Action1<AdConfig>() {
			@Override
			public void call(AdConfig adConfig) {
				// A null config or an empty ad code means no video was obtained, so nothing is
				// requested or posted.
				if (adConfig != null) {
					// 视频id不为空，则请求成功
					if (!TextUtils.isEmpty(adConfig.getAd_code())) {
						if ("金币翻倍".equals(type)) {
							// 金币翻倍
							showProgressDialog("奖励获取中...");
							// The progress dialog opened here is closed by complete(), and the new
							// bean comes back through templateReceiveResult.
							rewardPresenter.requestTemplateReward(rewardBean.getGrant_code(), adConfig.getAd_source(), adConfig.getEcpm());
						} else if (AppManager.getInstance().getStrings().getWalk_video_look().equals(type)) {
							//走路赚钱
							EventBus.getDefault().post(type, "STEP_VIDEO_AD");
						}
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is consumed and routed to the empty onBackPressed; repeated
		// key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * Any presenter error closes the dialog.
	 */
	public void showError(int errorCode, String massage) {
		finish();
	}

	@Override
	public void showErrorView() {

	}

	@Override
	public void templateReceiveResult(GoldRewardBean goldRewardBean) {
		rewardBean = goldRewardBean;
		// Skipped while finishing, e.g. when the dialog was closed during the request, so a
		// closing activity's views are not updated.
		if (!isFinishing()) {
			showReward(goldRewardBean);
		}
	}

	@Override
	public void complete() {
		closeProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops presenter callbacks into a destroyed view, and cancelling the timer
		// keeps onFinish from touching views afterwards.
		if (rewardPresenter != null) {
			rewardPresenter.detachView();
		}
		if (flowBanner != null) {
			bannerLayout.removeAllViews();
			bannerLayout.setVisibility(View.GONE);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
