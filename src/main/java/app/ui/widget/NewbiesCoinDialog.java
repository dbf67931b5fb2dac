/*
 * Full-screen, non-cancelable dialog that shows a reward amount and an animated hand, reports a
 * position event when shown and passes taps on its root view to a listener. The constructor
 * inflates the layout and stretches the window. show starts a looping hand animation if none is
 * stored, and detaching the window cancels and drops it so the next show builds a new one.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.manager.AdStatisticsManager;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class NewbiesCoinDialog extends BaseDialog
{
    public AnimatorSet handAnimator;

    /**
     * The window attributes are read, changed and written back with setAttributes; dimAmount 0.75
     * sets how strongly the content behind is dimmed.
     */
    public NewbiesCoinDialog(@NonNull Activity activity)
    {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_newbies_coin);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.75f;
        getWindow().setAttributes(lp);
    }

    public static NewbiesCoinDialog create(Activity activity)
    {
        NewbiesCoinDialog dialog = new NewbiesCoinDialog(activity);

        return dialog;
    }

    @Override
    public void initView()
    {
        // Neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps on the root view do nothing while no listener is set.
                if(clickListener != null){
                    clickListener.onCoinClick();
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // Reported on every show, not once per dialog instance.
                AdStatisticsManager.getInstance().reportPosition("newbies8_A");
            }
        });

    }

    /**
     * Returns this for chaining; the content view is set in the constructor, so this works before
     * show.
     */
    public NewbiesCoinDialog setRewardMoney(String s)
    {
        TextView tv = findViewById(R.id.reward_money);
        tv.setText(s);
        return this;
    }

    public OnCoinClickListener clickListener;

    public void setClickListener(OnCoinClickListener listener)
    {
        this.clickListener = listener;
    }


    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite repeats, and clearing the field lets a later show build a
        // new animator.
        if (handAnimator != null)
        {
            handAnimator.cancel();
            handAnimator = null;
        }
    }

    @Override
    public void show()
    {
        super.show();
        ImageView handView = findViewById(R.id.ic_hand);
        // Stops a second show from stacking another animator while the first is still stored.
        if(handAnimator == null)
        {
            // X runs 0 to 30dp and Y 0 to 29dp over 250 ms each; with REVERSE and infinite repeats
            // the hand swings diagonally out and back, one round trip every 500 ms.
            ObjectAnimator faceAnimX = ObjectAnimator.ofFloat(handView, "translationX", 0, DimenUtils.dp2px(30));
            ObjectAnimator faceAnimY = ObjectAnimator.ofFloat(handView, "translationY", 0, DimenUtils.dp2px(29));
            faceAnimX.setDuration(250);
            faceAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
            faceAnimX.setRepeatCount(Animation.INFINITE);
            faceAnimX.setRepeatMode(Animation.REVERSE);
            faceAnimY.setDuration(250);
            faceAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
            faceAnimY.setRepeatCount(Animation.INFINITE);
            faceAnimY.setRepeatMode(Animation.REVERSE);
            handAnimator = new AnimatorSet();
            handAnimator.playTogether(faceAnimX, faceAnimY);
            handAnimator.start();
        }
    }

    public interface OnCoinClickListener
    {
        void onCoinClick();
    }
}
