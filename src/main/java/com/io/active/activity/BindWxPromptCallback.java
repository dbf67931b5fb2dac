/*
 * Last step of the double-reward chain. A positive close index starts the exchange flow using the
 * settlement's bind_wx flag; any other index shows the koudai button instead.
 */
package com.io.active.activity;

import app.base.BaseDialog;

public class BindWxPromptCallback implements BaseDialog.DismissListener {
    public final SettlementDoubleGuidanceCallback callback;

    public BindWxPromptCallback(SettlementDoubleGuidanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClosed(int index) {
        if (index > 0) {
            callback.activity.showExchangeDialog(callback.bean.getBind_wx());
        } else {
            callback.activity.setupKoudaiView();
        }
    }
}
