package com.io.cpl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;

/**
 * One reward part in the finish dialog: a label (where it was paid, or "翻倍") over its money.
 */
public class CplRewardTagView extends LinearLayout {

    public CplRewardTagView(Context context) {
        this(context, null);
    }

    public CplRewardTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_cpl_reward_tag, this);
    }

    /**
     * @param index 0 the reward itself, 1 the doubled part
     */
    public void bindReward(int index, String label, String money) {
        TextView labelView = findViewById(R.id.view_tag_label);
        labelView.setText(label);
        labelView.setBackgroundResource(0 == index ? R.drawable.bg_cpl_finish_task : R.drawable.bg_cpl_finish_recharge);
        ((TextView) findViewById(R.id.view_tag_money)).setText(money);
    }
}
