package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.account.presenter.BindAccountPresenter;
import app.callback.ResultCallback;
import app.core.account.view.BindAccountView;
import app.core.user.manager.UserManager;
import app.util.ToastUtils;

/**
 * Base of the binding forms: holds the BindAccountPresenter; each screen takes the answer it asked for.
 */
public abstract class BindAccountActivity extends AccountFormActivity implements BindAccountView {

    protected BindAccountPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BindAccountPresenter();
        presenter.attachView(this);
    }

    /**
     * Says what was bound, then closes once the user is reloaded with it (or the reload failed).
     */
    protected void onBound(String msg) {
        ToastUtils.show(msg);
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
    public void onPhoneBound(String phone) {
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
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
