/*
 * Wires three presenters to one screen with two tabs: the withdraw tab is filled by
 * showAcountInfo, and the record tab pages through WithdrawRecordPresenter with recordPage as the
 * shared cursor. The chosen way, amount and bound account live in fields that submit reads when it
 * calls submitWithdraw. WithdrawView callbacks such as alipayNotBind, needVerifyCode and
 * withdrawSuccess each handle one outcome of a submit. After WeChat authorization or a binding
 * screen returns, empowerment and the waiting flags make the page reload so the new account data
 * shows.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.ThirdAuthView;
import app.core.user.manager.UserManager;
import app.core.withdraw.api.WithdrawApi;
import app.core.withdraw.view.WithdrawRecordView;
import app.core.withdraw.view.WithdrawView;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.route.ActivityLauncher;
import app.ui.adapter2.WithdrawMoneyAdapter;
import app.ui.adapter2.WithdrawRecordAdapter;
import app.ui.dialog2.WithdrawalInterceptionDialog;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.withdraw.presenter.WithdrawPresenter;
import app.withdraw.presenter.WithdrawRecordPresenter;

import com.adjust.prosperous.approximation.R;
import com.google.android.flexbox.FlexboxLayout;
import com.io.active.bean.UpgradeTaskBean;
import com.io.active.view.UpgradeTaskView;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.ui.MainActivity;
import com.io.user.ui.BindAlipayActivity;
import com.io.user.ui.BindPhoneActivity;
import com.io.view.widget.CustomTitleView;
import com.io.withdraw.bean.ExchangeCashBean;
import com.io.withdraw.bean.WithdrawalBean;
import com.io.withdraw.bean.WithdrawalRecordBean;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

/**
 * 余额提现: withdraws the balance to Alipay or WeChat and lists the withdrawal records. With the
 * extra source "newbie", back returns to the main screen.
 */
public class WithdrawalActivity extends BaseActivity implements WithdrawView, WithdrawRecordView, ThirdAuthView, View.OnClickListener {
    /**
     * Sent as the type argument to both presenters and, as the string "1", to the record detail
     * screen, so every request here uses the same withdraw type.
     */
    public static final int WITHDRAW_TYPE = 1;

    public WithdrawPresenter presenter;
    public WithdrawRecordPresenter recordPresenter;
    public ThirdAuthPresenter thirdAuthPresenter;
    public WithdrawMoneyAdapter moneyAdapter;
    public WithdrawRecordAdapter recordAdapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView balanceView, accountView, bindView, withdrawTab, recordTab;
    /**
     * Row view of the currently selected way; platform clicks deselect it before marking the new
     * one, so only one row shows as selected.
     */
    public View selectedPlatformView;
    public ExchangeCashBean.WithdrawWayListBean selectedWay;
    /**
     * Amount row chosen in the grid; submit refuses to run while this is null.
     */
    public WithdrawalBean.ActivityNewBean selectedMoney;
    public WithdrawalBean.ManualAuditBean manualAudit;
    public String source;
    /**
     * Account text of the selected way as last shown by showAccount; needVerifyCode sends it to
     * verifyAccount.
     */
    public String account;
    /**
     * Page cursor for the record list: loadRecords resets it to 1, load-more raises it, and a
     * failed page lowers it again so the same page is retried.
     */
    public int recordPage = 1;
    /**
     * Sent with every submitWithdraw; it becomes 1 after a successful WeChat authorization and
     * returns to 0 after a successful withdrawal.
     */
    public int empowerment = 0;
    /**
     * Set while the WeChat authorization screen is open, so onResume can close the progress dialog
     * if the user comes back without a callback.
     */
    public boolean waitingAuth;
    /**
     * Set before opening the Alipay binding screen, so onResume reloads the page and picks up the
     * new binding.
     */
    public boolean waitingBind;

    /**
     * Presenters are created and attached before loadPage, because loadPage calls the withdraw
     * presenter at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        presenter = new WithdrawPresenter();
        presenter.attachView(this);
        recordPresenter = new WithdrawRecordPresenter();
        recordPresenter.attachView(this);
        thirdAuthPresenter = new ThirdAuthPresenter();
        thirdAuthPresenter.attachView(this);
        loadPage();
    }

    @Override
    public void initData() {
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                // Routes the title bar's back button through onBackPressed, so the "newbie" source
                // also goes to the main screen from the title.
                onBackPressed();
            }
        });
        balanceView = findViewById(R.id.withdraw_balance);
        accountView = findViewById(R.id.withdraw_account);
        bindView = findViewById(R.id.withdraw_bind);
        withdrawTab = findViewById(R.id.withdraw_tab);
        recordTab = findViewById(R.id.record_tab);
        bindView.setOnClickListener(this);
        withdrawTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        findViewById(R.id.withdraw_submit).setOnClickListener(this);
        findViewById(R.id.withdraw_exchange).setOnClickListener(this);
        findViewById(R.id.withdraw_balance_detail).setOnClickListener(this);
        findViewById(R.id.record_audit).setOnClickListener(this);

        RecyclerView moneyList = findViewById(R.id.withdraw_money_view);
        moneyList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        moneyAdapter = new WithdrawMoneyAdapter(null);
        moneyList.setAdapter(moneyAdapter);
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A repeated tap on the selected amount returns early and does no redraw.
                int old = moneyAdapter.selectedPosition;
                if (old == position) {
                    return;
                }
                moneyAdapter.setSelectedPosition(position);
                // Rebinding only the old and new rows with the "update" payload lets the adapter
                // refresh the selection mark instead of rebinding the whole grid.
                moneyAdapter.notifyItemChanged(old, "update");
                moneyAdapter.notifyItemChanged(position, "update");
                selectedMoney = moneyAdapter.getData().get(position);
            }
        });

        RecyclerView recordList = findViewById(R.id.record_recycler);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new WithdrawRecordAdapter(null);
        recordAdapter.setEnableLoadMore(true);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a page is in flight the cursor is not advanced, so a second load-more
                // trigger cannot skip a page.
                if (!recordPresenter.isLoading()) {
                    recordPage++;
                    recordPresenter.loadRecords(recordPage, WITHDRAW_TYPE);
                }
            }
        }, recordList);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only views tagged with a record row open the detail screen; taps on any other
                // view are ignored.
                if (view.getTag() instanceof WithdrawalRecordBean.ListBean) {
                    WithdrawalRecordBean.ListBean record = (WithdrawalRecordBean.ListBean) view.getTag();
                    WithdrawalDetailActivity.startDetailActivity(record.getId(), String.valueOf(WITHDRAW_TYPE));
                }
            }
        });
        recordList.setAdapter(recordAdapter);
        refreshLayout = findViewById(R.id.record_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; showRecordLists then replaces the list
                // instead of appending.
                loadRecords();
            }
        });
        // The screen opens on the withdraw tab; records load only when their tab is first shown.
        showTab(false);
    }

    public final void loadPage() {
        showProgressDialog("账号信息获取中...", true);
        // Page data is requested through the same submitWithdraw call as a real withdrawal, only
        // with an empty amount id, mobile and code.
        presenter.submitWithdraw("", "", "", getSelectType(), WITHDRAW_TYPE, empowerment);
    }

    public final void loadRecords() {
        recordPage = 1;
        recordPresenter.loadRecords(recordPage, WITHDRAW_TYPE);
    }

    public final String getSelectType() {
        // Never returns null: an unselected way or a null id both give "", so callers can call
        // equals on the result.
        return selectedWay == null || selectedWay.getId() == null ? "" : selectedWay.getId();
    }

    public final void showTab(boolean records) {
        findViewById(R.id.withdraw_layout).setVisibility(records ? View.GONE : View.VISIBLE);
        findViewById(R.id.record_layout).setVisibility(records ? View.VISIBLE : View.GONE);
        withdrawTab.setSelected(!records);
        recordTab.setSelected(records);
        // Records load only when the tab is shown with an empty list; switching tabs again keeps
        // the rows already loaded.
        if (records && recordAdapter.getData().isEmpty()) {
            refreshLayout.setRefreshing(true);
            loadRecords();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.withdraw_tab) {
            showTab(false);
        } else if (id == R.id.record_tab) {
            showTab(true);
        } else if (id == R.id.withdraw_submit) {
            submit("", "");
        } else if (id == R.id.withdraw_bind) {
            // Way "1" binds through BindAlipayActivity; any other selected way goes to WeChat
            // authorization, and with no way selected requestWxAuth returns at once.
            if ("1".equals(getSelectType())) {
                waitingBind = true;
                ActivityLauncher.startActivity(BindAlipayActivity.class.getName());
            } else {
                requestWxAuth();
            }
        } else if (id == R.id.withdraw_exchange) {
            CashExchangeActivity.startActivity("1");
        } else if (id == R.id.withdraw_balance_detail) {
            ActivityLauncher.startActivity(BalanceDetailActivity.class.getName());
        } else if (id == R.id.record_audit) {
            if (manualAudit != null) {
                WithdrawalAuditActivity.startAuditActivity(manualAudit);
            }
        }
    }

    public final void submit(String mobile, String code) {
        // Without a chosen amount the user gets a toast and no request is sent.
        if (selectedMoney == null) {
            ToastUtils.show("请选择提现金额");
            return;
        }
        showProgressDialog("提现校验中...", true);
        // A plain tap passes empty mobile and code; needVerifyCode calls this again with the phone
        // number and the returned code.
        presenter.submitWithdraw(selectedMoney.getId(), mobile, code, getSelectType(), WITHDRAW_TYPE, empowerment);
    }

    @Override
    public void showAcountInfo(WithdrawalBean bean) {
        // A null bean leaves the screen as it was.
        if (bean == null) {
            return;
        }
        balanceView.setText(bean.getLimit_amount());
        // Ways are rebuilt before showAccount, so the account line reflects the way the rebuild
        // selected.
        showWithdrawWays(bean.getWithdraw_way_list());
        showAccount();
        // Tips are replaced only when non-empty; otherwise the earlier tips text stays on screen.
        if (!TextUtils.isEmpty(bean.getTips())) {
            ((TextView) findViewById(R.id.withdraw_tips)).setText(Html.fromHtml(bean.getTips()));
        }
        List<WithdrawalBean.ActivityNewBean> moneyList = bean.getActivity_new();
        // The first amount is preselected, or the position becomes -1 and selectedMoney null when
        // the list is null or empty; the selection is set before setNewData so the first bind
        // already shows it.
        moneyAdapter.setSelectedPosition(moneyList == null || moneyList.isEmpty() ? -1 : 0);
        selectedMoney = moneyList == null || moneyList.isEmpty() ? null : moneyList.get(0);
        moneyAdapter.setNewData(moneyList);
    }

    public final void showWithdrawWays(List<ExchangeCashBean.WithdrawWayListBean> ways) {
        // A null or empty list keeps the existing rows and the current selection.
        if (ways == null || ways.isEmpty()) {
            return;
        }
        FlexboxLayout platformList = findViewById(R.id.withdraw_platform_select);
        platformList.removeAllViews();
        // Two items fit per row: for example, a 1080 px screen where 42 dp is 126 px gives (1080 -
        // 126) / 2 - 2 = 475 px per item.
        int itemWidth = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(42)) / 2 - 2;
        // The previous way id is kept before selectedWay is cleared, so a reload keeps the user's
        // choice when that id is still offered.
        String lastId = getSelectType();
        selectedWay = null;
        for (ExchangeCashBean.WithdrawWayListBean way : ways) {
            final View item = LayoutInflater.from(this).inflate(R.layout.item_withdrawal_platform2, null);
            item.setTag(way);
            TextView typeName = item.findViewById(R.id.item_type);
            typeName.setText(way.getName());
            typeName.setCompoundDrawablesWithIntrinsicBounds("1".equals(way.getId()) ? R.drawable.ic_withdraw_platform_alipay : R.drawable.ic_tawprg_platform_qbdskd_wx, 0, 0, 0);
            // The first way is selected provisionally, and a later way whose id matches lastId
            // takes over; with no match the first way stays selected.
            if (selectedWay == null || lastId.equals(way.getId())) {
                if (selectedPlatformView != null) {
                    selectedPlatformView.setSelected(false);
                }
                item.setSelected(true);
                selectedPlatformView = item;
                selectedWay = way;
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedPlatformView is non-null here, because the loop selects the first
                    // item before any click can happen.
                    selectedPlatformView.setSelected(false);
                    selectedPlatformView = v;
                    v.setSelected(true);
                    selectedWay = (ExchangeCashBean.WithdrawWayListBean) v.getTag();
                    showAccount();
                }
            });
            // Items are inflated without a parent, so their size comes only from these layout
            // params: itemWidth wide and 48 dp tall.
            platformList.addView(item, new FlexboxLayout.LayoutParams(itemWidth, DimenUtils.dp2px(48)));
        }
    }

    public final void showAccount() {
        if (selectedWay == null) {
            return;
        }
        // Way "2" shows its account name; every other way shows its withdraw account.
        account = "2".equals(selectedWay.getId()) ? selectedWay.getAccount_name() : selectedWay.getWithdraw_account();
        // An empty account shows the not-bound text and reveals the bind button; a bound account
        // hides it.
        if (TextUtils.isEmpty(account)) {
            accountView.setText("2".equals(selectedWay.getId()) ? "未绑定微信" : "未绑定支付宝");
            bindView.setVisibility(View.VISIBLE);
        } else {
            accountView.setText(account);
            bindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWithdrawalIntercept(final WithdrawalBean.WithdrawInterceptionBean interception) {
        // No dialog is shown on a finishing activity, and a null interception is ignored.
        if (isFinishing() || interception == null) {
            return;
        }
        WithdrawalInterceptionDialog.newInstance(this)
                .bindTaskItem(interception.getType(), interception.getTitle(), interception.getTask_txt(), "")
                .setListener(new WithdrawalInterceptionDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the dialog opens the interception's jump URL.
                        ActivityLauncher.openUri(interception.getJump_url());
                    }
                })
                .show();
    }

    @Override
    public void alipayNotBind(WithdrawalBean bean) {
        ToastUtils.show("请先绑定支付宝账号");
        // Flagged so that returning from the binding screen reloads the page.
        waitingBind = true;
        ActivityLauncher.startActivity(BindAlipayActivity.class.getName());
    }

    @Override
    public void wxNotBind(WithdrawalBean bean) {
        ToastUtils.show("请先绑定微信账号");
        requestWxAuth();
    }

    @Override
    public void withdrawSuccess(WithdrawalBean bean, String id) {
        if (bean != null) {
            // The new limit amount is posted on the "balance_has_changed" tag so other screens can
            // update the balance.
            EventBus.getDefault().post(bean.getLimit_amount(), "balance_has_changed");
        }
        empowerment = 0;
        loadPage();
        // The record list is cleared first so showTab(true) sees it empty and loads page 1, which
        // includes the new withdrawal.
        recordAdapter.setNewData(null);
        showTab(true);
    }

    @Override
    public void mobileNotBind() {
        ToastUtils.show("请先绑定手机号");
        BindPhoneActivity.startBindPhoneActivity();
    }

    @Override
    public void needVerifyCode() {
        // Without a stored phone number the code cannot be sent, so the user is sent to phone
        // binding instead.
        if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
            mobileNotBind();
            return;
        }
        WithdrawApi.getInstance().verifyAccount(account, getSelectType())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String code) {
                        // An empty code leaves the withdrawal unsent; a non-empty one resubmits
                        // with the stored phone and the code.
                        if (!TextUtils.isEmpty(code)) {
                            submit(UserManager.getInstance().getPhone(), code);
                        }
                    }
                });
    }

    @Override
    public void needPushPermission() {
        Intent intent;
        // From Android 8.0 the app's own notification settings open; older versions open the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
    }

    @Override
    public void authWXWithCode() {
        requestWxAuth();
    }

    public final void requestWxAuth() {
        // With no way selected there is no appid or secret to authorize with, so nothing happens.
        if (selectedWay == null) {
            return;
        }
        waitingAuth = true;
        showProgressDialog("授权中,请稍后...", true);
        WxLoginManager.getInstance().login(this, selectedWay.getAppid(), selectedWay.getAppsecret(), true, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                closeProgressDialog();
                // optString returns "" when the result has no nickname, so the presenter always
                // receives a string.
                thirdAuthPresenter.thirdAuthLogin(result, result.optString("nickname"));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void showBinding() {
        showProgressDialog("绑定中...", true);
    }

    @Override
    public void authSuccess(String msg) {
        ToastUtils.show("微信绑定成功");
        // The flag is set before loadPage so the reload and any following submit carry it.
        empowerment = 1;
        loadPage();
    }

    @Override
    public void authFailed(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void setManualAudit(WithdrawalBean.ManualAuditBean manualAudit) {
        this.manualAudit = manualAudit;
        // The audit button is shown only while audit data exists; its click handler checks for
        // null as well.
        findViewById(R.id.record_audit).setVisibility(manualAudit == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRecordLists(List<WithdrawalRecordBean.ListBean> list, UpgradeTaskBean upgradeIntercept) {
        refreshLayout.setRefreshing(false);
        findViewById(R.id.record_empty).setVisibility(View.GONE);
        UpgradeTaskView upgradeView = findViewById(R.id.upgrade_task_view);
        upgradeView.setVisibility(upgradeIntercept == null ? View.GONE : View.VISIBLE);
        if (upgradeIntercept != null) {
            upgradeView.bindData(upgradeIntercept, R.drawable.bg_pink_radius_6);
        }
        // Page 1 replaces the rows and later pages append; loadMoreComplete then re-arms load-more
        // for the next page.
        if (recordPage == 1) {
            recordAdapter.setNewData(list);
        } else {
            recordAdapter.addData(list);
        }
        recordAdapter.loadMoreComplete();
    }

    @Override
    public void showListsEmpty() {
        refreshLayout.setRefreshing(false);
        // loadMoreEnd stops further load-more requests; only on page 1 are the rows cleared and
        // the empty view shown, so rows from earlier pages stay.
        recordAdapter.loadMoreEnd();
        if (recordPage == 1) {
            recordAdapter.setNewData(null);
            findViewById(R.id.record_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showListsError(int code, String msg) {
        refreshLayout.setRefreshing(false);
        // loadMoreFail lets the user retry; the cursor drops back, for example from 3 to 2, so the
        // next attempt asks for page 3 again, while page 1 stays at 1.
        recordAdapter.loadMoreFail();
        if (recordPage > 1) {
            recordPage--;
        }
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from authorization without a callback still closes the authorizing dialog.
        if (waitingAuth) {
            waitingAuth = false;
            closeProgressDialog();
        }
        if (waitingBind) {
            waitingBind = false;
            loadPage();
        }
    }

    @Override
    public void onBackPressed() {
        // With source "newbie", back opens the main screen and finishes this one instead of
        // returning to the previous screen.
        if ("newbie".equals(source)) {
            ActivityLauncher.startActivity(MainActivity.class.getName());
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three presenters are detached so late replies find no view.
        presenter.detachView();
        recordPresenter.detachView();
        thirdAuthPresenter.detachView();
    }
}
