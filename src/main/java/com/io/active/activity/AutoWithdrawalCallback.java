/*
 * Ends the auto-withdrawal step: whatever index ExpectDialog reports, it passes the stored
 * settlement to the activity's processSettlement.
 */
package com.io.active.activity;

import app.base.BaseDialog;

public class AutoWithdrawalCallback implements BaseDialog.DismissListener {
    public final AutoWithdrawalDismissListener listener;

    public AutoWithdrawalCallback(AutoWithdrawalDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClosed(int result) {
        listener.activity.processSettlement(listener.bean);
    }
}
