/*
 * A newbie "expect" dialog that plays a chained animation when opened through showWithReward.
 * First the title slides in and its background fades up. When the slide ends, the reward count is
 * written and bounced, then playRewardSequence scales and rotates the center block while
 * playSunAnimation starts in parallel. After that, four text images scale in one after another, a
 * fifth text and the button fade in, and finally the close button appears. Tapping close or the
 * button stores 0 or 1 in result, and dismiss hands it to dismissListener after clearing the
 * AppManager ad flag and cancelling held animations.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.Logger;
import app.util.ViewAnimations;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

public class ExpectDialog extends BaseDialog {

    private static final String LOG_TAG = "NewbieExpectAnimation";

    /**
     * Duration of the center scale-and-rotate step. The sun burst waits a third of it, so the
     * default 800 gives a delay of 800 / 3 = 266 ms by integer division. It must be set before
     * showWithReward to affect a run.
     */
    public long centerDuration = 800L;
    /**
     * Used by each of the six steps after the center block (text1 to text4 scale-ins, then the
     * text5 and button fades). At 200 ms they add 6 × 200 = 1200 ms before the close button shows.
     */
    public long textDuration = 200L;
    /**
     * Held so dismiss can cancel the title slide if the dialog closes while it is still running.
     * It is set to null after cancelling.
     */
    public TranslateAnimation enterAnimation;
    /**
     * Both dismiss and the last step of playRewardSequence cancel this and set it to null, but
     * only when it is non-null.
     */
    public RotateAnimation rotateAnimation;

    /**
     * Not cancelable by back press or outside touch, so a result only comes from the close or
     * button clicks, which set result before dismissing.
     */
    public ExpectDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogStyle);
        setContentView(R.layout.dialog_newbie_expect);
        initWindow();
        setCancelable(false);
        setOutsideCancelable(false);
    }

    @Override
    public void initViews() {
        // Close sets result 0 and the button container sets 1. Each is written before dismiss so
        // that dismiss reports the user's choice to the listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_close:
                        result = 0;
                        dismiss();
                        break;
                    case R.id.dialog_btn_container:
                        result = 1;
                        dismiss();
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_btn_container).setOnClickListener(clickListener);

        TextView title1 = findViewById(R.id.dialog_tv_title1);
        title1.setText(AppManager.getInstance().getStrings().getNewbie_ani_con_title1());

        TextView title2 = findViewById(R.id.dialog_tv_title2);
        title2.setText(AppManager.getInstance().getStrings().getNewbie_ani_con_title2());

        TextView title3 = findViewById(R.id.dialog_tv_title3);
        title3.setText(AppManager.getInstance().getStrings().getNewbie_ani_con_title3());

        TextView btn = findViewById(R.id.dialog_btn_container);
        btn.setText(AppManager.getInstance().getStrings().getNewbie_ani_con_btn());
    }


    /**
     * Order matters: the ad flag is cleared and running animations are stopped before
     * dismissListener.onClosed receives the result. Because a callback could still fire after the
     * dialog is gone, stopping the held animations here keeps the title slide from restarting the
     * chain.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppManager.getInstance().setShowingAd(false);

        if (enterAnimation != null) {
            enterAnimation.cancel();
            enterAnimation = null;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (dismissListener != null) {
            dismissListener.onClosed(result);
        }
    }

    /**
     * Use this instead of show. show is not overridden here, so calling it directly would neither
     * set the ad flag nor start any animation. The reward is only written into the view after the
     * title slide ends; for example, 5 becomes "5个".
     */
    public void showWithReward(final int reward) {
        super.show();
        AppManager.getInstance().setShowingAd(true);
        // The loaded resource must be a TranslateAnimation, otherwise this cast throws. A linear
        // interpolator keeps the slide at constant speed.
        enterAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_enter);
        enterAnimation.setInterpolator(new LinearInterpolator()); //不停顿
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.logInfo(LOG_TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.logInfo(LOG_TAG, "onAnimationEnd");
                // The reward text bounces from scale 1 up to 2 and back to 1 over 160 ms. Only
                // when that bounce finishes does the long reward sequence start.
                final TextView textView = findViewById(R.id.dialog_reward_num);
                textView.setText(String.format("%s个", reward));
                ViewAnimations.scaleBounce(textView, 1, 2.0f, 2, 1, 160, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void onFinish() {
                        playRewardSequence();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.logInfo(LOG_TAG, "onAnimationRepeat");
            }
        });
        // The title container is made visible and any old view animation is cleared before the
        // slide starts, so a repeated show begins from a clean state.
        FrameLayout titleFL = findViewById(R.id.fl_title);
        titleFL.setVisibility(View.VISIBLE);
        titleFL.clearAnimation();
        titleFL.startAnimation(enterAnimation);

        View titleParent = findViewById(R.id.fl_title_bg);
        // This 500 ms fade of the title background, from 0.3 to 1.0 alpha, runs at the same time
        // as the slide and does nothing when it ends.
        ViewAnimations.fadeAlpha(titleParent, 0.3f, 1.0f, 500, new ViewAnimations.AnimationCallback() {
            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Drives the center-to-close chain, where each step starts in the previous step's onFinish.
     * With the defaults, the center takes 800 ms and the remaining six steps take 200 ms each, so
     * the close button shows about 2000 ms after the center begins, assuming ViewAnimations
     * honours the durations given. Reordering steps means moving the nested callbacks together
     * with their views.
     */
    public final void playRewardSequence() {
        try {
            final View rewardCenter = findViewById(R.id.ll_reward_center);
            // The onStart callback below launches the sun burst at the same moment the center
            // begins, so the two run in parallel rather than in sequence.
            ViewAnimations.scaleInRotate(rewardCenter, 0, 1.0f, centerDuration,
                    true, new ViewAnimations.AnimationCallback() {
                        @Override
                        public void onFinish() {
                            // The text images scale down from 2 to 1, landing at their normal
                            // size.
                            ViewAnimations.scaleIn(findViewById(R.id.ic_ani_text1), 2, 1.0f, textDuration,
                                    new ViewAnimations.AnimationCallback() {
                                        @Override
                                        public void onFinish() {
                                            ViewAnimations.scaleIn(findViewById(R.id.ic_ani_text2), 2, 1.0f, textDuration,
                                                    new ViewAnimations.AnimationCallback() {
                                                        @Override
                                                        public void onFinish() {
                                                            ViewAnimations.scaleIn(findViewById(R.id.ic_ani_text3), 2, 1.0f, textDuration,
                                                                    new ViewAnimations.AnimationCallback() {
                                                                        @Override
                                                                        public void onFinish() {
                                                                            ViewAnimations.scaleIn(findViewById(R.id.ic_ani_text4), 2, 1.0f, textDuration,
                                                                                    new ViewAnimations.AnimationCallback() {
                                                                                        @Override
                                                                                        public void onFinish() {
                                                                                            ViewAnimations.fadeAlpha(findViewById(R.id.ic_ani_text5),
                                                                                                    0, 1.0f, textDuration, new ViewAnimations.AnimationCallback() {
                                                                                                        @Override
                                                                                                        public void onFinish() {
                                                                                                            ViewAnimations.fadeAlpha(findViewById(R.id.dialog_btn_container), 0,
                                                                                                                    1.0f, textDuration, new ViewAnimations.AnimationCallback() {
                                                                                                                        @Override
                                                                                                                        public void onFinish() {
                                                                                                                            // The close button is shown only at the very end of
                                                                                                                            // the chain, and any held rotation is stopped here.
                                                                                                                            findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                                                                                                                            if (rotateAnimation != null) {
                                                                                                                                rotateAnimation.cancel();
                                                                                                                                rotateAnimation = null;
                                                                                                                            }
                                                                                                                        }
                                                                                                                    });
                                                                                                        }
                                                                                                    });
                                                                                        }
                                                                                    });
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }
                                    });
                        }

                        @Override
                        public void onStart() {
                            playSunAnimation(centerDuration);
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Waits delay / 3, then scales the sun from 1 to 4 on both axes together over 1500 ms and
     * fades it from alpha 1 to 0 over 300 ms. Called with centerDuration 800, it ends about 266 +
     * 1500 + 300 = 2066 ms after the center starts.
     */
    public final void playSunAnimation(long delay) {
        try {
            final View sunView = findViewById(R.id.dialog_ic_sun);
            sunView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(sunView, "scaleX", 1.0f, 4.0f)
                            .setDuration(1500);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(sunView, "scaleY", 1.0f, 4.0f)
                            .setDuration(1500);
                    animatorSet.playTogether(animator1, animator2);
                    // Any leftover view animation is cleared and the sun is made visible just
                    // before the property animators start, so the scale is seen from its first
                    // frame.
                    sunView.clearAnimation();
                    sunView.setVisibility(View.VISIBLE);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewAnimations.fadeAlpha(findViewById(R.id.dialog_ic_sun), 1.0f, 0.0f, 300, null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();

                }
            }, delay / 3);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
