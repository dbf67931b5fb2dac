/*
 * Full-screen dialog showing a rotating light, a progress bar, a sliding indicator and a pulsing
 * confirm button, and reporting which of its two buttons was tapped to an ActionListener. show()
 * starts the rotation at once and, through the main-looper handler, starts the progress ticks and
 * the slide after 500 ms and the pulse after 1000 ms. The dismiss listener set in initViews drops
 * those pending posts and stops the rotation and pulse. Title and button texts come from
 * AppManager's strings.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseDialog;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class WithdrawalInterceptionDialog extends BaseDialog implements View.OnClickListener {

    private ImageView lightImage;
    private ImageView indicatorImage;
    private ActionListener listener;
    private ValueAnimator rotateAnimator, slideAnimator;
    private AnimatorSet scaleAnimator;
    private TextView todoView;
    private ProgressBar progressBar;
    private int progress=0;
    private Handler handler;
    private Runnable progressRunnable=null;

    public static WithdrawalInterceptionDialog newInstance(Activity activity) {
        WithdrawalInterceptionDialog myDialog = new WithdrawalInterceptionDialog(activity);
        return myDialog;
    }

    public WithdrawalInterceptionDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle2);
        setContentView(R.layout.dialog_withdrawal_interception_simple);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        handler=new Handler(Looper.getMainLooper());
    }

    @Override
    public void initViews() {
        lightImage = findViewById(R.id.dialog_light);
        int width = DimenUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = lightImage.getLayoutParams();
        lp.width = width;
        lp.height = width;
        lightImage.setLayoutParams(lp);
        indicatorImage = findViewById(R.id.interception_indicator);
        progressBar=findViewById(R.id.step1_progressbar);

        todoView = findViewById(R.id.dialog_todo);
        TextView titleView = findViewById(R.id.interception_title);
        String title = AppManager.getInstance().getStrings().getWhitdraw_intercept_title2();
        SpannableString ss = new SpannableString(title);
        // Characters from index 5 to the end are coloured; setSpan throws when the title has fewer
        // than five characters, so the string needs at least that many.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E63A20")),
                5, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
        findViewById(R.id.dialog_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_todo).setOnClickListener(this);
        // The scale and rotation animators are cancelled and pending handler posts are removed
        // here. The slide animator is left running after dismiss.
        setOnDismissListener(dialog -> {
            // Passing null removes every pending post on this handler, e.g. dismissing at 700 ms
            // drops the next progress tick and leaves the pulse, due at 1000 ms, unstarted.
            handler.removeCallbacksAndMessages(null);
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                // Nulling lets the next show() and pulseTodo() build fresh animators;
                // slideAnimator is never nulled, so slideIndicator() does nothing on a later show
                // and the indicator keeps its end position.
                scaleAnimator = null;
            }
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        });
        TextView btnCancel = findViewById(R.id.dialog_cancle);
        btnCancel.setText(AppManager.getInstance().getStrings().getWhitdraw_intercept_title3());
        TextView btnTodo = findViewById(R.id.dialog_todo);
        btnTodo.setText(AppManager.getInstance().getStrings().getWhitdraw_intercept_title4());
    }

    @Override
    public BaseDialog setDialogCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    @Override
    public BaseDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        applyCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Type "3" shows the task row with the given texts, "4" uses a fixed image and fixed texts
     * regardless of top and bottom, and any other value, null included, hides the row. The views
     * exist once the constructor's setContentView has run, so this can be chained right after
     * newInstance.
     */
    public WithdrawalInterceptionDialog bindTaskItem(String type, String top, String bottom, String icon) {
        ImageView image = findViewById(R.id.item_icon);
        TextView topText = findViewById(R.id.item_title);
        TextView bottomText = findViewById(R.id.item_desc);
        if ("3".equals(type)) {
            findViewById(R.id.task_layout).setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.ic_ree_partjob_lxd_item);
            topText.setText(top);
            bottomText.setText(bottom);
        } else if ("4".equals(type)) {
            findViewById(R.id.task_layout).setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.ic_wgqt_newbies_xdwcc_app);
            topText.setText("完成试玩任务");
            bottomText.setText("试玩游戏赚现金，奖励秒到");
        } else {
            findViewById(R.id.task_layout).setVisibility(View.GONE);
        }
        return this;
    }

    public WithdrawalInterceptionDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public WithdrawalInterceptionDialog applyCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then notify the listener; with no listener set a tap only
        // closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_cancle:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_todo:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public WithdrawalInterceptionDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Built once while scaleAnimator is null: each axis goes 0.9 to 1.1 in 333 ms and back, so one
     * grow-and-shrink cycle takes 666 ms and repeats until dismiss cancels it.
     */
    private void pulseTodo() {
        if (scaleAnimator == null) {
            ObjectAnimator scalexaniamtor = ObjectAnimator.ofFloat(todoView, "scaleX", .9f, 1.1f);
            ObjectAnimator scaleyaniamtor = ObjectAnimator.ofFloat(todoView, "scaleY", .9f, 1.1f);
            scalexaniamtor.setDuration(333);
            scalexaniamtor.setRepeatCount(ValueAnimator.INFINITE);
            scalexaniamtor.setRepeatMode(ValueAnimator.REVERSE);
            scaleyaniamtor.setDuration(333);
            scaleyaniamtor.setRepeatCount(ValueAnimator.INFINITE);
            scaleyaniamtor.setRepeatMode(ValueAnimator.REVERSE);

            scaleAnimator = new AnimatorSet();
            scaleAnimator.playTogether(scalexaniamtor, scaleyaniamtor);
            scaleAnimator.start();
        }
    }

    private void slideIndicator() {
        if (slideAnimator == null) {
            // Moves the indicator 175 dp right in 480 ms at constant speed, played once.
            slideAnimator = ObjectAnimator.ofFloat(indicatorImage, "translationX",0, DimenUtils.dp2px(175));
            slideAnimator.setDuration(480);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.start();
        }
    }


    /**
     * Each tick adds 5; the first runs 500 ms after show and each later one 17 ms after the
     * previous, so tick 19 shows 95 at about 806 ms and tick 20 reaches 100, which is pulled back
     * to 97 without reposting, so the bar stops at 97.
     */
    private void startProgressTimer(){
        progressRunnable=new Runnable() {
            @Override
            public void run() {
                progress+=5;
                if(progress<=95){
                    progressBar.setProgress(progress);
                    handler.postDelayed(progressRunnable,17);
                }else if(progress==100){
                    progress=97;
                    progressBar.setProgress(progress);
                    handler.removeCallbacks(progressRunnable);
                }
            }
        };
        handler.postDelayed(progressRunnable,500);
    }

    @Override
    public void show() {
        super.show();
        // One full turn every 3000 ms, restarting from 0 until dismiss cancels it; since dismiss
        // nulls the field, each show builds a new rotator.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(lightImage, "rotation", 0, 360);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }
        startProgressTimer();
        // The slide starts together with the first progress tick, both at 500 ms, and the pulse
        // half a second later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideIndicator();
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulseTodo();
            }
        }, 1000);
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the one it needs.
     */
    public static abstract class ActionListener {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }
}
