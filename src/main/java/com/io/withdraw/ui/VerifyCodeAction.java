/*
 * Receives the string from AuthApi.requestCode. With fromVerifyCode set, it reruns the
 * activity's submitWithdraw. Otherwise it sends the withdrawal directly with the phone, this
 * string as the code, the selected money, channel and guide page. It stops when no amount is
 * selected.
 */
package com.io.withdraw.ui;

import app.core.user.manager.UserManager;
import rx.functions.Action1;

public class VerifyCodeAction implements Action1<String> {
    public final VerifyCallback callback;

    public VerifyCodeAction(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(String s) {
        if (callback.fromVerifyCode) {
            callback.activity.submitWithdraw();
        } else {
            if (callback.activity.selectedNormal == null) {
                return;
            }
            callback.activity.showProgressDialog("提现校验中...", true);
            callback.activity.presenter.requestExchange(callback.activity.dataType, callback.activity.adapter.getSelectedMoney(), UserManager.getInstance().getPhone(), s,
                    callback.activity.getSelectType().getId(), callback.activity.selectedNormal.getGuide_page());
        }
    }
}
