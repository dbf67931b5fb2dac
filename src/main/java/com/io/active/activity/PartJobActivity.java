/*
 * Shows the part-job task page and runs its reward flow. Each index load arrives in showIndexData,
 * which caches flags used later by the dialogs and the claim path. bindTaskViews then picks the
 * card list, an upgrade panel or an unlock panel, and first-use guide overlays are added over the
 * root layout once it has been measured. Tapping a card goes through showTaskTipsDialog and
 * receiveReward to presenter.claimReward. Its receiveResult starts a dialog chain in the helper
 * listeners that ends in processSettlement and a reload. The koudai button, WeChat binding through
 * ThirdAuthPresenter and the back-intercept dialog all read the flags set by the latest load or
 * settlement.
 */
package com.io.active.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.ui.dialog.WxBindErrorDialog;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.ThirdAuthView;
import app.activity.adapter.PartJobRecommendAdapter;
import app.activity.adapter.PartJobTaskAdapter;
import app.core.active.contract.PartJobView;
import app.dialog.ContinueRewardDialog;
import app.dialog.NewbieWxDialog;
import app.dialog.RewardDialog;
import app.dialog2.MoneyTipsDialog;
import app.dialog2.PartJobSettleDialog;
import app.dialog2.PartProgressDialog;
import app.dialog2.WebDialog;
import app.presenter.PartJobPresenter;
import ad.control.InterstitialManager;
import ad.control.RewardVideoManager;
import app.base.BaseDialog;
import app.update.ConfigManager;
import app.core.common.settings.SettingsManager;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.util.DimenUtils;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.dialog4.CommonTipsDialog;
import app.dialog4.ContentDialog;
import app.core.widget.outline.RoundOutlineProvider;
import reactive.functions.ActionCallback;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartJobIndexBean;
import com.io.active.bean.PartRewardBean;
import com.io.active.view.FrameLayoutWithHole;
import com.io.active.view.MoneyAniView;
import com.io.active.view.NewbieKouDaiShadeView;
import com.io.active.view.PartTaskTimerView;
import com.io.active.view.UnlockPartTaskView;
import com.io.active.view.UpgradeTaskView;
import com.io.active.view.VerticalMarqueeView;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.withdraw.ui.PartExchangeActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the view for PartJobPresenter (index data and claim results) and for
 * ThirdAuthPresenter (WeChat auth results). It is also the click listener for the header buttons
 * and the unlock-panel buttons.
 */
public class PartJobActivity extends BaseActivity implements PartJobView, View.OnClickListener, ThirdAuthView {
    public SwipeRefreshLayout refreshLayout;
    /**
     * When true, every onResume shows a spinner and reloads the index. receiveReward clears it
     * while a video-backed claim is pending, and receiveResult or receiveFaild sets it back.
     */
    public boolean needRefresh = true;
    public PartJobPresenter presenter;
    public String source;
    /**
     * Mirrors the bind_wx flag of the latest load or settlement. setupKoudaiView turns it into the
     * "1" or "0" argument of showExchangeDialog.
     */
    public boolean bindWx = false;
    /**
     * Set when the koudai button is shown or the exchange screen is opened from NewbieWxDialog.
     * The next showIndexData that finds it set while isCpaOpen() is true swaps the koudai button
     * for ContinueRewardDialog and clears it.
     */
    public boolean pendingKoudai = false;
    /**
     * Amount shown on the koudai button as "<amount>元". An empty value from a load hides the
     * button instead.
     */
    public String withdrawMoney;
    public PartJobTaskAdapter taskAdapter;
    public RecyclerView taskRecyclerView;
    /**
     * First card of the latest non-empty list. The guide overlays claim this card when tapped. A
     * later load with no cards leaves the old value in place.
     */
    public PartJobIndexBean.MyCardBean myCardBean;
    public String exchangeCouponType;
    public String openNewPartJob;
    /**
     * Set while a WeChat login is in flight so that onResume can close the spinner that bindWeixin
     * opened.
     */
    public boolean authInProgress = false;
    public ThirdAuthPresenter authPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partjob_index);
        presenter = new PartJobPresenter();
        presenter.attachView(this);
        appId = ConfigManager.getInstance().getShareConfig().getAppid();
        appSecret = ConfigManager.getInstance().getShareConfig().getAppsecret();
        MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(),"part_job_2");
    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swiper_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.bytedance.sdk.openadsdk.R.color.colorAccent));
        // Starts the refresh indicator at 0 and lets it travel to 160 pixels from the top, with
        // scaling enabled.
        refreshLayout.setProgressViewOffset(true, 0, 160);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新后请求接口
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadIndex();
            }
        });
        TextView moneyLabel = findViewById(R.id.part_money_label);
        moneyLabel.getPaint().setFakeBoldText(true);

        TextView tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setText(AppManager.getInstance().getStrings().getJob_withdraw());

        TextView finishView = findViewById(R.id.task_finish);
        finishView.setText(AppManager.getInstance().getStrings().getJob_finish());

        TextView btnWithdrawal = findViewById(R.id.btn_withdrawal);
        btnWithdrawal.setText(AppManager.getInstance().getStrings().getJob_withdraw_now());

        TextView desc2 = findViewById(R.id.task_desc2);
        desc2.setText(AppManager.getInstance().getStrings().getJob_desc3());

        TextView tvBtnNewLock = findViewById(R.id.part_new_lock_btn);
        tvBtnNewLock.setText(AppManager.getInstance().getStrings().getJob_new_lock());

        TextView tvBtnNewLockTips = findViewById(R.id.btn_unlock_tips);
        tvBtnNewLockTips.setText(AppManager.getInstance().getStrings().getJob_unlock_tips());

        taskRecyclerView = findViewById(R.id.task_recyclerview);
        taskRecyclerView.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        taskRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty, and the header layout is added before it is attached to the
        // list, so the header sits above the cards that come later.
        taskAdapter = new PartJobTaskAdapter(null);
        View header = LayoutInflater.from(this).inflate(R.layout.item_partjob_head, null);
        taskAdapter.addHeaderView(header);
        // Taps on a card and taps on its child views both lead to a claim. The card bean travels
        // in the view's tag, so a view without a tag does nothing.
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    final PartJobIndexBean.MyCardBean bean = (PartJobIndexBean.MyCardBean) view.getTag();
                    if (bean != null) {
                        showTaskTipsDialog(bean.getReward_code(), bean.getMoney());
                    }
                }
            }
        });
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    final PartJobIndexBean.MyCardBean bean = (PartJobIndexBean.MyCardBean) view.getTag();
                    if (bean != null) {
                        showTaskTipsDialog(bean.getReward_code(), bean.getMoney());
                    }
                }
            }
        });
        taskRecyclerView.setAdapter(taskAdapter);

        recommendRecyclerView = findViewById(R.id.recommend_recyclerview);
        // Outline providers only exist from API 21, so older devices skip the rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recommendRecyclerView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(15)));
        }
        recommendRecyclerView.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendAdapter = new PartJobRecommendAdapter(null);
        // Each recommend row carries a ListBean in its tag and opens that bean's jump URL through
        // ActivityLauncher. Untagged views are ignored.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    final PartJobIndexBean.ListBean sliderBean = (PartJobIndexBean.ListBean) view.getTag();
                    ActivityLauncher.openUri(sliderBean.getJump_url());
                }
            }
        });
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    final PartJobIndexBean.ListBean sliderBean = (PartJobIndexBean.ListBean) view.getTag();
                    ActivityLauncher.openUri(sliderBean.getJump_url());
                }
            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * Copied from each load. showTaskTipsDialog shows the step popup only when popupShow is "1"
     * and popupBean has step descriptions.
     */
    public PartJobIndexBean.PopupBean popupBean;
    public String popupShow;
    /**
     * "1" makes receiveReward go through a reward video before claiming. The three tipsShow flags
     * below are passed to that video request unchanged.
     */
    public String lookVideoAd;
    public String tipsShowCsj;
    public String tipsShowGdt;
    public String tipsShowKs;

    /**
     * Link opened in a WebDialog by the unlock-tips button; nothing opens while it is empty.
     */
    public String gradeUrl;

    /**
     * Takes the bind flag as a string. Only "1" opens NewbieWxDialog; any other value, including
     * null or empty, starts WeChat binding instead, and a successful bind calls back here with
     * "1". In the dialog, a positive close index marks pendingKoudai and opens the exchange screen
     * with source and coupon type. Zero or less shows the koudai button again.
     */
    public final void showExchangeDialog(String bindWx) {
        if (!TextUtils.isEmpty(bindWx) && "1".equals(bindWx)) {
            final NewbieWxDialog expectDialog = new NewbieWxDialog(this);
            expectDialog.setDismissListener(new BaseDialog.DismissListener() {
                @Override
                public void onClosed(int index) {
                    if (index > 0) {
                        pendingKoudai = true;
                        ActivityLauncher.startActivity(PartExchangeActivity.class.getName(), "source", source, "data_type", exchangeCouponType);
                    } else {
                        setupKoudaiView();
                    }
                }
            });
            expectDialog.show();
        } else {
            bindWeixin(null);
        }
    }

    /**
     * Removes the koudai button and hides its shade intro. showIndexData calls this when the
     * withdraw amount is empty or the CPA return path applies.
     */
    public final void hideKoudaiView() {
        TextView koudai = findViewById(R.id.tv_koudai);
        koudai.setVisibility(View.GONE);
        NewbieKouDaiShadeView shadeView = findViewById(R.id.newbie_shadeView);
        shadeView.hide();
    }

    /**
     * Chooses one of three panels from the load. A non-empty card list hides both unlock panels.
     * Failing that, an upgrade target package shows the upgrade panel over the locked sample list.
     * Failing that, interception ads show UnlockPartTaskView. With none of these, every task panel
     * is hidden. The countdown timer and the recommend list are then set independently of that
     * choice.
     */
    public final void bindTaskViews(PartJobIndexBean data) {
        unlockTaskView = findViewById(R.id.unlock_task_view);
        FrameLayout unlockLayout = findViewById(R.id.unlock_task_layout);
        LinearLayout upgradeLayout = findViewById(R.id.upgrade_task_layout);

        if (data.getMy_card() != null && data.getMy_card() != null && data.getMy_card().size() > 0) {
            // Kept so the coin and small guides can claim the first card without going through the
            // list.
            myCardBean = data.getMy_card().get(0);
            taskRecyclerView.setVisibility(View.VISIBLE);
            taskAdapter.setNewData(data.getMy_card());

            unlockTaskView.setVisibility(View.GONE);
            unlockLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
        } else {
            taskRecyclerView.setVisibility(View.GONE);
            if (data.getUpgrade() != null && !TextUtils.isEmpty(data.getUpgrade().getTo_package_name())) {
                upgradeLayout.setVisibility(View.VISIBLE);
                unlockTaskView.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.VISIBLE);
                if (data.getUpgrade().getIntercept_data() != null) {
                    TextView upgradeLabel = findViewById(R.id.upgrade_label);
                    upgradeLabel.setText(data.getUpgrade().getIntercept_data().getTitle());
                    List<String> steps = data.getUpgrade().getIntercept_data().getStep();
                    // Both description lines are filled only when at least two steps are given.
                    // With fewer, the labels keep whatever text they had, which for task_desc2 is
                    // the string set in initViews.
                    if (steps != null && steps.size() >= 2) {
                        TextView taskDesc1 = findViewById(R.id.task_desc1);
                        taskDesc1.setText(steps.get(0));
                        TextView taskDesc2 = findViewById(R.id.task_desc2);
                        taskDesc2.setText(steps.get(1));
                    }
                }
                UpgradeTaskView upgradeTaskView = findViewById(R.id.upgrade_task_view);
                // Upgrade mode still calls setupUnlockLayout, so the locked sample list appears
                // under the upgrade panel.
                upgradeTaskView.bindData(data.getUpgrade(), R.drawable.bg_radius6_solid_white);
                setupUnlockLayout(unlockLayout);
            } else if (data.getInterception_ad() != null && data.getInterception_ad().getList() != null && data.getInterception_ad().getList().size() > 0) {
                if ("newbie".equals(source)) {
                    AdStatisticsManager.getInstance().reportPosition("newbies8_D");
                }
                upgradeLayout.setVisibility(View.GONE);
                unlockTaskView.setVisibility(View.VISIBLE);
                unlockTaskView.bindTask(data.getInterception_ad(), source);
                // The panel's refresh asks only for new tasks. Their result comes back through
                // showUnlockTask rather than a full reload.
                unlockTaskView.setTaskLinsenter(new UnlockPartTaskView.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        showProgressDialog(AppManager.getInstance().getStrings().getJob_refresh());
                        presenter.loadUnlockTask();
                    }
                });
                unlockLayout.setVisibility(View.VISIBLE);
                setupUnlockLayout(unlockLayout);

                // The interception guide appears once per install. It needs interception status
                // "2" and an unset shared-prefs flag, and showTaskGuide1 sets that flag.
                if ("2".equals(data.getInterception_status()) && !SharedPrefs.getInstance().getBoolean("showed_interception_task_guide", false)) {
                    final RelativeLayout topLayout = findViewById(R.id.part_top_layout);
                    // Heights are still zero before layout, so the guide waits for the first
                    // global layout. The listener removes itself at once so the guide runs a
                    // single time.
                    topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The hole starts 10dp below the top area and is 44dp shorter than the
                            // unlock view. For example, a 600px top area and a 900px unlock view
                            // at density 3 give a top of 630 and a height of 768.
                            int top = topLayout.getHeight() + DimenUtils.dp2px(10);
                            int guideHeight = unlockTaskView.getMeasuredHeight() - DimenUtils.dp2px(44);
                            showTaskGuide1(top, guideHeight);
                        }
                    });
                }
            } else {
                unlockTaskView.setVisibility(View.GONE);
                unlockLayout.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
            }
        }

        PartTaskTimerView partTaskTimerView = findViewById(R.id.part_task_timer);
        // Countdown status "1" or "2" shows the timer with this load's data. When it runs out, the
        // whole index is reloaded behind a spinner.
        if ("1".equals(data.getCount_down_status()) || "2".equals(data.getCount_down_status())) {
            partTaskTimerView.setVisibility(View.VISIBLE);
            partTaskTimerView.setViewData(data);
            partTaskTimerView.setTimerListener(new PartTaskTimerView.TimerListener() {
                @Override
                public void onFinish() {
                    showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
                    presenter.loadIndex();
                }
            });
        } else {
            partTaskTimerView.setVisibility(View.GONE);
        }

        // Shown only when the load has a recommend block. The block's title goes to the adapter
        // header and its list becomes the rows.
        if (data.getRecommend_ad() != null && recommendAdapter != null) {
            recommendRecyclerView.setVisibility(View.VISIBLE);
            recommendAdapter.setHeaderTitle(data.getRecommend_ad().getTitle());
            recommendAdapter.setNewData(data.getRecommend_ad().getList());
        } else {
            recommendRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Guide overlay parts added to rootLayout at runtime. Each is created only while its field is
     * null and is set back to null when removed, so a null field means nothing is on screen.
     */
    public RelativeLayout rootLayout;
    public FrameLayoutWithHole holeView;
    public ImageView handImage;
    /**
     * Only one hand animation runs at a time, because animateHand cancels this set before starting
     * a new one.
     */
    public AnimatorSet handAnimatorSet;

    public TextView moneyTextView;
    public View smallGuideView;

    public RecyclerView recommendRecyclerView;
    public PartJobRecommendAdapter recommendAdapter;

    /**
     * Back-intercept settings from the latest load. showIndexData sets this to null for
     * interception status "4", and then back leaves at once.
     */
    public PartJobIndexBean.BackInterceptBean backInterceptBean;
    public UnlockPartTaskView unlockTaskView;
    public String appId;
    public String appSecret;

    /**
     * Starts WeChat login with the share app id and secret. With no phone, the auth result logs in
     * through thirdAuthLogin; otherwise it binds that phone to the current user. Either result
     * comes back in authSuccess or authFailed. On a login error the spinner closes, a toast shows
     * the message and the koudai button is shown again so the user can retry.
     */
    public final void bindWeixin(final String phone) {
        Logger.logInfo("PartJobActivity", "authWeixin-->appid:" + appId);
        authInProgress = true;
        // The progress dialog is opened with the extra true flag and stays up until login calls
        // back or onResume closes it.
        showProgressDialog(AppManager.getInstance().getStrings().getJob_bindwx(), true);

        WxLoginManager.getInstance().login(this, appId, appSecret, true, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                closeProgressDialog();
                // 微信授权用户取消了
                if (98 == code) {
                    // The tips dialog appears only for that code and only while the activity is
                    // alive. The toast below shows for every error code.
                    if (!isFinishing()) {
                        CommonTipsDialog commonTipsDialog = CommonTipsDialog.create(PartJobActivity.this);
                        commonTipsDialog.setContent(getResources().getString(R.string.wx_cancel));
                        commonTipsDialog.setCancelableFlag(true);
                        commonTipsDialog.setOutsideCancelable(true);
                        commonTipsDialog.show();
                    }
                }
                ToastUtils.show(msg);
                setupKoudaiView();
            }

            @Override
            public void onSuccess(JSONObject data) {
                closeProgressDialog();
                // A null or empty phone means a plain auth login, using the returned nickname.
                if (TextUtils.isEmpty(phone))
                    authPresenter.thirdAuthLogin(data, data.optString("nickname"));
                else
                    authPresenter.bindPhone(data, phone, "");
            }
        });
    }

    /**
     * Claims a card. Any guide overlay is removed first. With video ads on, the claim is sent only
     * after the video request reports a config with an ad source, and it passes that source and
     * eCPM. If no such config arrives, nothing is claimed. Without video, the claim goes out with
     * an empty source and "0".
     */
    public final void receiveReward(final String rewardCode) {
        clearGuides();
        if ("1".equals(lookVideoAd)) {
            RewardVideoManager.getInstance().requestWithPopup("兼职", "13", "0", tipsShowCsj, tipsShowGdt, tipsShowKs).subscribe(new ActionCallback<AdConfig>() {
                @Override
                public void call(AdConfig config) {
                    if (config != null && !TextUtils.isEmpty(config.getAd_source())) {
                        // Returning from the video resumes the activity. Turning reloads off here
                        // keeps onResume from reloading while the claim is still pending.
                        needRefresh = false;
                        showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                        presenter.receiveReward(rewardCode, config.getAd_source(), config.getEcpm());
                    }
                }
            });
        } else {
            showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
            presenter.receiveReward(rewardCode, "", "0");
        }
    }

    /**
     * Last step of the claim chain. Full completion ("1" in complete_task_100) shows the withdraw
     * dialog and reloads. A settlement prompt flag of "1" with non-empty text shows
     * MoneyTipsDialog, whose buttons reload. Anything else just reloads. A null bean or a null
     * presenter does nothing.
     */
    public final void processSettlement(PartRewardBean.SettlementTemplateBean settlementBean) {
        if (settlementBean != null && this.presenter != null) {
            if ("1".equals(settlementBean.getComplete_task_100())) {
                showWithdrawDialog();
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadIndex();
            } else if ("1".equals(settlementBean.getSettlement_prompt_window()) && !TextUtils.isEmpty(settlementBean.getTxt())) {
                showSettlementPrompt(settlementBean.getMy_coin(), settlementBean.getTxt());
            } else {
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadIndex();
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled. Confirming opens the exchange screen with
     * the coupon type, and cancelling only closes it. The source string is passed as its money
     * text.
     */
    public final void showWithdrawDialog() {
        if (!isFinishing()) {
            "newbie".equals(source);
            PartProgressDialog progressDialog = new PartProgressDialog(this);
            progressDialog.setMoneyText(source);
            progressDialog.setCancelableOption(false);
            progressDialog.setCancelOnTouchOutsideOption(false);
            progressDialog.setListener(new PartProgressDialog.PartProgressListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    ActivityLauncher.startActivity(PartExchangeActivity.class.getName(), "data_type", exchangeCouponType);
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void initData() {
        authPresenter = new ThirdAuthPresenter();
        authPresenter.attachView(this);
        source = getIntent().getStringExtra("source");
        if ("newbie".equals(source)) {
            this.setSwipeBackEnable(false);
        } else {
            InterstitialManager.getInstance().showPart(this);
        }
    }

    /**
     * First-card guide for a total_num of "0". It dims the screen except for a hole around the
     * card, adds a tip label and an animated hand, and makes the dimmed area claim myCardBean when
     * tapped. Parts are created only while their fields are null, so repeated calls reuse them.
     * topSpace is a pixel offset from the root's top, converted to dp for the hole.
     */
    public final void showCoinGuide(int topSpace) {
        if ("newbie".equals(source)) {
            AdStatisticsManager.getInstance().reportPosition("newbies8_C");
        }

        rootLayout = findViewById(R.id.rootview);
        if (holeView == null) {
            holeView = new FrameLayoutWithHole(this);
            int width = DimenUtils.getScreenWidth();
            holeView.configure(getResources().getColor(R.color.translucent_background_75), 8, 10, DimenUtils.pxToDp(topSpace), width - 20, 77);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(holeView, params);
        }
        if (moneyTextView == null) {
            moneyTextView = new TextView(this);
            String tips = AppManager.getInstance().getStrings().getJob_video_30s();
            SpannableString ss = new SpannableString(tips);
            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF001F"));
            // The first three characters of the tip text are red. The string needs at least three
            // characters, or setSpan throws.
            ss.setSpan(redColorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            moneyTextView.setText(ss);
            moneyTextView.setTextColor(Color.parseColor("#151515"));
            moneyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            moneyTextView.setCompoundDrawablePadding(DimenUtils.dp2px(6));
            moneyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kxmsfb_newbies_money_oliu_hb, 0, 0, 0);
            int margin = DimenUtils.dp2px(10);
            moneyTextView.setPadding(margin, 0, margin, 0);
            moneyTextView.setGravity(Gravity.CENTER);
            moneyTextView.setBackgroundResource(R.drawable.bg_newbies_hb_money);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(34));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The label sits 89dp and the hand 52dp below topSpace. For example, topSpace 800px at
            // density 3 puts the label at 1067px and the hand at 956px.
            params.topMargin = topSpace + DimenUtils.dp2px(89);
            params.rightMargin = DimenUtils.dp2px(96);
            rootLayout.addView(moneyTextView, params);
        }
        if (handImage == null) {
            handImage = new ImageView(this);
            handImage.setImageResource(R.drawable.ic_stfqnx_hand_luftv_up);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = topSpace + DimenUtils.dp2px(52);
            params.rightMargin = DimenUtils.dp2px(40);
            rootLayout.addView(handImage, params);
        }

        // 开启手指指示动画
        animateHand(handImage, DimenUtils.dp2px(30), DimenUtils.dp2px(29));
        holeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCardBean != null) {
                    showTaskTipsDialog(myCardBean.getReward_code(), myCardBean.getMoney());
                }
            }
        });
    }

    /**
     * Lighter guide for a total_num of "1": a full-screen overlay with a hand near the card. Any
     * touch on the overlay stops the animation and removes the overlay, and it returns false so
     * the touch is not consumed. A tap on the hand itself claims myCardBean.
     */
    public final void showSmallGuide(int topSpace) {
        if (rootLayout == null) {
            rootLayout = findViewById(R.id.rootview);
        }
        if (smallGuideView == null) {
            smallGuideView = View.inflate(this, R.layout.view_part_guide2, null);
            rootLayout.addView(smallGuideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // 开启手指指示动画
        ImageView smallHand = smallGuideView.findViewById(R.id.small_hand);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) smallHand.getLayoutParams();
        // The hand sits 43dp below topSpace; its left position comes from the inflated layout.
        params.topMargin = topSpace + DimenUtils.dp2px(43);
        animateHand(smallHand, DimenUtils.dp2px(11), DimenUtils.dp2px(17));

        smallGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (handAnimatorSet != null) {
                    handAnimatorSet.cancel();
                    handAnimatorSet = null;
                }
                if (smallGuideView != null) {
                    rootLayout.removeView(smallGuideView);
                    smallGuideView = null;
                }
                return false;
            }
        });
        smallHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCardBean != null) {
                    showTaskTipsDialog(myCardBean.getReward_code(), myCardBean.getMoney());
                }
            }
        });
    }

    /**
     * Removes the coin and small guides and stops the hand animation; it does nothing until
     * rootLayout has been looked up. Task guides are left alone here: their own taps remove them,
     * and onDestroy clears them.
     */
    public final void clearGuides() {
        if (rootLayout != null) {
            if (holeView != null) {
                rootLayout.removeView(holeView);
                holeView = null;
            }
            if (handAnimatorSet != null) {
                handAnimatorSet.cancel();
                handAnimatorSet = null;
            }
            if (handImage != null) {
                rootLayout.removeView(handImage);
                handImage = null;
            }
            if (smallGuideView != null) {
                rootLayout.removeView(smallGuideView);
                smallGuideView = null;
            }
            if (moneyTextView != null) {
                rootLayout.removeView(moneyTextView);
                moneyTextView = null;
            }
        }
    }

    /**
     * Moves the view from its resting place by (translationX, translationY) and back, 250ms each
     * way, repeating forever, with both axes moving in step. Any earlier hand animation is
     * cancelled first, so only this view moves.
     */
    public final void animateHand(View view, float translationX, float translationY) {
        if (handAnimatorSet != null) {
            handAnimatorSet.cancel();
            handAnimatorSet = null;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, translationX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0, translationY);
        animatorX.setDuration(250);
        animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setDuration(250);
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        handAnimatorSet = new AnimatorSet();
        handAnimatorSet.playTogether(animatorX, animatorY);
        handAnimatorSet.start();
    }

    // 解锁失败提示
    public final void showUnlockFailed(String txt) {
        if (!isFinishing()) {
            final ContentDialog dialog = new ContentDialog(this);
            View view = View.inflate(this, R.layout.dialog_part_unlock_failed, null);
            TextView textView = view.findViewById(R.id.content_tv);
            // The text is rendered as HTML.
            textView.setText(Html.fromHtml(txt));
            TextView btnOk = view.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Opens customer service with code 7, then closes the dialog. The dialog can only be
            // closed through its two buttons.
            TextView tvService = view.findViewById(R.id.tv_service);
            tvService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppManager.getInstance().openCustomerService(PartJobActivity.this, 7);
                    dialog.dismiss();
                }
            });
            dialog.setContent(view);
            dialog.setCancelableFlag(false);
            dialog.setOutsideCancelable(false);
            dialog.show();
        }
    }

    /**
     * Before a claim, shows the steps popup when the load enabled it: money, title, a step title
     * and one row per step description, each 30dp tall. Confirming claims and then closes; the
     * close icon closes without claiming. Without the popup, the claim goes straight through.
     */
    public final void showTaskTipsDialog(final String rewardCode, String money) {
        if ("1".equals(popupShow) && popupBean != null && popupBean.getStep_desc() != null) {
            final ContentDialog dialog = ContentDialog.create(this);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_job_task_tips, null);
            TextView tvMoney = view.findViewById(R.id.dialog_money);
            tvMoney.setText(money);
            TextView tvTitle = view.findViewById(R.id.dialog_title);
            tvTitle.setText(popupBean.getTitle());
            LinearLayout layout = view.findViewById(R.id.content_layout);
            layout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(30));

            TextView stepTitle = new TextView(getContext());
            stepTitle.setText(popupBean.getStep_title());
            stepTitle.setTextColor(Color.parseColor("#666666"));
            stepTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            stepTitle.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(stepTitle, params);
            // Each step description gets the same leading icon and styling as the step title.
            for (String desc : popupBean.getStep_desc()) {
                TextView stepDesc = new TextView(getContext());
                stepDesc.setText(desc);
                stepDesc.setTextColor(Color.parseColor("#666666"));
                stepDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                stepDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_esag_gold_kdjwh_48), null, null, null);
                stepDesc.setCompoundDrawablePadding(DimenUtils.dp2px(6));
                stepDesc.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(stepDesc, params);
            }

            View ivClose = view.findViewById(R.id.icon_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            View btnSubmit = view.findViewById(R.id.btn_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveReward(rewardCode);
                    dialog.dismiss();
                }
            });
            dialog.setContent(view);
            dialog.setCancelableFlag(false);
            dialog.setOutsideCancelable(false);
            dialog.show();
        } else {
            receiveReward(rewardCode);
        }
    }

    /**
     * Shows the koudai button with the withdraw amount and sets pendingKoudai. Tapping the button
     * re-enters showExchangeDialog with the current bindWx. The shade intro shows on every call
     * until its first step callback sets the shared-prefs flag.
     */
    public final void setupKoudaiView() {
        pendingKoudai = true;
        TextView koudai = findViewById(R.id.tv_koudai);
        koudai.setVisibility(View.VISIBLE);
        koudai.setText(String.format("%s元", withdrawMoney));
        koudai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExchangeDialog(bindWx ? "1" : "0");
            }
        });
        if (!SharedPrefs.getInstance().getBoolean("show_newbies_koudai", false)) {
            NewbieKouDaiShadeView shadeView = findViewById(R.id.newbie_shadeView);
            shadeView.setOnStepListener(new NewbieKouDaiShadeView.StepListener() {
                @Override
                public void onStep(int step) {
                    SharedPrefs.getInstance().putBoolean("show_newbies_koudai", true);
                }
            });
            shadeView.showReward(withdrawMoney);
        }
    }

    public final void showSettlementPrompt(String coinAmount, String txt) {
        if (!isFinishing()) {
            MoneyTipsDialog moneyTipsDialog = new MoneyTipsDialog(this);
            // The newbie entry passes "withdrawal" as the third argument and every other entry
            // passes an empty string. Both buttons reload the index.
            moneyTipsDialog.setContent(coinAmount, txt, "newbie".equals(source) ? "withdrawal" : "");
            moneyTipsDialog.setCancelableOption(false);
            moneyTipsDialog.setCancelOnTouchOutsideOption(false);
            moneyTipsDialog.setListener(new MoneyTipsDialog.MoneyTipsListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                    presenter.loadIndex();
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                    presenter.loadIndex();
                }
            });
            moneyTipsDialog.show();
        }
    }

    /**
     * Both system back and the header back button come here. With an active back intercept (status
     * "1") and a live activity, a dialog shows the money involved. Continue only closes it. Leave
     * closes it and finishes, first setting the AppContext flags when openNewPartJob is "1".
     * Without an intercept, the page finishes at once.
     */
    public final void handleBackIntercept() {
        if (this.backInterceptBean != null && "1".equals(backInterceptBean.getStatus()) && !isFinishing()) {
            if ("newbie".equals(source)) {
                AdStatisticsManager.getInstance().reportPosition("newbies8_F");
            }
            final ContentDialog dialog = ContentDialog.create(this);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_part_back, null);
            TextView backTitle = view.findViewById(R.id.back_title);
            // newbie_give is a format pattern filled with the intercept's money.
            backTitle.setText(String.format(AppManager.getInstance().getStrings().getNewbie_give(), backInterceptBean.getMoney()));
            TextView moneyLabel1 = view.findViewById(R.id.money_label1);
            TextView moneyLabel2 = view.findViewById(R.id.money_label2);
            moneyLabel1.getPaint().setFakeBoldText(true);
            DimenUtils.setTextGradient(moneyLabel1, "#F89F27", "#FF4C34");
            moneyLabel2.getPaint().setFakeBoldText(true);
            DimenUtils.setTextGradient(moneyLabel2, "#F89F27", "#FF4C34");
            TextView backMoney = view.findViewById(R.id.back_money);
            backMoney.setText(backInterceptBean.getMoney());
            backMoney.getPaint().setFakeBoldText(true);
            DimenUtils.setTextGradient(backMoney, "#F89F27", "#FF4C34");

            TextView continueBtn = view.findViewById(R.id.back_continue);
            TextView leaveBtn = view.findViewById(R.id.back_leave);
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            leaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if ("1".equals(openNewPartJob)) {
                        AppContext.getInstance().setPrivacyAccepted(true);
                        AppContext.getInstance().setFirstLaunch(true);
                    }
                    finish();
                }
            });
            dialog.setContentWithLayout(view, new ViewGroup.LayoutParams(DimenUtils.dp2px(296), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelableFlag(false);
            dialog.setOutsideCancelable(false);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void receiveResult(PartRewardBean reward) {
        if (!isFinishing()) {
            PartRewardBean.SettlementTemplateBean settlementBean = reward.getSettlement_template();
            if (settlementBean != null) {
                withdrawMoney = settlementBean.getAuto_withdrawal_money();
                bindWx = "1".equals(settlementBean.getBind_wx());
                appId = ConfigManager.getInstance().getShareConfig().getAppid();
                appSecret = ConfigManager.getInstance().getShareConfig().getAppsecret();
                // For example, "2" calls showWithIndex(2) on RewardDialog, while "0" skips to the
                // settle dialog.
                int num = DimenUtils.parseInt(settlementBean.getDouble_guidance());
                if (num > 0) {
                    RewardDialog rewardDialog = new RewardDialog(this);
                    rewardDialog.setDismissListener(new SettlementDoubleGuidanceCallback(this, settlementBean));
                    rewardDialog.showWithIndex(num);
                } else {
                    PartJobSettleDialog dialog = new PartJobSettleDialog(this);
                    dialog.setOnDismissListener(new AutoWithdrawalDismissListener(this, settlementBean));
                    dialog.setReward(settlementBean, source);
                    dialog.setCancelableOption(false);
                    dialog.setCancelOnTouchOutsideOption(false);
                    dialog.show();
                }
            } else {
                ToastUtils.show(AppManager.getInstance().getStrings().getJob_receive_error());
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadIndex();
            }
            // Resume reloads come back on once the claim has finished, whichever branch ran.
            this.needRefresh = true;
        }
    }

    @Override
    public void receiveFaild(int code, String msg) {
        ToastUtils.show(msg);
        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
        presenter.loadIndex();
        this.needRefresh = true;
    }

    @Override
    public void showIndexData(PartJobIndexBean data) {
        if (isFinishing()) {
            return;
        }
        closeProgressDialog();
        this.exchangeCouponType = data.getExchange_coupon_type();
        popupBean = data.getPopup();
        popupShow = data.getPopup_show();
        lookVideoAd = data.getLook_video_ad();
        tipsShowCsj = data.getTips_show_csj();
        tipsShowGdt = data.getTips_show_gdt();
        tipsShowKs = data.getTips_show_ks();
        gradeUrl = data.getGrade_url();
        backInterceptBean = data.getBack_intercept();
        openNewPartJob = data.getOpen_new_part_job();
        withdrawMoney = data.getAuto_withdrawal_money();
        bindWx = "1".equals(data.getBind_wx());

        // Coming back from the exchange screen with isCpaOpen set replaces the koudai button with
        // ContinueRewardDialog once. Both flags are reset so a later load does not repeat it.
        // Otherwise a non-empty withdraw amount shows the koudai button unless an ad is showing,
        // and an empty amount hides it.
        if (pendingKoudai && AppManager.getInstance().isCpaOpen()) {
            hideKoudaiView();
            AppManager.getInstance().setCpaOpen(false);
            pendingKoudai = false;
            final ContinueRewardDialog continueRewardDialog = new ContinueRewardDialog(this);
            continueRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            continueRewardDialog.show();
        } else if (!TextUtils.isEmpty(withdrawMoney)) {
            if (!AppManager.getInstance().isShowingAd()) {
                setupKoudaiView();
            }
        } else {
            hideKoudaiView();
        }

        if (data.getInterception_ad_popup() != null && !TextUtils.isEmpty(data.getInterception_ad_popup().getTxt())) {
            showUnlockFailed(data.getInterception_ad_popup().getTxt());
        }
        // Checked again so that no further views are touched once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        MoneyAniView moneyAniView = findViewById(R.id.part_money);
        float amount = SettingsManager.getInstance().parseMoney(data.getExchange_coupon());
        TextView tvMoneyDesc = findViewById(R.id.money_desc);
        float withdraw = SettingsManager.getInstance().parseMoney(data.getExchange_coupon_withdraw());
        // An exact zero withdrawable amount shows the exchange coupon total with job_desc1. Any
        // other value shows the withdrawable amount with job_desc2, whose characters 3 to 6 are
        // red, so that string needs at least 7 characters.
        if (0F == withdraw) {
            tvMoneyDesc.setText(AppManager.getInstance().getStrings().getJob_desc1());
            moneyAniView.setMoney(amount);
        } else {
            String job_desc2 = AppManager.getInstance().getStrings().getJob_desc2();
            SpannableString string = new SpannableString(job_desc2);
            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FF2100"));
            string.setSpan(redColorSpan, 3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMoneyDesc.setText(string);
            moneyAniView.setMoney(withdraw);
        }

        VerticalMarqueeView noticeView = findViewById(R.id.notice_layout);
        if (data.getUser_withdraw() != null) {
            noticeView.setList(data.getUser_withdraw());
            noticeView.startMarquee();
        }
        TextView finishTv = findViewById(R.id.task_finish);
        TextView btnStartTask = findViewById(R.id.btn_withdrawal);
        // Interception status "3" shows the finished label and sets the AppContext flags. Status
        // "4" shows the withdraw button and drops the back intercept, so back leaves without the
        // dialog. Any other status hides both.
        if ("3".equals(data.getInterception_status())) {
            finishTv.setVisibility(View.VISIBLE);
            btnStartTask.setVisibility(View.GONE);
            AppContext.getInstance().setCacheEnabled(true);
            AppContext.getInstance().setFirstLaunch(true);
        } else if ("4".equals(data.getInterception_status())) {
            backInterceptBean = null;
            finishTv.setVisibility(View.GONE);
            btnStartTask.setVisibility(View.VISIBLE);
            btnStartTask.setOnClickListener(this);
            AppContext.getInstance().setCacheEnabled(true);
        } else {
            finishTv.setVisibility(View.GONE);
            btnStartTask.setVisibility(View.GONE);
        }

        bindTaskViews(data);

        // A total_num of "0" gets the coin guide and "1" gets the small guide, each placed 86dp
        // below the top area once that area has a height. Other counts add no guide.
        if ("0".equals(data.getTotal_num())) {
            final RelativeLayout topLayout = findViewById(R.id.part_top_layout);
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int top = topLayout.getHeight() + DimenUtils.dp2px(86);
                    showCoinGuide(top);
                }
            });
        } else if ("1".equals(data.getTotal_num())) {
            final RelativeLayout topLayout = findViewById(R.id.part_top_layout);
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int top = topLayout.getHeight() + DimenUtils.dp2px(86);
                    showSmallGuide(top);
                }
            });
        }
    }

    /**
     * Scrolls so the unlock panel sits mid-screen, then lays a dimmed overlay over it with a hole
     * and a hand below. The shared-prefs flag is set here, so the guide does not come back even if
     * the page is left without tapping it. Tapping the overlay removes it and opens showTaskGuide2
     * 54dp below the hole.
     */
    public final void showTaskGuide1(final int holeTop, final int holeHeight) {
        final NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // Centres the hole plus 125dp of guide content. For example, a 2000px screen, a 768px hole
        // and 375px (125dp at density 3) give a padding of 428. A holeTop of 630 then gives a
        // scrollTop of 202.
        int padding = (DimenUtils.getScreenHeight() - holeHeight - DimenUtils.dp2px(125)) / 2;
        final int scrollTop = holeTop - padding;
        scrollView.scrollTo(0, scrollTop);

        SharedPrefs.getInstance().putBoolean("showed_interception_task_guide", true);
        if (rootLayout == null) {
            rootLayout = findViewById(R.id.rootview);
        }
        if (taskGuideView == null) {
            taskGuideView = View.inflate(this, R.layout.view_part_task_guide1, null);
            rootLayout.addView(taskGuideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        FrameLayoutWithHole guiHole = taskGuideView.findViewById(R.id.hole_guide);
        int width = DimenUtils.getScreenWidth();
        // The hole's top is relative to the scrolled view, holeTop minus scrollTop. That equals
        // padding whenever the scroll view can actually reach scrollTop.
        guiHole.configure(getResources().getColor(R.color.translucent_background_70), 8, 16, DimenUtils.pxToDp(holeTop - scrollTop), width - 32, DimenUtils.pxToDp(holeHeight));
        RelativeLayout guideContent = taskGuideView.findViewById(R.id.guide_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideContent.getLayoutParams();
        // The guide text sits 48dp above the hole's bottom edge. With the numbers above, 428 + 768
        // - 144 gives 1052px.
        params.topMargin = holeTop - scrollTop + holeHeight - DimenUtils.dp2px(48);
        ImageView imageView = taskGuideView.findViewById(R.id.guide_hand);
        // 开启手指指示动画
        animateHand(imageView, DimenUtils.dp2px(11), DimenUtils.dp2px(17));
        taskGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handAnimatorSet != null) {
                    handAnimatorSet.cancel();
                    handAnimatorSet = null;
                }
                rootLayout.removeView(taskGuideView);
                taskGuideView = null;
                int top = holeTop + holeHeight + DimenUtils.dp2px(54);
                showTaskGuide2(top);
            }
        });
    }

    public View taskGuideView;
    public View taskGuideView2;

    /**
     * Second task guide over the lower part of the screen. If top plus 327dp would pass the
     * display height, the page scrolls to the bottom first. The hole's top is the display height
     * in dp minus 317, and the guide text sits 99dp above it. For example, 2000px at density 3 is
     * about 666dp, which gives a hole top of 349 and a text margin of dp(250). Tapping anywhere
     * removes the guide.
     */
    public final void showTaskGuide2(int top) {
        int height2 = DimenUtils.getDisplayHeight(this);
        int checkHeight = top + DimenUtils.dp2px(327);
        int holeTop= DimenUtils.pxToDp(height2) - 317;
        if (height2 < checkHeight) {
            NestedScrollView scrollView = findViewById(R.id.scroll_view);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        if (rootLayout == null) {
            rootLayout = findViewById(R.id.rootview);
        }
        if (taskGuideView2 == null) {
            taskGuideView2 = View.inflate(this, R.layout.view_part_task_guide2, null);
            rootLayout.addView(taskGuideView2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        FrameLayoutWithHole guiHole = taskGuideView2.findViewById(R.id.hole_guide);
        int width = DimenUtils.getScreenWidth();
        guiHole.configure(getResources().getColor(R.color.translucent_background_75), 8, 10, holeTop, width - 20, 307);
        RelativeLayout guideContent = taskGuideView2.findViewById(R.id.guide_content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideContent.getLayoutParams();
        params.topMargin = DimenUtils.dp2px(holeTop - 99);
        taskGuideView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rootLayout.removeView(taskGuideView2);
                taskGuideView2 = null;
            }
        });
    }

    @Override
    public void complete() {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
        presenter.loadIndex();
    }

    @Override
    public void showUnlockTask(PartJobIndexBean.InterceptionAdBean data) {
        unlockTaskView.setTaskData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, then removes every guide overlay and stops the hand animation.
        // rootLayout is non-null whenever a task guide exists, because showTaskGuide1 and
        // showTaskGuide2 look it up before adding one.
        if (presenter != null)
            presenter.detach();
        if (authPresenter != null)
            authPresenter.detach();
        clearGuides();
        if (taskGuideView != null) {
            rootLayout.removeView(taskGuideView);
            taskGuideView = null;
        }
        if (taskGuideView2 != null) {
            rootLayout.removeView(taskGuideView2);
            taskGuideView2 = null;
        }
    }

    @Override
    public void showErrorView() {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView(int status, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showBinding() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (authInProgress) {
            authInProgress = false;
            closeProgressDialog();
        }
        if (needRefresh) {
            showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadIndex();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackIntercept();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                handleBackIntercept();
                break;
            case R.id.btn_service:
            // Both service buttons open customer service with code 10.
            case R.id.lock_service:
                AppManager.getInstance().openCustomerService(this, 10);
                break;
            case R.id.btn_withdrawal:
                ActivityLauncher.startActivity(PartExchangeActivity.class.getName(), "source", source, "data_type", exchangeCouponType);
                break;
            case R.id.part_new_lock_btn:
                ToastUtils.show(AppManager.getInstance().getStrings().getJob_tips());
                break;
            case R.id.btn_unlock_tips:
                // The grade link opens in a WebDialog that cannot be cancelled, and only when the
                // load supplied a URL.
                if (!TextUtils.isEmpty(gradeUrl) && !isFinishing()) {
                    WebDialog webDialog = new WebDialog(this);
                    webDialog.loadUrl(gradeUrl);
                    webDialog.setCancelableOption(false);
                    webDialog.setCancelOnTouchOutsideOption(false);
                    webDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the locked sample list under the upgrade or unlock panel. It fixes the container at
     * 307dp, shows the lock flag and the task flow, hooks the panel buttons to onClick and fills a
     * new adapter. A fresh adapter and fresh listeners are set on every call.
     */
    public final void setupUnlockLayout(FrameLayout unlockLayout) {
        LinearLayout taskFlow = findViewById(R.id.unlock_task_flow);
        ViewGroup.LayoutParams params = unlockLayout.getLayoutParams();
        params.height = DimenUtils.dp2px(307);
        View lockFlagView = findViewById(R.id.part_new_lock_flag);
        lockFlagView.setVisibility(View.VISIBLE);
        taskFlow.setVisibility(View.VISIBLE);
        findViewById(R.id.lock_service).setOnClickListener(this);
        findViewById(R.id.part_new_lock_btn).setOnClickListener(this);
        findViewById(R.id.btn_unlock_tips).setOnClickListener(this);
        // An empty listener still makes the flow clickable, so taps on it stop there instead of
        // reaching views beneath.
        taskFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RecyclerView unlockRecyclerView = findViewById(R.id.unlock_task_recyclerview);
        unlockRecyclerView.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        unlockRecyclerView.setNestedScrollingEnabled(false);
        final PartJobTaskAdapter adapter = new PartJobTaskAdapter(null);
        adapter.setShowDivider(false);
        unlockRecyclerView.setAdapter(adapter);

        // 锁定状态下展示的示例任务
        List<PartJobIndexBean.MyCardBean> list = new ArrayList<>();
        // Four identical placeholder cards with fixed money and labels fill the locked preview.
        for (int i = 0; i < 4; i++) {
            PartJobIndexBean.MyCardBean bean = new PartJobIndexBean.MyCardBean();
            bean.setBut_txt("领取");
            bean.setMoney("5.8");
            bean.setTxt(AppManager.getInstance().getStrings().getJob_video());
            bean.setSubtitle(AppManager.getInstance().getStrings().getJob_video_reward());
            bean.setTime_second("25″");
            list.add(bean);
        }
        adapter.setNewData(list);
    }

    @Override
    public void authSuccess(String message) {
        if (isFinishing()) {
            return;
        }
        bindWx = true;
        showExchangeDialog("1");
    }

    @Override
    public void authFailed(int code, String message) {
        if (this.isFinishing()) {
            return;
        }
        if (1119 == code) {
            if (!isFinishing()) {
                CommonTipsDialog tipsDialog = CommonTipsDialog.create(this);
                tipsDialog.setContent(message);
                tipsDialog.setCancelableFlag(false);
                tipsDialog.setOutsideCancelable(false);
                tipsDialog.show();
            }
        } else if (1120 == code) {
            if (!isFinishing()) {
                WxBindErrorDialog errorDialog = WxBindErrorDialog.create(this);
                errorDialog.showTips(message);
                errorDialog.cancelable(false);
                errorDialog.canceledOnTouchOutside(false);
                errorDialog.show();
            }
        } else {
            ToastUtils.show(message);
        }
        setupKoudaiView();
    }

}
