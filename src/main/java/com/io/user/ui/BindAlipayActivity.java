package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.account.presenter.BindAccountPresenter;
import app.callback.ResultCallback;
import app.core.account.view.BindAccountView;
import app.core.user.manager.UserManager;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.view.widget.CustomTitleView;

/**
 * 绑定支付宝: the Alipay account and the real name that goes with it.
 */
public class BindAlipayActivity extends BaseActivity implements BindAccountView {

    private BindAccountPresenter presenter;
    private EditText accountInput;
    private EditText nameInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BindAccountPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.setTitle("绑定支付宝");
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                finish();
            }
        });
        accountInput = (EditText) findViewById(R.id.et_account);
        nameInput = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show("请输入支付宝账号");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入真实姓名");
                } else {
                    showProgressDialog("绑定中...");
                    presenter.bindAlipay(account, name);
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onAlipayBound(String account) {
        ToastUtils.show("支付宝绑定成功");
        showProgressDialog("数据更新中...");
        UserManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                closeProgressDialog();
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                closeProgressDialog();
                finish();
            }
        });
    }

    @Override
    public void onPhoneBound(String phone) {
    }

    @Override
    public void onOldPhoneChecked(String mToken) {
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
