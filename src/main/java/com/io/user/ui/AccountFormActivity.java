package com.io.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.callback.ResultCallback;
import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.index.ui.MainActivity;
import com.io.user.view.SmsCodeButton;

import org.simple.eventbus.EventBus;

/**
 * Base of the account forms: the title bar whose back arrow closes the screen, the phone and SMS
 * code inputs with their checks, and the reload of the user after the account was switched.
 */
public abstract class AccountFormActivity extends BaseActivity implements View.OnClickListener {

    protected EditText phoneInput;
    protected EditText codeInput;
    protected SmsCodeButton codeButton;

    protected void initTitle(String title) {
        setupTitle(title);
    }

    /**
     * Looks up the phone form; the code button and the given buttons report to onClick.
     */
    protected void initForm(int... buttonIds) {
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.btn_get_code);
        codeButton.setOnClickListener(this);
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    protected String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    protected String getCode() {
        return codeInput.getText().toString().trim();
    }

    protected boolean checkPhoneAndCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return false;
        }
        return checkCode();
    }

    protected boolean checkCode() {
        if (TextUtils.isEmpty(getCode())) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Loads the user of the session just switched to; once loaded the app is told of the login and
     * the screen closes, opening the main page first where opensMainPage says so.
     */
    protected void reloadSession(String progress, final String successMsg) {
        showProgressDialog(progress);
        UserManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                closeProgressDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object data) {
                closeProgressDialog();
                if (successMsg != null) {
                    ToastUtils.show(successMsg);
                }
                EventBus.getDefault().post(true, "user_login_success");
                if (opensMainPage()) {
                    ActivityLauncher.startActivity(MainActivity.class.getName());
                }
                finish();
            }
        });
    }

    protected boolean opensMainPage() {
        return isTaskRoot();
    }

    @Override
    public void initData() {
    }

    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showErrorView() {
    }
}
