/*
 * Runs a withdrawal screen where the user picks a cash amount and a payout channel and then
 * submits. onCreate asks ExchangePresenter for the configuration with empty money, phone and code,
 * and the presenter answers through view callbacks: showAcountInfo fills the screen,
 * withdrawSuccess leaves it, and needVerifyCode, mobileNotBind, wxNotBind and
 * showWithdrawalIntercept branch into phone-binding, WeChat-binding or interception dialogs.
 * WeChat binding goes through WxLoginManager and ThirdAuthPresenter, and authSuccess reloads the
 * configuration so the new account shows. The callbacks share selectedWay, account, appId,
 * appSecret, limitAmount and cashBean, which showAcountInfo must set before a submit can be
 * checked against the limit. Each request opens a progress dialog that a later callback closes.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.dialog.WxBindErrorDialog;
import app.core.account.manager.AuthApi;
import app.core.user.manager.UserManager;
import app.core.account.manager.WxTokenProvider;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.ThirdAuthView;
import app.route.ActivityLauncher;
import app.core.common.decoration.SpaceItemDecoration;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.dialog4.CommonTipsDialog;
import app.dialog4.ContentDialog;
import app.dialog4.MessageDialog;
import app.dialog4.TipsDialog;
import app.core.withdraw.api.WithdrawApi;
import app.core.withdraw.presenter.ExchangePresenter;
import app.ui.adapter2.ExchangeCashAdapter;
import app.ui.dialog2.WithdrawInterceptDialog;
import app.core.withdraw.view.CashExchangeView;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.user.ui.BindPhoneActivity;
import com.io.util.ScreenUtils;
import com.io.view.widget.CustomTitleView;
import com.io.withdraw.bean.ExchangeCashBean;
import com.io.withdraw.bean.WithdrawalBean;
import com.umeng.analytics.MobclickAgent;

import reactive.functions.ActionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CashExchangeActivity extends BaseActivity implements View.OnClickListener, CashExchangeView, ThirdAuthView {

    public RecyclerView moneyList;
    public TextView accountView, totalMoneyView, modifyBindView, descView,countTipsView;
    public ExchangeCashAdapter moneyAdapter;
    public ExchangePresenter exchangePresenter;
    /**
     * Read from the "data_type" extra in initData; "1" and "2" pick the title and tip format
     * strings, and any other value falls back to the second title.
     */
    public String dataType;
    /**
     * Last configuration shown; showWithdrawTipsDialog does nothing while this is still null.
     */
    public ExchangeCashBean cashBean;
    /**
     * Parsed from the limit string in showAcountInfo and withdrawSuccess, it keeps its previous
     * value (0.0 at first) when parsing fails; submitWithdrawal compares the chosen amount against
     * it.
     */
    public double limitAmount; //可以提现的总额
    /**
     * Holds the account name for channel id "2" or the withdraw account for id "1"; when empty,
     * the screen offers binding and verifyAndWithdraw refuses to continue.
     */
    public String account;         //账号
    /**
     * Set only for channel id "2", and passed with appSecret to WxLoginManager.login.
     */
    public String appId;
    public String appSecret;

    public ThirdAuthPresenter accountPresenter;
    //上一次选中按钮
    public int selectedIndex = 0;
    //提现渠道
    public View selectedPlatformView;
    /**
     * Set to the first channel on each showWithdrawWays call, then to whichever channel is
     * clicked; getSelectType replaces null with a blank bean.
     */
    public ExchangeCashBean.WithdrawWayListBean selectedWay;
    /**
     * Set before a WeChat login leaves the screen, so onResume knows to close the progress dialog
     * on return.
     */
    public boolean waitingAuth = false;

    /**
     * initData reads the type back from the "data_type" extra.
     */
    public static void startActivity(String type) {
        Intent intent = ActivityLauncher.createIntent(CashExchangeActivity.class.getName());
        intent.putExtra("data_type", type);
        ActivityLauncher.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_exchange);
        exchangePresenter = new ExchangePresenter();
        exchangePresenter.attachView(this);
        // 获取后台配置
        showProgressDialog(AppManager.getInstance().getStrings().getCash_loading_title(), true);
        // dataType is only assigned in initData, so this request depends on initData having run
        // first; money, phone and code are empty because this call only loads the configuration.
        exchangePresenter.requestExchange(dataType, "", "", "", getSelectType().getId(),"");
    }

    @Override
    public void initData() {
        dataType = getIntent().getStringExtra("data_type");
        TextView typeName = findViewById(R.id.money_title);
        // Any value other than "1", including a missing extra, shows the second title.
        if ("1".equals(dataType)) {
            typeName.setText(AppManager.getInstance().getStrings().getCash_my_title1());
        } else {
            typeName.setText(AppManager.getInstance().getStrings().getCash_my_title2());
        }
        // Its callbacks (authSuccess, authFailed, authWXWithCode) come back to this activity as
        // ThirdAuthView.
        accountPresenter = new ThirdAuthPresenter();
        accountPresenter.attachView(CashExchangeActivity.this);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {

            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                // 提现记录
                ExchangeRecordActivity.startActivity(dataType);
            }
        });

        accountView = findViewById(R.id.exchange_acount);
        totalMoneyView = findViewById(R.id.exchange_total_money);
        modifyBindView = findViewById(R.id.exchange_modify_bind);
        TextView submitView = findViewById(R.id.exchange_submit);
        descView = findViewById(R.id.exchange_desc);
        countTipsView = findViewById(R.id.exchange_count_tips);


        ((TextView) findViewById(R.id.tv_title)).setText(AppManager.getInstance().getStrings().getCash_title1());
        ((TextView) findViewById(R.id.exchange_money_label)).setText(AppManager.getInstance().getStrings().getCash_title2());
        ((TextView) findViewById(R.id.exchange_submit)).setText(AppManager.getInstance().getStrings().getCash_title3());
        modifyBindView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        moneyList = findViewById(R.id.exchange_money_view);
        // Amount buttons are laid out three per row.
        moneyList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        moneyList.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(5f)));
        // Starts with no data; showAcountInfo fills it with setNewData.
        moneyAdapter = new ExchangeCashAdapter(null);
        moneyList.setAdapter(moneyAdapter);
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on the already selected cell returns here, with no redundant refresh.
                if (selectedIndex == position) {
                    return;
                }
                // The adapter learns the new position before both notifications, so the old and
                // new cells rebind with the updated state; the "update" payload asks for a partial
                // rebind.
                moneyAdapter.setSelectedPosition(position);
                moneyAdapter.notifyItemChanged(selectedIndex, "update");
                moneyAdapter.notifyItemChanged(position, "update");
                selectedIndex = position;
                // The cast expects the adapter to have tagged each cell with its NormalNewBean;
                // the tip then shows that bean's money.
                ExchangeCashBean.NormalNewBean tagBean =(ExchangeCashBean.NormalNewBean) view.getTag();

                // For a dataType other than "1" or "2" the tip text is left as it was.
                if("1".equals(dataType)){
                    countTipsView.setText(String.format(AppManager.getInstance().getStrings().getCash_loading_title_format1(),tagBean.getMoney()));
                }else if("2".equals(dataType)){
                    countTipsView.setText(String.format(AppManager.getInstance().getStrings().getCash_loading_title_format2(),tagBean.getMoney()));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_modify_bind:
                // 微信绑定
                if ("2".equals(modifyBindView.getTag())) {
                    showWxBindDialog();
                } else {
                    requestWxAuth();
                }
                break;
            case R.id.exchange_submit:
                submitWithdrawal();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the WeChat login flow, this closes the progress dialog that
        // requestWxAuth opened, so it cannot stay on screen.
        if (waitingAuth) {
            waitingAuth = false;
            closeProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached so their pending results no longer reach a destroyed
        // activity.
        if (exchangePresenter != null) {
            exchangePresenter.detachView();
        }
        if (accountPresenter != null) {
            accountPresenter.detachView();
        }
    }

    /**
     * 兑换成功
     */
    @Override
    public void withdrawSuccess(ExchangeCashBean cashBean, String money, String guidePage) {
        // Updates the shown balance and limitAmount from the new limit, opens the success page
        // with the bean's ad list, the amount and the guide page, logs the amount, broadcasts the
        // new balance and closes this screen.
        closeProgressDialog();
        totalMoneyView.setText(cashBean.getLimit_amount());
        try {
            limitAmount = Double.parseDouble(cashBean.getLimit_amount());
        } catch (NumberFormatException ignored) {
            //ignore exception
        }
        // 跳转到提现成功页面
        ExchangeSuccessActivity.startSuccessActivity((ArrayList)cashBean.getGao_fan_ad(), money, guidePage);
        Map<String, Object> map = new HashMap<>();
        map.put("exchange_cash", money);
        // The amount is reported to Umeng under the "exchange_cash_success" event.
        MobclickAgent.onEventObject(this, "exchange_cash_success", map);
        // 通知余额变化
        EventBus.getDefault().post(cashBean.getLimit_amount(), "balance_has_changed");
        finish();
    }

    /**
     * Left empty; this screen takes no action for this callback.
     */
    @Override
    public void showBinding(){
    }

    /**
     * 显示拦截页面
     */
    @Override
    public void showWithdrawalIntercept(final WithdrawalBean.WithdrawInterceptionBean interception) {
        // The interception dialog can be dismissed by back or an outside touch; its start action
        // opens the interception's jump URL.
        closeProgressDialog();
        final WithdrawInterceptDialog intercept = WithdrawInterceptDialog.create(this);
        intercept.setInterceptInfo(interception,"");
        intercept.applyCancelable(true);
        intercept.applyCanceledOnTouchOutside(true);

        intercept.setListener(new WithdrawInterceptDialog.WithdrawInterceptListener() {
            @Override
            public void onStart() {
                super.onStart();
                ActivityLauncher.openUrl(interception.getJump_url());
            }
        });
        intercept.show();
    }

    /**
     * 显示渠道
     */
    public final void showWithdrawWays(List<ExchangeCashBean.WithdrawWayListBean> wayLists){
        // With a null or empty list the old channel views and selectedWay are left as they were.
        if(wayLists == null || wayLists.size() == 0){
            return;
        }
        FlexboxLayout platFormList = findViewById(R.id.exchange_platform_select);
        // Cleared first so that each configuration reload does not stack duplicate channel cells.
        platFormList.removeAllViews();

        // Two cells fit per row; for example, a 1080 px screen with dp2px(42) = 126 gives (1080 -
        // 126) / 2 - 2 = 475 px per cell. The same LayoutParams object is shared by every cell.
        int itemWidth = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(42))/2 - 2;
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(itemWidth, DimenUtils.dp2px(48));
        // 绑定list
        for (int i = 0;i < wayLists.size(); i++) {
            final ExchangeCashBean.WithdrawWayListBean way = wayLists.get(i);
            final View item = LayoutInflater.from(this).inflate(R.layout.item_withdrawal_platform2, null);
            item.setTag(way);
            TextView typeName = item.findViewById(R.id.item_type);
            typeName.setText(way.getName());
            // Every channel gets the same WeChat icon, whatever its id.
            typeName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tawprg_platform_qbdskd_wx), null, null, null);

            // The first channel is preselected, so selectedWay is set before showAcountInfo
            // derives the account from it.
            if (i == 0) {
                item.setSelected(true);
                selectedPlatformView = item;
                selectedWay = way;
            }
            // Clicking a channel only moves the highlight and selectedWay; account, appId and
            // appSecret keep the values derived in showAcountInfo.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPlatformView != null) {
                        selectedPlatformView.setSelected(false);
                    }
                    selectedPlatformView = item;
                    selectedPlatformView.setSelected(true);
                    selectedWay = (ExchangeCashBean.WithdrawWayListBean) v.getTag();
                }
            });
            platFormList.addView(item, lp);
        }
    }
    /**
     * 显示页面
     */
    @Override
    public void showAcountInfo(ExchangeCashBean cashBean) {
        closeProgressDialog();
        // Channels are shown first so that selectedWay points at the first channel before the
        // account fields are derived from it.
        showWithdrawWays(cashBean.getWithdraw_way_list());//显示支持渠道
        this.cashBean = cashBean;
        ImageView platformImage =findViewById(R.id.exchange_platform_label);

        // A way whose id is neither "1" nor "2" leaves account, appId and appSecret unchanged,
        // though the platform image is still set.
        if (selectedWay != null){
           if ("2".equals(selectedWay.getId())){
               account = selectedWay.getAccount_name();
               appId = selectedWay.getAppid();
               appSecret = selectedWay.getAppsecret();
           }else if ("1".equals(selectedWay.getId())){
               account = selectedWay.getWithdraw_account();
           }
          platformImage.setImageResource(R.drawable.ic_tawprg_platform_qbdskd_wx);
        }
        // A known account hides the bind link; an empty one shows a bind prompt and tags the link
        // with the WeChat payment flag that onClick checks.
        if (!TextUtils.isEmpty(account)) {
           modifyBindView.setVisibility(View.GONE);
            accountView.setText(account);
        } else {
            accountView.setText("绑定微信账户");
            if (cashBean.getBind_payment() != null) {
                modifyBindView.setTag(cashBean.getBind_payment().getWx_payment());
            }
            modifyBindView.setVisibility(View.VISIBLE);
        }
        totalMoneyView.setText(cashBean.getLimit_amount());
        try {
            limitAmount = Double.parseDouble(cashBean.getLimit_amount());
        } catch (NumberFormatException ignored) {
            //ignore exception
        }
        // The tip starts with the first amount's money because that cell is the default; format2
        // is used for dataType "2" and format1 for anything else.
        if (cashBean.getNormal() != null && cashBean.getNormal().size() > 0) {
            findViewById(R.id.exchange_layout).setVisibility(View.VISIBLE);
            moneyAdapter.setNewData(cashBean.getNormal());

            // 默认更新
            countTipsView.setText(String.format("2".equals(dataType) ? AppManager.getInstance().getStrings().getCash_loading_title_format2() : AppManager.getInstance().getStrings().getCash_loading_title_format1(),cashBean.getNormal().get(0).getMoney()));
        } else {
            findViewById(R.id.exchange_layout).setVisibility(View.GONE);
            // With no amounts the selected money becomes "", which submitWithdrawal cannot parse.
            moneyAdapter.setSelectedMoney("");
        }
        if (!TextUtils.isEmpty(cashBean.getTips())) {
            // Tips arrive as HTML markup and are rendered with Html.fromHtml.
            descView.setText(Html.fromHtml(cashBean.getTips()));
        }
    }
    @Override
    public void showErrorView() {
    }

    @Override
    public void needVerifyCode() {
        // Without a phone number the bind dialog runs with needBindPhone true, so CodeCallback
        // goes on to verifyAndWithdraw; otherwise verification starts at once.
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            showBindPhoneDialog(true);
        } else {
            //授权获取code,进行校验
            verifyAndWithdraw();
        }
    }

    @Override
    public void mobileNotBind() {
        // Same branching as needVerifyCode, except the progress dialog is closed first and
        // CodeCallback sends the code straight into a new exchange request.
        closeProgressDialog();
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            showBindPhoneDialog(false);
        } else {
            verifyAndWithdraw();
        }
    }

    @Override
    public void wxNotBind(ExchangeCashBean cashBean) {
        closeProgressDialog();
        showBindWxDialog();
    }

    /**
     * Gets a code for the current account and channel id from verifyAccount, then repeats the
     * exchange request with the selected money, the user's phone and that code; an empty code ends
     * the flow silently.
     */
    public final void verifyAndWithdraw() {
        // 校验微信账号,进行提现
        if (!TextUtils.isEmpty(account)) {
            WithdrawApi.getInstance().verifyAccount(account,getSelectType().getId())
                    .subscribe(new ActionCallback<String>() {
                        @Override
                        public void call(String code) {
                            if (!TextUtils.isEmpty(code)) {
                                showProgressDialog("提现校验中...", true);
                                exchangePresenter.requestExchange(dataType, moneyAdapter.getSelectedMoney(), UserManager.getInstance().getPhone(), code, getSelectType().getId(),"");
                            }
                        }
                    });
        } else {
            ToastUtils.show("请先绑定提现方式");
        }
    }

    /**
     * 微信授权失败
     */
    @Override
    public void authFailed(int errorCode, final String msg) {
        // Code 1119 shows a tips dialog that only its own button can close, 1120 shows a
        // non-cancelable WxBindErrorDialog, and any other code shows the message as a toast;
        // dialogs are skipped while finishing.
        if (1119 == errorCode) {
            if(!isFinishing()){
                CommonTipsDialog tips = CommonTipsDialog.create(this);
                tips.setContent(msg);
                tips.setCancelableFlag(false);
                tips.setOutsideCancelable(false);
                tips.show();
            }
        } else if (1120 == errorCode) {
            if(!isFinishing()){
                WxBindErrorDialog dialog=  WxBindErrorDialog.create(this);
                dialog.showTips(msg);
                dialog.cancelable(false);
                dialog.canceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            ToastUtils.show(msg);
        }
    }

    /**
     * Receives the auth code from Callback; with needBindPhone true it ignores the code and runs
     * verifyAndWithdraw, otherwise it sends the code as received into a new exchange request.
     */
    public static class CodeCallback implements ActionCallback<String> {

        private final CashExchangeActivity activity;
        private final boolean needBindPhone;

        public CodeCallback(CashExchangeActivity activity, boolean needBindPhone) {
            this.activity = activity;
            this.needBindPhone = needBindPhone;
        }

        @Override
        public void call(String code) {
            if (needBindPhone) {
                activity.verifyAndWithdraw();
            } else {
                activity.showProgressDialog("提现校验中...", true);
                activity.exchangePresenter.requestExchange(activity.dataType, activity.moneyAdapter.getSelectedMoney(), UserManager.getInstance().getPhone(), code, activity.getSelectType().getId(),"");

            }
        }
    }

    /**
     * Submit in the bind-phone dialog requests an auth code through AuthApi and passes it to a
     * CodeCallback with the same flag; cancel does nothing more.
     */
    public class Callback extends MessageDialog.Callback2 {

        private final CashExchangeActivity activity;
        private final boolean needBindPhone;

        public Callback(CashExchangeActivity activity, boolean needBindPhone) {
            this.activity = activity;
            this.needBindPhone = needBindPhone;
        }

        @Override
        public void onSubmit() {
            // 先授权获取wxcode
            AuthApi.getInstance().requestCode(true).subscribe(new CodeCallback(activity, needBindPhone));
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 前往绑定手机号
     */
    public final void showBindPhoneDialog(final boolean needBindPhone) {
        if (isFinishing()) {
            return;
        }
        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.setTitleVisible(false);
        messageDialog.setContent("为了您的账户安全，请先绑定手机");
        messageDialog.setSubmitText("去绑定");
        messageDialog.setCancelText("取消");
        messageDialog.setCancelableFlag(false);
        messageDialog.setOutsideCancelable(false);
        messageDialog.setCallback(new Callback(this,needBindPhone));
        messageDialog.show();

    }

    /**
     * 微信授权
     */
    public final void requestWxAuth() {
        // Marked before login so onResume can close the progress dialog if the user comes back
        // without a result.
        waitingAuth = true;
        showProgressDialog("授权中,请稍后...", true);
        WxLoginManager.getInstance().login(this, appId, appSecret, true, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                CashExchangeActivity.this.closeProgressDialog();
                // Error code 98 also shows the wx_cancel string in a dismissable dialog; every
                // error, 98 included, ends with the message as a toast.
                if (98 == code && !CashExchangeActivity.this.isFinishing()) {
                    final CommonTipsDialog tipsDialog = CommonTipsDialog.create(CashExchangeActivity.this);
                    tipsDialog.setContent(CashExchangeActivity.this.getResources().getString(R.string.wx_cancel));
                    tipsDialog.setCancelableFlag(true);
                    tipsDialog.setOutsideCancelable(true);
                    tipsDialog.show();
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                CashExchangeActivity.this.closeProgressDialog();
                // The login result and its "nickname" field go to thirdAuthLogin, whose outcome
                // arrives through authSuccess or authFailed.
                CashExchangeActivity.this.accountPresenter.thirdAuthLogin(data, data.optString("nickname"));
            }
        });
    }

    //使用code授权
    public final void requestWxAuthWithCode(final String code){
        waitingAuth = true;
        showProgressDialog("授权中,请稍后...", true);
        WxLoginManager.getInstance().login(this, appId, appSecret, true, new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                CashExchangeActivity.this.closeProgressDialog();
                if (98 == code && !CashExchangeActivity.this.isFinishing()) {
                    final CommonTipsDialog tipsDialog = CommonTipsDialog.create(CashExchangeActivity.this);
                    tipsDialog.setContent(CashExchangeActivity.this.getResources().getString(R.string.wx_cancel));
                    tipsDialog.setCancelableFlag(true);
                    tipsDialog.setOutsideCancelable(true);
                    tipsDialog.show();
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                CashExchangeActivity.this.closeProgressDialog();
                CashExchangeActivity.this.accountPresenter.bindPhone(data, UserManager.getInstance().getPhone(),code);
            }
        });

    }

    @Override
    public void authWXWithCode() {
        showWxBindDialog();
    }

    @Override
    public void authSuccess(String token) {
        showProgressDialog(AppManager.getInstance().getStrings().getCash_loading_title(), true);
        ToastUtils.show("微信绑定成功");
        exchangePresenter.requestExchange(dataType, "", "", "", getSelectType().getId(),"");
    }

    //已绑定微信 强制提现绑定提示
    public final void showWxBindDialog() {
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            ToastUtils.show("请先绑定手机号");
            BindPhoneActivity.startBindPhoneActivity();
        } else {
            TipsDialog dialog = TipsDialog.create(this);
            dialog.setTitleAndButtons("微信绑定","立即绑定","");
            dialog.setMessage("您当前账号信息需重新绑定微信");
            dialog.setCallback(new WxBindCallback());
            dialog.setOutsideCancelable(false);
            dialog.setCancelableFlag(false);
            dialog.show();
        }
    }

    @Override
    public void firstInterceptReportSuccess() {

    }

    @Override
    public void reportSuccess() {

    }

    /**
     * Requests a WeChat code through WxTokenProvider and, when it is non-empty, starts
     * requestWxAuthWithCode with it.
     */
    private class WxBindCallback extends TipsDialog.TipsCallback {

        public WxBindCallback() {
        }

        @Override
        public void onSubmit() {
            super.onSubmit();
            // 先授权获取wxcode
            WxTokenProvider.getInstance().requestCode().subscribe(new ActionCallback<String>() {
                @Override
                public void call(String code) {
                    if (!TextUtils.isEmpty(code)) {
                        requestWxAuthWithCode(code);
                    }
                }
            });
        }

    }

    /**
     * 绑定微信弹框
     */
    public final void showBindWxDialog() {
        if (isFinishing()) {
            return;
        }
       View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_bindwx, null);
        TextView bindTips = dialogView.findViewById(R.id.bind_wx_text);
        bindTips.setText("请先绑定您的提现账号");
        final ContentDialog dialog = ContentDialog.create(this);
        dialogView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWxAuth();
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContent(dialogView);
        dialog.setCancelableFlag(false);
        dialog.setOutsideCancelable(false);
        dialog.show();

    }

    //  获取当前type
    public ExchangeCashBean.WithdrawWayListBean getSelectType(){
        if(selectedWay == null){
            selectedWay = new ExchangeCashBean.WithdrawWayListBean();
        }
        return selectedWay;

    }
    @Override
    public void complete(){
        closeProgressDialog();
    }

    //可提现金额不足
    public final void showWithdrawTipsDialog(){
        if (cashBean == null) {
            return;
        }
        final ContentDialog dialog = ContentDialog.create(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawal_money_tips, null);
        TextView titleView = dialogView.findViewById(R.id.tips_dailog_title);
        TextView descView = dialogView.findViewById(R.id.tips_dailog_desc);
        TextView zhuanqianView = dialogView.findViewById(R.id.zhuanqian_btn);
        View closeView = dialogView.findViewById(R.id.dialog_close);
        closeView.setVisibility(View.GONE); //不显示关闭
        titleView.setText(AppManager.getInstance().getStrings().getCash_error1());
        descView.setText(AppManager.getInstance().getStrings().getCash_error2());

        zhuanqianView.setText("知道了");
        zhuanqianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!isFinishing()){
            dialog.setContentWithLayout(dialogView, new ViewGroup.LayoutParams(DimenUtils.dp2px(270), DimenUtils.dp2px(286)));
            dialog.setCancelableFlag(true);
            dialog.setOutsideCancelable(true);
            dialog.show();
        }
    }

    /**
     * Example: with limitAmount 5.0 and "10" selected, 5.0 < 10.0 shows the shortfall dialog and
     * nothing is sent; with "" selected, parseDouble throws, the catch skips the check and the
     * request goes out with an empty amount.
     */
    public final void submitWithdrawal() {
        // 点击确定时，需要验证提现金额
        try {
            if (limitAmount < Double.parseDouble(moneyAdapter.getSelectedMoney())) {
                showWithdrawTipsDialog();
                return;
            }
        } catch (NumberFormatException ignored) {
            //ignore exception
        }
        showProgressDialog("提现校验中...",true);
        // Phone and code are empty here; if the server needs them, the presenter answers through
        // needVerifyCode, mobileNotBind or wxNotBind.
        exchangePresenter.requestExchange(dataType, moneyAdapter.getSelectedMoney(), "", "", getSelectType().getId(),"");
    }
}
