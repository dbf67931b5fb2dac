/*
 * Settlement reward dialog whose layout is chosen when its content is set. setRewardContent parses
 * the reward amount; when the amount is exactly 100 it loads a dimmed full-screen layout with a
 * rotating light and shows reward_amount, and otherwise it loads a plain layout showing reward.
 * The constructor sets no content, so setRewardContent must run before any view is used. Both the
 * close icon and the main button report onClose and then dismiss, and the rotation is cancelled
 * when the window detaches.
 */
package app.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DimenUtils;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 结算奖励弹窗：奖励金额为100时使用特殊样式
 */
public class RewardSettleDialog extends BaseDialog implements View.OnClickListener {

    public ValueAnimator rotateAnimator;
    /**
     * No setter is shown; the field is assigned directly, and when it is null, taps only dismiss.
     */
    public RewardSettleListener listener;

    public RewardSettleDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

    }


    @Override
    public void initView() {//面板初始化

    }

    @Override
    public BaseDialog applyCancelable(boolean cancelable) {
        return setCancelableOption(cancelable);
    }

    @Override
    public BaseDialog applyCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        return setCancelOnTouchOutsideOption(cancelableOnTouchOutside);
    }

    /**一般奖励面板 */
    public RewardSettleDialog setRewardContent(String reward, String reward_amount, String _100tip) {
        //奖励金额=100元，特殊样式
        float rewAmount = SettingsManager.getInstance().parseMoney(reward_amount);
        // Exact float comparison: only an amount that parseMoney returns as exactly 100.0 selects
        // the special layout.
        if (100.0f == rewAmount) {
            //特殊样式
            setContentView(R.layout.dialog_newbies_settle100);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.75F;//背景的暗度0~1，0不变暗、1全黑
            getWindow().setAttributes(lp);

            ImageView lightView = findViewById(R.id.bg_light);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lightView.getLayoutParams();
            // The light is made a square 32 dp narrower than the screen.
            int width = DimenUtils.getScreenWidth() - DimenUtils.dp2px(32);//设备宽度
            params.width = width;
            params.height = width;
            // The rotation starts here, when the content is set, not in show, and is built only
            // once.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0.0F, 360.0F);
                rotateAnimator.setDuration(3000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.start();
            }

            TextView rewardMoney = findViewById(R.id.reward_money);//奖励金额
            rewardMoney.getPaint().setFakeBoldText(true);//加粗
            // The special layout shows reward_amount, while the plain one shows reward.
            rewardMoney.setText(reward_amount);
            //修改颜色
            DimenUtils.setTextGradient(rewardMoney, "#F89F27", "#FF4C34");
        } else {
            //一般样式
            setContentView(R.layout.dialog_newbies_settle);

            TextView rewardMoney = findViewById(R.id.reward_money);//奖励金额
            rewardMoney.getPaint().setFakeBoldText(true);//加粗
            rewardMoney.setText(reward);
            //修改颜色
            DimenUtils.setTextGradient(rewardMoney, "#F89F27", "#FF4C34");

        }
        // Both layouts must provide close_icon, dialog_btn and reward_label, since these lookups
        // run after either branch.
        findViewById(R.id.close_icon).setOnClickListener(this);
        findViewById(R.id.dialog_btn).setOnClickListener(this);

        // 奖励标签，修改颜色
        TextView label = findViewById(R.id.reward_label);
        DimenUtils.setTextGradient(label, "#F89F27", "#FF4C34");
        return this;
    }


    public RewardSettleDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public RewardSettleDialog setCancelOnTouchOutsideOption(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the rotation lets a later setRewardContent start it again.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Implementations get onClose just before the dialog dismisses.
     */
    public abstract static class RewardSettleListener {
        public abstract void onClose();
    }


    @Override
    public void onClick(View view) {
        // Either control notifies first and then dismisses.
        if (view.getId() == R.id.close_icon
                || view.getId() == R.id.dialog_btn) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
