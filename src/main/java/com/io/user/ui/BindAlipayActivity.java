/*
 * Collects an Alipay account and a real name, checks that both are filled, and hands them to the
 * presenter created by BindAccountActivity. The presenter's answer comes back through
 * onAlipayBound.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;

/**
 * 绑定支付宝: the Alipay account and the real name that goes with it.
 */
public class BindAlipayActivity extends BindAccountActivity {

    private EditText accountInput;
    private EditText nameInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the presenter is already attached when the layout is set.
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    public void initViews() {
        initTitle("绑定支付宝");
        accountInput = findViewById(R.id.et_account);
        nameInput = findViewById(R.id.et_name);
        // Only the submit button reports to onClick, so onClick does not check which view was
        // tapped.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        // The account is checked before the name, so only the first missing value is reported.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("请输入支付宝账号");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名");
        } else {
            showProgressDialog("绑定中...");
            presenter.bindAlipay(account, name);
        }
    }

    @Override
    public void onAlipayBound(String account) {
        // The returned account is not used. onBound shows the message, reloads the user and closes
        // the screen.
        onBound("支付宝绑定成功");
    }
}
