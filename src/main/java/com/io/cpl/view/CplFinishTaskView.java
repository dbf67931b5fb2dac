/*
 * Shows one finished reward as a row inflated from a layout. setData fills in the label, name and
 * amount from a CplReceiveInfo.NextBean, choosing the label text and background by its type and
 * formatting the amount through SettingsManager.
 */
package com.io.cpl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.view.BoldTextView;
import com.io.cpl.bean.CplReceiveInfo;

public class CplFinishTaskView extends LinearLayout {

    public CplFinishTaskView(Context context) {
        this(context, null);
    }

    public CplFinishTaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CplFinishTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cpl_user_task_finish, this);
    }

    /**
     * data must be non-null. The three views are looked up again on each call.
     */
    public void setData(CplReceiveInfo.NextBean data) {
        BoldTextView tvTag = findViewById(R.id.view_tag);
        BoldTextView tvName = findViewById(R.id.view_name);
        BoldTextView tvMoney = findViewById(R.id.view_money);
        // Only the type "recharge" gets the recharge label and background; any other type,
        // including null, gets the task ones.
        tvTag.setText("recharge".equals(data.getType()) ? "充值奖励" : "任务奖励");
        tvTag.setBackgroundResource("recharge".equals(data.getType()) ?
                R.drawable.bg_cpl_finish_recharge : R.drawable.bg_cpl_finish_task);
        tvName.setText(data.getName());
        // The amount is formatted by SettingsManager and wrapped as "+%s元"; a formatted value of
        // "1.5" shows as "+1.5元".
        tvMoney.setText(String.format("+%s元", SettingsManager.getInstance().formatMoney(data.getMoney())));
    }

}
