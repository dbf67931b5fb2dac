/*
 * Screen where the user picks an exchange amount and a withdrawal channel and submits a cash
 * withdrawal through ExchangePresenter, which answers through the CashExchangeView callbacks.
 * onCreate sends an empty requestExchange that loads the page. showAcountInfo then builds the channel
 * buttons, the amount grid, the banner and the reward-task entry. Tapping an amount updates
 * selectedNormal and rebuilds the detail panels in refreshTaskViews. submit sends the request on
 * to a dialog or to the presenter, depending on the amount's type. Binding goes through wxAuth and
 * ThirdAuthPresenter, and a successful auth reloads the page. The needReload and waitingWxAuth
 * flags carry work over to onResume.
 */
package com.io.withdraw.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.control.RewardVideoManager;
import app.core.account.view.ThirdAuthView;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import app.util.DimenUtils;
import app.dialog4.MessageDialog;
import app.core.withdraw.view.CashExchangeView;
import app.ui.adapter2.ExchangeCashAdapter;
import app.core.AppContext;
import app.countdown.DownloadManager;
import app.dialog2.HongbaoDialog;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.core.common.settings.SettingsManager;
import app.core.common.decoration.SpaceItemDecoration;
import app.core.withdraw.presenter.ExchangePresenter;
import app.core.withdraw.api.WithdrawApi;
import app.account.presenter.ThirdAuthPresenter;
import app.ui.dialog.WxBindErrorDialog;
import app.core.user.manager.UserManager;
import app.core.account.manager.WxTokenProvider;
import app.dialog4.ContentDialog;
import app.dialog4.TipsDialog;
import app.dialog4.CommonTipsDialog;
import app.ui.dialog2.ExchangeMoneyTipsDialog;
import app.ui.dialog2.WithdrawInterceptDialog;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import rx.functions.Action1;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.active.activity.MammonActActivity;
import com.io.active.view.UpgradeTaskView;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.view.AdBannerLayout;
import com.io.splash.manager.AppManager;
import com.io.user.ui.BindPhoneActivity;
import com.io.util.ScreenUtils;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.DragViewLayout2;
import com.io.withdraw.bean.ExchangeCashBean;
import com.io.withdraw.bean.WithdrawalBean;
import com.io.withdraw.ui.view.NewbieShadeView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换界面
 */
public class PartExchangeActivity extends BaseActivity implements CashExchangeView, ThirdAuthView, View.OnClickListener {

    /**
     * Shows cashBean's limit_amount; it is set on every load and again in withdrawSuccess.
     */
    public TextView totalMoneyText;      // 总现金额
    /**
     * Shows accountName when one is bound; otherwise it shows the HTML prompt from the AppManager
     * strings.
     */
    public TextView accountText;              // 兑换账号
    /**
     * Its tag holds bind_payment's wx_payment from the last load; onClick calls bindWx when the
     * tag is "2" and wxAuth(null) for any other value, including no tag.
     */
    public TextView modifyBindView; //修改绑定
    /**
     * The one channel view currently marked selected; click handlers unselect it before selecting
     * the tapped one.
     */
    public View selectedPlatformView;        // 当前选择平台
    public LinearLayout interceptLayout;
    public RelativeLayout descLayout;
    public LinearLayout taskRewardLayout;
    /**
     * Adapter position of selectedNormal. The item click compares against it to ignore re-taps and
     * to redraw the old cell; every load resets it to 0.
     */
    public int selectedIndex = 0;
    /**
     * Kept so that a later load with no reward task can dismiss a dialog that is still open.
     */
    public HongbaoDialog hongbaoDialog;
    /**
     * Set when the user leaves for MammonActActivity; onResume then re-requests the page once and
     * clears it.
     */
    public boolean needReload;

    public ThirdAuthPresenter thirdAuthPresenter;
    public ExchangeCashAdapter adapter;
    public ExchangePresenter presenter;
    /**
     * Payload of the last showAcountInfo; showInsufficientDialog does nothing while it is null.
     */
    public ExchangeCashBean cashBean;
    /**
     * Null until a load brings a non-empty normal list; submit and submitWithdraw return early
     * while it is null.
     */
    public ExchangeCashBean.NormalNewBean selectedNormal; //当前选择金额
    /**
     * Set to the first entry of withdraw_way_list on each load; getSelectType fills in an empty
     * bean while it is null.
     */
    public ExchangeCashBean.WithdrawWayListBean selectedWithdrawWay;  //当前选择的提现渠道
    /**
     * Request type sent with every requestExchange and requestActivity call; the "data_type" extra
     * replaces it.
     */
    public String dataType = "10";
    /**
     * Set only from a channel whose id is "2". Non-empty means bound: the bind button is hidden
     * and submitWithdraw can go ahead.
     */
    public String accountName;
    /**
     * Copied together with appSecret from the channel whose id is "2" and passed to
     * WxLoginManager.login; both stay null until such a channel loads.
     */
    public String appId;
    /**
     * Read from the "source" extra and passed unchanged to ExchangeSuccessActivity.
     */
    public String source;
    public String appSecret;
    /**
     * onResume clears it and closes the progress dialog that wxAuth opened, once the user is back
     * on this screen.
     */
    public boolean waitingWxAuth = false;   //是否等待微信授权

    /**
     * Creates and attaches the presenter before anything calls it, then shows a loading dialog and
     * sends requestExchange with empty money, phone, code and guide page. The presenter's callback,
     * normally showAcountInfo, closes that dialog. The same call with filled fields performs the
     * real withdrawal in submit.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_exchange);
        presenter = new ExchangePresenter();
        presenter.attachView(this);
        showProgressDialog("账号信息获取中...", true);
        dataType = getIntent().getStringExtra("data_type");
        source = getIntent().getStringExtra("source");
        getIntent().getStringExtra("partjob_exchange");
        // getStringExtra returns null for a missing extra and so overwrote the field's initial
        // value; an empty or missing type falls back to "10".
        if (TextUtils.isEmpty(dataType)) {
            dataType = "10";
        }
        ((TextView)findViewById(R.id.tv_title1)).setText(AppManager.getInstance().getStrings().getPart_title1());
        ((TextView)findViewById(R.id.tv_title2)).setText(AppManager.getInstance().getStrings().getPart_title2());
        ((TextView)findViewById(R.id.tv_title3)).setText(AppManager.getInstance().getStrings().getPart_title3());
        ((TextView)findViewById(R.id.tv_title4)).setText(AppManager.getInstance().getStrings().getPart_title4());
        ((TextView)findViewById(R.id.exchange_modify_bind)).setText(AppManager.getInstance().getStrings().getPart_bind_wx());
        ((TextView)findViewById(R.id.exchange_money_label)).setText(AppManager.getInstance().getStrings().getPart_lable1());
        ((TextView)findViewById(R.id.money_interception_label)).setText(AppManager.getInstance().getStrings().getPart_lable2());
        ((TextView)findViewById(R.id.task_reward_title)).setText(AppManager.getInstance().getStrings().getPart_lable3());
        ((TextView)findViewById(R.id.wx_bind_service)).setText(AppManager.getInstance().getStrings().getPart_lable4());
        ((TextView)findViewById(R.id.exchange_submit)).setText(AppManager.getInstance().getStrings().getCash_title3());

        AdStatisticsManager.getInstance().reportPosition("newbies8_E");
        // No channel has loaded yet, so getSelectType creates an empty bean here and sends
        // whatever id that bean holds by default.
        presenter.requestExchange(dataType, "", "", "",
                getSelectType().getId(), "");
    }

    /**
     * Creates the auth presenter used by wxAuth's success path; it reports back through
     * authSuccess, authFailed and authWXWithCode.
     */
    @Override
    public void initData() {
        thirdAuthPresenter = new ThirdAuthPresenter();
        thirdAuthPresenter.attachView(this);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        // The left action goes through onBackPressed; the right action opens the exchange record
        // list for the same dataType.
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                ExchangeRecordActivity.startActivity(dataType);
            }
        });
        accountText = findViewById(R.id.exchange_acount);
        totalMoneyText = findViewById(R.id.exchange_total_money);
        modifyBindView = findViewById(R.id.exchange_modify_bind);
        TextView submitView = findViewById(R.id.exchange_submit);
        interceptLayout = findViewById(R.id.money_interception_layout);
        descLayout = findViewById(R.id.money_desc_layout);
        taskRewardLayout = findViewById(R.id.task_reward_layout);

        modifyBindView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        RecyclerView moneyRecyclerView = findViewById(R.id.exchange_money_view);
        // Three-column vertical grid of amount cells, with 5dp spacing added by the decoration.
        moneyRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        moneyRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(5)));
        // Starts with no data; showAcountInfo fills it with cashBean's normal list through setNewData.
        moneyRecyclerView.setAdapter(adapter = new ExchangeCashAdapter(null));
        // A tap on the selected cell does nothing. Otherwise the adapter gets the new position and
        // the bean is read from the cell's tag. Both the old and the new cell are redrawn with the
        // "update" payload, and the detail panels are rebuilt.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedIndex == position) {
                    return;
                }
                PartExchangeActivity.this.adapter.setSelectedPosition(position);
                selectedNormal = (ExchangeCashBean.NormalNewBean) view.getTag();
                // Must run before selectedIndex is reassigned, or the previous cell would keep its
                // selected look.
                PartExchangeActivity.this.adapter.notifyItemChanged(selectedIndex, "update");
                PartExchangeActivity.this.adapter.notifyItemChanged(position, "update");
                selectedIndex = position;
                refreshTaskViews();
            }
        });
    }

    /**
     * Shows at most one of four panels for selectedNormal, taking the first case that matches. An
     * is_upgrade of "1" gives the upgrade task view. An interception config with a title gives the
     * interception panel. A config with txt_1 gives the task reward panel when the style type is
     * "3", and the description panel otherwise. Anything else hides all four. Title is checked
     * before txt_1, so a config with both always gets the interception panel.
     */
    public final void refreshTaskViews() {
        UpgradeTaskView taskViews = findViewById(R.id.upgrade_task_view);
        if (selectedNormal != null && "1".equals(selectedNormal.getIs_upgrade())) {
            taskViews.setVisibility(View.VISIBLE);
            interceptLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            taskRewardLayout.setVisibility(View.GONE);

            taskViews.bindData(selectedNormal.getUpgrade(), R.drawable.bg_pink_radius_6);
        } else if (selectedNormal != null && selectedNormal.getInterception_config() != null && !TextUtils.isEmpty(selectedNormal.getInterception_config().getTitle())) {
            // Interception panel: the label comes from the config title and the body from txt_1,
            // rendered as HTML and left unchanged when txt_1 is empty.
            interceptLayout.setVisibility(View.VISIBLE);
            taskViews.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            taskRewardLayout.setVisibility(View.GONE);

            TextView interceptLabel = findViewById(R.id.money_interception_label);
            interceptLabel.setText(selectedNormal.getInterception_config().getTitle());
            TextView moneyIntercept = findViewById(R.id.money_interception_txt);
            if (!TextUtils.isEmpty(selectedNormal.getInterception_config().getTxt_1())) {
                moneyIntercept.setText(Html.fromHtml(selectedNormal.getInterception_config().getTxt_1()));
            }
            TextView interceptBtn = findViewById(R.id.money_interception_btn);
            // This panel treats intercept_status "0" as done. The other two panels treat the
            // config's own status "1" as done.
            if ("0".equals(selectedNormal.getIntercept_status())) {
                interceptBtn.setText("已完成");
                interceptBtn.setEnabled(false);
            } else {
                interceptBtn.setText("去完成");
                interceptBtn.setEnabled(true);
                // Button action shared by all three panels: data_type "23" runs receiveReward with
                // the config's receive_code, and any other value opens jump_url.
                interceptBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("23".equals(selectedNormal.getInterception_config().getData_type())) {
                            receiveReward(selectedNormal.getInterception_config().getReceive_code());
                        } else {
                            ActivityLauncher.openUri(selectedNormal.getInterception_config().getJump_url());
                        }
                    }
                });
            }
        } else if (selectedNormal != null && selectedNormal.getInterception_config() != null && !TextUtils.isEmpty(selectedNormal.getInterception_config().getTxt_1())) {
            // Style type "3" leads to the task reward panel; a missing style or any other type
            // falls through to the description panel.
            if (selectedNormal.getStyle_34700() != null && "3".equals(selectedNormal.getStyle_34700().getType())) {
                interceptLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.GONE);
                taskViews.setVisibility(View.GONE);
                taskRewardLayout.setVisibility(View.VISIBLE);
                ExchangeCashBean.InterceptionConfigBean interceptionConfig = selectedNormal.getInterception_config();
                TextView labelView = findViewById(R.id.task_reward_title);
                TextView btnView = findViewById(R.id.task_reward_play);
                labelView.setText(interceptionConfig.getTxt_2());
                if ("1".equals(interceptionConfig.getStatus())) {
                    btnView.setText("已完成");
                    btnView.setEnabled(false);
                } else {
                    btnView.setText("去完成");
                    btnView.setEnabled(true);
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("23".equals(selectedNormal.getInterception_config().getData_type())) {
                                receiveReward(selectedNormal.getInterception_config().getReceive_code());
                            } else {
                                ActivityLauncher.openUri(interceptionConfig.getJump_url());
                            }
                        }
                    });
                }
                // Positioning runs only while the indicator's x is still 0, so later refreshes
                // keep the position set the first time.
                View indicator = findViewById(R.id.task_reward_indicator);
                if (indicator.getX() == 0) {
                    // Posted 500 ms later so the first grid cell can be laid out and measured
                    // before its position is used; isFinishing stops it if the activity is closing
                    // by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            View view = adapter.getFirstItemView();
                            if (view != null) {
                                int[] location = new int[2];
                                view.getLocationInWindow(location);
                                int viewWidth = view.getMeasuredWidth();
                                int indicatorWidth = indicator.getMeasuredWidth();
                                // Centers the indicator under the first cell. Example: cell at
                                // window x 40, cell width 200, indicator width 20 gives 40 + (100
                                // − 10) = 130.
                                indicator.setX(location[0] + (viewWidth / 2 - indicatorWidth / 2));
                                // The guide overlay keeps appearing until the user steps through
                                // it once; onStep stores true under "part_exchange" and removes
                                // the overlay.
                                boolean guideShown = SharedPrefs.getInstance().getBoolean("part_exchange", false);
                                if (!guideShown) {
                                    ViewGroup rootLayout = (ViewGroup) getWindow().getDecorView();
                                    // Removes any earlier overlay with the same id first, so at
                                    // most one is attached.
                                    if (rootLayout.findViewById(R.id.newbie_guide) != null) {
                                        removeNewbieGuide();
                                    }
                                    NewbieShadeView shadeView = new NewbieShadeView(getContext());
                                    shadeView.setOnStepListener(new NewbieShadeView.OnStepListener() {
                                        @Override
                                        public void onStep(int i) {
                                            SharedPrefs.getInstance().putBoolean("part_exchange", true);
                                            removeNewbieGuide();
                                        }
                                    });
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    // removeNewbieGuide and the check above find the overlay
                                    // through this fixed id.
                                    shadeView.setId(R.id.newbie_guide);
                                    shadeView.attachTo(findViewById(R.id.exchange_money_view));
                                    // Added to the window's decor view rather than the content
                                    // layout, so it covers the whole screen.
                                    rootLayout.addView(shadeView, layoutParams);
                                }
                            }
                        }
                    }, 500);
                }
            } else {
                // Description panel: txt_1 as plain text, and txt_2 as HTML that is hidden when
                // empty.
                interceptLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                taskViews.setVisibility(View.GONE);
                taskRewardLayout.setVisibility(View.GONE);
                ExchangeCashBean.InterceptionConfigBean interceptionConfig = selectedNormal.getInterception_config();
                TextView desc1View = findViewById(R.id.money_desc_1);
                desc1View.setText(interceptionConfig.getTxt_1());
                TextView desc2View = findViewById(R.id.money_desc_2);
                if (!TextUtils.isEmpty(interceptionConfig.getTxt_2())) {
                    desc2View.setVisibility(View.VISIBLE);
                    desc2View.setText(Html.fromHtml(interceptionConfig.getTxt_2()));
                } else {
                    desc2View.setVisibility(View.GONE);
                }
                TextView btnView = findViewById(R.id.desc_btn);
                // The button shows only when there is an action: a jump_url, or data_type "23",
                // which runs receiveReward.
                if (!TextUtils.isEmpty(interceptionConfig.getJump_url()) || "23".equals(selectedNormal.getInterception_config().getData_type())) {
                    btnView.setVisibility(View.VISIBLE);
                    if ("1".equals(interceptionConfig.getStatus())) {
                        btnView.setText("已完成");
                        // Done state is disabled with white text; the pending state below uses the
                        // accent color and the shared click action.
                        btnView.setEnabled(false);
                        btnView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnView.setText("去完成");
                        btnView.setEnabled(true);
                        btnView.setTextColor(getResources().getColor(R.color.colorAccent));
                        btnView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("23".equals(selectedNormal.getInterception_config().getData_type())) {
                                    receiveReward(selectedNormal.getInterception_config().getReceive_code());
                                } else {
                                    ActivityLauncher.openUri(interceptionConfig.getJump_url());
                                }
                            }
                        });
                    }
                } else {
                    btnView.setVisibility(View.GONE);
                }
            }
        } else {
            // With no selection, or no usable config, every panel is hidden.
            interceptLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            taskRewardLayout.setVisibility(View.GONE);
            taskViews.setVisibility(View.GONE);
        }
    }

    /**
     * Handles amounts of type "2". When type is "1" and the activity is alive, it shows an
     * ExchangeMoneyTipsDialog with the wallet and the surplus wallet − limit_amount. Otherwise it
     * shows a fixed 270×286 dp dialog, which the outer isFinishing check keeps from appearing on a
     * closing activity. Confirming either dialog finishes the activity.
     */
    public final void showInsufficientDialog(String type, String wallet) {
        if (cashBean == null) {
            return;
        }
        if (!"1".equals(type) || isFinishing()) {
            ContentDialog dialog = ContentDialog.create(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawal_money_tips, null);
            TextView titleView = view.findViewById(R.id.tips_dailog_title);
            TextView tipsView = view.findViewById(R.id.tips_dailog_desc);
            TextView btnView = view.findViewById(R.id.zhuanqian_btn);
            View closeView = view.findViewById(R.id.dialog_close);
            closeView.setVisibility(View.GONE);
            titleView.setText("余额不足");
            tipsView.setText("亲，加油赚更多哦");
            btnView.setText("继续赚钱");
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            if (!isFinishing()) {
                dialog.setContentWithLayout(view, new ViewGroup.LayoutParams(DimenUtils.dp2px(270), DimenUtils.dp2px(286)));
                dialog.setCancelableFlag(true);
                dialog.setOutsideCancelable(true);
                dialog.show();
            }
        } else {
            ExchangeMoneyTipsDialog dialog = new ExchangeMoneyTipsDialog(this);
            // new BigDecimal throws for null or non-numeric text, so limit_amount and wallet must
            // both be plain numbers here.
            BigDecimal limitBigDecimal = new BigDecimal(cashBean.getLimit_amount());
            BigDecimal walletBigDecimal = new BigDecimal(wallet);
            // The subtraction is exact in BigDecimal before converting to double. Example: wallet
            // "0.30" minus limit "1.00" gives −0.7.
            double surplus = walletBigDecimal.subtract(limitBigDecimal).doubleValue();
            dialog.showSurplus(wallet, surplus);
            dialog.setListener(new ExchangeMoneyTipsDialog.ExchangeMoneyTipsListener() {
                @Override
                public void onClose() {
                    super.onClose();
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    finish();
                }
            });
            // Back and outside touches do not close this dialog; only its own listener actions do.
            dialog.applyCancelable(false);
            dialog.applyCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Rebuilds the channel buttons from scratch on each load; a null or empty list keeps the
     * previous buttons and selection. The first entry is preselected and becomes
     * selectedWithdrawWay, so a reload drops any earlier choice.
     */
    public final void setupPlatformList(List<ExchangeCashBean.WithdrawWayListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        FlexboxLayout layout = findViewById(R.id.exchange_platform_select);
        layout.removeAllViews();
        // Two buttons per row: screen width minus 42dp of padding, halved, minus 2px. Example:
        // 1080px screen with 42dp = 126px gives (1080 − 126) / 2 − 2 = 475px.
        int buttonWidth = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(42)) / 2 - 2;
        FlexboxLayout.LayoutParams buttonLayoutParams = new FlexboxLayout.LayoutParams(buttonWidth, DimenUtils.dp2px(48));
        for (int i = 0; i < list.size(); i++) {
            ExchangeCashBean.WithdrawWayListBean itemBean = list.get(i);
            View platformView = LayoutInflater.from(this).inflate(R.layout.item_withdrawal_platform2, null);
            platformView.setTag(itemBean);
            TextView typeView = platformView.findViewById(R.id.item_type);
            typeView.setText(itemBean.getName());
            // Every channel gets the same icon, whatever its type.
            typeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tawprg_platform_qbdskd_wx), null, null, null);
            if (i == 0) {
                platformView.setSelected(true);
                selectedPlatformView = platformView;
                selectedWithdrawWay = itemBean; //初始值记录
            }
            // Only the selection changes here; accountName, appId and appSecret stay as
            // showAcountInfo read them until the next load.
            platformView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPlatformView != null) {
                        selectedPlatformView.setSelected(false);
                    }
                    selectedPlatformView = platformView;
                    selectedPlatformView.setSelected(true);
                    selectedWithdrawWay = (ExchangeCashBean.WithdrawWayListBean) view.getTag(); //选择的提现渠道
                }
            });
            layout.addView(platformView, buttonLayoutParams);
        }
    }

    /**
     * Non-cancelable prompt. The flag travels through VerifyCallback to VerifyCodeAction, which
     * either reruns submitWithdraw (true) or sends the received code straight to the presenter
     * (false).
     */
    public final void showBindPhoneDialog(final boolean fromVerifyCode) {
        if (isFinishing()) {
            return;
        }
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleVisible(false);
        dialog.setContent("为了您的账户安全，请先绑定手机");
        dialog.setSubmitText("去绑定");
        dialog.setCancelText("取消");
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.setCallback(new VerifyCallback(this, fromVerifyCode));
        dialog.show();
    }

    /**
     * Confirm calls wxAuth with no code, so a successful login goes to thirdAuthLogin rather than
     * bindPhone; the close icon only dismisses.
     */
    public final void showBindWxDialog() {
        if (isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sign_bindwx, null);
        TextView tipsTextView = view.findViewById(R.id.bind_wx_text);
        tipsTextView.setText("请先绑定您的提现账号");
        ContentDialog dialog = ContentDialog.create(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxAuth(null);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContent(view);
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.show();
    }

    /**
     * desc is rendered as HTML. The go button opens jumpUrl but leaves the dialog open; only the
     * close icon dismisses it, since back and outside touches are off.
     */
    public final void showInterceptionDialog(String desc, final String jumpUrl) {
        final ContentDialog dialog = ContentDialog.create(this);
        View view = View.inflate(this, R.layout.dialog_exchange_interception, null);
        TextView descView = view.findViewById(R.id.task_desc);
        descView.setText(Html.fromHtml(desc));
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openUri(jumpUrl);
            }
        });
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.setContent(view);
        dialog.show();
    }

    /**
     * The tips text is HTML. Submit shows a progress dialog, asks the presenter for the activity
     * of this dataType, and then dismisses.
     */
    public final void showHotDialog(String content) {
        final  ContentDialog dialog = ContentDialog.create(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_hot, null);
        TextView tipsView = view.findViewById(R.id.exchange_hot_tips);
        tipsView.setText(Html.fromHtml(content));
        view.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PartExchangeActivity.this.showProgressDialog("活动获取中…", true);
                presenter.requestActivity(dataType);
                dialog.dismiss();
            }
        });
        dialog.setContent(view);
        dialog.setCancelableFlag(true);
        dialog.setOutsideCancelable(true);
        dialog.show();
    }

    /**
     * Requests a reward video through RewardVideoManager with fixed arguments, then reports code
     * as type "23" together with the ad's ecpm.
     */
    public final void receiveReward(final String code) {
        RewardVideoManager.getInstance().requestWithPopup("兑换", "15", "0", "1", "1", "1")
                .subscribe(new Action1<AdConfig>() {
                    @Override
                    public void call(AdConfig adConfig) {
                        // A null config or an empty ad source counts as not completed, so nothing
                        // is reported and no progress dialog appears.
                        if (adConfig == null || TextUtils.isEmpty(adConfig.getAd_source())) {
                            return;
                        }
                        showProgressDialog("任务更新中...");
                        presenter.submitReceive(code, "23", adConfig.getEcpm());
                    }
                });
    }

    /**
     * Requires a bound phone; without one it shows a toast and opens BindPhoneActivity. Otherwise
     * the dialog's submit fetches a code from WxTokenProvider and passes it to wxAuth, whose
     * success calls bindPhone with that code and the phone.
     */
    public final void bindWx() {
        if(TextUtils.isEmpty(UserManager.getInstance().getPhone())){
            ToastUtils.show("请先绑定手机号");
            BindPhoneActivity.startBindPhoneActivity();
            return;
        }
        TipsDialog dialog = TipsDialog.create(this);
        dialog.setTitleAndButtons("微信绑定", "立即绑定", "");
        dialog.setMessage("您当前账号信息需重新绑定微信");
        dialog.setCallback(new TipsDialog.TipsCallback() {
            @Override
            public void onSubmit() {
                super.onSubmit();
                // An empty code ends the flow silently, with no toast or retry.
                WxTokenProvider.getInstance().requestCode()
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    wxAuth(s);
                                }
                            }
                        });
            }
        });
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.show();
    }

    /**
     * The verified path: WithdrawApi checks accountName against the selected channel id. The string it
     * returns is sent as the code, together with the phone, the selected money and the guide page.
     * Without accountName only a toast appears.
     */
    public final void submitWithdraw() {
        if (!TextUtils.isEmpty(accountName)) {
            WithdrawApi.getInstance().verifyAccount(accountName, getSelectType().getId())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // An empty result, or no selected amount, stops without a request.
                            if (TextUtils.isEmpty(s) || selectedNormal == null) {
                                return;
                            }
                            showProgressDialog("提现校验中...", true);
                            presenter.requestExchange(dataType,  adapter.getSelectedMoney(), UserManager.getInstance().getPhone(), s,
                                    getSelectType().getId(), selectedNormal.getGuide_page());
                        }
                    });
        } else {
            ToastUtils.show("请先绑定提现方式");
        }
    }

    /**
     * Sends the selected amount on by its type, after a daily-limit check that runs first. Type
     * "4" shows its tips as a toast, and "2" opens the insufficient dialog. Type "1" with tips
     * opens the hot dialog. Type "3" with intercept_status "1" opens the interception dialog, or a
     * toast if tips or config are missing. Everything else, including "1" without tips and "3"
     * with another status, submits directly.
     */
    public final void submit() {
        if (selectedNormal == null) {
            return;
        }
        if (isLimitedToday(selectedNormal)) {
            ToastUtils.show("请明日再来噢~");
            return;
        }
        if ("4".equals(selectedNormal.getType())) {
            ToastUtils.show(selectedNormal.getIntercept_tips_txt());
        } else if ("2".equals(selectedNormal.getType())) {
            //金额不足的，弹出对应的提示
            showInsufficientDialog(selectedNormal.getOpen_page(), selectedNormal.getMoney());
        } else if ("1".equals(selectedNormal.getType()) && !TextUtils.isEmpty(selectedNormal.getIntercept_tips_txt())) {
            showHotDialog(selectedNormal.getIntercept_tips_txt());
        } else if ("3".equals(selectedNormal.getType()) && "1".equals(selectedNormal.getIntercept_status())) {
            if (!TextUtils.isEmpty(selectedNormal.getIntercept_tips_txt()) && selectedNormal.getInterception_config() != null) {
                showInterceptionDialog(selectedNormal.getIntercept_tips_txt(), selectedNormal.getInterception_config().getJump_url());
            } else {
                ToastUtils.show("请先完成试玩任务哦！");
            }
        } else {
            // The direct submit sends empty phone and code. The presenter may answer with
            // withdrawSuccess, or ask for binding or verification through wxNotBind, mobileNotBind
            // or needVerifyCode.
            showProgressDialog("提现校验中...", true);
            presenter.requestExchange(dataType, adapter.getSelectedMoney(), "", "", getSelectType().getId(), selectedNormal.getGuide_page());
        }
    }

    /**
     * show_status "1" marks an amount as limited for today; a null amount is never limited.
     */
    public final boolean isLimitedToday(ExchangeCashBean.NormalNewBean normalNewBean) {
        return normalNewBean != null && "1".equals(normalNewBean.getShow_status());
    }

    /**
     * Sets waitingWxAuth and starts the login with the appId and appSecret from the last load. On
     * success, an empty code leads to thirdAuthLogin with the response's nickname; a code from
     * bindWx leads to bindPhone with the phone.
     */
    public final void wxAuth(final String code) {
        waitingWxAuth = true;
        showProgressDialog("授权中,请稍后...", true);
        //弹起微信登录
        WxLoginManager.getInstance().login(this, appId, appSecret, true, new ResultCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                closeProgressDialog();
                if (errCode == 98) {//微信取消授权
                    if (!isFinishing()) {
                        CommonTipsDialog dialog = CommonTipsDialog.create(PartExchangeActivity.this);
                        dialog.setContent(getResources().getString(R.string.wx_cancel));
                        dialog.setCancelableFlag(true);
                        dialog.setOutsideCancelable(true);
                        dialog.show();
                    }
                }
                // The error message is shown as a toast for every error code; code 98 also gets
                // the dialog above.
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(JSONObject response) {
                closeProgressDialog();
                if (TextUtils.isEmpty(code)) {
                    thirdAuthPresenter.thirdAuthLogin(response, response.optString("nickname"));
                } else {
                    thirdAuthPresenter.bindPhone(response, UserManager.getInstance().getPhone(), code);
                }
            }
        });
    }

    /**
     * Never returns null. Before any channel loads, it creates and stores an empty bean, so later
     * calls get that same object until setupPlatformList replaces it.
     */
    public ExchangeCashBean.WithdrawWayListBean getSelectType() {
        if (selectedWithdrawWay == null) {
            selectedWithdrawWay = new ExchangeCashBean.WithdrawWayListBean();
        }
        return selectedWithdrawWay;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.exchange_modify_bind) {
            // The tag is compared as an Object, so a missing tag or any value other than "2" goes
            // to wxAuth(null).
            if("2".equals(modifyBindView.getTag())){
                bindWx();
            }else{
                wxAuth(null);
            }
        } else if (viewId == R.id.exchange_submit) {
            submit();
        } else if(view.getId() == R.id.wx_bind_service){
            // The service link opens customer service with the fixed argument 5.
            AppManager.getInstance().openCustomerService(this , 5);
        }
    }

    /**
     * Presenter's completion callback; it only closes the progress dialog.
     */
    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showBinding() {
    }

    /**
     * Order matters. setupPlatformList runs first, so selectedWithdrawWay is already the first
     * channel when its credentials are copied. The amount grid is reset to index 0 and the panels
     * are rebuilt. Last comes the reward-task entry, which can return early.
     */
    @Override
    public void showAcountInfo(final ExchangeCashBean cashBean) {
        closeProgressDialog();
        final AdBannerLayout bannerLayout = findViewById(R.id.banner_view);
        bannerLayout.setMargin(DimenUtils.dp2px(32));
        bannerLayout.setBanner(cashBean.getBanner());
        bannerLayout.setBannerClickLisenter(new AdBannerLayout.BannerClickListener() {
            @Override
            public void onBannerClick(View view, int index) {
                Map<String, Object> params = new HashMap<>();
                params.put("index", index + 1);
                MobclickAgent.onEventObject(getContext(), "withdrawal_banner", params);
            }
        });
        // Every load builds the channel buttons again.
        setupPlatformList(cashBean.getWithdraw_way_list());
        this.cashBean = cashBean;
        ImageView iconView  = findViewById(R.id.exchange_platform_label);
        // Credentials are copied only from a channel with id "2"; a channel with another id keeps
        // values from earlier loads.
        if (selectedWithdrawWay != null) {
            if ("2".equals(selectedWithdrawWay.getId())) {
                accountName = selectedWithdrawWay.getAccount_name();
                appId = selectedWithdrawWay.getAppid();
                appSecret = selectedWithdrawWay.getAppsecret();
            }
            iconView .setImageResource(R.drawable.ic_tawprg_platform_qbdskd_wx);
        }
        TextView serviceView = findViewById(R.id.wx_bind_service);
        SpannableString spannableString = new SpannableString("如有疑问请：联系客服");
        // The color covers characters 6 to 10, the last four of the ten-character text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1FB4FF")), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceView.setText(spannableString);
        serviceView.setOnClickListener(this);
        // A bound account hides both the bind button and the service link. Otherwise the prompt
        // text shows next to a visible bind button.
        if (!TextUtils.isEmpty(accountName)) {
            modifyBindView.setVisibility(View.GONE);
            accountText.setText(accountName);
            serviceView.setVisibility(View.GONE);
        } else {
            accountText.setText(Html.fromHtml(AppManager.getInstance().getStrings().getPart_lable5()));
            if (cashBean.getBind_payment() != null) {
                // When bind_payment is null, the tag keeps its previous value.
                modifyBindView.setTag(cashBean.getBind_payment().getWx_payment());
            }
            modifyBindView.setVisibility(View.VISIBLE);
        }
        totalMoneyText.setText(cashBean.getLimit_amount());

        LinearLayout exChangeLayout = findViewById(R.id.exchange_layout);
        // Selection always goes back to the first amount after a load. The adapter learns the
        // position before it gets the data, so the first cell is drawn selected.
        if (cashBean.getNormal() != null && cashBean.getNormal().size() > 0) {
            exChangeLayout.setVisibility(View.VISIBLE);
            selectedIndex = 0;
            adapter.setSelectedPosition(0);
            selectedNormal = cashBean.getNormal().get(selectedIndex);
            adapter.setNewData(cashBean.getNormal());
            refreshTaskViews();
        } else {
            exChangeLayout.setVisibility(View.GONE);
            selectedNormal = null;
            refreshTaskViews();
        }
        final DragViewLayout2 miniLayout = findViewById(R.id.mammon_mini_ly);
        final TextView miniTimeView = findViewById(R.id.mammon_mini_time);
        // With no task, or no receive_code, the floating widget is hidden and any open red-packet
        // dialog is dismissed.
        if (cashBean.getReward_video_ad_task() == null || TextUtils.isEmpty(cashBean.getReward_video_ad_task().getReceive_code())) {
            miniLayout.setVisibility(View.GONE);
            if (hongbaoDialog != null) {
                hongbaoDialog.dismiss();
            }
        } else {
            //有任务的时候才展示，否则隐藏
            long defaultTimeOut = 12 * 1000;
            // Stops here, showing nothing new, when the remaining countdown is 0 or less or when
            // DownloadManager's tag already equals this receive_code; the widget keeps its
            // previous visibility.
            if (SettingsManager.getInstance().parseLong(cashBean.getReward_video_ad_task().getCount_down()) <= 0
                    || cashBean.getReward_video_ad_task().getReceive_code().equals(DownloadManager.getInstance().getTag())) {
                return;
            }
            // The dialog appears only the first time a receive_code is seen. The code is stored
            // under "mammon_exchange_code", so later loads with the same code show just the
            // floating widget.
            String showCode = SharedPrefs.getInstance().getString("mammon_exchange_code");
            if (!TextUtils.isEmpty(showCode) && cashBean.getReward_video_ad_task().getReceive_code().equals(showCode)) {
                miniLayout.setVisibility(View.VISIBLE);
            } else {
                hongbaoDialog = HongbaoDialog.obtain(this);
                hongbaoDialog.setListener(new HongbaoDialog.HongbaoClickListener() {
                    @Override
                    public void onClick() {
                        hongbaoDialog.dismiss();
                        needReload = true;
                        ActivityLauncher.startActivity(MammonActActivity.class.getName(), "reward_code", cashBean.getReward_video_ad_task().getReceive_code());
                    }
                });
                // However the dialog closes, the floating widget then appears.
                hongbaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        miniLayout.setVisibility(View.VISIBLE);
                    }
                });
                if (!isFinishing()) {
                    hongbaoDialog.show();
                }
                SharedPrefs.getInstance().putString("mammon_exchange_code", cashBean.getReward_video_ad_task().getReceive_code());
            }
            // A 12 000 ms countdown: each tick writes the time text, and finishing hides the
            // widget.
            DownloadManager.getInstance().startCountdown(defaultTimeOut, new DownloadManager.CountdownListener() {
                @Override
                public void onTick2(String timeText) {
                    miniTimeView.setText(timeText);
                }

                @Override
                public void onFinish2() {
                    miniLayout.setVisibility(View.GONE);
                }
            });
            // Both entry points set needReload, so onResume fetches the page again on return.
            miniLayout.setOnViewClickListener(new DragViewLayout2.OnViewClickListener() {
                @Override
                public void onClick(View view) {
                    needReload = true;
                    ActivityLauncher.startActivity(MammonActActivity.class.getName(), "reward_code", cashBean.getReward_video_ad_task().getReceive_code());
                }
            });
        }
    }

    /**
     * Without a phone, the bind dialog opens with fromVerifyCode true; with a phone, the flow goes
     * straight to submitWithdraw.
     */
    @Override
    public void needVerifyCode() {
        closeProgressDialog();
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            showBindPhoneDialog(true);
        } else {
            submitWithdraw();
        }
    }

    /**
     * Removes the guide overlay from the decor view and detaches the withdraw and auth presenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNewbieGuide();
        if (presenter != null) {
            presenter.detachView();
        }
        if (thirdAuthPresenter != null) {
            thirdAuthPresenter.detachView();
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the auth progress dialog once the user is back, whether or not a login callback
        // arrived.
        if (waitingWxAuth) {
            waitingWxAuth = false;
            closeProgressDialog();
        }
        // Each flag is used once. needReload stays set if there is no presenter yet.
        if (needReload) {
            if (presenter != null) {
                presenter.requestExchange(dataType, "", "", "", getSelectType().getId(), "");
                needReload = false;
            }
        }
    }

    /**
     * Updates the total and opens ExchangeSuccessActivity with the gao_fan_ad list, money, guide
     * page flag, dataType and source. It then logs the analytics event, posts the new balance and
     * finishes this screen.
     */
    @Override
    public void withdrawSuccess(ExchangeCashBean cashBean, String money, String guidePage) {
        AppManager.getInstance().setCpaOpen(true);
        closeProgressDialog();
        totalMoneyText.setText(cashBean.getLimit_amount());
        ExchangeSuccessActivity.startSuccessActivity((ArrayList) cashBean.getGao_fan_ad(), money, guidePage, dataType, source);
        Map<String, Object> params = new HashMap<>();
        params.put("exchange_cash", money);
        MobclickAgent.onEventObject(this, "exchange_cash_success", params);
        // Subscribers to the "balance_has_changed" tag receive the new limit_amount string.
        org.simple.eventbus.EventBus.getDefault().post(cashBean.getLimit_amount(), "balance_has_changed");
        AppContext.getInstance().setFirstLaunch(true);
        finish();
    }

    /**
     * Closes the progress dialog and always shows the channel-binding prompt.
     */
    @Override
    public void wxNotBind(ExchangeCashBean cashBean) {
        closeProgressDialog();
        showBindWxDialog();
    }

    /**
     * Same as needVerifyCode except fromVerifyCode is false, so VerifyCodeAction sends the
     * received code straight to the presenter.
     */
    @Override
    public void mobileNotBind() {
        closeProgressDialog();
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            showBindPhoneDialog(false);
        } else {
            submitWithdraw();
        }
    }

    /**
     * Resets the selection to the first amount, clears the adapter's selected money and reloads
     * the page.
     */
    @Override
    public void firstInterceptReportSuccess() {
        showProgressDialog("提现校验中...", true);
        selectedIndex = 0;
        adapter.setSelectedPosition(0);
        // Cleared so the adapter's money value does not carry over to the reloaded list.
        adapter.setSelectedMoney("");
        presenter.requestExchange(dataType, "", "", "", getSelectType().getId(), "");
    }

    /**
     * Called after a report, such as receiveReward's, and reloads the page so task states refresh.
     */
    @Override
    public void reportSuccess() {
        showProgressDialog("任务刷新中...", true);
        presenter.requestExchange(dataType, "", "", "", getSelectType().getId(), "");
    }

    /**
     * Closes the progress dialog and shows the intercept details; back and outside touches close
     * the dialog.
     */
    @Override
    public void showWithdrawalIntercept(WithdrawalBean.WithdrawInterceptionBean withdrawInterception) {
        closeProgressDialog();
        WithdrawInterceptDialog dialog = WithdrawInterceptDialog.create(this);
        dialog.setInterceptInfo(withdrawInterception, "");
        dialog.applyCancelable(true);
        dialog.applyCanceledOnTouchOutside(true);
        dialog.setListener(new WithdrawInterceptDialog.WithdrawInterceptListener() {
            @Override
            public void onStart() {
                super.onStart();
                // Start follows the same rule as the panels: type "23" plays a reward video, and
                // any other type opens jump_url; a null interception does nothing.
                if (withdrawInterception != null) {
                    if ("23".equals(withdrawInterception.getType())) {
                        receiveReward(withdrawInterception.getReceive_code());
                    } else {
                        ActivityLauncher.openUri(withdrawInterception.getJump_url());
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Reloads the page so the newly bound account name appears and hides the bind button.
     */
    @Override
    public void authSuccess(String s) {
        showProgressDialog("账号信息获取中...", true);
        ToastUtils.show("微信绑定成功");
        presenter.requestExchange(dataType, "", "", "", getSelectType().getId(), "");
    }

    /**
     * Code 1119 shows a non-cancelable tips dialog and code 1120 a bind-error dialog, both only
     * while the activity is alive; any other code shows a toast.
     */
    @Override
    public void authFailed(int code, String msg) {
        if (1119 == code) {
            if (!isFinishing()) {
                CommonTipsDialog dialog = CommonTipsDialog.create(this);
                dialog.setContent(msg);
                dialog.setCancelableFlag(false);
                dialog.setOutsideCancelable(false);
                dialog.show();
            }
        } else if (1120 == code) {
            if (!isFinishing()) {
                WxBindErrorDialog dialog = WxBindErrorDialog.create(this);
                dialog.showTips(msg);
                dialog.cancelable(false);
                dialog.canceledOnTouchOutside(false);
                dialog.show();
            }
        } else {//其他错误
            ToastUtils.show(msg);
        }
    }

    /**
     * The presenter asks for code-based binding, so the flow goes through bindWx's phone check and
     * confirm dialog.
     */
    @Override
    public void authWXWithCode() {
        closeProgressDialog();
        bindWx();
    }

    /**
     * Finds the overlay by its id in the decor view; it does nothing when none is attached, so
     * onStep, onDestroy and the guide setup can all call it.
     */
    public final void removeNewbieGuide() {
        ViewGroup rootLayout = (ViewGroup) getWindow().getDecorView();
        View view = rootLayout.findViewById(R.id.newbie_guide);
        if (view != null) {
            rootLayout.removeView(view);
        }
    }
}
