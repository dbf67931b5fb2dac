/*
 * Full-screen withdrawal-progress dialog. On show it rotates a light image and fills a progress
 * bar from 0 to 100 in steps of 5 on a main-thread handler. When the bar is full it reveals a
 * hint, and one second after show it starts pulsing the withdrawal button. Both buttons dismiss
 * first and then report to the PartProgressListener. The dismiss listener set in initView clears
 * all pending handler work and cancels both animators, so nothing touches the views after closing.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DimenUtils;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 进度提现弹窗：dialog_part_100
 */
public class PartProgressDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Hidden until the progress tick reaches 100.
     */
    public TextView tipsView;
    public ImageView lightView;
    public ProgressBar progressBar;
    public TextView withdrawalView;

    /**
     * Receives onCancel or onConfirm after the dialog has been dismissed; it may be null.
     */
    public PartProgressListener listener;

    public ValueAnimator rotateAnimator;
    //缩放动画
    public AnimatorSet scaleAnimator;

    //变化进度
    public int progress = 0;
    /**
     * Self-reposting tick that posts this field again, so the field must keep pointing at the
     * running runnable.
     */
    public Runnable progressRunnable = null;
    /**
     * Main-looper handler for the tick and the delayed pulse start; the dismiss listener empties
     * it.
     */
    public Handler handler;


    public PartProgressDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);

        setContentView(R.layout.dialog_part_100);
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
        // The light becomes a full screen-width square.
        ViewGroup.LayoutParams params = lightView.getLayoutParams();
        params.width = sizeWidth;
        params.height = sizeWidth;
        lightView.setLayoutParams(params);

        ImageView cails = findViewById(R.id.dialog_cai);
        ViewGroup.LayoutParams params2 = cails.getLayoutParams();
        // The decoration image gets a height equal to the screen width.
        params2.height = sizeWidth;

        tipsView = findViewById(R.id.dialog_tips);
        progressBar = findViewById(R.id.money_progressbar);
        withdrawalView = findViewById(R.id.dialog_withdrawal);

        findViewById(R.id.dialog_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_withdrawal).setOnClickListener(this);

        // Clearing the handler stops the tick and any pending pulse start; nulling the animators
        // lets a later show build them again.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                handler.removeCallbacksAndMessages(null);
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                    scaleAnimator = null;
                }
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

    public void setMoneyText(String money) {
    }

    public PartProgressDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PartProgressDialog setCancelOnTouchOutsideOption(boolean cancelableOnTouchOutside) {
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }

    public PartProgressDialog setListener(PartProgressListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Each button dismisses before notifying, so the listener always runs with the dialog
        // closed.
        if (view.getId() == R.id.dialog_cancle) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view.getId() == R.id.dialog_withdrawal) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * Both callbacks are no-ops by default, so a subclass may override just one.
     */
    public static abstract class PartProgressListener {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }

    @Override
    public void show() {
        super.show();
        // Built only when null, so a repeated show does not stack rotations.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0.0F, 360.0F);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }

        startProgressAnimation();

        // The pulse waits one second after show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScaleAnimation();
            }
        }, 1000);

    }

    public final void startProgressAnimation() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Steps go 5, 10 … 95, with 17 ms between them; the next step lands exactly on
                // 100, which fills the bar, shows the hint and posts nothing more, so the fill
                // ends about 500 + 19 × 17 = 823 ms after show.
                progress += 5;

                if (progress <= 95) {
                    progressBar.setProgress(progress);
                    handler.postDelayed(progressRunnable, 17);
                } else if (progress == 100) {
                    progressBar.setProgress(progress);
                    tipsView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressRunnable);
                }
            }
        };

        // The first step waits 500 ms after show.
        handler.postDelayed(progressRunnable, 500);
    }

    public final void startScaleAnimation() {
        // Built once; the withdrawal button scales from 0.9 to 1.1 and back, 333 ms each way,
        // without end.
        if (scaleAnimator == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(withdrawalView, "scaleX", 0.9F, 1.1F);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(withdrawalView, "scaleY", 0.9F, 1.1F);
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

}
