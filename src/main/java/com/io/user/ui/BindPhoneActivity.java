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
import app.route.ActivityLauncher;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.user.view.SmsCodeButton;
import com.io.view.widget.CustomTitleView;

/**
 * 绑定手机号. Opened with the extra m_token (from ModifyPhoneConfirmActivity) it changes the bound
 * phone to the new one.
 */
public class BindPhoneActivity extends BaseActivity implements BindAccountView, View.OnClickListener {

    private BindAccountPresenter presenter;
    private EditText phoneInput;
    private EditText codeInput;
    private SmsCodeButton codeButton;
    private String mToken;

    public static void startBindPhoneActivity() {
        ActivityLauncher.startActivity(BindPhoneActivity.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra("m_token");
        presenter = new BindAccountPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.setTitle(TextUtils.isEmpty(mToken) ? "绑定手机号" : "更换手机号");
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                finish();
            }
        });
        phoneInput = (EditText) findViewById(R.id.et_phone);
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
        String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.btn_get_code) {
            codeButton.send(phone, "bind_mobile");
        } else if (v.getId() == R.id.btn_submit) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtils.show("请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
            } else {
                showProgressDialog("绑定中...");
                presenter.bindPhone(phone, code, mToken);
            }
        }
    }

    @Override
    public void onPhoneBound(String phone) {
        ToastUtils.show("手机号绑定成功");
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
    public void onOldPhoneChecked(String mToken) {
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
