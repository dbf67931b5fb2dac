/*
 * Runs a newcomer reward page. A presenter, attached in onCreate and detached in onDestroy, loads
 * an index payload. showIndexData and bindTaskContent turn that payload into the money header,
 * progress bar, task list, rules, submit button and a floating countdown widget. Taps on task rows
 * and overlay guides go through handleTask, which either plays a reward video and then asks the
 * presenter to credit the task, or opens the task's link. Presenter callbacks reload the index so
 * the page shows the new state. receiveNum, needRefresh, withdrawEnabled and totalMoney are shared
 * between load callbacks, click handlers and the back-press dialog.
 */
package com.io.active.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.AppContext;
import app.core.active.contract.ActivityView;
import app.countdown.DownloadManager;
import app.dialog2.HongbaoDialog;
import app.dialog2.RewardSettleDialog;
import app.presenter.NewbiesPresenter;
import ad.control.RewardVideoManager;
import app.core.common.settings.SettingsManager;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.util.DimenUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.dialog4.ContentDialog;
import app.core.widget.outline.RoundOutlineProvider;
import reactive.functions.ActionCallback;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesActIndex;
import com.io.active.bean.NewbiesRedReceiveBean;
import com.io.active.view.FrameLayoutWithHole;
import com.io.active.view.NewbiesActMarqueeView;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseActivity;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.DragViewLayout2;
import com.io.view.widget.RunLightView;
import com.io.withdraw.ui.PartExchangeActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Serves as the presenter's view and as the click listener for the back, service, withdraw and
 * submit buttons wired in initViews, showIndexData and bindTaskContent.
 */
public class NewbiesActActivity extends BaseActivity implements ActivityView,View.OnClickListener
{

    /**
     * Created and attached in onCreate, before the first onResume triggers a load; every index
     * load, task credit and red envelope request goes through it.
     */
    public NewbiesPresenter presenter;
    /**
     * receiveNum is compared with "0" and "1" to choose styling, guides and statistics keys, and
     * any other value matches neither branch. totalMoney is kept for the exit dialog. source comes
     * from the launching intent and is forwarded unchanged.
     */
    public String receiveNum, totalMoney, source;
    public SwipeRefreshLayout refreshLayout;
    public TextView submitButton;
    /**
     * True only when the last index had withdraw_but equal to "0"; confirmExit shows its retention
     * dialog only in that case.
     */
    public boolean withdrawEnabled;
    /**
     * onResume reloads only while this is true. requestRewardAd clears it, so coming back from the
     * ad does not start a second load before receiveTask answers; taskResult and taskFaild set it
     * again.
     */
    public boolean needRefresh = true;

    /**
     * Assigned only by the guide methods, so removeGuideViews does nothing until a guide has been
     * shown at least once.
     */
    public RelativeLayout rootLayout;
    public FrameLayoutWithHole guideHole;
    public ImageView guideHand;
    public TextView guideTips;
    /**
     * Holds the one running hand animation; startHandAnimation and removeGuideViews cancel it
     * before replacing or dropping it.
     */
    public AnimatorSet handAnimator;
    /**
     * Inflated overlay used by showSecondHandGuide and showExchangeGuide. The first and second
     * guides instead build the hole, tips and hand in code.
     */
    public View guideView;

    @Override
    public void reloadIndex()
    {
        super.reloadIndex();
        // Shows the progress dialog before loading; complete or showErrorView closes it when the
        // presenter answers.
        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
        presenter.loadIndex();
    }

    @Override
    public void showLoadingView()
    {
    }

    @Override
    public void complete()
    {
        // complete and the no-argument showErrorView both close the progress dialog and stop the
        // pull-to-refresh spinner, because a load may start from either source.
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView()
    {
        closeProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initData()
    {
        // Null when the intent carries no "source" extra. It is passed as-is to the exchange
        // screen and the reward dialog.
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void initViews()
    {
        // Sizes the spacer view to the real status bar height so content starts below it.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.title_service).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swiper_layout);
        // Takes the spinner color from an accent color resource defined in a library's R class
        // rather than the app's own.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.bytedance.sdk.openadsdk.R.color.colorAccent));
        // Scales the spinner in and places its resting position 160 px from the top.
        refreshLayout.setProgressViewOffset(true, 0, 160);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh shows the loading dialog as well as the spinner; both are
                // cleared in complete or showErrorView.
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.loadIndex();
            }
        });
        ((TextView)findViewById(R.id.act_content_title)).setText(AppManager.getInstance().getStrings().getNewbie_submit_title1());
        ((TextView)findViewById(R.id.act_submit)).setText(AppManager.getInstance().getStrings().getNewbie_submit_title2());
        ((TextView)findViewById(R.id.act_rules_title)).setText(AppManager.getInstance().getStrings().getNewbie_submit_title3());
    }

    @Override
    public void onBackPressed()
    {
        // Back presses do not finish directly. confirmExit decides whether to finish or show the
        // retention dialog.
        confirmExit();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch (viewId)
        {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.title_service:
                AppManager.getInstance().openCustomerService(this,10);
                break;

            case R.id.btn_withdrawal:
                // The tag is set in showIndexData: "1" when withdraw_but is "1", otherwise "2".
                // Only "1" opens the exchange screen, with data_type "7"; any other tag shows a
                // toast.
                String tag = (String) v.getTag();
                if ("1".equals(tag))
                {
                    ActivityLauncher.startActivity(PartExchangeActivity.class.getName(),"source",source,"data_type","7");
                }
                else
                {
                    ToastUtils.show(AppManager.getInstance().getStrings().getNewbie_chai());
                }
                break;

            case R.id.act_submit:
                // The tag is set in bindTaskContent: "1" when red_envelopes_but is "1", otherwise
                // "2". The answer arrives in redResult or showErrorView.
                String tag1 = (String) v.getTag();
                if ("1".equals(tag1))
                {
                    showProgressDialog(AppManager.getInstance().getStrings().getNewbie_chai_receive());
                    presenter.loadRedEnvelope();
                    // The statistics key depends on receiveNum. Values other than "0" and "1"
                    // report nothing.
                    if ("0".equals(receiveNum))
                    {
                        AdStatisticsManager.getInstance().reportPosition("newbies6_B2");
                    }else if ("1".equals(receiveNum))
                    {
                        AdStatisticsManager.getInstance().reportPosition("newbies6_B5");
                    }
                }
                else
                {
                    ToastUtils.show(AppManager.getInstance().getStrings().getNewbie_chai2());
                }
                break;
        }
    }

    /**
     * Kept as a field so a later updateMammonMini call can dismiss it when the index no longer
     * carries a receive code.
     */
    public HongbaoDialog dialog;
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbies_act);
        // The presenter must be attached before onResume calls loadIndex. onDestroy detaches it.
        presenter = new NewbiesPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Null-checked because onDestroy can run even when onCreate ended early.
        if (null != presenter)
        {
            presenter.detach();
        }
        // Removes any guide overlay and its animation. It then stops the countdown started by
        // updateMammonMini so the tick listener no longer updates this screen's views.
        removeGuideViews();
        DownloadManager.getInstance().cancelTimer();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume always loads, because needRefresh starts as true.
        if (needRefresh)
        {
            showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadIndex();
        }
    }

    @Override
    public void redResult( NewbiesRedReceiveBean bean)
    {
        closeProgressDialog();
        // A non-empty money value means a red envelope was granted. Otherwise the page just
        // reloads.
        if (!TextUtils.isEmpty(bean.getMoney()))
        {
            // Marks the red envelope as shown in app-wide state before the dialog appears.
            AppContext.getInstance().setRedEnvelopeShown(true);
            if (!isFinishing())
            {
                RewardSettleDialog d = new RewardSettleDialog(this);
                d.setRewardContent(bean.getMoney(),bean.getExchange_coupon(),source);
                // The dialog cannot be cancelled by back or an outside touch, so it closes only
                // through its own controls. Each close reloads the index so the button and task
                // states refresh.
                d.setCancelableOption(false);
                d.setCancelOnTouchOutsideOption(false);
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss( DialogInterface dialog)
                    {
                        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_page_update());
                        presenter.loadIndex();
                    }
                });
                d.show();
            }
        }
        else
        {
            // Empty money still reloads, so the page reflects whatever the server recorded.
            showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadIndex();
        }
    }

    @Override
    public void showErrorView(int mErrorCode, String errorMsg)
    {
        // Unlike the no-argument overload, this one leaves the refresh spinner alone and shows the
        // server message.
        closeProgressDialog();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showIndexData( NewbiesActIndex data)
    {
        // Ignores late results once the activity is finishing, because the views are about to be
        // torn down.
        if (isFinishing())
        {
            return;
        }
        receiveNum = data.getReceive_num();
        // withdrawEnabled is true only when withdraw_but is exactly "0". A null or any other value
        // leaves it false, and confirmExit then finishes without a dialog.
        withdrawEnabled = "0".equals(data.getWithdraw_but());
        totalMoney = data.getTotal_money_txt();
        ImageView headImg = findViewById(R.id.head_img);
        TextView actMoney = findViewById(R.id.newbies_act_money);
        TextView actCurMoney = findViewById(R.id.newbies_current_money);
        TextView progressTv = findViewById(R.id.money_progress_tv);
        TextView bottomBtn = findViewById(R.id.btn_withdrawal);
        bottomBtn.setOnClickListener(this);
        // Both amounts are parsed to floats for the progress bar. The local totalMoney shadows the
        // field, so this.totalMoney still holds the original text.
        float myMoney = SettingsManager.getInstance().parseMoney(data.getExchange_coupon());
        float totalMoney = SettingsManager.getInstance().parseMoney(this.totalMoney);
        // Raw "coupon/total" label, for example "3.5/10".
        String itemString = String.format("%s/%s", data.getExchange_coupon() , this.totalMoney);
        progressTv.setText(itemString);
        // The format text comes from app strings and receives the coupon and the total money as
        // its two arguments.
        String tempString = String.format(AppManager.getInstance().getStrings().getNewbie_jz_get(), data.getExchange_coupon() , this.totalMoney);
        SpannableString curMoneyStr = new SpannableString(tempString);
        // The first three spans assume the coupon starts at index 2 of the formatted text. For
        // coupon "3.5" they cover [2, 5).
        curMoneyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEB9")), 2 , data.getExchange_coupon().length()+2  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        curMoneyStr.setSpan(new AbsoluteSizeSpan(24,true), 2 , data.getExchange_coupon().length()+2  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        curMoneyStr.setSpan(new StyleSpan(Typeface.BOLD), 2 , data.getExchange_coupon().length()+2  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second group starts at coupon length plus 5 and stops three characters before the
        // end. For coupon "3.5" it starts at 8. It highlights the total only if the format text
        // fits those offsets.
        curMoneyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFEB9")), data.getExchange_coupon().length()+5 , tempString.length()-3  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        curMoneyStr.setSpan(new AbsoluteSizeSpan(24,true), data.getExchange_coupon().length()+5 , tempString.length()-3  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        curMoneyStr.setSpan(new StyleSpan(Typeface.BOLD), data.getExchange_coupon().length()+5 , tempString.length()-3  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actMoney.setText(curMoneyStr);
        // withdraw_but "1" shows the withdraw styling and tag "1". Every other value, including
        // null, shows the locked styling with tag "2".
        if ("1".equals(data.getWithdraw_but()))
        {
            headImg.setImageResource(R.drawable.ic_fsksye_newbies_act_dnqz_title);
            bottomBtn.setText(AppManager.getInstance().getStrings().getNewbie_jz_withdraw());
            bottomBtn.setBackgroundResource(R.drawable.btn_newbies_act_withdrawal);
            bottomBtn.setTextColor(Color.parseColor("#8F4C36"));
            bottomBtn.setTag("1");
        }
        else
        {
            headImg.setImageResource(R.drawable.ic_snp_newbies_act_jjgf_title2);
            bottomBtn.setBackgroundResource(R.drawable.bg_d1_radius24);
            bottomBtn.setTextColor(Color.parseColor("#FFFFFF"));
            bottomBtn.setTag("2");
            bottomBtn.setText(AppManager.getInstance().getStrings().getNewbie_jz_unlocker());
        }

        TextView tipsTx = findViewById(R.id.withdrawal_tips);
        // The tip line is hidden when the server sends no text, so no empty gap is left.
        if (TextUtils.isEmpty(data.getWithdraw_but_tips())) {
            tipsTx.setVisibility(View.GONE);
        }
        else
        {
            tipsTx.setVisibility(View.VISIBLE);
            tipsTx.setText(data.getWithdraw_but_tips());
        }

        ProgressBar progressBar = findViewById(R.id.money_progressbar);
        // A reached or exceeded goal fills the bar completely. This includes 0 >= 0 when both
        // amounts parse to zero.
        if (myMoney >= totalMoney)
        {
            progressBar.setProgress(100);
        }
        else
        {
            // Below the goal, progress is capped at 95 so the bar never looks full early. For
            // example, 9.8 of 10 gives 98 and is shown as 95, while 3.5 of 10 gives 35.
            float next = myMoney / totalMoney * 100;
            if ( next > 95)
            {
                progressBar.setProgress(95);
            }
            else
            {
                progressBar.setProgress((int) next);
            }
        }

        NewbiesActMarqueeView actMarqueeView = findViewById(R.id.notice_layout);
        // The marquee starts only when the server sends a withdrawal list. Otherwise it keeps what
        // it last showed.
        if (data.getUser_withdraw() != null)
        {
            actMarqueeView.setList(data.getUser_withdraw());
            actMarqueeView.start2();
        }
        // receiveNum must already be set above, because bindTaskContent uses it to choose colors
        // and guides.
        bindTaskContent(data.getTask_note(),data.getWithdraw_tips_txt());
        TextView ruleTv = findViewById(R.id.act_rules);
        // The rules title and body are shown or hidden together. The rule text is parsed as HTML.
        if (TextUtils.isEmpty(data.getActivity_rule_txt()))
        {
            findViewById(R.id.act_rules_title).setVisibility(View.GONE);
            ruleTv.setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.act_rules_title).setVisibility(View.VISIBLE);
            ruleTv.setVisibility(View.VISIBLE);
            ruleTv.setText(Html.fromHtml(data.getActivity_rule_txt()));
        }

        NewbiesActIndex.RewardVideoAdTaskBean videoAdTask = data.getReward_video_ad_task();
        // The floating countdown widget is driven by the reward video task. A null task hides it.
        updateMammonMini(videoAdTask);
    }

    @Override
    public void taskResult()
    {
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
        presenter.loadIndex();
        needRefresh = true;
    }

    /**
     * Shows the first-step overlay: a dimmed layer with a hole over the task area, a tip bubble
     * above it and an animated hand, all placed in root coordinates.
     */
    public final void showNewbieFirstGuide(int scrollViewPos,int viewHeight , NewbiesActIndex.TasksBean bean_tip)
    {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // The page is scrolled to a fixed 100 dp so overlay positions can be computed as content
        // position minus that offset. For example, at density 2 the offset is 200 px, and a
        // content position of 956 gives absDis 756.
        int temp = DimenUtils.dp2px(100f);
        scrollView.scrollTo(0, temp);
        int absDis = scrollViewPos - temp;
        // The flag is written before the overlay is built, so this guide is never offered again,
        // even if it is dismissed without a tap.
        SharedPrefs.getInstance().putBoolean("show_newbies_first_guide",true);
        rootLayout = findViewById(R.id.rootview);
        // Each overlay piece is created only while its field is null. A repeat call reuses
        // existing pieces at their old positions.
        if (guideHole == null)
        {
            guideHole = new FrameLayoutWithHole(this);
            int screenWidth = DimenUtils.getScreenWidth();
            // The hole's top and height are converted back to dp. Its width is the screen width
            // minus 32.
            guideHole.configure(getResources().getColor(R.color.translucent_background_70), 8,16,DimenUtils.pxToDp(absDis),screenWidth - 32,DimenUtils.pxToDp(viewHeight));
            RelativeLayout.LayoutParams hole = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(guideHole, hole);
        }

        if (guideTips == null)
        {
            guideTips = new TextView(this);
            String tempS = AppManager.getInstance().getStrings().getNewbie_30s();
            SpannableString tips = new SpannableString(tempS);
            // Colors only the first three characters of the tip text.
            tips.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3010")), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            guideTips.setText(tips);
            guideTips.setTextColor(Color.parseColor("#333333"));
            guideTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            guideTips.setCompoundDrawablePadding(DimenUtils.dp2px(6f));
            guideTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kxmsfb_newbies_money_oliu_hb, 0, 0, 0);
            guideTips.setGravity(Gravity.CENTER);
            guideTips.setBackgroundResource(R.drawable.bg_yduq_newbies_kmd_pop);
            RelativeLayout.LayoutParams tipsLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The tip bubble sits 47 dp above the hole top, and the hand 87 dp below it, both
            // pinned to the right edge.
            tipsLp.topMargin = absDis - DimenUtils.dp2px(47f);
            tipsLp.rightMargin = DimenUtils.dp2px(30f);
            rootLayout.addView(guideTips, tipsLp);
        }

        if (guideHand == null)
        {
            guideHand = new ImageView(this);
            guideHand.setImageResource(R.drawable.ic_okytry_hand_up_wmqq_small);
            RelativeLayout.LayoutParams handLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            handLp.topMargin = absDis + DimenUtils.dp2px(87f);
            handLp.rightMargin = DimenUtils.dp2px(25f);
            rootLayout.addView(guideHand, handLp);
        }

        // Runs the hand bobbing 11 dp across and 18 dp down.
        startHandAnimation(guideHand, DimenUtils.dp2px(11f), DimenUtils.dp2px(18f));

        // Any tap on the dimmed layer removes every overlay and then starts the first task, when
        // one was passed.
        guideHole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                removeGuideViews();
                if (bean_tip != null)
                {
                    handleTask(bean_tip);
                }
            }
        });
    }

    /**
     * Second-step overlay for the first stage. It has the same structure as the first guide, but
     * points at the submit area below the task box.
     */
    public final void showNewbieSecondGuide(int scrollViewPos,int viewHeight)
    {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        int temp = DimenUtils.dp2px(100f);
        scrollView.scrollTo(0, temp);
        int absDis = scrollViewPos - temp;
        // Written up front, so the guide appears at most once while the preference is kept.
        SharedPrefs.getInstance().putBoolean("show_newbies_second_guide",true);
        rootLayout = findViewById(R.id.rootview);
        if (guideHole == null)
        {
            guideHole = new FrameLayoutWithHole(this);
            int screenWidth = DimenUtils.getScreenWidth();
            guideHole.configure(getResources().getColor(R.color.translucent_background_70), 8,16,DimenUtils.pxToDp(absDis),screenWidth - 32,DimenUtils.pxToDp(viewHeight));
            RelativeLayout.LayoutParams hole = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(guideHole, hole);
        }

        if (guideTips == null)
        {
            guideTips = new TextView(this);
            String tempS = AppManager.getInstance().getStrings().getNewbie_30s_tips();
            SpannableString tips = new SpannableString(tempS);
            // Colors only the last four characters of the tip text. The text must be at least four
            // characters long, or the span start becomes negative.
            tips.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3010")), tempS.length()-4, tempS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            guideTips.setText(tips);
            guideTips.setTextColor(Color.parseColor("#333333"));
            guideTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            guideTips.setCompoundDrawablePadding(DimenUtils.dp2px(6f));
            guideTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_kxmsfb_newbies_money_oliu_hb, 0, 0, 0);
            guideTips.setPadding(DimenUtils.dp2px(10f),0,DimenUtils.dp2px(10f),0);
            guideTips.setGravity(Gravity.CENTER);
            guideTips.setBackgroundResource(R.drawable.bg_rhzgx_newbies_icvca_pop2);
            RelativeLayout.LayoutParams tipsLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The tip goes 26 dp below the bottom of the hole. The hand goes 46 dp above the
            // bottom, overlapping the box.
            tipsLp.topMargin = absDis + viewHeight + DimenUtils.dp2px(26f);
            tipsLp.rightMargin = DimenUtils.dp2px(86f);
            rootLayout.addView(guideTips, tipsLp);
        }

        if (guideHand == null)
        {
            guideHand = new ImageView(this);
            guideHand.setImageResource(R.drawable.ic_stfqnx_hand_luftv_up);
            RelativeLayout.LayoutParams handLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            handLp.topMargin = absDis + viewHeight - DimenUtils.dp2px(46f);
            handLp.rightMargin = DimenUtils.dp2px(74f);
            rootLayout.addView(guideHand, handLp);
        }

        // Uses a larger bob, 30 dp across and 29 dp down, than the first guide.
        startHandAnimation(guideHand, DimenUtils.dp2px(30f), DimenUtils.dp2px(29f));

        guideHole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                removeGuideViews();
                // Replays a submit button click, so the tag check in onClick decides what happens.
                // submitButton has already been assigned, because bindTaskContent sets it before
                // scheduling this guide.
                NewbiesActActivity.this.onClick(submitButton);
            }
        });
    }

    /**
     * Rebuilds the task list and submit button from the task note. It then picks, from receiveNum
     * and the first task's state, at most one guide to schedule after layout.
     */
    public final void bindTaskContent(NewbiesActIndex.TaskNoteBean bean,String tips)
    {
        // Only the first task drives guide selection and is handed to the guides.
        NewbiesActIndex.TasksBean tip = null;
        FrameLayout layout = findViewById(R.id.task_content_root);
        LinearLayout contentLayout = findViewById(R.id.task_contentLy);

        LinearLayout linearLayout = findViewById(R.id.act_contentLy);
        // Old rows are removed on every bind so reloads do not stack duplicates.
        linearLayout.removeAllViews();
        if (bean.getTasks() != null && bean.getTasks().size() > 0)
        {
            tip = bean.getTasks().get(0);
            layout.setVisibility(View.VISIBLE);
            for (final NewbiesActIndex.TasksBean item : bean.getTasks())
            {
                // Inflated without a parent, so the row's root layout params from XML are not
                // applied.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_newbies_act_task,null);
                TextView title = view.findViewById(R.id.task_title);
                TextView tTag = view.findViewById(R.id.task_btn);
                title.setText(item.getTitle());
                if ("0".equals(receiveNum))
                {
                    title.setTextColor(Color.parseColor("#BC2624"));
                }
                else
                {
                    title.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // is_complete "0" shows an enabled go-finish label. Any other value shows a
                // disabled finished label. The row click still calls handleTask, which ignores
                // completed tasks.
                if ("0".equals(item.getIs_complete()))
                {
                    tTag.setText(AppManager.getInstance().getStrings().getNewbie_jz_go_finish());
                    tTag.setEnabled(true);
                }
                else
                {
                    tTag.setText(AppManager.getInstance().getStrings().getNewbie_jz_is_finish());
                    tTag.setEnabled(false);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        handleTask(item);
                    }
                });
                linearLayout.addView(view);
            }
        }
        else
        {
            layout.setVisibility(View.GONE);
        }
        submitButton = findViewById(R.id.act_submit);
        TextView submitTips = findViewById(R.id.submit_tips);
        submitButton.setOnClickListener(this);
        // red_envelopes_but "1" enables the submit styling and hides the tip. Otherwise the button
        // is greyed with tag "2", and the withdraw tip text appears only when non-empty.
        if ("1".equals(bean.getRed_envelopes_but()))
        {
            submitButton.setBackgroundResource(R.drawable.btn_newbies_act_submit);
            submitButton.setTag("1");
            submitTips.setVisibility(View.GONE);
        }
        else
        {
            submitButton.setBackgroundResource(R.drawable.bg_db_radius24);
            submitButton.setTag("2");
            if (TextUtils.isEmpty(tips))
            {
                submitTips.setVisibility(View.GONE);
            }
            else
            {
                submitTips.setVisibility(View.VISIBLE);
                submitTips.setText(tips);
            }
        }

        RunLightView runLightView = findViewById(R.id.run_light);
        TextView contentTitle = findViewById(R.id.act_content_title);
        // Without a task title, the title keeps the text set in initViews.
        if (!TextUtils.isEmpty(bean.getTask_title()))
        {
            contentTitle.setText(String.format("- %s -", bean.getTask_title()));
        }
        // First stage: plain box background, no running light, and only the first or second guide
        // can be scheduled.
        if ("0".equals(receiveNum))
        {
            contentLayout.setBackgroundResource(R.drawable.bg_newbies_act_content);
            runLightView.setVisibility(View.GONE);
            contentTitle.setTextColor(Color.parseColor("#BC2624"));

            if (tip != null && "0".equals(tip.getIs_complete()))      //未做任务
            {
                // The first guide needs an incomplete first task with complete_num "0" and a guide
                // flag not yet set.
                if ("0".equals(tip.getComplete_num()) && !SharedPrefs.getInstance().getBoolean("show_newbies_first_guide",false))
                {
                    NewbiesActIndex.TasksBean finalTip = tip;
                    LinearLayout linearLayout1 = findViewById(R.id.head_content_ly);
                    // Waits for the next global layout so the header and task box heights are
                    // measured. The listener removes itself, so it runs once per bind. The content
                    // position is the header height plus 328 dp.
                    linearLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout()
                        {
                            linearLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int pos = linearLayout1.getHeight();
                            showNewbieFirstGuide(pos + DimenUtils.dp2px(328f) , contentLayout.getHeight(), finalTip );
                        }
                    });
                }
            }
            else if (tip != null && "1".equals(tip.getIs_complete()))
            {
                // The second guide needs a completed first task, the submit button enabled, and
                // its flag not yet set.
                if ("1".equals(bean.getRed_envelopes_but()) && !SharedPrefs.getInstance().getBoolean("show_newbies_second_guide",false))
                {
                    LinearLayout linearLayout1 = findViewById(R.id.head_content_ly);
                    linearLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout()
                        {
                            linearLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int pos = linearLayout1.getHeight();
                            showNewbieSecondGuide(pos + DimenUtils.dp2px(328f) , contentLayout.getHeight() );
                        }
                    });
                }
            }
        }
        else
        {
            // Later stages: alternate background, highlighted title and a running light colored
            // from the listed palette.
            contentLayout.setBackgroundResource(R.drawable.bg_newbies_act_content2);
            contentTitle.setTextColor(Color.parseColor("#FFFEA1"));
            runLightView.setVisibility(View.VISIBLE);
            runLightView.setColors(new int[]{Color.parseColor("#A3F6EC"),Color.parseColor("#A1F3E9"),Color.parseColor("#ADF9BD"),
                    Color.parseColor("#C0F988"),Color.parseColor("#FBCB6C"),Color.parseColor("#FF995B"),
                    Color.parseColor("#F97F5E"),Color.parseColor("#F7635A"),Color.parseColor("#A2F7FB"),Color.parseColor("#A3F6EC")});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // Outline providers exist only from API 21, so older devices keep square corners.
                layout.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.dp2px(8.0F)));
            }

            // Guides in this branch apply only when receiveNum is "1"; other values schedule
            // nothing.
            if ("1".equals(receiveNum))
            {
                if (tip != null && "0".equals(tip.getComplete_num()))
                {
                    // The hand guide depends on complete_num "0" and its own preference key,
                    // separate from the first-stage keys.
                    if (!SharedPrefs.getInstance().getBoolean("show_newbies_second_hand",false))
                    {
                        NewbiesActIndex.TasksBean finalTip1 = tip;
                        LinearLayout linearLayout1 = findViewById(R.id.head_content_ly);
                        linearLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout()
                            {
                                linearLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int pos = linearLayout1.getHeight();
                                showSecondHandGuide(pos + DimenUtils.dp2px(328f) , finalTip1 );
                            }
                        });
                    }
                }
                else if (tip != null && "1".equals(tip.getIs_complete()))
                {
                    // The exchange guide needs the first task completed, the submit button
                    // enabled, and its own flag not yet set.
                    if ("1".equals(bean.getRed_envelopes_but()) && !SharedPrefs.getInstance().getBoolean("show_newbies_second_hand2",false))
                    {
                        LinearLayout linearLayout1 = findViewById(R.id.head_content_ly);
                        linearLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout()
                            {
                                linearLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int pos = linearLayout1.getHeight();
                                showExchangeGuide(pos + DimenUtils.dp2px(328f) , contentLayout.getHeight());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hand-only guide for the later stage, using an inflated full-screen overlay instead of the
     * hole view.
     */
    public final void showSecondHandGuide(int scrollViewPos , NewbiesActIndex.TasksBean bean_tip)
    {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // Scrolls to the very top, so the hand margin uses scrollViewPos directly without
        // subtracting a scroll offset.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        SharedPrefs.getInstance().putBoolean("show_newbies_second_hand",true);
        rootLayout = findViewById(R.id.rootview);
        guideView = View.inflate(this, R.layout.view_part_guide2, null);
        rootLayout.addView(guideView , new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        guideHand = guideView.findViewById(R.id.small_hand);
        // The cast requires the hand's parent in the inflated layout to be a FrameLayout. The
        // margins are changed before the overlay's first layout pass.
        FrameLayout.LayoutParams handLp = (FrameLayout.LayoutParams) guideHand.getLayoutParams();
        handLp.topMargin = scrollViewPos + DimenUtils.dp2px(85f);
        handLp.rightMargin = DimenUtils.dp2px(25f);

        startHandAnimation(guideHand, DimenUtils.dp2px(11f), DimenUtils.dp2px(18f));

        // The first touch on the overlay tears it down. Returning false leaves the event
        // unconsumed.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (handAnimator != null)
                {
                    handAnimator.cancel();
                    handAnimator = null;
                }
                if (guideHand != null)
                {
                    rootLayout.removeView(guideHand);
                    guideHand = null;
                }
                if (guideView != null)
                {
                    rootLayout.removeView(guideView);
                    guideView = null;
                }
                return false;
            }
        });
        // Tapping the hand itself clears the guides and starts the given task.
        guideHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                removeGuideViews();
                if (bean_tip != null)
                {
                    handleTask(bean_tip);
                }
            }
        });
    }

    /**
     * Later-stage guide that points the hand at the submit area after scrolling to the same 100 dp
     * offset as the first-stage guides.
     */
    public final void showExchangeGuide(int scrollViewPos,int viewHeight)
    {
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        int temp = DimenUtils.dp2px(100f);
        scrollView.scrollTo(0, temp);
        SharedPrefs.getInstance().putBoolean("show_newbies_second_hand2",true);
        rootLayout = findViewById(R.id.rootview);
        guideView = View.inflate(this, R.layout.view_exchange_guide, null);
        rootLayout.addView(guideView , new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        guideHand = guideView.findViewById(R.id.guide_hand);
        FrameLayout.LayoutParams handLp = (FrameLayout.LayoutParams) guideHand.getLayoutParams();
        handLp.gravity = Gravity.RIGHT;
        // The hand is placed just above the bottom of the task box. For example, 956 − 200 + 400 −
        // 98 = 1058 px at density 2 with a 400 px box.
        handLp.topMargin = scrollViewPos - temp + viewHeight - DimenUtils.dp2px(49f);
        handLp.rightMargin = DimenUtils.dp2px(89f);

        startHandAnimation(guideHand, DimenUtils.dp2px(30f), DimenUtils.dp2px(29f));

        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (handAnimator != null)
                {
                    handAnimator.cancel();
                    handAnimator = null;
                }
                if (guideHand != null)
                {
                    rootLayout.removeView(guideHand);
                    guideHand = null;
                }
                if (guideView != null)
                {
                    rootLayout.removeView(guideView);
                    guideView = null;
                }
                return false;
            }
        });
        guideHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                removeGuideViews();
                // Acts like a submit button tap, so the button's current tag decides the outcome.
                NewbiesActActivity.this.onClick(submitButton);
            }
        });
    }

    /**
     * Any earlier animation is cancelled first so only one set drives the hand at a time.
     */
    public final void startHandAnimation(View v,float xPos, float yPos)
    {
        if (handAnimator != null)
        {
            handAnimator.cancel();
            handAnimator = null;
        }

        // Both axes start from translation 0. Because they run for the same 250 ms and reverse
        // forever, the hand moves diagonally out and back every 500 ms until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", 0, xPos);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "translationY", 0, yPos);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setDuration(250);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        handAnimator = new AnimatorSet();
        handAnimator.playTogether(animator , animator2);
        handAnimator.start();
    }

    /**
     * Can be called any number of times. Each field is nulled after removal so the next guide
     * builds fresh views. The animation is cancelled before the hand is removed.
     */
    public final void removeGuideViews()
    {
        if (rootLayout != null)
        {
            if (guideHole != null)
            {
                rootLayout.removeView(guideHole);
                guideHole = null;
            }
            if (guideView != null)
            {
                rootLayout.removeView(guideView);
                guideView = null;
            }
            if (handAnimator != null)
            {
                handAnimator.cancel();
                handAnimator = null;
            }
            if (guideHand != null)
            {
                rootLayout.removeView(guideHand);
                guideHand = null;
            }
            if (guideTips != null)
            {
                rootLayout.removeView(guideTips);
                guideTips = null;
            }
        }
    }

    /**
     * Acts only on incomplete tasks (is_complete "0"). Type "1" plays a reward video. Other types
     * open the jump link when present, and an empty link does nothing.
     */
    public final void handleTask(NewbiesActIndex.TasksBean bean)
    {
        if ("0".equals(bean.getIs_complete()))   //未完成
        {
            if ("1".equals(bean.getType()))
            {
                requestRewardAd(bean.getReward_code());
                if ("0".equals(receiveNum))
                {
                    AdStatisticsManager.getInstance().reportPosition("newbies6_B1");
                }else if ("1".equals(receiveNum))
                {
                    AdStatisticsManager.getInstance().reportPosition("newbies6_B3");
                }
            }
            else
            {
                if (!TextUtils.isEmpty(bean.getJump_url()))
                {
                    // The target is built from the task's URI, tagged with source "newbies6", and
                    // launched.
                    Intent intent = ActivityLauncher.buildUriIntent(bean.getJump_url());
                    intent.putExtra("source","newbies6");
                    ActivityLauncher.startActivity(intent);
                    if ("1".equals(receiveNum))
                    {
                        AdStatisticsManager.getInstance().reportPosition("newbies6_B4");
                    }
                }
            }
        }
    }

    /**
     * 请求奖励广告
     */
    public final void requestRewardAd(final String code)
    {
        // Subscribes to the ad request with fixed arguments. Only a result with a non-empty ad
        // source is credited. A null or empty result does nothing and leaves the page as it was.
        RewardVideoManager.getInstance().requestWithPopup("新手5.0", "13", "0", "1", "1", "1").subscribe(new ActionCallback<AdConfig>(){
                @Override
                public void call(AdConfig data) {
                    if (data != null && !TextUtils.isEmpty(data.getAd_source()))
                    {
                        // needRefresh is cleared before receiveTask so the resume that follows the
                        // ad does not start a competing load. The answer comes back through
                        // taskResult or taskFaild.
                        needRefresh = false;
                        showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                        presenter.receiveTask(code,data.getAd_source(),data.getEcpm());
                    }
                }
            });
    }

    @Override
    public void taskFaild(int code , String msg)
    {
        // Shows the server message and then reloads, so a failed credit still refreshes the task
        // states. Setting needRefresh restores normal reloading on resume.
        ToastUtils.show(msg);
        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
        presenter.loadIndex();
        needRefresh = true;
    }

    public final void confirmExit()
    {
        // Leaves at once unless withdrawEnabled is true and a total amount is known. This also
        // covers back presses that arrive while the activity is already finishing.
        if (!withdrawEnabled || TextUtils.isEmpty(totalMoney) || isFinishing())
        {
            finish();
            return;
        }
        // Builds a retention dialog that shows the total amount. Only the two buttons close it,
        // because back and outside touches are disabled below.
        final ContentDialog contentDialog = ContentDialog.create(this);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_part_back,null);
        ((TextView)layout.findViewById(R.id.back_title)).setText(String.format(AppManager.getInstance().getStrings().getNewbie_give(), totalMoney));
        TextView mtv1 = layout.findViewById(R.id.money_label1);
        TextView mtv2 = layout.findViewById(R.id.money_label2);
        mtv1.getPaint().setFakeBoldText(true);
        // The two labels and the amount are drawn in bold with the same two-color text gradient.
        DimenUtils.setTextGradient(mtv1, "#F89F27", "#FF4C34");
        mtv2.getPaint().setFakeBoldText(true);
        DimenUtils.setTextGradient(mtv2, "#F89F27", "#FF4C34");
        TextView money = layout.findViewById(R.id.back_money);
        money.setText(totalMoney);
        money.getPaint().setFakeBoldText(true);
        DimenUtils.setTextGradient(money, "#F89F27", "#FF4C34");
        TextView btn1 = layout.findViewById(R.id.back_continue);
        TextView btn2 = layout.findViewById(R.id.back_leave);
        // Continue only closes the dialog. Leave closes it and finishes the activity.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                contentDialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                contentDialog.dismiss();
                finish();
            }
        });
        // The content is fixed at 296 dp wide and wraps its height.
        contentDialog.setContentWithLayout(layout, new ViewGroup.LayoutParams(DimenUtils.dp2px(296), ViewGroup.LayoutParams.WRAP_CONTENT));
        contentDialog.setCancelableFlag(false);
        contentDialog.setOutsideCancelable(false);
        contentDialog.show();
    }

    /**
     * Manages the draggable countdown widget for the reward video task. It shows a promo dialog
     * once per receive code and then keeps the widget visible until the countdown ends.
     */
    public final void updateMammonMini(final NewbiesActIndex.RewardVideoAdTaskBean item)
    {
        final DragViewLayout2 dragViewLayout = findViewById(R.id.mammon_mini_ly);
        // With no task or an empty receive code, the widget is hidden and any promo dialog still
        // open is dismissed.
        if (item == null || TextUtils.isEmpty(item.getReceive_code()))
        {
            dragViewLayout.setVisibility(View.GONE);
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }
        else
        {
            // A count_down that parses to zero or less changes nothing: no dialog, no timer, and
            // the widget keeps its previous visibility.
            long countDown = SettingsManager.getInstance().parseLong(item.getCount_down());
            if (countDown > 0)
            {
                DownloadManager.getInstance().setTag(item.getReceive_code());
                String lastAct = SharedPrefs.getInstance().getString("mammon_act_code");
                // When the stored code matches, the dialog was already offered for this code, so
                // only the widget is shown. A new code shows the dialog first.
                if (!TextUtils.isEmpty(lastAct) && item.getReceive_code().equals(lastAct))
                {
                    dragViewLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    dialog = HongbaoDialog.obtain(this);
                    dialog.setListener(new HongbaoDialog.HongbaoClickListener() {
                        @Override
                        public void onClick()
                        {
                            dialog.dismiss();
                            ActivityLauncher.startActivity(MammonActActivity.class.getName(),"reward_code",item.getReceive_code());
                        }
                    });
                    // The widget appears only after the promo dialog closes, whether it was tapped
                    // or dismissed.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dragViewLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    if (!isFinishing())
                    {
                        dialog.show();
                    }
                    // The code is stored even when the activity is finishing and the dialog was
                    // skipped, so that code does not get the dialog later.
                    SharedPrefs.getInstance().putString("mammon_act_code",item.getReceive_code());
                }

                final TextView textView = findViewById(R.id.mammon_mini_time);
                // Each tick writes the formatted time into the widget, and the end of the
                // countdown hides it. onDestroy cancels this timer.
                DownloadManager.getInstance().startCountdown(countDown, new DownloadManager.CountdownListener() {
                    @Override
                    public void onTick2(String timeStr) {
                        textView.setText(timeStr);
                    }
                    @Override
                    public void onFinish2() {
                        dragViewLayout.setVisibility(View.GONE);
                    }
                });

                // Tapping the widget opens the reward page with the same receive code the dialog
                // uses.
                dragViewLayout.setOnViewClickListener(new DragViewLayout2.OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.startActivity(MammonActActivity.class.getName(),"reward_code",item.getReceive_code());
                    }
                });
            }
        }
    }
}
