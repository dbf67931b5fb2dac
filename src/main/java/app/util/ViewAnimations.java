/*
 * Static helpers that show, hide, fade and scale a view. Helpers that take an AnimationCallback
 * call onFinish in every path: at once when the view is null, when setting up the animation
 * throws, and otherwise when the animator ends. Before starting, these helpers clear any running
 * view animation and make the view visible, then drive the alpha, scaleX/scaleY or rotationY
 * properties with ObjectAnimator. showView and fadeOut use the older view Animation API and report
 * nothing back.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {
    public ViewAnimations() {
    }

    /**
     * Makes the view visible first so the slide is drawn, then plays the 350 ms slide from
     * createSlideDown.
     */
    public static void showView(View v) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(createSlideDown());
    }

    /**
     * Fades alpha from 1 to 0 over duration milliseconds and sets the view to GONE only when the
     * fade ends, so the view stays in the layout while it fades.
     */
    public static void fadeOut(final View v, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration((long)duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
        v.startAnimation(animation);
    }

    /**
     * The Y offset goes from 1.0 to 0.0 of the view's own height, so the view starts one full
     * height below its position and moves up into place; X does not move. It runs 350 ms at
     * constant speed.
     */
    public static TranslateAnimation createSlideDown() {
        TranslateAnimation mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mHideAction.setDuration(350L);
        mHideAction.setInterpolator(new LinearInterpolator());
        return mHideAction;
    }

    /**
     * Animates the view's alpha property from from to to and calls onFinish when the animator
     * ends. For example, fadeAlpha(v, 0f, 1f, 300, cb) fades the view in over 300 ms and then
     * calls cb.onFinish().
     */
    public static void fadeAlpha(View view, float from, float to, long duration, final ViewAnimations.AnimationCallback callback) {
        if(view == null) {
            if(callback != null) {
                callback.onFinish();
            }

        } else {
            // Throwable is caught so the callback still runs even when setting up the animation
            // fails.
            try {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                ObjectAnimator ex = ObjectAnimator.ofFloat(view, "alpha", new float[]{from, to});
                ex.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(callback != null) {
                            callback.onFinish();
                        }

                    }
                });
                ex.setDuration(duration);
                ex.setInterpolator(new LinearInterpolator());
                ex.start();
            } catch (Throwable e) {
                e.printStackTrace();
                if(callback != null) {
                    callback.onFinish();
                }
            }

        }
    }

    /**
     * The same scale-in as scaleInRotate, without the rotation.
     */
    public static void scaleIn(View view, float from, float to, long duration, final ViewAnimations.AnimationCallback callback) {
        scaleInRotate(view, from, to, duration, false, callback);
    }

    /**
     * Scales both axes together from from to to over duration ms and calls onStart and onFinish
     * from the set's listener. When rotates is true, a separate linear spin of 0 to 360 degrees
     * about Y runs for the same duration; onFinish follows the scale set only.
     */
    public static void scaleInRotate(View view, float from, float to, long duration, boolean rotates, final ViewAnimations.AnimationCallback callback) {
        if(view == null) {
            if(callback != null) {
                callback.onFinish();
            }

        } else {
            try {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                AnimatorSet e = new AnimatorSet();
                ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{from, to}).setDuration(duration);
                ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{from, to}).setDuration(duration);
                e.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        if(callback != null) {
                            callback.onStart();
                        }

                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        if(callback != null) {
                            callback.onFinish();
                        }

                    }

                    public void onAnimationCancel(Animator animation) {
                    }
                });
                e.playTogether(new Animator[]{animX, animY});
                e.start();
                if(rotates) {
                    // Started after the scale set and outside it, so a failure here happens after
                    // the scaling has already begun.
                    ObjectAnimator sqrtHideAction = ObjectAnimator.ofFloat(view, "rotationY", new float[]{0.0F, 360.0F});
                    sqrtHideAction.setDuration(duration);
                    sqrtHideAction.setInterpolator(new LinearInterpolator());
                    sqrtHideAction.start();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                if(callback != null) {
                    callback.onFinish();
                }
            }

        }
    }

    /**
     * Runs two scale phases one after another: both axes go from from to to, then from from2 to
     * to2 with an overshoot interpolator. onFinish follows the second phase. For example,
     * scaleBounce(v, 0f, 1.2f, 1.2f, 1f, 200, cb) grows the view to 1.2 in 200 ms, then settles it
     * at 1 over another 200 ms.
     */
    public static void scaleBounce(View view, float from, float to, float from2, float to2, long duration, final ViewAnimations.AnimationCallback callback) {
        if(view == null) {
            if(callback != null) {
                callback.onFinish();
            }

        } else {
            try {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                AnimatorSet firstHideAction = new AnimatorSet();
                ObjectAnimator bounce = ObjectAnimator.ofFloat(view, "scaleX", new float[]{from, to}).setDuration(duration);
                ObjectAnimator sqrtHideAction = ObjectAnimator.ofFloat(view, "scaleY", new float[]{from, to}).setDuration(duration);
                firstHideAction.playTogether(new Animator[]{bounce, sqrtHideAction});
                // Built before the first phase starts and declared final so the first phase's end
                // listener can start it.
                final AnimatorSet animX = new AnimatorSet();
                firstHideAction.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animX.start();
                    }
                });
                ObjectAnimator modifyX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{from2, to2}).setDuration(duration);
                ObjectAnimator modifyY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{from2, to2}).setDuration(duration);
                animX.setInterpolator(new OvershootInterpolator());
                animX.playTogether(new Animator[]{modifyX, modifyY});
                animX.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(callback != null) {
                            callback.onFinish();
                        }

                    }
                });
                // Only the first phase is started here; the second starts from the first phase's
                // end listener.
                firstHideAction.start();
            } catch (Throwable e) {
                e.printStackTrace();
                if(callback != null) {
                    callback.onFinish();
                }
            }

        }
    }

    /**
     * Pulses the view through seven scale steps of spanTime each, alternating from scaleFrom to
     * scaleTo and back, and ends at scaleTo. All seven sets are started together, and their start
     * delays of 0 to 6 times spanTime put them in order. With spanTime 100, the steps begin at 0,
     * 100, up to 600 ms, and onFinish comes at about 700 ms.
     */
    public static void scaleSequence(View view, float scaleFrom, float scaleTo, long spanTime, final ViewAnimations.AnimationCallback callback) {
        if(view == null) {
            if(callback != null) {
                callback.onFinish();
            }

        } else {
            try {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                AnimatorSet bounceAnimSet1 = new AnimatorSet();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                ObjectAnimator animator1_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                bounceAnimSet1.playTogether(new Animator[]{animator1, animator1_2});
                AnimatorSet bounceAnimSet2 = new AnimatorSet();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                ObjectAnimator animator2_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                // A delay of one span makes this step begin as the first one ends; each later step
                // adds one more span.
                bounceAnimSet2.setStartDelay(1L * spanTime);
                bounceAnimSet2.playTogether(new Animator[]{animator2, animator2_2});
                AnimatorSet bounceAnimSet3 = new AnimatorSet();
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                ObjectAnimator animator3_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                bounceAnimSet3.setStartDelay(2L * spanTime);
                bounceAnimSet3.playTogether(new Animator[]{animator3, animator3_2});
                AnimatorSet bounceAnimSet4 = new AnimatorSet();
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                ObjectAnimator animator4_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                bounceAnimSet4.setStartDelay(3L * spanTime);
                bounceAnimSet4.playTogether(new Animator[]{animator4, animator4_2});
                AnimatorSet bounceAnimSet5 = new AnimatorSet();
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                ObjectAnimator animator5_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                bounceAnimSet5.setStartDelay(4L * spanTime);
                bounceAnimSet5.playTogether(new Animator[]{animator5, animator5_2});
                AnimatorSet bounceAnimSet6 = new AnimatorSet();
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                ObjectAnimator animator6_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleTo, scaleFrom}).setDuration(spanTime);
                bounceAnimSet6.setStartDelay(5L * spanTime);
                bounceAnimSet6.playTogether(new Animator[]{animator6, animator6_2});
                AnimatorSet bounceAnimSet7 = new AnimatorSet();
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                ObjectAnimator animator7_2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scaleFrom, scaleTo}).setDuration(spanTime);
                bounceAnimSet7.setStartDelay(6L * spanTime);
                bounceAnimSet7.playTogether(new Animator[]{animator7, animator7_2});
                // Only the last step reports completion; it starts last and every step has the
                // same duration.
                bounceAnimSet7.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(callback != null) {
                            callback.onFinish();
                        }

                    }
                });
                bounceAnimSet1.start();
                bounceAnimSet2.start();
                bounceAnimSet3.start();
                bounceAnimSet4.start();
                bounceAnimSet5.start();
                bounceAnimSet6.start();
                bounceAnimSet7.start();
            } catch (Throwable e) {
                e.printStackTrace();
                if(callback != null) {
                    callback.onFinish();
                }
            }

        }
    }

    /**
     * Subclasses must supply onFinish; onStart is an empty default that only scaleInRotate, and
     * scaleIn through it, ever calls.
     */
    public abstract static class AnimationCallback {
        public AnimationCallback() {
        }

        public void onStart() {
        }

        public abstract void onFinish();
    }
}
