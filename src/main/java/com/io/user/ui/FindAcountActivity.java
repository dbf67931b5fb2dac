package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.account.presenter.AccountPresenter;
import app.core.account.view.AccountView;
import app.core.user.manager.UserManager;
import app.ui.dialog.FindAccountConfirmDialog;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.FindAcountResultBean;

/**
 * 找回账号: finds the account bound to a phone (checked by SMS code), shows it for confirmation and
 * switches to it. Opened from the CPL flow (extra is_cpl "1") it goes back there afterwards,
 * otherwise to the main page.
 */
public class FindAcountActivity extends AccountFormActivity implements AccountView {

    private AccountPresenter presenter;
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
        initTitle("找回账号");
        initForm(R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            codeButton.send(getPhone(), "find_account");
        } else if (v.getId() == R.id.btn_submit && checkPhoneAndCode()) {
            showProgressDialog("查找中...");
            presenter.findAccount(getPhone(), getCode(), isCpl ? "2" : "1");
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
                        presenter.exchangeWithPhone(type, getPhone(), getCode());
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
        // The old session belongs to the account before the switch: drop it and log in by device.
        UserManager.getInstance().logout(null);
        reloadSession("数据更新中...", null);
    }

    @Override
    protected boolean opensMainPage() {
        return !isCpl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
