/*
 * Callback for the bind-phone dialog: submit requests a verification code from AuthApi
 * and passes the result to VerifyCodeAction, carrying the activity and the fromVerifyCode flag;
 * cancel does nothing.
 */
package com.io.withdraw.ui;

import app.dialog4.MessageDialog;
import app.core.account.manager.AuthApi;

public class VerifyCallback extends MessageDialog.Callback2 {

    public final PartExchangeActivity activity;
    public final boolean fromVerifyCode;

    public VerifyCallback(PartExchangeActivity activity, boolean fromVerifyCode) {
        super();
        this.activity = activity;
        this.fromVerifyCode = fromVerifyCode;
    }

    @Override
    public void onSubmit() {
        // 点击确定绑定手机号
        AuthApi.getInstance().requestCode(true)
                .subscribe(new VerifyCodeAction(this));
    }

    @Override
    public void onCancel() {

    }
}
