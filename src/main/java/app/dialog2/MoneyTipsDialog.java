/*
 * Full-screen dialog that shows a money amount, a description line and a progress bar that fills
 * up to a level derived from that amount. Behind the bar a light image rotates, and an action
 * button pulses. setContent stores the mode and computes maxProgress. show then starts the light
 * rotation, a main-thread tick that raises progress by 5 until it reaches maxProgress, and, one
 * second later, the button pulse; in "newbie" mode a moving hand is also shown. Button taps go to
 * the MoneyTipsListener, and markClaimed stops those taps from dismissing. dismiss clears the
 * handler and the light and pulse animators, while the hand animator is cancelled on window
 * detach.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DimenUtils;

import app.base.BaseDialog;
import app.core.common.settings.SettingsManager;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 金额进度提示弹窗：dialog_money_tips
 */
public class MoneyTipsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Hint view, made visible only when the progress tick reaches maxProgress.
     */
    public TextView tipsView;
    public ImageView lightView;
    public ProgressBar progressBar;
    public RelativeLayout todoLayout;

    /**
     * Receives button taps from onClick; it may be null, and then taps only affect dismissal.
     */
    public MoneyTipsListener listener;

    /**
     * Set by markClaimed; while true, neither button dismisses the dialog, though the listener is
     * still called.
     */
    public boolean claimed = false;

    /**
     * Rotation of lightView, created once in show and cleared in dismiss so that the next show
     * builds a fresh one.
     */
    public ValueAnimator rotateAnimator;
    //缩放动画
    public AnimatorSet scaleAnimator;
    //手掌动画
    public AnimatorSet handAnimator;
    //变化进度
    public int progress = 0;
    /**
     * Level at which the progress tick stops; setContent recomputes it, so the default 97 holds
     * only when setContent is not called before show.
     */
    public int maxProgress = 97;
    /**
     * Tick that reposts itself every 20 ms through this field, so the field must keep pointing at
     * the running runnable.
     */
    public Runnable progressRunnable = null;
    /**
     * Main-looper handler that carries the progress tick and the delayed pulse start; dismiss
     * clears all its pending messages.
     */
    public Handler handler;
    /**
     * Set by setContent; "newbie" turns on the hand animation and makes the cancel button do
     * nothing.
     */
    public String mode;


    public MoneyTipsDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

        setContentView(R.layout.dialog_money_tips);
        // Stretch the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void initView() {
        lightView = findViewById(R.id.dialog_light);
        int sizeWidth = DimenUtils.getScreenWidth();//设备宽度
        // Make the rotating light a square as wide as the screen.
        ViewGroup.LayoutParams params = lightView.getLayoutParams();
        params.width = sizeWidth;
        params.height = sizeWidth;
        lightView.setLayoutParams(params);

        tipsView = findViewById(R.id.dialog_tips);
        progressBar = findViewById(R.id.money_progressbar);
        todoLayout = findViewById(R.id.dialog_todo);

        findViewById(R.id.dialog_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_todo).setOnClickListener(this);
    }

    @Override
    public BaseDialog applyCancelable(boolean cancelable) {
        // Forwards to the typed setter so that callers holding a BaseDialog get the same cancel
        // behaviour.
        return setCancelableOption(cancelable);
    }

    @Override
    public BaseDialog applyCanceledOnTouchOutside(boolean cancelableOnTouchOutside) {
        return setCancelOnTouchOutsideOption(cancelableOnTouchOutside);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing every pending message stops both the progress tick and a pulse start that has
        // not run yet, so neither touches the views after dismissal.
        handler.removeCallbacksAndMessages(null);
        // Nulling the animators lets a later show create them again, since show and
        // startScaleAnimation only build them when null.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    public void setContent(String money, String tips, String mode) {//dialog_money_tips
        this.mode = mode;

        TextView _moneyText = findViewById(R.id.dialog_money);
        _moneyText.setText(String.format("¥%s", money));  //金额

        // SettingsManager turns the money string into a progress value, which is raised to at
        // least 5, and 98 or 99 become 97; e.g. 2 gives 5, 98 gives 97, and 100 stays 100.
        maxProgress = (int) SettingsManager.getInstance().getProgressByMoney(money);
        maxProgress = Math.max(maxProgress, 5);
        if (maxProgress > 97 && maxProgress < 100) {
            maxProgress = 97;
        }

        TextView _moneyDescView = findViewById(R.id.money_desc);
        if (!TextUtils.isEmpty(tips)) {
            _moneyDescView.setText(Html.fromHtml(tips));
        } else {
            // Fallback text; the span from index 7 up to 11 colours the characters "100元" red.
            String txt = "仅差一丢丢提现100元到微信";
            SpannableString s = new SpannableString(txt);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2100")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            _moneyDescView.setText(s);
        }
    }

    public MoneyTipsDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public MoneyTipsDialog setCancelOnTouchOutsideOption(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }

    public MoneyTipsDialog setListener(MoneyTipsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Switches the action button to its claimed label and icon; after this, onClick keeps the
     * dialog open on either button.
     */
    public void markClaimed() {//标记领取
        claimed = true;
        TextView textView = findViewById(R.id.dialog_todo_tv);
        textView.setText("立即收下");
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_jrtdq_newbie_hhj_play);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_cancle) {
            // In newbie mode the cancel button is ignored entirely: no dismissal and no callback.
            if (!"newbie".equals(mode)) {
                // Dismissal happens before the callback, so unless the dialog is claimed the
                // listener runs with it already closed.
                if (!claimed) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        } else if (view.getId() == R.id.dialog_todo) {
            if (!claimed) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the one it needs.
     */
    public static abstract class MoneyTipsListener {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }

    /**
     * The hand animation is stopped here on window detach, not in dismiss.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // The null check keeps a repeated show from stacking a second rotation; one turn takes 3 s
        // at constant speed and repeats without end.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0.0F, 360.0F);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }

        startProgressAnimation();

        // The pulse starts one second after show; dismiss removes this pending start if the dialog
        // closes earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScaleAnimation();
            }
        }, 1000);

        // mode must be set through setContent before show for the hand to appear.
        if ("newbie".equals(mode)) {
            startHandAnimation();
        }
    }

    public final void startProgressAnimation() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick adds 5; with maxProgress 23 the bar shows 5, 10, 15 and 20, then 25 is
                // clamped to 23 and the hint appears.
                progress += 5;

                if (progress < maxProgress) {
                    progressBar.setProgress(progress);
                    handler.postDelayed(progressRunnable, 20);
                } else if (progress >= maxProgress) {
                    // Clamping keeps the last step from passing the computed level.
                    progress = maxProgress;
                    progressBar.setProgress(progress);
                    tipsView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressRunnable);
                }
            }
        };

        // The first tick runs 200 ms after show; progress is not reset here, so it continues from
        // its current value.
        handler.postDelayed(progressRunnable, 200);
    }

    public final void startScaleAnimation() {
        // Built once; the button scales from 0.9 to 1.1 and back, 333 ms each way, without end.
        if (scaleAnimator == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(todoLayout, "scaleX", 0.9F, 1.1F);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(todoLayout, "scaleY", 0.9F, 1.1F);
            scaleXAnimator.setDuration(333);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

            scaleYAnimator.setDuration(333);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

            scaleAnimator = new AnimatorSet();
            scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
            scaleAnimator.start();
        }
    }

    public final void startHandAnimation() {
        // The hand is made visible on each call, but its movement is built only once.
        ImageView handImage = findViewById(R.id.ic_hand);
        handImage.setVisibility(View.VISIBLE);

        if (handAnimator == null) {
            // The hand moves 30 dp right and 29 dp down together and then reverses, 250 ms per
            // leg, easing in and out.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(handImage, "translationX", 0F, DimenUtils.dp2px(30));
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(handImage, "translationY", 0F, DimenUtils.dp2px(29));

            xAnimator.setDuration(250);
            xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            xAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            xAnimator.setRepeatMode(ValueAnimator.REVERSE);

            yAnimator.setDuration(250);
            yAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            yAnimator.setRepeatMode(ValueAnimator.REVERSE);

            handAnimator = new AnimatorSet();
            handAnimator.playTogether(xAnimator, yAnimator);
            handAnimator.start();
        }
    }
}
