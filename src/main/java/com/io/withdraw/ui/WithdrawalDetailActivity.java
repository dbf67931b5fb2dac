/*
 * Shows one withdrawal's details, fetched by the order id and id type passed as extras. initViews
 * fills the static labels from AppManager's string set. When a customer service id is known, it
 * also turns the service label into a button that copies that id to the clipboard. initData checks
 * the id, attaches a WithdrawDetailPresenter, shows a progress dialog and starts the request. The
 * presenter answers through WithdrawDetailView: withdrawDetail fills in the amount, account, dates
 * and status styling, complete closes the dialog, and resultError closes the screen.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.core.withdraw.view.WithdrawDetailView;
import app.withdraw.presenter.WithdrawDetailPresenter;
import app.core.user.manager.UserManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.bean.CustomerServerBean;
import com.io.splash.manager.AppManager;
import com.io.view.widget.CustomTitleView;
import com.io.withdraw.bean.WithdrawalDetailBean;

public class WithdrawalDetailActivity extends BaseActivity implements WithdrawDetailView {
    public String orderId;
    public String idType;
    public WithdrawDetailPresenter presenter;

    /**
     * Both values are read back in initData under "id" and "id_type". idType may be null and is
     * handed to the presenter unchanged.
     */
    public static void startDetailActivity(String orderId, String idType) {
        Intent intent = ActivityLauncher.createIntent(WithdrawalDetailActivity.class.getName());
        intent.putExtra("id", orderId);
        intent.putExtra("id_type", idType);
        ActivityLauncher.startActivity(intent);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("id");
        idType = getIntent().getStringExtra("id_type");
        // An empty or missing id shows a toast and finishes at once; the return means no presenter
        // is created and no request is sent.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.show("提现条目为空");
            finish();
            return;
        }
        presenter = new WithdrawDetailPresenter();
        presenter.attachView(this);
        // The dialog stays up until complete() runs.
        showProgressDialog("数据获取中...", true);
        presenter.loadWithdrawDetail(orderId, idType);
    }

    @Override
    public void initViews() {
        CustomTitleView detailsTitle = findViewById(R.id.title_view);
        detailsTitle.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                WithdrawalDetailActivity.this.finish();
            }
        });

        TextView withdrawalServiceLabel = findViewById(R.id.withdrawal_service);
        // Default service text, replaced below by the server's description when a service id
        // exists.
        withdrawalServiceLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable7());
        final CustomerServerBean serverBean = UserManager.getInstance().getCustomerServer();
        // Needs both a non-null bean and a non-empty service id; otherwise the label keeps the
        // default text and has no click action.
        if (serverBean != null && !TextUtils.isEmpty(serverBean.getService_id())) {
            TextView contantServiceLabel = findViewById(R.id.withdrawal_service);
            contantServiceLabel.setText(serverBean.getService_desc());
            contantServiceLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the service id, not the description shown on the label.
                    DimenUtils.copyToClipboard(WithdrawalDetailActivity.this,serverBean.getService_id());
                    ToastUtils.show("客服ID已复制到粘贴板");
                }
            });
        }
        TextView nicknameLabel = findViewById(R.id.whitdraw_title);
        nicknameLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_title2());
        TextView alipayAcountLabel = findViewById(R.id.withdrawal_acount_label);
        alipayAcountLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable1());
        TextView realnameLabel = findViewById(R.id.tv_nickname);
        realnameLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable2());
        TextView dateLabel = findViewById(R.id.tv_lable1);
        dateLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable3());

        TextView statusDoingLabel = findViewById(R.id.withdrawal_doing_label);
        statusDoingLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable4());
        TextView statusWaitingLabel = findViewById(R.id.withdrawal_waiting_label);
        statusWaitingLabel.setText(AppManager.getInstance().getStrings().getWhitdraw_leable5());
        TextView statusWaitingDesp = findViewById(R.id.withdrawal_waiting_desp);
        statusWaitingDesp.setText(AppManager.getInstance().getStrings().getWhitdraw_leable6());
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_details);
    }

    @Override
    public void withdrawDetail(WithdrawalDetailBean bean) {
        TextView moneyLabel = findViewById(R.id.withdrawal_money);
        moneyLabel.setText(bean.getAmount());

        TextView alipayLabel = findViewById(R.id.withdrawal_alipay_acount);
        alipayLabel.setText(bean.getAccount());
        TextView realnameLabel = findViewById(R.id.withdrawal_realname);
        realnameLabel.setText(bean.getName());
        TextView dateLabel = findViewById(R.id.withdrawal_date);
        dateLabel.setText(bean.getDate());

        TextView statusDoingDesp = findViewById(R.id.withdrawal_doing_desp);
        // req_time and up_time go into the two step descriptions; up_time replaces the text that
        // initViews wrote to the waiting description.
        statusDoingDesp.setText(bean.getReq_time());
        TextView statusWaitingDesp = findViewById(R.id.withdrawal_waiting_desp);
        statusWaitingDesp.setText(bean.getUp_time());

        // Only a status of exactly "2" changes the waiting step. Its label and the connecting line
        // get the colour #06C30F, and its icon drawable is swapped. Any other status keeps that
        // step's default look.
        if ("2".equals(bean.getStatus())) {
            TextView statusWaitingLabel = findViewById(R.id.withdrawal_waiting_label);
            statusWaitingLabel.setTextColor(Color.parseColor("#06C30F"));
            findViewById(R.id.withdrawal_degree_line).setBackgroundColor(Color.parseColor("#06C30F"));
            ImageView statusWaitingIcon = findViewById(R.id.withdrawal_waiting_icon);
            statusWaitingIcon.setImageResource(R.drawable.ic_vnnig_degree_thzf_reviewed);
        }

        // A type of exactly "2" replaces the account label with a fixed string and hides the
        // real-name row; other types keep the labels set in initViews.
        if ("2".equals(bean.getType())) {
            TextView alipayAcountLabel = findViewById(R.id.withdrawal_acount_label);
            alipayAcountLabel.setText("到账微信");
            findViewById(R.id.withdrawal_name_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void resultError(int msgCode, String msg) {
        // Any load error closes the screen; this class shows no message for it.
        finish();
    }

    @Override
    public void showErrorView() {

    }
}
