/*
 * Shows one CPL task's detail page and drives its download-and-claim flow. Opening needs a cpl_id
 * extra and then the phone-state permission. Only after that permission is granted is the
 * presenter created and the details loaded. Each loaded result arrives in showCplDetail, which
 * binds the header, tabs and partake view, then runs the bind-account check and checkedDownload.
 * The download button's label doubles as its state: checkedDownload, onInstallStateChanged and the
 * receive callbacks write it, and onRetryClick reads it back to choose an action. The collapsing
 * header's scroll offset drives the top bar's alpha, pull-to-refresh, the floating windows and the
 * recharge tab hint.
 */
package com.io.cpl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.permission.PermissionChecker;
import app.net.api.ApiParams;
import app.core.common.guide.dialog.NewbieGuideDialog;
import app.core.common.guide.dialog.StepGuideDialog;
import app.core.common.permission.callback.PermissionResultCallback;
import app.core.common.permission.manager.AppPermissionManager;
import app.core.common.settings.SettingsManager;
import app.core.cpl.adapter.CplRewardAdapter;
import app.core.cpl.callback.CplUserTakeCallback;
import app.core.cpl.callback.CplUserTakeListener;
import app.core.cpl.view.CplView;
import app.core.cpl.presenter.CplPresenter;
import app.cpl.dialog.CplDownloadErrorDialog;
import app.cpl.dialog.CplErrorDialog;
import app.cpl.dialog.CplFinishTaskDialog;
import app.cpl.dialog.CplMoreDetailsDialog;
import app.cpl.dialog.CplReceiveSuccessDialog;
import app.cpl.dialog.CplUserBindDialog;
import app.core.download.callback.DownloadCallback2;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.download.manager.DownloadManager2;
import app.api2.PingRequest;
import app.route.ActivityLauncher;
import app.dialog3.QqServiceDialog;
import app.dialog2.TaskUnlockDialog;
import app.core.user.manager.UserManager;
import app.util.ImageLoader;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog4.ConfirmDialog;
import app.dialog4.ContentDialog;
import app.core.widget.outline.RoundOutlineProvider;
import app.init.Initializer;
import reactive.functions.ActionCallback;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.io.active.activity.NewbiesActActivity;
import com.io.cpa.bean.CPAResult;
import com.io.cpa.view.CpaErrorEventLayout;
import com.io.cpl.base.BaseCplActivity;
import com.io.cpl.bean.CplCustomService;
import com.io.cpl.bean.CplDetailsData;
import com.io.cpl.bean.CplMoreDetails;
import com.io.cpl.bean.CplReceiveInfo;
import com.io.cpl.bean.CplTag;
import com.io.cpl.bean.CplTagItem;
import com.io.cpl.bean.CplUserPattakeData;
import com.io.cpl.ui.fragment.CplActivityRewardFragment;
import com.io.cpl.ui.fragment.CplRechargeTaskFragment;
import com.io.cpl.ui.fragment.CplTaskRewardListFragment;
import com.io.cpl.view.AdTaskLikeWindow;
import com.io.cpl.view.AutoPollRecyclerView;
import com.io.cpl.view.CplNewPeopleGulde;
import com.io.cpl.view.CplUserPartakeView;
import com.io.cpl.view.CplWindownActivite;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.view.widget.ShapeTextView;
import com.io.webview.ui.WebViewActivity;
import com.io.withdraw.ui.BalanceDetailActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the partake view's callback and the app bar's offset listener.
 * The fields it reads but does not declare (cplId, cplDetails, presenter, appPackageName,
 * downloadUrl, currentStatus, downloadButton, downloadProgress, waitingDialog, loadingDialog)
 * come from BaseCplActivity.
 */
public class CplTaskDetailActivity extends BaseCplActivity implements CplView, CplUserTakeCallback,
        AppBarLayout.OnOffsetChangedListener{

    private CollapsingToolbarLayout collapsingToolbar;
    private View topBarView;
    private SwipeRefreshLayout swipeRefresh;
    private CplUserPartakeView userPartakeView;
    private CplRewardAdapter adapter;
    /**
     * Looked up in initView, and again in handlePermissionRequest if it is still null there, so
     * the granted path never works on a null window.
     */
    private AdTaskLikeWindow likeWindow;
    /**
     * Stays null until the first showCplDetail looks it up, so onOffsetChanged skips it before any
     * details have loaded.
     */
    private CplWindownActivite activeWindow;
    /**
     * A value of "1" from the intent makes the next onReceive show the unlock or newbie dialog
     * instead of the finish dialog; showReceiveDialog clears it, so this happens only once.
     */
    private String showSuccess;
    private AppBarLayout appBarLayout;
    /**
     * Measured height of the collapsing toolbar, refreshed on every layout pass; the scroll range
     * onOffsetChanged uses is this minus the toolbar's minimum height.
     */
    private int toolbarHeight;
    private CountDownTimer countDownTimer;
    /**
     * Absolute offset from the previous onOffsetChanged call, used to tell whether the header is
     * collapsing or expanding.
     */
    private int lastOffset;
    /**
     * First non-zero offset ever seen; while it is 0 the like window's expanded state is left
     * alone.
     */
    private int expandedOffset;
    /**
     * False until the presenter approves a download through showDownload; after that, download()
     * goes straight to the base class instead of asking the server again.
     */
    private boolean directDownload = false;

    /**
     * Null until the first load whose tag list is non-empty. Once set, the tab structure is fixed
     * and later loads only push new data into these fragments; onResume also uses it as a sign
     * that a load has already succeeded.
     */
    private List<Fragment> fragments;
    /**
     * Bouncing hint on the recharge tab, captured by createTabView; onOffsetChanged hides it when
     * the header is fully collapsed.
     */
    private TextView rechargeTextView;
    /**
     * Title text view of the recharge tab, switched between payText and tabName as the header
     * collapses and expands.
     */
    private TextView tabTitleView;
    private TextView timeView;
    private AnimatorSet animatorSet;
    /**
     * Tab count written by createTabView; the tab callback compares getPosition() with tabCount - 1 to pick
     * the right-edge background.
     */
    private int tabCount;
    /**
     * Intent extra; "newbies6" makes showReceiveDialog show the newbie guide dialog instead of the
     * unlock dialog.
     */
    private String source;
    private String payText; //充值文案
    private String tabName; //Tab标题

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpl_task_detail);
        handleIntent(getIntent());
    }

    /**
     * Cancels the countdown and the endlessly repeating tab hint animation, detaches the offset
     * listener and dismisses the claim dialog, so none of them outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shared with onNewIntent, so a new intent re-reads the extras and runs the permission request
     * again, which in turn reloads the details.
     */
    private void handleIntent(Intent intent) {
        cplId = intent.getStringExtra("cpl_id");
        intent.getStringExtra("back_type");
        source = intent.getStringExtra("source");
        showSuccess = intent.getStringExtra("show_success");
        // With no task id, nothing can be loaded: the activity shows a toast and finishes before
        // any permission is requested.
        if(TextUtils.isEmpty(cplId)) {
            ToastUtils.show("CPL ID 为空");
            finish();
            return;
        }

        // Everything that follows, including presenter creation and the first detail load, waits
        // for this permission result.
        requestPhonePermission();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView() {
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        //获取CollapsingToolbarLayout的高度
        collapsingToolbar.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        toolbarHeight = collapsingToolbar.getMeasuredHeight();
                    }
                });

        topBarView = findViewById(R.id.view_top_bar);
        topBarView.setVisibility(View.VISIBLE);
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        // Runs once: the top bar's measured height becomes the collapsing toolbar's minimum
        // height, so the header collapses down exactly to the bar. The listener then removes
        // itself.
        topBarView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = topBarView.getMeasuredHeight();
                        collapsingToolbar.setMinimumHeight(height);
                        topBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // One listener serves the back button, the customer-service entry, the details card, its
        // "more" link and the activity-reward label, switching on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_btn_back:
                        finish();
                        break;
                    case R.id.view_more_title:
                        AppManager.getInstance().openCustomerService(CplTaskDetailActivity.this, 8);
                        break;
                    case R.id.cpl_details:
                    case R.id.cpl_more:
                        // The extra-details dialog opens only when is_show_prop is "1" and
                        // prop_detail exists. The task's title, subtitle and icon are copied into
                        // that prop_detail object before it is handed to the dialog.
                        if(cplDetails != null && "1".equals(cplDetails.getIs_show_prop())
                                && cplDetails.getProp_detail() != null) {
                            CplMoreDetails moreDetails = cplDetails.getProp_detail();
                            moreDetails.setTitle(cplDetails.getTitle());
                            moreDetails.setSub_title(cplDetails.getSub_title());
                            moreDetails.setIcon(cplDetails.getIcon());
                            CplMoreDetailsDialog dialog = CplMoreDetailsDialog.create(CplTaskDetailActivity.this);
                            dialog.bindDetails(cplDetails.getProp_detail());
                            dialog.show();
                        }
                        break;
                    case R.id.cpl_tv_active:
                        if(hasActivityReward()) {
                            // An activity URL that ActivityLauncher recognises as an app route is
                            // opened in the app; any other URL opens in the web view with the
                            // activity title.
                            if(ActivityLauncher.isAppRoute(cplDetails.getActivity_config().getUrl())) {
                                ActivityLauncher.openUri(cplDetails.getActivity_config().getUrl());
                            } else {
                                WebViewActivity.loadUrl(getContext(),
                                        cplDetails.getActivity_config().getUrl(),
                                        cplDetails.getActivity_config().getTitle());
                            }
                        }
                        break;
                }
            }
        };

        findViewById(R.id.cpl_more).setOnClickListener(listener);
        findViewById(R.id.cpl_details).setOnClickListener(listener);
        findViewById(R.id.view_more_title).setOnClickListener(listener);
        findViewById(R.id.view_btn_back).setOnClickListener(listener);
        findViewById(R.id.cpl_tv_active).setOnClickListener(listener);

        View marginView = findViewById(R.id.view_top_margin);
        // Pushes the content below the status bar plus the 44dp top bar.
        marginView.getLayoutParams().height = ScreenUtils.dp2px(44) + ScreenUtils.getStatusBarHeight(this);

        swipeRefresh = findViewById(R.id.swiper_layout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // The spinner appears between 0 and 300px from the top. Refresh starts disabled;
        // onOffsetChanged enables it only while the header is fully expanded.
        swipeRefresh.setProgressViewOffset(true, 0, 300);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(userPartakeView != null) {
                    userPartakeView.refresh();
                }
                if(presenter != null) {
                    presenter.loadCplDetail(cplId);
                }
            }
        });

        likeWindow = findViewById(R.id.like_view);
        likeWindow.setCplPresenter(this);

        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        CpaErrorEventLayout errorView = findViewById(R.id.cal_tips_view);
        errorView.setMarginLeftRight(ScreenUtils.dp2px(16));

        AutoPollRecyclerView recyclerView = findViewById(R.id.cpl_task_public);
        // The adapter starts with no data; bindDetailsViews fills it when reward_user_data is
        // present.
        adapter = new CplRewardAdapter(this, null);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(this, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on every successful detail load, so each section either overwrites or rebuilds what an
     * earlier load put there. It ends by starting the bind-account and download checks, unless
     * is_guide is "1"; in that case the guide flow's callbacks start them.
     */
    private void bindDetailsViews() {
        if(cplDetails == null) {
            return;
        }
        TextView tipsView1 = findViewById(R.id.tv_tips1);
        tipsView1.setText(SettingsManager.getInstance().formatText(
                "<font color='#FFFFFF'>安装时请选择</font><font color='#F6EA6B'>“继续安装”</font><br>请勿选择“应用市场”，否则将无效！"));
        TextView tipsView2 = findViewById(R.id.tv_tips2);
        tipsView2.setText(SettingsManager.getInstance().formatText(
                "<font color='#FFFFFF'>启动游戏时</font><font color='#F6EA6B'>“允许所有授权”</font><br>确保试玩数据能够实时同步"));
        findViewById(R.id.cpl_more).setVisibility("1".equals(cplDetails.getIs_show_prop()) ? View.VISIBLE : View.GONE);
        TextView nameView = findViewById(R.id.cpl_name);
        nameView.setText(cplDetails.getTitle());
        TextView priceView = findViewById(R.id.cpl_price);
        priceView.setText(String.format("+%s元", SettingsManager.getInstance().formatMoney(cplDetails.getMoney())));
        RelativeLayout detailsLayout = findViewById(R.id.cpl_details);
        ((FrameLayout.LayoutParams) detailsLayout.getLayoutParams()).setMargins(ScreenUtils.dp2px(8),
                ScreenUtils.dp2px(6),
                ScreenUtils.dp2px(8),
                ScreenUtils.dp2px("1".equals(cplDetails.getIs_show_prop()) ? 16 : 0));

        // 剩余时间，数字部分加大加粗
        TextView daysView = findViewById(R.id.cpl_tv_days);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtils.dp2px(16));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        SpannableString daysText;
        // stop_time's number takes priority. For "剩余12小时" (length 6, unit length 2) the span runs
        // from 2 to 4, covering "12"; for "剩余3天" it runs from 2 to 3, covering "3".
        if(cplDetails != null && cplDetails.getStop_time() != null
                && !TextUtils.isEmpty(cplDetails.getStop_time().getNum())) {
            String unit = cplDetails.getStop_time().getUnit();
            daysText = new SpannableString("剩余" + cplDetails.getStop_time().getNum() + unit);
            int end = daysText.length() - (TextUtils.isEmpty(unit) ? 1 : unit.length());
            daysText.setSpan(sizeSpan, 2, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            daysText.setSpan(boldSpan, 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // When stop_time is absent, stop_day is used with a fixed one-character unit, so for
            // "剩余15天" the span covers "15".
            daysText = new SpannableString("剩余" + cplDetails.getStop_day() + "天");
            daysText.setSpan(sizeSpan, 2, daysText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            daysText.setSpan(boldSpan, 2, daysText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        daysView.setText(daysText);

        FlexboxLayout categoryLayout = findViewById(R.id.cpl_category);
        // The chips are rebuilt from scratch on every load, so reloads never add duplicates.
        categoryLayout.removeAllViews();
        // A package-size chip with an orange outline comes first, followed by one chip per game
        // tag.
        if(!TextUtils.isEmpty(cplDetails.getPackage_size())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ShapeTextView sizeView = new ShapeTextView(getContext());
            sizeView.setBackGroundColor(Color.parseColor("#00000000"));
            sizeView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
            sizeView.setStroke(ScreenUtils.dp2px(1));
            sizeView.setRadius(ScreenUtils.dp2px(20));
            sizeView.setStrokeColor(Color.parseColor("#F5A623"));
            sizeView.setTextColor(Color.parseColor("#F5A623"));
            sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            sizeView.setIncludeFontPadding(false);
            params.setMargins(0, 0, 0, ScreenUtils.dp2px(6));
            sizeView.setPadding(ScreenUtils.dp2px(6), ScreenUtils.dp2px(1), ScreenUtils.dp2px(6), ScreenUtils.dp2px(1));
            sizeView.setText(cplDetails.getPackage_size() + "M");
            params.gravity = 128;
            categoryLayout.addView(sizeView, params);
        }
        List<CplTag> gameTags = cplDetails.getGame_tags();
        if(gameTags != null && gameTags.size() > 0) {
            for (int i = 0; i < gameTags.size(); i++) {
                CplTag tag = gameTags.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ShapeTextView tagView = new ShapeTextView(getContext());
                tagView.setBackGroundColor(Color.parseColor("#00000000"));
                tagView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                tagView.setStroke(ScreenUtils.dp2px(1));
                tagView.setRadius(ScreenUtils.dp2px(20));
                // A tag with no colour gets the default blue for both its outline and its text.
                String color = !TextUtils.isEmpty(tag.getColor()) ? tag.getColor() : "#4A90E2";
                tagView.setStrokeColor(Color.parseColor(color));
                tagView.setTextColor(Color.parseColor(color));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tagView.setIncludeFontPadding(false);
                params.setMargins(0, 0, 0, ScreenUtils.dp2px(6));
                tagView.setPadding(ScreenUtils.dp2px(6), ScreenUtils.dp2px(1), ScreenUtils.dp2px(6), ScreenUtils.dp2px(1));
                tagView.setText(tag.getName());
                params.gravity = 128;
                categoryLayout.addView(tagView, params);
            }
        }

        // The total-reward line appears only when the amount parses to more than 0.
        if(SettingsManager.getInstance().parseDouble(cplDetails.getCard_total_reward_money()) > 0) {
            TextView totalRewardView = findViewById(R.id.tv_total_jiangli);
            totalRewardView.setVisibility(View.VISIBLE);
            totalRewardView.setText(String.format("+%s元", cplDetails.getCard_total_reward_money()));
        }

        if(likeWindow != null) {
            likeWindow.setCplCourse(cplDetails.getStrategy());
            // The activity URL is passed to the like window only when hasActivityReward() holds.
            if(hasActivityReward()) {
                likeWindow.setCplActive(cplDetails.getActivity_config().getUrl());
            }
        }

        // Auto-scrolling is stopped before the data is swapped and restarted afterwards, so the
        // scroller never runs over a changing list.
        if(cplDetails.getReward_user_data() != null && cplDetails.getReward_user_data().size() > 0) {
            AutoPollRecyclerView rewardView = findViewById(R.id.cpl_task_public);
            rewardView.setVisibility(View.VISIBLE);
            if(adapter != null) {
                rewardView.stopPolling();
                adapter.setData(cplDetails.getReward_user_data());
                rewardView.startPolling();
            }
        }

        // The first call builds the tabs; later calls only update the existing fragments.
        setupFragments(cplDetails);

        ImageView iconView = findViewById(R.id.cpl_icon);
        // A rounded outline is applied only on API 21 and above, because View.setOutlineProvider
        // exists only from that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(12)));
        }
        ImageLoader.getInstance().loadImage2(iconView, cplDetails.getIcon());

        // The partake view is looked up once and reused, but its listener is replaced on every
        // bind, so the callbacks always see the current cplDetails.
        if(userPartakeView == null) {
            userPartakeView = findViewById(R.id.cpl_user_take);
        }
        userPartakeView.setOnUserTakeListener(new CplUserTakeListener() {
            @Override
            public boolean isAppInstalled() {
                return ApkInstaller.getInstance().isInstalled(getApplicationContext(), appPackageName);
            }

            @Override
            public void onShowGuide(View anchor, int left, int top, int right, int bottom) {
                String currentDate = SettingsManager.getInstance().getCurrentDate();
                // The stored value is the date on which the guide was last finished (step 2 writes
                // it). The default "0" never equals a real date.
                String guideStep = SharedPrefs.getInstance().getStringWithDefault("sp_cpl_guide_step", "0");
                // 今天已经看过引导
                if("1".equals(cplDetails.getIs_guide()) && currentDate.equals(guideStep)) {
                    checkBindAccount();
                    return;
                }
                // When the guide is off, this callback does nothing; bindDetailsViews has already
                // run checkBindAccount in that case.
                if("0".equals(cplDetails.getIs_guide())) {
                    return;
                }
                final CplNewPeopleGulde guideView = findViewById(R.id.user_people_guide);
                guideView.setVisibility(View.VISIBLE);
                guideView.setStepEventListener(new CplNewPeopleGulde.StepEventListener() {
                    @Override
                    public void onStep(int step) {
                        // Step 1 highlights the first task row of the first tab. If that tab is
                        // not a task-list fragment, or there are no tabs, the guide ends and the
                        // flow continues.
                        if(1 == step) {
                            if(fragments != null && fragments.size() > 0) {
                                if(fragments.get(0) instanceof CplTaskRewardListFragment) {
                                    final View taskView = ((CplTaskRewardListFragment) fragments.get(0)).getFirstVisibleView();
                                    int[] location = new int[2];
                                    taskView.getLocationInWindow(location);
                                    // 任务条目超出屏幕时先收起顶部，再显示引导
                                    if(location[1] + taskView.getMeasuredHeight() > ScreenUtils.getScreenHeight()) {
                                        guideView.setVisibility(View.GONE);
                                        ((AppBarLayout) findViewById(R.id.app_bar_layout)).setExpanded(false);
                                        // The guide is shown again only after 800 ms, so the
                                        // highlight is placed once the header has moved. The
                                        // isFinishing check keeps it from touching a closing
                                        // activity.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(!isFinishing()) {
                                                    guideView.setVisibility(View.VISIBLE);
                                                    guideView.highlightView(taskView);
                                                }
                                            }
                                        }, 800L);
                                    } else {
                                        guideView.highlightView(taskView);
                                    }
                                } else {
                                    guideView.hideGuide();
                                    checkBindAccount();
                                }
                            } else {
                                guideView.hideGuide();
                                checkBindAccount();
                            }
                        } else if(2 == step) {
                            findViewById(R.id.user_people_guide).setVisibility(View.GONE);
                            String date = SettingsManager.getInstance().getCurrentDate();
                            SharedPrefs.getInstance().putString("sp_cpl_guide_step", date);
                            checkBindAccount();
                        } else {
                            guideView.hideGuide();
                            checkBindAccount();
                        }
                    }
                });
                guideView.showGuide(anchor, left, top, right, bottom);
            }

            @Override
            public void onRefresh() {
                if(presenter != null) {
                    presenter.loadCplDetail(cplId);
                }
            }
        });
        userPartakeView.setCplId(cplDetails.getCpl_id());
        userPartakeView.setTips(cplDetails.getTips(), cplDetails.getRegister_tips(), cplDetails.getNeed_phone_txt());

        LinearLayout dailyTaskLayout = findViewById(R.id.cpl_daily_task);
        // The daily-task banner is shown only when a daily task with a non-empty money value
        // exists; otherwise it is hidden, which also clears a banner from an earlier load.
        if(cplDetails.getDaily_task() != null && !TextUtils.isEmpty(cplDetails.getDaily_task().getMoney())) {
            dailyTaskLayout.setVisibility(View.VISIBLE);
            TextView dailyMoneyView = findViewById(R.id.cpl_daily_task_money);
            dailyMoneyView.setText(String.format("福利全新上线，每日领%s元", cplDetails.getDaily_task().getMoney()));
            dailyTaskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click is logged as an analytics event; the URL opens only when one is
                    // configured.
                    MobclickAgent.onEvent(AppContext.getApplication(), "click_cpl_daily_task");
                    if(!TextUtils.isEmpty(cplDetails.getDaily_task().getUrl())) {
                        WebViewActivity.loadUrl(CplTaskDetailActivity.this,
                                cplDetails.getDaily_task().getUrl(), "");
                    }
                }
            });
        } else {
            dailyTaskLayout.setVisibility(View.GONE);
        }

        // With the guide on, the guide callbacks call checkBindAccount when the guide ends, so it
        // is not called here as well.
        if("1".equals(cplDetails.getIs_guide())) {
            return;
        }
        checkBindAccount();
    }

    /**
     * With cancelable true, an explanation dialog comes first: "去授权" starts the system request
     * through PermissionClickListener, and the close button finishes the activity. With false, the
     * request starts at once. Either way the result reaches handlePermissionRequest with the same
     * flag.
     */
    private void requestPermission(boolean cancelable) {
        try {
            if(cancelable) {
                ContentDialog dialog = ContentDialog.create(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_cpa_permission_apply, null);
                TextView contentView = view.findViewById(R.id.tv_content);
                contentView.setText("因广告需要您的设备信息作为绑定的唯一识别码，" +
                        "并且在成功授权之后可以推荐更多适合您的任务，请放心授权");
                TextView titleView = view.findViewById(R.id.dialog_title);
                titleView.setText("权限授权申请");
                TextView submitView = view.findViewById(R.id.btn_submit);
                View cancelView = view.findViewById(R.id.btn_close);
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                submitView.setText("去授权");
                submitView.setOnClickListener(new PermissionClickListener(this, dialog, cancelable));
                dialog.setContent(view);
                // Back and outside touches are ignored, so the user can only grant or leave the
                // page.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                PermissionChecker.getInstance(getBaseContext().getApplicationContext()).
                        requestPermissionsFullScreen(Manifest.permission.READ_PHONE_STATE).compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus()).
                        subscribe(new ActionCallback<Integer>() {
                            @Override
                            public void call(Integer permissions) {
                                handlePermissionRequest(permissions,cancelable);
                            }
                        });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 continues to the OAID lookup and the detail load. Status 3 offers a route to system
     * settings. Any other status goes back to requestPermission with the same flag.
     */
    void handlePermissionRequest(Integer permissions,boolean cancelable) {
        if(1 == permissions) {
            // The OAID is fetched before anything else. An empty result is not stored, but loading
            // still goes ahead.
            UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String s) {
                    // The OAID callback's thread is not assumed; the work hops to the UI thread
                    // because it touches views and the presenter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(likeWindow == null) {
                                likeWindow = findViewById(R.id.like_view);
                            }
                            likeWindow.setCplPresenter(CplTaskDetailActivity.this);

                            UserManager.getInstance().reportEvent(cplId,
                                    "4",
                                    "2",
                                    null);
                            if(!TextUtils.isEmpty(s)) {
                                UserManager.getInstance().setOaid(s);
                            }
                            Initializer.init(ApiParams.commonParams());
                            PingRequest.pingServer();
                            // The presenter is created and attached only once; a later grant, for
                            // example after onNewIntent, reuses it and just reloads.
                            if(presenter == null) {
                                presenter = new CplPresenter();
                                presenter.attachView(CplTaskDetailActivity.this);
                            }
                            presenter.loadCplDetail(cplId);
                        }
                    });
                }
            });
        } else if(3 == permissions) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setContent("请前往手机设置-应用管理，打开【获取手机信息/电话】权限");
            dialog.setButtonTexts("取消", "立即设置");
            dialog.setCancelableFlag(false);
            dialog.setOutsideCancelable(false);
            dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                    requestPermission(true);
                }

                @Override
                public void onConfirm() {
                    AppPermissionManager.getInstance().requestInSettings(getContext(), new PermissionResultCallback() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if(result) {
                                requestPhonePermission();
                            } else {
                                requestPermission(true);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }  else {
            requestPermission(cancelable);
        }
    }

    /**
     * The first request always passes true, so a refusal that is neither 1 nor 3 leads to the
     * explanation dialog instead of a silent re-request.
     */
    private void requestPhonePermission() {
        PermissionChecker.getInstance(getBaseContext().getApplicationContext()).
                requestPermissionsFullScreen(Manifest.permission.READ_PHONE_STATE).compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus()).
                subscribe(new ActionCallback<Integer>() {
                    @Override
                    public void call(Integer permissions) {
                        handlePermissionRequest(permissions,true);
                    }
                });
    }

    private void setupFragments(CplDetailsData cplDetails) {
        // Update path: each existing fragment is matched by class and gets its list from tag_list
        // (normal, recharge or billboard). A null tag_list gives each of them null.
        if(fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CplTaskRewardListFragment) {
                    ((CplTaskRewardListFragment) fragment).setRewardItems(cplDetails.getTag_list() != null ? cplDetails.getTag_list().getNormal() : null);
                } else if (fragment instanceof CplRechargeTaskFragment) {
                    ((CplRechargeTaskFragment) fragment).setRewardList(cplDetails.getTag_list() != null ? cplDetails.getTag_list().getRecharge() : null);
                } else if (fragment instanceof CplActivityRewardFragment) {
                    ((CplActivityRewardFragment) fragment).setRewardList(cplDetails.getTag_list() != null ? cplDetails.getTag_list().getBillboard() : null);
                }
            }
        } else {
            // With no tags, fragments stays null, so onResume will not reload and the next load
            // tries to build the tabs again.
            List<CplTagItem> tagList = cplDetails.getTag();
            if (tagList == null || tagList.size() <= 0) {
                return;
            }
            List<String> titles = new ArrayList<>();
            fragments = new ArrayList<>();
            for (int i = 0; i < tagList.size(); i++) {
                CplTagItem tagItem = tagList.get(i);
                // Only the marks normal, recharge and billboard create tabs; other marks are
                // skipped, which keeps titles and fragments aligned index by index.
                if ("normal".equals(tagItem.getMark())) {
                    titles.add(tagItem.getTitle());
                    fragments.add(new CplTaskRewardListFragment(cplId,
                            cplDetails.getTask_tab(),
                            cplDetails.getTag_list() != null ? cplDetails.getTag_list().getNormal() : null,
                            this,
                            appPackageName,
                            tagItem.getMark()));
                } else if ("recharge".equals(tagItem.getMark())) {
                    titles.add(tagItem.getTitle());
                    fragments.add(new CplRechargeTaskFragment(cplId,
                            cplDetails.getTag_list() != null ? cplDetails.getTag_list().getRecharge() : null,
                            this,
                            appPackageName,
                            tagItem.getMark()));
                } else if ("billboard".equals(tagItem.getMark())) {
                    titles.add(tagItem.getTitle());
                    fragments.add(new CplActivityRewardFragment(cplId,
                            cplDetails.getTag_list() != null ? cplDetails.getTag_list().getBillboard() : null,
                            this));
                }
            }
            XTabLayout tabLayout = findViewById(R.id.cpl_task_tab);
            ViewPager viewPager = findViewById(R.id.cpl_task_viewpager);
            AppFragmentPagerAdapter adapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            // The off-screen limit equals the tab count, so every fragment stays alive and the
            // update path can reach all of them.
            viewPager.setOffscreenPageLimit(fragments.size());

            tabLayout.setTabMode(1);
            tabLayout.setupWithViewPager(viewPager);
            // Each of the three callbacks returns at once if the activity is finishing. The first
            // shows the indicator and picks a background from getPosition(): 0 gives left, tabCount - 1
            // gives right, anything else gives center (with three tabs, getPosition() of 1 is center). The
            // second hides the indicator, clears the background and deselects the title. The third
            // only clears the background.
            tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    if(isFinishing()) {
                        return;
                    }
                    if(tab != null && tab.getCustomView() != null
                            && tab.getCustomView().findViewById(R.id.view_tv_indicator) != null) {
                        tab.getCustomView().findViewById(R.id.view_tv_indicator).setVisibility(View.VISIBLE);
                        if(tab.getCustomView().findViewById(R.id.rl_tab) != null) {
                            View tabView = tab.getCustomView().findViewById(R.id.rl_tab);
                            int currentPosition = tab.getPosition();
                            if(currentPosition == 0) {
                                tabView.setBackgroundResource(R.drawable.bg_cpl_tab_left);
                            } else if(currentPosition == tabCount - 1) {
                                tabView.setBackgroundResource(R.drawable.bg_cpl_tab_right);
                            } else {
                                tabView.setBackgroundResource(R.drawable.bg_cpl_tab_center);
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {
                    if(isFinishing()) {
                        return;
                    }
                    if(tab != null && tab.getCustomView() != null
                            && tab.getCustomView().findViewById(R.id.view_tv_indicator) != null) {
                        tab.getCustomView().findViewById(R.id.view_tv_indicator).setVisibility(View.INVISIBLE);
                        tab.getCustomView().findViewById(R.id.rl_tab).setBackgroundResource(0);
                        tab.getCustomView().findViewById(R.id.view_tv_tab).setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {
                    if(isFinishing()) {
                        return;
                    }
                    if(tab != null && tab.getCustomView() != null
                            && tab.getCustomView().findViewById(R.id.rl_tab) != null) {
                        tab.getCustomView().findViewById(R.id.rl_tab).setBackgroundResource(0);
                    }
                }
            });
            viewPager.setCurrentItem(0);

            // Each tab gets a custom view from createTabView, which also captures the recharge
            // tab's views for onOffsetChanged.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                XTabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(createTabView(i,
                            titles,
                            cplDetails.getTag(),
                            cplDetails.getPay_txt()));
                }
            }

            // rechargeTextView is set only if a recharge tab received pay_txt. The hint then bobs
            // 5dp every 300 ms forever; the set is kept so onDestroy can cancel it. This runs only
            // on the first build.
            if(rechargeTextView != null) {
                rechargeTextView.setVisibility(View.VISIBLE);
                ObjectAnimator upAnim = ObjectAnimator.ofFloat(rechargeTextView, "translationY", 0f, ScreenUtils.dp2px(5));
                ObjectAnimator downAnim = ObjectAnimator.ofFloat(rechargeTextView, "translationY", ScreenUtils.dp2px(5), 0f);
                upAnim.setDuration(300);
                upAnim.setRepeatCount(ValueAnimator.INFINITE);
                upAnim.setRepeatMode(ValueAnimator.REVERSE);
                downAnim.setDuration(300);
                downAnim.setRepeatCount(ValueAnimator.INFINITE);
                downAnim.setRepeatMode(ValueAnimator.REVERSE);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(upAnim, downAnim);
                animatorSet.start();
            }
        }
    }

    /**
     * Only position 0 starts with the left background, a selected title and a visible indicator;
     * every other tab starts blank. tabCount is set to the title count on each call, so it always
     * holds the same value.
     */
    private View createTabView(int position, List<String> titles, List<CplTagItem> tab, String tip) {
        tabCount = titles.size();
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_cpl_pager_tab_item, null);
        TextView textView = tabView.findViewById(R.id.view_tv_tab);
        View indicator = tabView.findViewById(R.id.view_tv_indicator);
        View rlTab = tabView.findViewById(R.id.rl_tab);
        textView.setText(titles.get(position));
        if (position == 0) {
            rlTab.setBackgroundResource(R.drawable.bg_cpl_tab_left);
            textView.setSelected(true);
            indicator.setVisibility(View.VISIBLE);
        } else if (position == titles.size() - 1){
            rlTab.setBackgroundResource(0);
        } else {
            rlTab.setBackgroundResource(0);
        }

        // The tip text goes into each tab's hint view when pay_txt is non-empty and the tag list
        // reaches this position, but only the recharge tab's views and texts are kept for the
        // header-collapse swap.
        if(!TextUtils.isEmpty(tip) && tab != null && tab.size() > position) {
            CplTagItem tagItem = tab.get(position);
            TextView tvRecharge = tabView.findViewById(R.id.view_view_tv_recharge);
            tvRecharge.setText(tip);
            if(!TextUtils.isEmpty(tagItem.getMark()) && "recharge".equals(tagItem.getMark())) {
                rechargeTextView = tvRecharge;
                tabTitleView = textView;
                payText = tip;
                tabName = titles.get(position);
            }
        }
        return tabView;
    }

    /**
     * Relabels the button after an install change, in order: installed, already downloaded,
     * paused, then idle.
     */
    @Override
    public void onInstallStateChanged() {
        super.onInstallStateChanged();
        if(ApkInstaller.getInstance().isInstalled(this, appPackageName)) {
            downloadButton.setText("打开");
            downloadProgress.setProgress(100);
        } else {
            if(DownloadManager.getInstance().isDownloaded(downloadUrl)) {
                showTips(getString(R.string.cpl_text_download_success));
                downloadButton.setText("立即安装");
                downloadProgress.setProgress(100);
            } else if(DownloadManager.getInstance().isPaused(downloadUrl)) {
                downloadButton.setText("继续下载");
                downloadProgress.setProgress(100);
            } else {
                if(cplDetails != null && "1".equals(cplDetails.getIs_receive())) {
                    showTips(getString(R.string.cpl_text_receive_success));
                }
                downloadButton.setText("开始赚钱");
                downloadProgress.setProgress(100);
            }
        }
    }

    /**
     * When the task comes with another account that has a userid, the bind dialog is shown and
     * checkedDownload runs only after it is dismissed; otherwise checkedDownload runs right away.
     */
    private void checkBindAccount() {
        if(cplDetails != null && cplDetails.getBind_other_account() != null
                && !TextUtils.isEmpty(cplDetails.getBind_other_account().getUserid())) {
            getActivity();
            CplUserBindDialog dialog = CplUserBindDialog.create(this);
            dialog.showAccount(cplDetails.getBind_other_account());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkedDownload();
                }
            });
            dialog.show();
        } else {
           checkedDownload();
        }
    }

    @Override
    public void checkedDownload() {
        super.checkedDownload();
        if(cplDetails == null) {
            return;
        }
        if(hasActivityReward()) {
            getDownloadTipsView().setBackgroundResource(R.drawable.bg_rdx_cpl_download_tips_aiskyq_right);
        }
        if(hasActivityReward() && "1".equals(cplDetails.getIs_receive())) {
            TextView tvActiveTips = findViewById(R.id.cpl_tv_active);
            tvActiveTips.setVisibility(View.VISIBLE);
            tvActiveTips.setText(cplDetails.getActivity_config().getTitle());
        }

        boolean isInstalled = ApkInstaller.getInstance().isInstalled(this, appPackageName);

        // For a reinstall task, the download manager is reset on every check, whether or not the
        // app is installed.
        if("1".equals(cplDetails.getIs_reinstall())){
            DownloadManager.getInstance().reset();
        }

        // If the old app is still installed, the page shows uninstall tips and a reinstall label
        // (reinstall_des, or the default text) and stops here; onRetryClick then opens the
        // uninstall screen.
        if("1".equals(cplDetails.getIs_reinstall()) && isInstalled){
            findViewById(R.id.ll_uninstall_tips).setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(cplDetails.getReinstall_tips())) {
                final TextView tvCplUninstallTips = findViewById(R.id.tv_cpl_uninstall_tips);
                tvCplUninstallTips.setText(SettingsManager.getInstance().formatText(cplDetails.getReinstall_tips()));
            }
            if(downloadButton != null) {
                downloadButton.setText(!TextUtils.isEmpty(cplDetails.getReinstall_des()) ? SettingsManager.getInstance().formatText(cplDetails.getReinstall_des()) : "点击卸载老版本，重新安装领取奖励");
            }
            if(downloadProgress != null) {
                downloadProgress.setProgress(100);
            }
            return;
        }

        // A task that cannot be continued shows the server's state_des with an empty progress bar.
        if("0".equals(cplDetails.getIs_able_continue())) {
            if(downloadButton != null) {
                downloadButton.setText(SettingsManager.getInstance().formatText(cplDetails.getState_des()));
            }
            if(downloadProgress != null) {
                downloadProgress.setProgress(0);
            }
            return;
        }

        // If the task is not yet received and is_auto_down (kept in currentStatus) is "1", it
        // starts at once through onDownloadClick.
        if("0".equals(cplDetails.getIs_receive()) && "1".equals(currentStatus)) {
            if(downloadButton != null) {
                downloadButton.setText("开始赚钱");
            }
            if(downloadProgress != null) {
                downloadProgress.setProgress(100);
            }
            onDownloadClick();
            return;
        }

        if (isBlank(downloadUrl)) {
            if(downloadButton != null) {
                downloadButton.setText("下载地址无效,请联系客服");
            }
            if(downloadProgress != null) {
                downloadProgress.setProgress(0);
            }
            return;
        }
        // While a download is running, the label is left to the download progress updates.
        if(DownloadManager.getInstance().isDownloading(downloadUrl)) {
           return;
        }

        if(!TextUtils.isEmpty(cplDetails.getPackage_status()) && cplDetails.getPackage_status().equals("8")) {
            downloadButton.setText("APP已存在,您无法参与此任务");
            downloadProgress.setProgress(0);
            return;
        }

        // An installed app with package_status "0" is reported as "8", so the next load takes the
        // branch above.
        if(isInstalled && !TextUtils.isEmpty(cplDetails.getPackage_status()) && cplDetails.getPackage_status().equals("0")) {
            downloadButton.setText("APP已存在,您无法参与此任务");
            downloadProgress.setProgress(0);
            reportStatus("8");
            return;
        }

        if(isInstalled) {
            downloadButton.setText("打开");
            downloadProgress.setProgress(100);
        } else {
            // A URL that has not been checked yet is resolved asynchronously. On success,
            // downloadUrl is replaced and this method runs again with the new URL; on error, only
            // the label changes.
            if (!ApkInstaller.getInstance().isValidUrl(downloadUrl)) {
                downloadButton.setText("检查安装包状态中");
                String url = downloadUrl;
                DownloadManager2.getInstance().resolveUrl(url, new DownloadCallback2() {
                    @Override
                    public void onSuccess(String downloadUrl) {
                        CplTaskDetailActivity.this.downloadUrl = downloadUrl;
                        checkedDownload();
                    }

                    @Override
                    public void onError(String error) {
                        if (downloadButton != null) {
                            downloadButton.setText("下载地址无效,请联系客服");
                        }
                    }
                });
                return;
            }

            // 安装包已经下载完毕了
            if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {
                getDownloadTipsView().setVisibility(View.VISIBLE);
                showTips(getString(R.string.cpl_text_download_success));
                downloadButton.setText("立即安装");
                downloadProgress.setProgress(100);
            } else if(DownloadManager.getInstance().isPaused(downloadUrl)) {
                downloadButton.setText("继续下载");
                downloadProgress.setProgress(100);
            } else {
                downloadButton.setText("开始赚钱");
                downloadProgress.setProgress(100);
                // An auto-download task starts straight away; otherwise a task that is already
                // received only shows the receive-success tip.
                if ("1".equals(currentStatus)) {
                    onDownloadClick();
                } else {
                    if ("1".equals(cplDetails.getIs_receive())) {
                        showTips(getString(R.string.cpl_text_receive_success));
                    }
                }
            }
        }
    }

    @Override
    public void download() {
        if(!directDownload && presenter != null) {
            presenter.requestDownload(cplId);
            return;
        }
        super.download();
    }

    @Override
    public void onDownloadClick() {
        if(cplDetails != null) {
            if("0".equals(cplDetails.getIs_able_continue())) {
                return;
            }
            if ("0".equals(cplDetails.getIs_receive())) {
                if("1".equals(cplDetails.getIs_able_continue())
                        && !TextUtils.isEmpty(cplDetails.getStep())) {
                    String[] steps = splitByComma(cplDetails.getStep());
                    StepGuideDialog dialog = StepGuideDialog.create(this);
                    dialog.setSteps(steps);
                    // The step dialog is stored as loadingDialog, and the field is cleared again
                    // when the dialog is dismissed.
                    loadingDialog = dialog;
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadingDialog = null;
                        }
                    });
                    loadingDialog.show();
                }
                refreshCplData();
            } else {
                onRetryClick();
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int drabVerticalOffset = Math.abs(verticalOffset);

        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(drabVerticalOffset <= 0);
        }

        // Records the first non-zero offset; until then the like window's state is left untouched.
        if(drabVerticalOffset > 0 && expandedOffset == 0) {
            expandedOffset = drabVerticalOffset;
        }

        if(expandedOffset > 0) {
            if (likeWindow != null) {
                // The like window counts as expanded only while the offset is 0.
                likeWindow.setExpanded(drabVerticalOffset > 0 ? false : true);
            }
        }

        //此处乘以255，因为我需要一个从0~255的区间，但这里得到的是一个0~1的区间
        float scale = (float) drabVerticalOffset / (toolbarHeight - collapsingToolbar.getMinimumHeight()) * 255;
        if (topBarView != null && topBarView.getBackground() != null) {
            //透明度从0~255变化
            topBarView.getBackground().mutate().setAlpha((int) scale);
        }

        if (activeWindow != null) {
            // The activity popup hides while the header collapses and reappears while it expands;
            // an unchanged offset leaves it as it is.
            if (drabVerticalOffset > lastOffset) {
                activeWindow.hide();
            } else if (drabVerticalOffset < lastOffset) {
                activeWindow.show();
            }
        }
        lastOffset = drabVerticalOffset;

        if(rechargeTextView != null && tabTitleView != null
                && !TextUtils.isEmpty(payText) && !TextUtils.isEmpty(tabName)) {
            // At full collapse the recharge tab's title shows payText and the hint is hidden; any
            // other offset restores tabName and the hint. The visibility checks keep the text from
            // being set again on every offset event.
            if(toolbarHeight - collapsingToolbar.getMinimumHeight() == drabVerticalOffset) {
                if(rechargeTextView.getVisibility() != View.INVISIBLE) {
                    tabTitleView.setText(payText);
                    rechargeTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                if(rechargeTextView.getVisibility() != View.VISIBLE) {
                    tabTitleView.setText(tabName);
                    rechargeTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The countdown starts only once: with countDownTimer already set, reloads do not restart it.
     * For example, "90" becomes 90000 ms, ticking every second.
     */
    private void startCountdown(String second) {
        if(!TextUtils.isEmpty(second) && SettingsManager.getInstance().parseLong(second) > 0
                && countDownTimer == null) {
            timeView = findViewById(R.id.cpl_tv_time);
            timeView.setVisibility(View.VISIBLE);
            long ms = SettingsManager.getInstance().parseLong(second) * 1000;
            countDownTimer = new CountDownTimer(ms, 1000) {
                @Override
                public void onTick(long l) {
                    if(timeView != null) {
                        timeView.setText(SettingsManager.getInstance().formatCountdown(l));
                    }
                }

                @Override
                public void onFinish() {
                    if(timeView != null) {
                        timeView.setText("");
                        timeView.setVisibility(View.GONE);
                    }
                }
            }.start();
        }
    }

    @Override
    public void onRetryClick() {
        if(downloadButton == null || cplDetails == null) {
            return;
        }
        boolean isInstalled = ApkInstaller.getInstance().isInstalled(getApplicationContext(), appPackageName);
        //需要卸载，先卸载再安装
        if("1".equals(cplDetails.getIs_reinstall()) && isInstalled){
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        if("0".equals(cplDetails.getIs_able_continue())) {
            return;
        }
        // A click during a running download pauses it.
        if(DownloadManager.getInstance().isDownloading(downloadUrl)){
            DownloadManager.getInstance().pause(downloadUrl);
            return;
        }
        getActivity();
        if(!ApkInstaller.getInstance().isInstalled(this, appPackageName)
                && !DownloadManager.getInstance().isDownloaded(downloadUrl)
                && waitingDialog == null) {
            if(cplDetails != null && cplDetails.getReceive_success_txt() != null) {
                Dialog dialog = waitingDialog;
                if(dialog != null && dialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
            }
        }

        if (downloadButton != null) {
            downloadButton.setText("立即下载");
        }
        if(downloadProgress != null) {
            downloadProgress.setProgress(100);
        }

        if(ApkInstaller.getInstance().isInstalled(this, appPackageName)) {
            downloadButton.setText("打开");
        }else if(DownloadManager.getInstance().isDownloaded(downloadUrl)) {
            downloadButton.setText("立即安装");
        }

        String value = downloadButton.getText().toString();
        if ("开始赚钱".equals(value)) {
            onDownloadClick();
        } else if ("打开".equals(value)) {
            if(ApkInstaller.getInstance().isInstalled(this, appPackageName)) {
                ApkInstaller.getInstance().openApp(getContext(), appPackageName);
            }else {
                handleDownloadClick();
            }
        } else if ("立即下载".equals(value) || "下载失败,重新下载".equals(value)) {
            // 开始下载
            handleDownloadClick();
        } else if("立即安装".equals(value) || "下载完成".equals(value)) {
            // 开始安装
            handleDownloadClick();
        } else if("查询任务失败,点击重试".equals(value)) {
            if(downloadButton != null) {
                downloadButton.setText("查询任务状态中");
            }

            if(downloadProgress != null) {
                downloadProgress.setProgress(0);
            }

            onDownloadTipsShown("1");
        } else if ("继续下载".equals(value)) {
            // A paused download is resumed through download(), so it still passes the
            // directDownload check.
            download();
        } else if ("您无法重复参加此任务".equals(value)) {

        } else if ("未查询到任务信息".equals(value)) {

        } else if ("此CPA任务已下架".equals(value)) {

        } else if ("检查安装包状态中".equals(value)) {

        } else if("开始下载中".equals(value)) {

        } else if("下载连接中".equals(value)) {

        } else if ("下载地址无效,请联系客服".equals(value)) {

        } else if(!TextUtils.isEmpty(downloadUrl)) {
            if(DownloadManager.getInstance().isDownloading(downloadUrl)) {
                DownloadManager.getInstance().resumeAll();
            }
        }
    }

    /**
     * Reports the partake view's bound state; before that view exists it reports false.
     */
    public boolean isBind() {
        if(userPartakeView != null) {
            return userPartakeView.isBound();
        }
        return false;
    }

    @Override
    public void showCplDetail(CplDetailsData cpl) {
        this.cplDetails = cpl;
        appPackageName = cplDetails.getPackage_name();
        downloadUrl = cplDetails.getDown_path();
        appName = cplDetails.getTitle();
        currentStatus = cplDetails.getIs_auto_down();
        if(likeWindow != null) {
            likeWindow.checkLikeStatus(cplId);
        }
        if(isFinishing()) {
            return;
        }
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        hideLoading();
        bindDetailsViews();
        startCountdown(cpl.getStop_second());
        // The device-error dialog opens when the device is flagged empty and an error text exists.
        if("1".equals(cplDetails.getIs_empty_device()) && cplDetails.getDevice_err_txt() != null) {
            CplErrorDialog dialog = CplErrorDialog.create(this);
            dialog.update(cplDetails.getDevice_err_txt()).show();
        }

        // The popup is set up only on the first load; popup settings from later loads are ignored.
        if(activeWindow == null) {
            activeWindow = findViewById(R.id.cpl_active);
            CplDetailsData.ActivityPopupBean activityPopup = cplDetails.getActivity_popup();
            if(activityPopup != null && !TextUtils.isEmpty(activityPopup.getImage_path())) {
                activeWindow.setVisibility(View.VISIBLE);
                activeWindow.setPopup(activityPopup.getImage_path(), activityPopup.getJump_path());
            } else {
                activeWindow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCplUserTake(CplUserPattakeData data, Boolean isReward) {

    }

    @Override
    public CplDetailsData getCplDetails() {
        return cplDetails;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The partake view is not refreshed while the guide overlay is showing.
        if(findViewById(R.id.user_people_guide).getVisibility()!= View.VISIBLE && userPartakeView != null) {
            userPartakeView.refresh();
        }
        // Reloads only after the tabs exist and the presenter is idle, so a resume during the
        // first load does not start a second request.
        if(!TextUtils.isEmpty(cplId) && fragments != null && fragments.size() > 0
                && presenter != null && !presenter.isLoading()) {
            presenter.loadCplDetail(cplId);
        }
    }

    @Override
    public void update() {
        if(presenter != null) {
            presenter.loadCplDetail(cplId);
        }
    }

    @Override
    public void showLoading(String mark) {
        if("1".equals(mark)) {
            if(cplDetails == null) {
                super.showLoadingView(true);
            }
        } else if("5".equals(mark)) {
            ToastUtils.show("下载准备中");
        }
        if("1".equals(mark) || "2".equals(mark)) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showError(String mark, int code, String message) {
        closeProgressDialog();
        if(isFinishing()) {
            return;
        }
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if("1".equals(mark)) {
            if(cplDetails == null) {
                showErrorView(R.drawable.ic_hkt_net_puxxx_error, message);
            }
        } else if("3".equals(mark)) {

        } else if("4".equals(mark)) {
            // 任务领取失败
            showTips(getString(R.string.cpl_text_receive_error));
        } else {
            // 其他错误
            ToastUtils.showLong(message);
        }
    }

    @Override
    public void showDownload() {
        directDownload = true;
        super.download();
    }

    @Override
    public void showDownloadError(String mark) {
        getActivity();
        CplDownloadErrorDialog dialog = CplDownloadErrorDialog.create(this);
        dialog.setContent(mark);
        dialog.show();
    }

    @Override
    public void startDownload() {
        if(!DownloadManager.getInstance().isDownloading(downloadUrl)) {
            onDownloadClick();
        }
    }

    @Override
    public void onRefreshRequested() {
        if(presenter != null) {
            presenter.loadCplDetail(cplId);
        }
    }

    @Override
    public void onReceive(int type, CplReceiveInfo receiveInfo, boolean reward) {
        if("1".equals(showSuccess)) {
            showReceiveDialog();
        } else {
            if(!isFinishing()) {
                CplFinishTaskDialog dialog = CplFinishTaskDialog.create(this);
                dialog.setTitleAndIcon(cplDetails.getTitle(), cplDetails.getIcon());
                dialog.bindTasks(cplId, receiveInfo.getMoney(), receiveInfo, reward);
                dialog.setOpenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.view_tv_money:
                                ActivityLauncher.startActivity(BalanceDetailActivity.class.getName());
                                break;
                            case R.id.dialog_btn_open:
                                onRetryClick();
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }

        // 用于重新刷新任务的逻辑
        if(presenter != null) {
            presenter.loadCplDetail(cplId);
        }
    }

    @Override
    public void onReceiveError(String mark) {
        if(cplDetails != null && "0".equals(cplDetails.getIs_able_continue())) {
            return;
        }
        if(cplDetails != null && "0".equals(cplDetails.getIs_receive())) {
            showTips(mark);
            return;
        }
        getActivity();
        if(ApkInstaller.getInstance().isInstalled(this, appPackageName)) {
            showTips("请先打开试玩");
        } else if(DownloadManager.getInstance().isDownloaded(downloadUrl)) {
            showTips(getString(R.string.cpl_text_download_success));
        } else {
            showTips(getString(R.string.cpl_text_receive_error));
        }
    }

    @Override
    public void showReceiveResult(CPAResult result) {
        if(!isFinishing()) {
            if(cplDetails != null) {
                cplDetails.setIs_receive("1");
            }
            closeProgressDialog();
            getActivity();
            if(!ApkInstaller.getInstance().isInstalled(this, appPackageName)) {
                if(cplDetails != null && cplDetails.getReceive_success_txt() != null) {
                    CplReceiveSuccessDialog dialog = CplReceiveSuccessDialog.create(this);
                    dialog.bindSuccess(cplDetails.getReceive_success_txt());
                    dialog.setCancelableFluent(true);
                    dialog.setCanceledOnTouchOutsideFluent(true);
                    // The success dialog is kept as waitingDialog so onDestroy can dismiss it.
                    waitingDialog = dialog;
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    waitingDialog.show();
                } else {
                    ToastUtils.showLong(getString(R.string.cpa_text_receive_success));
                }

                if (downloadButton != null) {
                    downloadButton.setText("立即下载");
                    if (downloadProgress != null) {
                        downloadProgress.setProgress(100);
                    }
                    onRetryClick();
                }
            } else {
                showTips("请先打开试玩");
            }
        }
    }

    /**
     * The QQ dialog opens only when the loaded details include a non-empty QQ number.
     */
    public void showQQDialog() {
        if(!isFinishing() && getKeFu() != null && !TextUtils.isEmpty(getKeFu().getQq())) {
            QqServiceDialog dialog = QqServiceDialog.create(this);
            dialog.setQqNumber(getKeFu().getQq());
            dialog.show();
        }
    }

    @Override
    public CplCustomService getKeFu() {
        return cplDetails != null ? cplDetails.getKefu() : null;
    }

    /**
     * Source "newbies6" leads to the newbie guide, whose confirm opens the newbie activity page
     * and closes this one. Any other source gets the unlock dialog, which closes this page on
     * confirm.
     */
    private void showReceiveDialog() {
        if(!isFinishing()) {
            if (hasActivityReward()) {
                getDownloadTipsView().setBackgroundResource(R.drawable.bg_rdx_cpl_download_tips_aiskyq_right);
                findViewById(R.id.cpl_tv_active).setVisibility(View.VISIBLE);
            }
            if ("newbies6".equals(source)) {
                NewbieGuideDialog dialog = NewbieGuideDialog.create(this);
                dialog.setCallback(new NewbieGuideDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        ActivityLauncher.startActivity(NewbiesActActivity.class.getName());
                        CplTaskDetailActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setCancelableFlag(false);
                dialog.setOutsideCancelable(false);
                dialog.show();
            } else {
                TaskUnlockDialog dialog = new TaskUnlockDialog(this);
                dialog.setMessage(source);
                dialog.setListener(new TaskUnlockDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        CplTaskDetailActivity.this.finish();
                    }
                });
                dialog.applyCancelable(false);
                dialog.applyCanceledOnTouchOutside(false);
                dialog.show();
            }
            // Clearing the flag means later onReceive calls show the finish-task dialog instead.
            showSuccess = "";
        }
    }
}
