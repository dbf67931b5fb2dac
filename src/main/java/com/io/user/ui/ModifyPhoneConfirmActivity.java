/*
 * Confirms the currently bound phone by SMS before a phone change. The number is read once from
 * UserManager and shown formatted. A successful check delivers a token through onOldPhoneChecked,
 * which opens BindPhoneActivity with it under m_token and closes this screen.
 */
package com.io.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

/**
 * 更换手机号, step 1: the bound phone is confirmed with an SMS code, and the token the server gives
 * back lets BindPhoneActivity bind the new phone.
 */
public class ModifyPhoneConfirmActivity extends BindAccountActivity {

    /**
     * The code is sent to and checked against this stored number, never typed input, so submit
     * validates only the code.
     */
    private String oldPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldPhone = UserManager.getInstance().getPhone();
        setContentView(R.layout.activity_modify_phone_confirm);
    }

    @Override
    public void initViews() {
        initTitle("更换手机号");
        ((TextView) findViewById(R.id.tv_old_phone)).setText(DimenUtils.formatPhone(oldPhone));
        initForm(R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            codeButton.send(oldPhone, "check_mobile");
        } else if (v.getId() == R.id.btn_submit && checkCode()) {
            showProgressDialog("验证中...");
            presenter.checkOldPhone(oldPhone, getCode());
        }
    }

    @Override
    public void onOldPhoneChecked(String mToken) {
        Intent intent = ActivityLauncher.createIntent(BindPhoneActivity.class.getName());
        intent.putExtra("m_token", mToken);
        ActivityLauncher.startActivity(intent);
        // Finishing removes this step from the back stack, so going back from the new-phone screen
        // does not return here.
        finish();
    }
}
