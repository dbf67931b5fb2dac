package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.account.presenter.AccountPresenter;
import app.account.presenter.ThirdAuthPresenter;
import app.callback.ResultCallback;
import app.core.account.view.AccountView;
import app.core.account.view.ThirdAuthView;
import app.core.user.manager.UserManager;
import app.net.http.WxLoginManager;
import app.route.ActivityLauncher;
import app.ui.dialog.WxBindErrorDialog;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.index.ui.MainActivity;
import com.io.user.bean.FindAcountResultBean;
import com.io.user.view.SmsCodeButton;
import com.io.view.widget.CustomTitleView;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 登录 (route 29): with the phone and its SMS code, the account bound to the phone is looked up
 * and switched to (a new phone is bound to this device's account); with WeChat, the WeChat account
 * logs in. Either way the session is reloaded and the app goes on.
 */
public class LoginActivity extends BaseActivity implements AccountView, ThirdAuthView, View.OnClickListener {

    private static final String SOURCE = "login";

    private AccountPresenter accountPresenter;
    private ThirdAuthPresenter authPresenter;
    private EditText phoneInput;
    private EditText codeInput;
    private SmsCodeButton codeButton;
    private boolean waitingForWxAuth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging in starts a new session; a stale one would only be refused again.
        if (savedInstanceState == null) {
            UserManager.getInstance().logout(null);
        }
        accountPresenter = new AccountPresenter();
        accountPresenter.attachView(this);
        authPresenter = new ThirdAuthPresenter();
        authPresenter.attachView(this);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.setTitle("登录");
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
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingForWxAuth) {
            waitingForWxAuth = false;
            closeProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                codeButton.send(phoneInput.getText().toString().trim(), SOURCE);
                break;
            case R.id.btn_login:
                loginWithPhone();
                break;
            case R.id.btn_wx_login:
                loginWithWeChat();
                break;
        }
    }

    private void loginWithPhone() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        showProgressDialog("登录中...");
        accountPresenter.findAccount(phone, code, SOURCE);
    }

    private void loginWithWeChat() {
        String appId = SharedPrefs.getInstance().getString("bind_wx_appid");
        String appSecret = SharedPrefs.getInstance().getString("bind_wx_appsecret");
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appSecret)) {
            ToastUtils.show("微信配置为空，请联系客服~");
            return;
        }
        waitingForWxAuth = true;
        showProgressDialog("授权中,请稍后...");
        WxLoginManager.getInstance().login(getContext(), appId, appSecret, true, new app.net.callback.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                closeProgressDialog();
                authPresenter.thirdAuthLogin(result, result.optString("nickname"));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void findResult(FindAcountResultBean result, String type) {
        showProgressDialog("登录中...");
        accountPresenter.exchangeWithPhone(type, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
    }

    /**
     * A phone without an account is bound to the account of this device, which then logs in.
     */
    @Override
    public void findNone(String msg) {
        showProgressDialog("注册中...");
        accountPresenter.exchangeWithPhone(SOURCE, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
    }

    @Override
    public void exchangeResult(String source) {
        reloadSession();
    }

    @Override
    public void showBinding() {
        showProgressDialog("登录中...");
    }

    @Override
    public void authSuccess(String msg) {
        reloadSession();
    }

    @Override
    public void authFailed(int code, String msg) {
        if (1120 == code && !isFinishing()) {
            WxBindErrorDialog dialog = WxBindErrorDialog.create(this);
            dialog.showTips(msg);
            dialog.cancelable(false);
            dialog.canceledOnTouchOutside(false);
            dialog.show();
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showErrorView() {
    }

    private void reloadSession() {
        showProgressDialog("登录中...");
        UserManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                closeProgressDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object data) {
                closeProgressDialog();
                ToastUtils.show("登录成功");
                EventBus.getDefault().post(true, "user_login_success");
                if (isTaskRoot()) {
                    ActivityLauncher.startActivity(MainActivity.class.getName());
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accountPresenter.detachView();
        authPresenter.detachView();
    }
}
