package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.account.presenter.AccountPresenter;
import app.callback.ResultCallback;
import app.core.account.view.AccountView;
import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import app.ui.dialog.FindAccountConfirmDialog;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.index.ui.MainActivity;
import com.io.user.bean.FindAcountResultBean;
import com.io.user.view.SmsCodeButton;
import com.io.view.widget.CustomTitleView;

import org.simple.eventbus.EventBus;

/**
 * 找回账号: finds the account bound to a phone (checked by SMS code), shows it for confirmation and
 * switches to it. Opened from the CPL flow (extra is_cpl "1") it goes back there afterwards,
 * otherwise to the main page.
 */
public class FindAcountActivity extends BaseActivity implements AccountView, View.OnClickListener {

    private AccountPresenter presenter;
    private EditText phoneInput;
    private EditText codeInput;
    private SmsCodeButton codeButton;
    private boolean isCpl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCpl = "1".equals(getIntent().getStringExtra("is_cpl"));
        presenter = new AccountPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_find_acount);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.setTitle("找回账号");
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
            codeButton.send(phone, "find_account");
        } else if (v.getId() == R.id.btn_submit) {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtils.show("请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
            } else {
                showProgressDialog("查找中...");
                presenter.findAccount(phone, code, isCpl ? "2" : "1");
            }
        }
    }

    @Override
    public void findResult(FindAcountResultBean result, final String type) {
        if (result == null || isFinishing()) {
            return;
        }
        FindAccountConfirmDialog.create(this)
                .showAccountInfo(result)
                .setListener(new FindAccountConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        showProgressDialog("切换账号中...");
                        presenter.exchangeWithPhone(type, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
                    }
                })
                .show();
    }

    @Override
    public void findNone(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? "未找到该手机号绑定的账号" : msg);
    }

    @Override
    public void exchangeResult(String source) {
        showProgressDialog("数据更新中...");
        // The old session belongs to the account before the switch: drop it and log in by device.
        UserManager.getInstance().logout(null);
        UserManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                closeProgressDialog();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object data) {
                closeProgressDialog();
                EventBus.getDefault().post(true, "user_login_success");
                if (!isCpl) {
                    ActivityLauncher.startActivity(MainActivity.class.getName());
                }
                finish();
            }
        });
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
