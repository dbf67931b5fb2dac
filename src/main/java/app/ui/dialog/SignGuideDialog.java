/*
 * Full-screen, non-cancellable two-step guide overlay. showGuide records the top margins for both
 * steps and displays step one with an endlessly spinning image. Each tap on the root reports the
 * current step. The first tap moves to step two when advancing is enabled; any other tap reports
 * dismissal and closes the dialog. The step counter, the margins and the shared rotation animator
 * tie these methods together, and the animator is stopped both on the switch to step two and when
 * the window detaches.
 */
package app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class SignGuideDialog extends BaseDialog {

    /**
     * All three callbacks have empty defaults. onGuideStep fires on every tap before the step
     * changes, onGuideChanged fires only when step two appears, and onDismissed fires just before
     * the tap-driven dismiss.
     */
    public static abstract class SignGuideListener {

        public void onGuideStep(int step){

        }

        public void onDismissed() {

        }

        public void onGuideChanged(int step) {

        }
    }

    public SignGuideListener listener;

    /**
     * Non-null only while step one is animating; the null check in showFirstGuide relies on this
     * so repeated calls do not start a second animator.
     */
    public ValueAnimator rotateAnimator;

    public RelativeLayout guide1Layout;
    public RelativeLayout guide2Layout;

    public int firstTopMargin;
    public int secondTopMargin;

    public int step = 1;

    /**
     * When false, the first tap closes the dialog instead of showing step two.
     */
    public boolean advanceEnabled = true;

    public SignGuideDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle3);
        setContentView(R.layout.dialog_sign_guide);

        // Stretches the window over the whole screen so each guide layout can be placed anywhere
        // on it by its top margin.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        setDialogCancelable(false);
        setDialogCanceledOnTouchOutside(false);
    }

    public static SignGuideDialog create(Activity activity) {
        return new SignGuideDialog(activity);
    }

    @Override
    public void initViews() {
        guide1Layout = findViewById(R.id.sign_guide1);
        guide2Layout = findViewById(R.id.sign_guide2);
        FrameLayout rootLayout = findViewById(R.id.guide_root);
        // Reset here so the tap handler always starts from step one after the views are set up.
        step = 1;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onGuideStep(step);
                }
                // Example with advancing enabled: tap one reports step 1 and shows step two, and
                // tap two reports step 2, falls to the else branch and dismisses. With advancing
                // disabled, tap one reports step 1 and dismisses.
                if(step == 1 && advanceEnabled){
                    showSecondGuide();
                    step++;
                }else {
                    if(listener != null){
                        listener.onDismissed();
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * Uses guide1Layout and guide2Layout, which initViews assigns, so that must have run first.
     * The margins are layout-param values in pixels.
     */
    public SignGuideDialog showGuide(int firstTopMargin,int secondTopMargin){
        this.firstTopMargin = firstTopMargin;
        this.secondTopMargin = secondTopMargin;
        showFirstGuide();
        return this;
    }

    public SignGuideDialog setListener(SignGuideListener listener){
        this.listener = listener;
        return this;
    }

    public final void showFirstGuide(){

        guide1Layout.setVisibility(View.VISIBLE);
        guide2Layout.setVisibility(View.GONE);
        // Changes the layout params already attached to the view in place, so the new margin is
        // used on the view's next layout pass.
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) guide1Layout.getLayoutParams();
        lParams.topMargin = firstTopMargin;
        ImageView ivRotate = findViewById(R.id.sign_guide1_2);
        if(rotateAnimator == null) {
            // Turns the image a full circle every 3000 ms at constant speed, repeating until it is
            // cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(ivRotate, "rotation", new float[]{0.0F, 360.0F});
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }
    }

    public final void showSecondGuide(){
        if(listener != null){
            listener.onGuideChanged(2);
        }
        // Cancelling and clearing the animator stops the hidden image from spinning and lets
        // showFirstGuide create a fresh animator later.
        if(rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        guide1Layout.setVisibility(View.GONE);
        guide2Layout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) guide2Layout.getLayoutParams();
        lParams.topMargin = secondTopMargin;
    }

    public SignGuideDialog setAdvanceEnabled(boolean advanceEnabled) {
        this.advanceEnabled = advanceEnabled;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite animation whenever the dialog leaves the window, whether it was
        // closed by a tap or by any other dismiss.
        if(rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
