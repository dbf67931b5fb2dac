/*
 * Drives two login paths on one screen. The phone path asks the server for the account bound to
 * the phone. findResult then switches to that account, while findNone binds the phone to this
 * device's account instead, and both end in exchangeResult. The WeChat path gets an authorization
 * result from WxLoginManager and hands it to ThirdAuthPresenter, whose authSuccess or authFailed
 * ends it. Each successful path reloads the session with the same texts.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.account.presenter.AccountPresenter;
import app.account.presenter.ThirdAuthPresenter;
import app.core.account.view.AccountView;
import app.core.account.view.ThirdAuthView;
import app.core.user.manager.UserManager;
import app.net.http.WxLoginManager;
import app.ui.dialog.WxBindErrorDialog;
import app.util.SharedPrefs;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.FindAcountResultBean;

import org.json.JSONObject;

/**
 * 登录 (route 29): with the phone and its SMS code, the account bound to the phone is looked up
 * and switched to (a new phone is bound to this device's account); with WeChat, the WeChat account
 * logs in. Either way the session is reloaded and the app goes on.
 */
public class LoginActivity extends AccountFormActivity implements AccountView, ThirdAuthView {

    /**
     * Serves as the SMS code source, as the type for findAccount and as the type passed to
     * exchangeWithPhone when no account was found.
     */
    private static final String SOURCE = "login";

    private AccountPresenter accountPresenter;
    private ThirdAuthPresenter authPresenter;
    /**
     * Set just before leaving for WeChat authorization; the next onResume clears it and closes the
     * progress dialog, so an authorization that never calls back does not leave the dialog up.
     */
    private boolean waitingForWxAuth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging in starts a new session; a stale one would only be refused again.
        if (savedInstanceState == null) {
            // Skipped when the activity is recreated from saved state, so the logout runs once per
            // opening of the screen and not again after a configuration change.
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
        initTitle("登录");
        initForm(R.id.btn_login, R.id.btn_wx_login);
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
                codeButton.send(getPhone(), SOURCE);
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
        if (checkPhoneAndCode()) {
            showProgressDialog("登录中...");
            accountPresenter.findAccount(getPhone(), getCode(), SOURCE);
        }
    }

    private void loginWithWeChat() {
        String appId = SharedPrefs.getInstance().getString("bind_wx_appid");
        String appSecret = SharedPrefs.getInstance().getString("bind_wx_appsecret");
        // The toast shows only when both values are empty; with one of them set, login goes ahead
        // with the other one empty.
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
                // The whole authorization JSON goes to the presenter together with its nickname,
                // which optString gives as an empty string when the field is absent.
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
        // The found account is switched to at once, without the confirmation dialog the
        // find-account screen shows; type is the one the presenter handed back.
        showProgressDialog("登录中...");
        accountPresenter.exchangeWithPhone(type, getPhone(), getCode());
    }

    /**
     * A phone without an account is bound to the account of this device, which then logs in.
     */
    @Override
    public void findNone(String msg) {
        showProgressDialog("注册中...");
        // SOURCE is used as the type here because the lookup returned no account type to pass on.
        accountPresenter.exchangeWithPhone(SOURCE, getPhone(), getCode());
    }

    @Override
    public void exchangeResult(String source) {
        reloadSession("登录中...", "登录成功");
    }

    @Override
    public void showBinding() {
        showProgressDialog("登录中...");
    }

    @Override
    public void authSuccess(String msg) {
        reloadSession("登录中...", "登录成功");
    }

    @Override
    public void authFailed(int code, String msg) {
        // Code 1120 gets a dialog that neither back nor an outside tap can dismiss, shown only
        // while the activity is not finishing; any other code, or 1120 on a finishing activity, is
        // just toasted.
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
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached, so their later callbacks no longer reach this destroyed
        // activity.
        accountPresenter.detachView();
        authPresenter.detachView();
    }
}
