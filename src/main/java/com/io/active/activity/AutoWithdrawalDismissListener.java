/*
 * Runs when the settlement dialog closes. If the auto-withdrawal count parses to a positive
 * number, ExpectDialog shows it and AutoWithdrawalCallback finishes the step. Otherwise the
 * activity processes the settlement directly, so processSettlement runs once either way.
 */
package com.io.active.activity;

import android.content.DialogInterface;

import app.dialog.ExpectDialog;
import app.util.DimenUtils;

import com.io.active.bean.PartRewardBean;

public class AutoWithdrawalDismissListener implements DialogInterface.OnDismissListener {
    public final PartJobActivity activity;
    public final PartRewardBean.SettlementTemplateBean bean;

    public AutoWithdrawalDismissListener(PartJobActivity context, PartRewardBean.SettlementTemplateBean settlementBean) {
        activity = context;
        bean = settlementBean;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // For example, "3" shows ExpectDialog with 3, while "0" goes straight to
        // processSettlement.
        int withdrawNum = DimenUtils.parseInt(bean.getAuto_withdrawal_num());
        if (withdrawNum > 0) {
            ExpectDialog dialog2 = new ExpectDialog(activity);
            dialog2.setDismissListener(new AutoWithdrawalCallback(this));
            dialog2.showWithReward(withdrawNum);
        } else {
            activity.processSettlement(bean);
        }
    }
}
