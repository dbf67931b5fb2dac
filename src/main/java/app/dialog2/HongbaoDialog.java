/*
 * Shows a full-screen dialog in which an image drops from above the screen to its resting place,
 * then calls one listener. A tap on the image calls it at once, and a second call is queued 2.5
 * seconds after the drop ends unless dismiss() removes it first. obtain() reuses one dialog per
 * owner Activity. For that reason dismiss() returns the image, animator and handler to their
 * starting state: it cancels the animation, drops the pending call and resets the image's scale
 * and translation.
 */
package app.dialog2;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseDialog;

public class HongbaoDialog extends BaseDialog {

    public ImageView hongbaoIcon;
    /**
     * Created on the first show() and nulled in dismiss(), so each show after a dismiss runs the
     * drop again. While it is non-null, a repeated show() does not restart the drop.
     */
    public ValueAnimator floatAnimator;
    /**
     * Created by getHandler() on first use; dismiss() nulls it after removing the pending call.
     */
    public Handler handler;
    public HongbaoClickListener clickListener;
    public Runnable dismissRunnable;
    /**
     * Shared by obtain() while the same Activity is passed in; a different Activity gets a new
     * dialog.
     */
    public static HongbaoDialog instance;

    public static HongbaoDialog obtain(Activity context) {
        // Activities are compared by identity, so a recreated Activity of the same class also gets
        // a new dialog.
        if (instance == null || instance.getOwnerActivity() != context) {
            instance = new HongbaoDialog(context);
            instance.setOwnerActivity(context);
        }
        return instance;
    }

    public HongbaoDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle2);
        setContentView(R.layout.dialog_mammon);
        // The window fills the screen in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // 动画结束后延时触发点击回调
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        };

        // Records one Umeng analytics event per constructed dialog, not per show. A dialog reused
        // through obtain() therefore does not log again.
        MobclickAgent.onEvent(context, "mammon_dialog_show");
    }

    @Override
    public void initViews() {
        hongbaoIcon = findViewById(R.id.icon_hongbao_bg);
        hongbaoIcon.setVisibility(View.VISIBLE);
        // A tap neither dismisses the dialog nor cancels the timed call, so the listener can be
        // reached from both paths.
        hongbaoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

        // Back and outside touches cannot close it; only dismiss() from code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling and nulling the animator lets the next show() build and run a fresh drop.
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }

        // Removing the pending runnable stops a listener call from arriving after a dismiss.
        // Nulling the handler makes getHandler() create a new one later.
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
            handler = null;
        }

        // Resets the image so a reused dialog starts from its layout position; hongbaoIcon must
        // already be bound by initViews().
        hongbaoIcon.setScaleX(1.0f);
        hongbaoIcon.setScaleY(1.0f);
        hongbaoIcon.setTranslationX(0);
        hongbaoIcon.setTranslationY(0);
    }

    public HongbaoDialog setListener(HongbaoClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (floatAnimator == null) {
            // Animates translationY from minus the screen height to 0 over 800 ms with
            // ease-in-out. For example, on a 1920-pixel-high screen the image starts 1920 pixels
            // above its place.
            floatAnimator = ObjectAnimator.ofFloat(hongbaoIcon, "translationY", -DimenUtils.getScreenHeight(), 0.0f);
            floatAnimator.setDuration(800);
            floatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            floatAnimator.start();
            floatAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Schedules the listener call 2500 ms after the drop ends, on the handler that
                    // dismiss() later clears.
                    getHandler().postDelayed(dismissRunnable, 2500);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public interface HongbaoClickListener {
        void onClick();
    }

}
