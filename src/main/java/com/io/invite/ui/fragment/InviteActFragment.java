/*
 * Shows an invite page, fills it from one invite-info response, and turns taps into share, apply,
 * claim, bind and dialog actions. onCreate reads the back-arrow flag, onViewCreated creates and
 * attaches the presenter, and initViews looks up and wires the views. The presenter answers
 * through the view callbacks. showInviteInfo stores share, service and rules data in fields, and
 * stores apply and claim state in view tags. onClick later reads those fields and tags, so most
 * buttons act on whatever the last response held. onVisible starts a 50 ms polling load that runs
 * only until the first response has been shown.
 */
package com.io.invite.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import invite.view.InviteView;
import invite.presenter.InvitePresenter;
import app.dialog3.SharePlatformDialog;
import app.dialog3.QqServiceDialog;
import app.dialog3.InviteRulesDialog;
import app.util.ImageLoader;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.DimenUtils;
import app.dialog4.ContentDialog;
import app.route.ActivityLauncher;
import app.core.user.manager.UserManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.invite.bean.ApplyResultBean;
import com.io.invite.bean.InviteInfoBean;
import com.io.invite.ui.InviteActActivity;
import com.io.invite.ui.InviteRecordActivity;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.widget.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts both as the presenter's view and as the single click listener for most buttons, which
 * onClick tells apart by view id.
 */
public class InviteActFragment extends BaseFragment<InvitePresenter> implements InviteView, View.OnClickListener {
    /**
     * Read from the arguments in onCreate and used by initViews to show or hide the back arrow.
     */
    public boolean showBack;
    /**
     * Created in onViewCreated and detached in onDestroyView. The refresh listener and the apply
     * and claim clicks call it without a null check, unlike the other paths.
     */
    public InvitePresenter presenter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Filled by showInviteInfo and handed unchanged to the share dialog, so all four stay null
     * until the first response arrives.
     */
    public String shareTitle;
    public String shareText;
    public String shareDownUrl;
    public InviteInfoBean.BindConfigBean bindConfig;
    public String serviceQq;
    /**
     * Replaced only when the response has non-empty rules content. Otherwise the earlier text
     * stays, but the rules entry is hidden.
     */
    public String rulesHtml;
    /**
     * The reward amount from the last response, sent back as the argument of the claim request.
     */
    public String rewardMoney;

    /**
     * These three views are assigned in initViews and used by showInviteInfo, so a response must
     * not be shown before initViews has run.
     */
    public MarqueeTextView tipsDesp;
    public ImageView applyButton;
    public TextView vipMoneyReceiveView;
    /**
     * Set on the first shown response and never cleared here. After that, scheduleDataLoad stops
     * loading, and only explicit reloads fetch again.
     */
    public boolean infoLoaded = false;

    /**
     * Keeps the flag in the arguments Bundle rather than a field, so a fragment the system
     * recreates still reads it in onCreate.
     */
    public static InviteActFragment newInstance(boolean showBack) {
        InviteActFragment fragment = new InviteActFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void showInviteInfo(InviteInfoBean bean) {
        infoLoaded = true;
        shareTitle = bean.getShare_title();
        shareText = bean.getShare_txt();
        shareDownUrl = bean.getShare_down_url();
        bindConfig = bean.getBind_config();
        serviceQq = bean.getService_qq();

        String tips = bean.getApprentice_txt();
        if (!TextUtils.isEmpty(tips)) {
            tipsDesp.setVisibility(View.VISIBLE);
            tipsDesp.setText(Html.fromHtml(tips));
        } else {
            tipsDesp.setVisibility(View.GONE);
        }

        TextView tvReward = findView(R.id.invite_reward_desc);
        tvReward.setText(shareTitle);

        // The rules entry is shown only when content exists, because its click opens a dialog with
        // rulesHtml.
        InviteInfoBean.IndexHtmlBean rulesOne = bean.getIndex_html_one();
        {
            String timeRules = rulesOne != null ? rulesOne.getContent() : null;
            if (!TextUtils.isEmpty(timeRules)) {
                rulesHtml = timeRules;
                findView(R.id.invite_rules).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.invite_rules).setVisibility(View.GONE);
            }
        }

        // Image width is the screen width minus 30dp of margin. For example, on a 1080 px screen
        // where 30dp is 90 px, imgWidth is 990.
        int imgWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(30f);
        InviteInfoBean.IndexImageBean timeEntry = bean.getImage_url_34900();
        if (timeEntry != null) {
            ImageView timeImg = findView(R.id.invite_time_img);
            TextView timeTips = findView(R.id.invite_time_tips);
            String tipsText = timeEntry.getTips();
            // Falls back to the shared format text from AppManager when the server sends no tip
            // for this image.
            if (TextUtils.isEmpty(tipsText)) {
                timeTips.setText(AppManager.getInstance().getStrings().getInvite_tips_fromat());
            } else {
                timeTips.setText(tipsText);
            }
            // The height is scaled by the server's width and height. For example, imgWidth 1050
            // with 690x408 gives 1050*408/690 = 620. A missing size throws NullPointerException
            // and a non-numeric size throws NumberFormatException, and either falls back to the
            // fixed ratio below. A width of "0" throws ArithmeticException and also falls back.
            try {
                int w = Integer.parseInt(timeEntry.getWidth());
                int h = Integer.parseInt(timeEntry.getHeight());
                timeImg.getLayoutParams().height = imgWidth * h / w;
            } catch (NumberFormatException | NullPointerException | ArithmeticException e) {
                // Fallback ratio, with integer division. For example, 990*204/345 = 201960/345 =
                // 585 px.
                timeImg.getLayoutParams().height = imgWidth * 204 / 345;
            }

            // The height is set on the layout params before the image loads, so the slot has its
            // final size while loading.
            ImageLoader.getInstance().loadImage(getContext(), timeImg, timeEntry.getImage_url());

            TextView timeDesc = findView(R.id.invite_time_tv);
            if (TextUtils.isEmpty(bean.getIndex_image_txt_1())) {
                timeDesc.setVisibility(View.GONE);
            } else {
                timeDesc.setVisibility(View.GONE);
                timeDesc.setText(bean.getIndex_image_txt_1());
            }
        }

        InviteInfoBean.IndexImageBean rewardEntry = bean.getIndex_image_rule_2();
        if (rewardEntry != null) {
            ImageView rewardImg = findView(R.id.invite_reward_desc_img);
            TextView rewardDesc = findView(R.id.invite_reward_tv);
            TextView rewardTips = findView(R.id.invite_apply_tips);
            String applyTips = rewardEntry.getTips();
            if (TextUtils.isEmpty(applyTips)) {
                rewardTips.setText(AppManager.getInstance().getStrings().getInvite_tips_fromat());
            } else {
                rewardTips.setText(applyTips);
            }
            // Same scaling as the image above, with the same exceptions falling back.
            try {
                int w = Integer.parseInt(rewardEntry.getWidth());
                int h = Integer.parseInt(rewardEntry.getHeight());
                rewardImg.getLayoutParams().height = imgWidth * h / w;
            } catch (NumberFormatException | NullPointerException | ArithmeticException e) {
                // Fallback for this image. For example, 990*196/345 = 194040/345 = 562 px after
                // truncation.
                rewardImg.getLayoutParams().height = imgWidth * 196 / 345;
            }

            if (TextUtils.isEmpty(bean.getIndex_image_txt_2())) {
                rewardDesc.setVisibility(View.GONE);
            } else {
                rewardDesc.setVisibility(View.GONE);
                rewardDesc.setText(bean.getIndex_image_txt_2());
            }

            // A missing status object gives a null string. That matches no case below, so it ends
            // in the non-"4" branch with the disabled default button.
            InviteInfoBean.ExpertApplyStatusBean applyStatus = bean.getExpert_apply_status();
            String applyStatusString = applyStatus != null ? applyStatus.getStatus() : null;
            TextView applyTips2 = findView(R.id.desc_invite_apply);
            // Status "4" swaps the apply controls for the user panel: avatar, name, yesterday's
            // counts and the reward row.
            if ("4".equals(applyStatusString)) {
                findView(R.id.vip_invite_userLy).setVisibility(View.VISIBLE);
                findView(R.id.vip_invite_line).setVisibility(View.VISIBLE);
                findView(R.id.vip_invite_countLy).setVisibility(View.VISIBLE);
                findView(R.id.vip_invite_tips).setVisibility(View.VISIBLE);
                findView(R.id.invite_apply_tips).setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
                applyTips2.setVisibility(View.GONE);

                // In this branch the image loads with 12dp rounded corners. The other branch loads
                // it plainly.
                ImageLoader.getInstance().loadRounded(getContext(), rewardImg, rewardEntry.getImage_url(), DimenUtils.dp2px(12f));
                ImageView vipAvatar = findView(R.id.avatar);
                TextView vipName = findView(R.id.username);
                ImageLoader.getInstance().loadImage(getContext(), vipAvatar, UserManager.getInstance().getAvatar());
                vipName.setText(UserManager.getInstance().getNickname());
                TextView vipYesterdayActivation = findView(R.id.vip_yesterday_activation);
                vipYesterdayActivation.setText(bean.getInvitation_activation_yesterday_num());
                TextView vipYesterdayTotal = findView(R.id.vip_yesterday_total);
                vipYesterdayTotal.setText(bean.getInvitation_yesterday_num());

                InviteInfoBean.ExpertRewardApplyStatusBean reward = bean.getExpert_reward_apply_status();
                if (reward != null) {
                    findView(R.id.vip_invite_moneyLy).setVisibility(View.VISIBLE);
                    rewardMoney = reward.getReward_money();
                    TextView vipInviteMoney = findView(R.id.invite_vip_money);
                    vipInviteMoney.setText(rewardMoney);
                    // The tag decides what a claim tap does. Non-empty text is only shown as a
                    // toast. An empty tag sends the claim, and so does the null tag present before
                    // any response, because TextUtils.isEmpty treats null as empty.
                    if ("1".equals(reward.getBut_status()) && !TextUtils.isEmpty(reward.getTips_txt())) {
                        vipMoneyReceiveView.setTag(reward.getTips_txt());
                    } else {
                        vipMoneyReceiveView.setTag("");
                    }
                    TextView rewardInfo = findView(R.id.vip_money_reviewing);
                    // Statuses "1", "2" and "3" each pick a label and colour. Any other value
                    // renders exactly like "1".
                    if ("1".equals(reward.getStatus())) {
                        rewardInfo.setText(Html.fromHtml("审核中奖励：<strong><font color=\"#FF7F4B\">" + reward.getLast_reward_money() + "元</font></strong> <font color=\"#999999\">(累计奖励：" + reward.getTotal_reward_moneyX() + "元)</font>"));
                    } else if ("2".equals(reward.getStatus())) {
                        rewardInfo.setText(Html.fromHtml("已发放奖励：<strong><font color=\"#6FC611\">" + reward.getLast_reward_money() + "元</font></strong> <font color=\"#999999\">(累计奖励：" + reward.getTotal_reward_moneyX() + "元)</font>"));
                    } else if ("3".equals(reward.getStatus())) {
                        rewardInfo.setText(Html.fromHtml("审核中奖励：<strong><font color=\"#D0021B\">" + reward.getLast_reward_money() + "元</font></strong>（异常，请联系客服）"));
                    } else {
                        rewardInfo.setText(Html.fromHtml("审核中奖励：<strong><font color=\"#FF7F4B\">" + reward.getLast_reward_money() + "元</font></strong> <font color=\"#999999\">(累计奖励：" + reward.getTotal_reward_moneyX() + "元)</font>"));
                    }
                } else {
                    findView(R.id.vip_invite_moneyLy).setVisibility(View.GONE);
                }
            } else {
                findView(R.id.vip_invite_userLy).setVisibility(View.GONE);
                findView(R.id.vip_invite_line).setVisibility(View.GONE);
                findView(R.id.vip_invite_countLy).setVisibility(View.GONE);
                findView(R.id.vip_invite_moneyLy).setVisibility(View.GONE);
                findView(R.id.vip_invite_tips).setVisibility(View.GONE);
                findView(R.id.invite_apply_tips).setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                // The tag carries the status to onClick, where "5" opens the service dialog
                // instead of sending an apply request.
                applyButton.setTag(applyStatusString);

                ImageLoader.getInstance().loadImage(getContext(), rewardImg, rewardEntry.getImage_url());

                // Only "2" and "5" leave the button enabled. "3" and every other value, including
                // null, disable it with their own background.
                if ("2".equals(applyStatusString)) {
                    applyButton.setEnabled(true);
                    applyButton.setBackgroundResource(R.drawable.btn_hfza_invite_vufx_apply);
                } else if ("3".equals(applyStatusString)) {
                    applyButton.setEnabled(false);
                    applyButton.setBackgroundResource(R.drawable.btn_ovd_invite_zbzirq_examining);
                } else if ("5".equals(applyStatusString)) {
                    applyButton.setEnabled(true);
                    applyButton.setBackgroundResource(R.drawable.btn_eyz_invite_szzzil_service);
                } else {
                    applyButton.setEnabled(false);
                    applyButton.setBackgroundResource(R.drawable.btn_blffig_invite_un_wbwhac_apply);
                }

                // The status text is shown only when present. A null status object also hides it.
                if (applyStatus != null && !TextUtils.isEmpty(applyStatus.getTxt())) {
                    applyTips2.setVisibility(View.VISIBLE);
                    applyTips2.setText(applyStatus.getTxt());
                } else {
                    applyTips2.setVisibility(View.GONE);
                }
            }
        }

        // The counters are filled on every response, even when both image sections were skipped.
        TextView todayReward = findView(R.id.my_today_reward);
        todayReward.setText(bean.getTotal_reward_today_money());
        TextView totalReward = findView(R.id.my_total_reward);
        totalReward.setText(bean.getTotal_reward_money());

        TextView todayActivation = findView(R.id.my_today_activation_invite);
        todayActivation.setText(bean.getInvitation_activation_today_num());
        TextView todayInvate = findView(R.id.my_today_invite);
        todayInvate.setText(bean.getInvitation_today_num());

        TextView totalActivation = findView(R.id.my_invite_total_activation);
        totalActivation.setText(bean.getInvitation_activation_num());
        TextView totalInvite = findView(R.id.my_invite_total);
        totalInvite.setText(bean.getInvitation_num());
    }

    @Override
    public void initViews() {
        findView(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        if (showBack) {
            ImageView back = findView(R.id.back_iv);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow acts only when the host is InviteActActivity. In any other
                    // host the tap does nothing.
                    if (getActivity() instanceof InviteActActivity) {
                        ((InviteActActivity) getActivity()).onBackPressed();
                    }
                }
            });
        } else {
            findView(R.id.back_iv).setVisibility(View.GONE);
        }

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),
            com.bytedance.sdk.openadsdk.R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads directly without the loading overlay. complete() stops
                // the spinner afterwards.
                presenter.loadInfo();
            }
        });

        tipsDesp = findView(R.id.tips_desp);
        findView(R.id.tips_close).setOnClickListener(this);

        applyButton = findView(R.id.btn_invite_apply);
        applyButton.setOnClickListener(this);
        vipMoneyReceiveView = findView(R.id.vip_money_receive);
        vipMoneyReceiveView.setOnClickListener(this);

        findView(R.id.invite_btn).setOnClickListener(this);
        findView(R.id.invite_record).setOnClickListener(this);
        TextView serviceBtn = findView(R.id.service_btn);
        {
            // Highlight the last six characters of the subtitle
            String str = AppManager.getInstance().getStrings().getInvite_sub_title();
            // The subtitle needs at least six characters. A shorter string makes the span start
            // negative, and setSpan throws.
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4A90E2"));
            spannableString.setSpan(span, str.length() - 6, str.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceBtn.setText(spannableString);
        }
        serviceBtn.setOnClickListener(this);
        findView(R.id.invite_rules).setOnClickListener(this);
        findView(R.id.invite_share).setOnClickListener(this);
        findView(R.id.invite_tab_1).setOnClickListener(this);
        // The first tab starts selected. The tab cases in onClick keep exactly one tab selected
        // and its panel visible.
        findView(R.id.invite_tab_1).setSelected(true);
        findView(R.id.invite_tab_2).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_act;
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.show("绑定成功");
        if (!isPageDestroyed()) {
            findView(R.id.invite_share).setVisibility(View.GONE);
            showLoading(AppManager.getInstance().getStrings().getData_loading());
            if (presenter != null) {
                presenter.loadInfo();
            }
        }
    }

    @Override
    public void complete() {
        hideLoading();
        showContentView();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading(AppManager.getInstance().getStrings().getData_loading());
        if (presenter != null) {
            presenter.loadInfo();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (findView(R.id.invite_share) != null) {
            findView(R.id.invite_share).setVisibility(TextUtils.isEmpty(UserManager.getInstance().getInviterId()) ? View.VISIBLE : View.GONE);
        }

        scheduleDataLoad();
    }

    @Override
    public void showApplyResult(ApplyResultBean bean) {
        if (bean != null) {
            ToastUtils.showLong(bean.getTips_txt());
            loadData();
        }
    }

    @Override
    public void onCheckSuccess() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_close:
                // INVISIBLE rather than GONE keeps the tips strip's space, so the layout below
                // does not shift.
                findView(R.id.tips_layout).setVisibility(View.INVISIBLE);
                break;

            case R.id.invite_btn:
                // The dialog needs a live activity, but the analytics event is logged on every
                // tap, even when no dialog opens.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    SharePlatformDialog dialog = SharePlatformDialog.create(getActivity());
                    dialog.setInviteInfo(shareTitle, shareText, shareDownUrl, bindConfig);
                    dialog.show();
                }
                MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), "click_invite_other_btn");
                break;

            case R.id.invite_record:
                ActivityLauncher.startActivity(InviteRecordActivity.class.getName());
                break;

            case R.id.service_btn:
                showServiceDialog();
                break;

            case R.id.invite_rules:
                showRulesDialog(rulesHtml);
                break;

            case R.id.invite_share:
                showInviteCodeDialog();
                break;

            case R.id.btn_invite_apply: {
                // The tag is null until the first response. Null is not "5", so an early tap sends
                // an apply request.
                String tag = (String) v.getTag();
                if ("5".equals(tag)) {
                    showServiceDialog();
                    break;
                }
                showLoading("申请中...");
                presenter.applyForExpert();
                break;
            }

            case R.id.vip_money_receive: {
                String tag = (String) v.getTag();
                if (TextUtils.isEmpty(tag)) {
                    showLoading("领取中...");
                    // The claim sends the amount saved from the last response, not a value read
                    // from the view.
                    presenter.receiveReward(rewardMoney);
                } else {
                    ToastUtils.showLong(tag);
                }
                break;
            }

            case R.id.invite_tab_1: {
                findView(R.id.invite_tab_1).setSelected(true);
                findView(R.id.invite_tab_2).setSelected(false);
                findView(R.id.invite_time_ly).setVisibility(View.VISIBLE);
                findView(R.id.invite_reward_ly).setVisibility(View.GONE);
                break;
            }

            case R.id.invite_tab_2: {
                findView(R.id.invite_tab_2).setSelected(true);
                findView(R.id.invite_tab_1).setSelected(false);
                findView(R.id.invite_reward_ly).setVisibility(View.VISIBLE);
                findView(R.id.invite_time_ly).setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(false, getActivity());

        Bundle args = getArguments();
        if (args != null) {
            showBack = args.getBoolean("showBack", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the link made in onViewCreated. A later onViewCreated attaches a fresh
        // presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(R.id.invite_share).setVisibility(TextUtils.isEmpty(UserManager.getInstance().getInviterId()) ? View.VISIBLE : View.GONE);

        presenter = new InvitePresenter();
        presenter.attachView(this);
    }

    /**
     * Fires after 50 ms on the IO scheduler and delivers on the main thread. While the view or
     * presenter is missing it schedules itself again, every 50 ms, until the activity is gone or
     * finishing.
     */
    public final void scheduleDataLoad() {
        Observable.timer(50L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {

                @Override
                public void call(Long integer) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Try again until the view and presenter are ready
                    if (getView() == null || presenter == null) {
                        scheduleDataLoad();
                        return;
                    }

                    // Loads only until the first response is shown. Each onVisible starts its own
                    // chain, so two visits before a response can each call loadInfo.
                    if (!infoLoaded) {
                        showLoading(AppManager.getInstance().getStrings().getData_loading());
                        presenter.loadInfo();
                    }
                }
            });
    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        showStateView(R.drawable.ic_hkt_net_puxxx_error, errMsg);
    }

    public final void showInviteCodeDialog() {
        // Needs a live activity and an existing presenter, since submit calls the presenter.
        if (getActivity() == null || getActivity().isFinishing() || presenter == null) {
            return;
        }

        final ContentDialog dialog = ContentDialog.create(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_inviter, null);

        TextView title = view.findViewById(R.id.dialog_tv_title);
        title.setText(AppManager.getInstance().getStrings().getInvite_code_title());

        view.findViewById(R.id.invite_code_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final EditText editText = view.findViewById(R.id.invite_code_input);
        view.findViewById(R.id.invite_code_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace alone counts as empty and keeps the dialog open
                // with a prompt toast.
                String invite_code_value = editText.getText().toString().trim();
                if (TextUtils.isEmpty(invite_code_value)) {
                    ToastUtils.show(AppManager.getInstance().getStrings().getInvite_code_input());
                } else {

                    if (presenter != null) {
                        presenter.bindInviter(invite_code_value);
                    }
                    // The dialog closes as soon as the request is sent. Success comes back later
                    // through onBindSuccess.
                    dialog.dismiss();
                }
            }
        });

        dialog.setContent(view);
        dialog.show();
    }

    public final void showServiceDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        QqServiceDialog dialog = QqServiceDialog.create(getActivity());
        // serviceQq is null until the first response, so the dialog then gets no number.
        dialog.setQqNumber(serviceQq);
        dialog.show();
    }

    public final void showRulesDialog(String rulesHtml) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        InviteRulesDialog dialog = InviteRulesDialog.create(getActivity());
        // Receives rulesHtml from the last response that carried rules. The entry that opens this
        // dialog is hidden otherwise.
        dialog.setRulesHtml(rulesHtml);
        // Both cancel flags are set to false, so this dialog must be closed through its own
        // controls.
        dialog.setCancelableFlag(false);
        dialog.setCanceledOnTouchOutsideFlag(false);
        dialog.show();
    }
}
