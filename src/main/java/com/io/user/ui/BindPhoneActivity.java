/*
 * Binds a phone to the current account once its SMS code is accepted, or, when a token came in the
 * launch intent, replaces the bound phone with the new one; both the code button and the submit
 * button go through onClick, and the server's answer returns through onPhoneBound.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.route.ActivityLauncher;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;

/**
 * 绑定手机号. Opened with the extra m_token (from ModifyPhoneConfirmActivity) it changes the bound
 * phone to the new one.
 */
public class BindPhoneActivity extends BindAccountActivity {

    /**
     * Null or empty when opened without the extra: it then picks the bind title, and the same
     * value is still passed to bindPhone.
     */
    private String mToken;

    public static void startBindPhoneActivity() {
        ActivityLauncher.startActivity(BindPhoneActivity.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra("m_token");
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initViews() {
        initTitle(TextUtils.isEmpty(mToken) ? "绑定手机号" : "更换手机号");
        initForm(R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            // The code is requested under the bind_mobile source, not the login or find_account
            // sources used by the other screens.
            codeButton.send(getPhone(), "bind_mobile");
        } else if (v.getId() == R.id.btn_submit && checkPhoneAndCode()) {
            showProgressDialog("绑定中...");
            presenter.bindPhone(getPhone(), getCode(), mToken);
        }
    }

    @Override
    public void onPhoneBound(String phone) {
        onBound("手机号绑定成功");
    }
}
