/*
 * Shows a full-width, heavily dimmed dialog announcing a step reward, with a light image spinning
 * endlessly behind the content and texts taken from AppManager's string table. Callers build it
 * with create and fill in the amount with setCoinText, which needs initView to have run first
 * because coinText is assigned there. A tap on the root view, a tap outside or a cancel closes it.
 * The spin animator is cancelled and dropped when the dialog leaves the window.
 */
package walk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class StepRewardDialog extends BaseDialog {
    /**
     * Kept so onDetachedFromWindow can cancel it; null means no spin is running.
     */
    public ValueAnimator headLightAnimator;

    public TextView coinText;

    public StepRewardDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_step_reward);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (WindowManager.LayoutParams.MATCH_PARENT);
        // A dim amount of 0.95 darkens the screen behind the dialog almost completely.
        attributes.dimAmount = (0.95f);
        getWindow().setAttributes(attributes);
    }

    public static StepRewardDialog create(Activity context) {
        return new StepRewardDialog(context);
    }

    @Override
    public void initView() {
        ImageView light = findViewById(R.id.reward_head_light);
        coinText = findViewById(R.id.step_reward_coin);
        // The null check stops a repeated initView call from starting a second animator on the
        // same view.
        if (headLightAnimator == null) {
            headLightAnimator = ObjectAnimator.ofFloat(light, "rotation", 0, 360);
            // The light turns once every 3000 ms at constant speed and repeats forever until it is
            // cancelled.
            headLightAnimator.setDuration(3000);
            headLightAnimator.setInterpolator(new LinearInterpolator());
            headLightAnimator.setRepeatCount(ValueAnimator.INFINITE);
            headLightAnimator.start();
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.tv_step_title)).setText(AppManager.getInstance().getStrings().getWalk_step_title());
        ((TextView)findViewById(R.id.tv_step_title2)).setText(AppManager.getInstance().getStrings().getWalk_step_title2());
        ((TextView)findViewById(R.id.tv_step_tips)).setText(AppManager.getInstance().getStrings().getWalk_step_tips());
    }

    /**
     * Returns the dialog so calls can be chained, for example
     * create(activity).setCoinText("100").show().
     */
    public StepRewardDialog setCoinText(String coin) {
        this.coinText.setText(coin);
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (headLightAnimator != null) {
            headLightAnimator.cancel();
            // Setting the field to null lets a later initView create and start a new animator.
            headLightAnimator = null;
        }
    }
}
