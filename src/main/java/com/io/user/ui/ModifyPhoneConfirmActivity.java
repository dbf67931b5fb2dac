package com.io.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.presenter.BindAccountPresenter;
import app.core.account.view.BindAccountView;
import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.user.view.SmsCodeButton;
import com.io.view.widget.CustomTitleView;

/**
 * 更换手机号, step 1: the bound phone is confirmed with an SMS code, and the token the server gives
 * back lets BindPhoneActivity bind the new phone.
 */
public class ModifyPhoneConfirmActivity extends BaseActivity implements BindAccountView, View.OnClickListener {

    private BindAccountPresenter presenter;
    private EditText codeInput;
    private SmsCodeButton codeButton;
    private String oldPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldPhone = UserManager.getInstance().getPhone();
        presenter = new BindAccountPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_modify_phone_confirm);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.setTitle("更换手机号");
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_old_phone)).setText(DimenUtils.formatPhone(oldPhone));
        codeInput = (EditText) findViewById(R.id.et_code);
        codeButton = (SmsCodeButton) findViewById(R.id.btn_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            codeButton.send(oldPhone, "check_mobile");
        } else if (v.getId() == R.id.btn_submit) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
                return;
            }
            showProgressDialog("验证中...");
            presenter.checkOldPhone(oldPhone, code);
        }
    }

    @Override
    public void onOldPhoneChecked(String mToken) {
        Intent intent = ActivityLauncher.createIntent(BindPhoneActivity.class.getName());
        intent.putExtra("m_token", mToken);
        ActivityLauncher.startActivity(intent);
        finish();
    }

    @Override
    public void onPhoneBound(String phone) {
    }

    @Override
    public void onAlipayBound(String account) {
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
