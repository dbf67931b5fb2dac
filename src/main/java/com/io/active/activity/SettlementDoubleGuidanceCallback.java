/*
 * Handles the close of the double-reward dialog after a claim. A positive close index opens
 * NewbieRewardDialog and hands its close to BindWxPromptCallback. Zero or less ends the chain
 * here.
 */
package com.io.active.activity;

import app.dialog.NewbieRewardDialog;
import app.base.BaseDialog;

import com.io.active.bean.PartRewardBean;

public class SettlementDoubleGuidanceCallback implements BaseDialog.DismissListener {
    public final PartJobActivity activity;
    public final PartRewardBean.SettlementTemplateBean bean;

    public SettlementDoubleGuidanceCallback(PartJobActivity activity, PartRewardBean.SettlementTemplateBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClosed(int index) {
        // The activity and bean are kept as fields so the next callback can reach them through
        // this object.
        if (index > 0) {
            NewbieRewardDialog dialog = new NewbieRewardDialog(activity);
            dialog.setDismissListener(new BindWxPromptCallback(this));
            dialog.show();
        }
    }
}
