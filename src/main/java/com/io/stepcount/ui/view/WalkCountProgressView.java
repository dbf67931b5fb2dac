/*
 * Shows a step count against a fixed 6000-step target as a round progress bar, a reward button and
 * up to four floating coin slots, and forwards taps to a GoldBtnListener. bindRewardData fills
 * everything from the index config, records which slot is the step-exchange slot and can start a
 * sweep animation. setStepCountData later refreshes the count, bar, exchange slot and button from
 * a step report without rebinding the slots. The sweep is driven by a main-looper Handler that
 * posts messages 1 and 2 to itself and reads progressValue when it ends, so both data methods feed
 * it. Detaching stops the button pulse and the sweep and drops the handler.
 */
package com.io.stepcount.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.adjust.prosperous.approximation.R;
import com.io.stepcount.bean.ReportStepBean;
import com.io.stepcount.bean.WalkIndexBean;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class WalkCountProgressView extends FrameLayout implements View.OnClickListener {

    /**
     * Pulsing scale animation on the reward button; it is non-null only while the button is
     * claimable, which is what keeps the bind methods from stacking a second pulse.
     */
    public AnimatorSet rewardAnimator;
    public TextView rewardBtn;
    public RoundProgressBar progressBar;

    /**
     * exchangeGoldView is the slot that bindRewardData bound to a data_type "2" entry, or null
     * when there was none; setStepCountData updates the exchange coin through it.
     */
    public WalkGoldView exchangeGoldView, goldView1, goldView2, goldView3, goldView4;

    public TextView stepCountText, rewardDescText;
    public GoldBtnListener goldBtnListener;

    /**
     * Claim code and coin amount from the last claimable state; a later unclaimable state leaves
     * them as they were, and the reward button click sends them.
     */
    public String receiveCode, receiveCoin;

    /**
     * Walk number and receive state for the step exchange, overwritten by each type "2" slot in
     * bindRewardData and by every setStepCountData call.
     */
    public String exchangeWalk, exchangeReceiveState;

    /**
     * Percent the bar settles on once the sweep finishes, from 0 to 100.
     */
    public int progressValue = 0;

    /**
     * Current sweep position; it starts at 0 and only moves in steps of 2, so it is always even
     * and meets 100 and 0 exactly.
     */
    public int animatedProgress = 0;
    /**
     * Set once the downward sweep has been queued, so reaching 100 posts message 2 only once per
     * bindRewardData call.
     */
    public boolean progressDone;


    public WalkCountProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflates the layout, makes this view the click listener of the reward button and the four
     * coin slots, and loads the walking figure GIF through Glide; a Glide failure is only logged,
     * so the rest of the view still works.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.view_step_count_progress, this);
        progressBar = findViewById(R.id.progressbar);
        stepCountText = findViewById(R.id.step_count_tv);
        rewardDescText = findViewById(R.id.step_count_reward_desc);
        rewardBtn = findViewById(R.id.step_count_reward_btn);

        goldView1 = findViewById(R.id.walk_gold_1);
        goldView2 = findViewById(R.id.walk_gold_2);
        goldView3 = findViewById(R.id.walk_gold_3);
        goldView4 = findViewById(R.id.walk_gold_4);
        rewardBtn.setOnClickListener(this);
        goldView1.setOnClickListener(this);
        goldView2.setOnClickListener(this);
        goldView3.setOnClickListener(this);
        goldView4.setOnClickListener(this);

        ImageView manIcon = findViewById(R.id.ic_walk_man);
        try {
            Glide.with(getContext())
                    .asGif()
                    .load(R.drawable.ic_njftc_walk_gdamh_man)
                    .into(manIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the whole view from the index data; progressValue, progressDone and exchangeGoldView
     * are reset first, while exchangeWalk, exchangeReceiveState, receiveCode and receiveCoin are
     * only overwritten when a new value is found.
     */
    public void bindRewardData(String walkCount, WalkIndexBean.WalkRewardConfigBean rewardBean,
                               WalkIndexBean.TimeRewardConfigBean timeRewards, boolean animateProgress) {
        progressValue = 0;
        progressDone = false;
        exchangeGoldView = null;
        // The count is truncated to a percent of 6000 and raised by one while under 99: "3000"
        // gives 50 then 51, "5900" gives 98 then 99, "5990" gives 99 and stays, and "6000" or more
        // gives 100. An unparsable count is logged and leaves progressValue at 0 with the bar
        // unchanged.
        try {
            double walkCountInt = Double.parseDouble(walkCount);
            if (walkCountInt >= 6000) {
                progressValue = 100;
            } else {
                progressValue = (int) (walkCountInt / 6000f * 100);
                if (progressValue < 99) {
                    progressValue = progressValue + 1;
                }
            }
            progressBar.setProgress(progressValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The sweep runs 0 to 100 and back to 0, then settles on progressValue. A sweep still
        // running is dropped first, so the two never step against each other. The null check
        // covers calls after detach, which clears the handler.
        if (animateProgress && progressHandler != null) {
            progressHandler.removeMessages(1);
            progressHandler.removeMessages(2);
            Message message = progressHandler.obtainMessage(1);
            progressHandler.sendMessageDelayed(message, 100);
        }
        stepCountText.setText(walkCount);
        rewardDescText.setText(rewardBean.getReceive_txt());

        // Only receive_state "1" makes the button claimable: its bean goes into the tag, the
        // button is enabled and the pulse starts unless one already runs. Any other state disables
        // the button and stops the pulse.
        if ("1".equals(rewardBean.getReceive_state())) {
            receiveCode = rewardBean.getReceive_code();
            receiveCoin = rewardBean.getReceive_coin();
            rewardBtn.setTag(rewardBean);
            rewardBtn.setText("领取金币");
            rewardBtn.setEnabled(true);
            if (rewardAnimator == null) {
                // Scales both axes from 1.0 to 0.85 and back, 600 ms each way, forever, until it
                // is cancelled below or on detach.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rewardBtn, "scaleX", 1.0f, 0.85f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rewardBtn, "scaleY", 1.0f, 0.85f);
                scaleXAnimator.setDuration(600);
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleYAnimator.setDuration(600);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rewardAnimator = new AnimatorSet();
                rewardAnimator.playTogether(scaleXAnimator, scaleYAnimator);
                rewardAnimator.start();
            }
        } else {
            rewardBtn.setText("继续努力");
            rewardBtn.setEnabled(false);
            if (rewardAnimator != null) {
                rewardAnimator.cancel();
                rewardAnimator = null;
            }
        }
        // A null list is replaced with an empty one stored back into timeRewards, so the caller's
        // bean changes too and every slot below is hidden.
        if (timeRewards.getList() == null) {
            timeRewards.setList(new ArrayList<WalkIndexBean.TimeRewardConfigListBean>());
        }
        List<WalkIndexBean.TimeRewardConfigListBean> timeRewardList = timeRewards.getList();
        if (timeRewardList == null) {
            timeRewardList = new ArrayList<WalkIndexBean.TimeRewardConfigListBean>();
        }
        // Slots are filled by list position from the first four entries only. Slot i gets a float
        // delay of i times 300 ms (0, 300, 600, 900), so the coins bob out of step, and a slot
        // without an entry is hidden by bindItem(null, -1). When several entries have data_type
        // "2", the last of them becomes exchangeGoldView.
        if (timeRewardList.size() > 0) {
            WalkIndexBean.TimeRewardConfigListBean goldBean = timeRewardList.get(0);
            goldView1.setTag(goldBean);
            goldView1.bindItem(goldBean, 0);
            if ("2".equals(goldBean.getData_type())) {
                exchangeWalk = goldBean.getWalk_num();
                exchangeReceiveState = goldBean.getReceive_state();
                exchangeGoldView = goldView1;
            }
        } else {
            goldView1.bindItem(null, -1);
        }
        if (timeRewardList.size() > 1) {
            WalkIndexBean.TimeRewardConfigListBean goldBean = timeRewardList.get(1);
            goldView2.setTag(goldBean);
            goldView2.bindItem(goldBean, 300);
            if ("2".equals(goldBean.getData_type())) {
                exchangeWalk = goldBean.getWalk_num();
                exchangeReceiveState = goldBean.getReceive_state();
                exchangeGoldView = goldView2;
            }
        } else {
            goldView2.bindItem(null, -1);
        }
        if (timeRewardList.size() > 2) {
            WalkIndexBean.TimeRewardConfigListBean goldBean = timeRewardList.get(2);
            goldView3.setTag(goldBean);
            goldView3.bindItem(goldBean, 600);
            if ("2".equals(goldBean.getData_type())) {
                exchangeWalk = goldBean.getWalk_num();
                exchangeReceiveState = goldBean.getReceive_state();
                exchangeGoldView = goldView3;
            }
        } else {
            goldView3.bindItem(null, -1);
        }
        if (timeRewardList.size() > 3) {
            WalkIndexBean.TimeRewardConfigListBean goldBean = timeRewardList.get(3);
            goldView4.setTag(goldBean);
            goldView4.bindItem(goldBean, 900);
            if ("2".equals(goldBean.getData_type())) {
                exchangeWalk = goldBean.getWalk_num();
                exchangeReceiveState = goldBean.getReceive_state();
                exchangeGoldView = goldView4;
            }
        } else {
            goldView4.bindItem(null, -1);
        }
    }

    /**
     * Runs on the main looper so each step can touch the progress bar. Message 1 raises
     * animatedProgress by 2 and reposts itself after 1 ms until it reaches 100. Message 2 lowers
     * it the same way to 0, so a sweep from 0 takes 50 steps up and 50 down.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    animatedProgress = animatedProgress + 2;
                    if (animatedProgress < 100) {
                        progressBar.setProgress(animatedProgress);
                        Message message = progressHandler.obtainMessage(1);
                        progressHandler.sendMessageDelayed(message, 1);
                    } else if (animatedProgress == 100) {
                        progressBar.setProgress(animatedProgress);
                        // progressDone stops any later hit on 100 from queuing a second downward
                        // sweep.
                        if (!progressDone) {
                            Message message = progressHandler.obtainMessage(2);
                            progressHandler.sendMessageDelayed(message, 1);
                            progressDone = true;
                        }
                    }
                    break;
                case 2:
                    animatedProgress = animatedProgress - 2;
                    if (animatedProgress > 0) {
                        progressBar.setProgress(animatedProgress);
                        Message message2 = progressHandler.obtainMessage(2);
                        progressHandler.sendMessageDelayed(message2, 1);
                    } else if (animatedProgress == 0) {
                        progressBar.setProgress(animatedProgress);
                        // At 0 the bar stays empty when progressValue is 0, for example after a
                        // failed parse.
                        if (progressValue > 0) {
                            progressBar.setProgress(progressValue);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Routes taps by view id; with no listener set, a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.walk_gold_1:
            case R.id.walk_gold_2:
            case R.id.walk_gold_3:
            case R.id.walk_gold_4:
                if (goldBtnListener != null) {
                    // Each slot's tag is its bound bean, and a slot that was never bound has a
                    // null tag and is ignored. Type "2" sends the exchangeWalk field rather than
                    // the bean's walk number, so a later setStepCountData value wins; type "1"
                    // sends the bean's code.
                    WalkIndexBean.TimeRewardConfigListBean goldBean = (WalkIndexBean.TimeRewardConfigListBean) v.getTag();
                    if (goldBean != null && "2".equals(goldBean.getData_type())) {
                        goldBtnListener.onExchange("1", exchangeWalk);
                    } else if (goldBean != null && "1".equals(goldBean.getData_type())) {
                        goldBtnListener.onTaskReceive("2", goldBean.getCode());
                    }
                }
                break;
            // Sends the stored claim code, with coin "0" when no coin amount was stored.
            case R.id.step_count_reward_btn:
                if (goldBtnListener != null) {
                    goldBtnListener.onCoinReceive("3",
                            TextUtils.isEmpty(receiveCoin) ? "0" : receiveCoin,
                            receiveCode);
                }
                break;
        }
    }

    /**
     * Stops the pulse and any sweep and nulls the handler; after this, bindRewardData no longer
     * animates the bar because it checks the handler for null.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (rewardAnimator != null) {
            rewardAnimator.cancel();
            rewardAnimator = null;
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(1);
            progressHandler.removeMessages(2);
            progressHandler = null;
        }
    }

    public String getReceive_code() {
        return receiveCode;
    }

    public void setGoldBtnLinsenter(GoldBtnListener goldBtnLinsenter) {
        this.goldBtnListener = goldBtnLinsenter;
    }

    /**
     * Refreshes the view from a step report and ignores a null report. Unlike bindRewardData, it
     * starts no sweep, leaves the slots as they were bound and sets no tag on the reward button.
     */
    public void setStepCountData(ReportStepBean stepCountBean) {
        if (stepCountBean == null) {
            return;
        }
        String walkCount = stepCountBean.getWalk_num();
        try {
            double stepTargetInt = 6000d;
            double walkCountInt = Double.parseDouble(walkCount);
            // At or above target the bar and progressValue are set to 100, so a pending sweep
            // settles on the full bar.
            if (walkCountInt >= stepTargetInt) {
                progressValue = 100;
                progressBar.setProgress(100);
            } else {
                progressValue = (int) (walkCountInt / stepTargetInt * 100);
                //非目标值时，进度条按最大99显示
                if (progressValue < 99) {
                    progressValue = progressValue + 1;
                }
                progressBar.setProgress(progressValue);
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        stepCountText.setText(walkCount);
        rewardDescText.setText(stepCountBean.getReceive_txt());
        exchangeWalk = stepCountBean.getExchange_walk();
        exchangeReceiveState = stepCountBean.getExchange_receive_state();
        // Only the exchange slot found by the last bindRewardData is updated. It shows the
        // exchange coin and is enabled and floating only while the exchange state is "1"; a newly
        // started float waits 20 ms.
        if (exchangeGoldView != null) {
            exchangeGoldView.updateCoin(stepCountBean.getExchange_coin(),
                    "1".equals(exchangeReceiveState), 20);
        }
        if ("1".equals(stepCountBean.getReceive_state())) {
            receiveCode = stepCountBean.getReceive_code();
            receiveCoin = stepCountBean.getReceive_coin();
            rewardBtn.setText("领取金币");
            rewardBtn.setEnabled(true);
            if (rewardAnimator == null) {
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rewardBtn, "scaleX", 1.0f, 0.85f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rewardBtn, "scaleY", 1.0f, 0.85f);
                scaleXAnimator.setDuration(600);
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleYAnimator.setDuration(600);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rewardAnimator = new AnimatorSet();
                rewardAnimator.playTogether(scaleXAnimator, scaleYAnimator);
                rewardAnimator.start();
            }
        } else {
            rewardBtn.setText("继续努力");
            rewardBtn.setEnabled(false);
            if (rewardAnimator != null) {
                rewardAnimator.cancel();
                rewardAnimator = null;
            }
        }
    }

    /**
     * Tap callbacks; the first argument is a fixed type code: "1" for an exchange, "2" for a timed
     * slot and "3" for the reward button.
     */
    public interface GoldBtnListener {
        void onTaskReceive(String type, String code);

        void onExchange(String type, String walkNum);

        void onCoinReceive(String type, String coin, String code);
    }
}
