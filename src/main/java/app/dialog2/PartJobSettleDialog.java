/*
 * Full-screen settlement dialog that shows a reward amount over a light image that keeps rotating
 * while the dialog is open. setReward fills both the title and the amount from the settlement
 * template's reward coin, and show starts the rotation. A tap anywhere on the root layout reports
 * onClose to the listener and then dismisses. The dismiss listener set in initView cancels and
 * clears the rotation, so a later show starts a fresh one.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DimenUtils;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.PartRewardBean;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 打工电商结算
 */
public class PartJobSettleDialog extends BaseDialog {

    /**
     * Notified just before dismissal on a root tap; it may be null, and then the tap only
     * dismisses.
     */
    public PartJobSettleListener listener;
    public ValueAnimator rotateAnimator;
    public ImageView lightView;

    public PartJobSettleDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

        setContentView(R.layout.dialog_partjob_settle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


    @Override
    public void initView() {

        lightView = findViewById(R.id.reward_head_light);
        int sizeWidth = DimenUtils.getScreenWidth();//设备宽度

        // The light becomes a square as wide as the screen.
        ViewGroup.LayoutParams params = lightView.getLayoutParams();
        params.width = sizeWidth;
        params.height = sizeWidth;
        lightView.setLayoutParams(params);

        // The decoration view gets a height equal to the screen width.
        ViewGroup.LayoutParams paramsCai = findViewById(R.id.dialog_cai).getLayoutParams();
        paramsCai.height = sizeWidth;

        // The whole root layout acts as the close control.
        findViewById(R.id.root_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭面板
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });


        // Cancel and clear the rotation on dismiss so that show, which builds it only when null,
        // can restart it.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
            }
        });

    }

    @Override
    public BaseDialog applyCancelable(boolean cancelable) {
        return setCancelableOption(cancelable);
    }

    @Override
    public BaseDialog applyCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        return setCancelOnTouchOutsideOption(cancelableOnTouchOutside);
    }

    /**
     * 奖励金额
     */
    public PartJobSettleDialog setReward(PartRewardBean.SettlementTemplateBean settleBean, String reward_amount) {
        //title
        String title = String.format("运气最佳，再得%s元", settleBean.getReward_coin());
        // The title inserts the reward coin through %s; e.g. a coin value of "0.5" gives
        // 运气最佳，再得0.5元.
        TextView rewardMoneyTitle = findViewById(R.id.reward_money_title);
        rewardMoneyTitle.setText(title);

        //奖励金额
        TextView rewardMoney = findViewById(R.id.reward_money);//奖励金额
        // The amount view shows the same reward coin as the title.
        rewardMoney.setText(settleBean.getReward_coin());
        return this;
    }


    public PartJobSettleDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PartJobSettleDialog setCancelOnTouchOutsideOption(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }


    /**
     * Callers must implement onClose, which runs on a root tap just before dismissal.
     */
    public abstract static class PartJobSettleListener {
        public abstract void onClose();
    }

    @Override
    public void show() {
        super.show();
        // The null check prevents a second rotation on a repeated show; one turn takes 3 s at
        // constant speed, forever.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0.0F, 360.0F);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }
    }

}
