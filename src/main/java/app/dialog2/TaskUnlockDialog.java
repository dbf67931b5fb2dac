/*
 * Unlock dialog that fills a progress bar in steps once shown and then reveals a tip. Its confirm
 * and close buttons report to an optional ActionListener before dismissing. show starts the
 * animation after the base class shows the dialog. initViews places a marker dot at 20% of the bar
 * width and wires both buttons to onClick. The animation runs on a main-looper Handler created in
 * the constructor.
 */
package app.dialog2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class TaskUnlockDialog extends BaseDialog implements View.OnClickListener{

    public int screenWidth = DimenUtils.getScreenWidth();
    public int progress = 0;
    public ProgressBar progressBar;
    public Handler handler;
    public Runnable progressRunnable = null;
    public TextView tipsView;

    public ActionListener listener;

    public TaskUnlockDialog(@NonNull Activity ctx) {
        super(ctx, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_task_unlock);
        handler= new Handler(Looper.getMainLooper());
    }

    public void setMessage(String message) {

    }

    @Override
    public void initViews() {
        tipsView = findViewById(R.id.dialog_tips);
        progressBar = findViewById(R.id.money_progressbar);
        // The bar width is taken as the screen width minus 58 dp. For example, a 1080 px screen at
        // 3 px per dp gives 1080 - 174 = 906 px and a 181.2 px offset. That yields a dot margin of
        // 15 + 181 = 196 px and a label margin of 181 px.
        int pbWidth = screenWidth - DimenUtils.dp2px(58);
        View dotView = findViewById(R.id.dot1);
        TextView dotLabel = findViewById(R.id.dot1_tv);
        RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) dotView.getLayoutParams();
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) dotLabel.getLayoutParams();
        double dotOffset = pbWidth*0.20;
        dotParams.leftMargin = (int) (DimenUtils.dp2px(5)+dotOffset);
        labelParams.leftMargin = (int)dotOffset;

        findViewById(R.id.btn_dialog).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public BaseDialog setCancelable2(boolean cancelable) {
        return applyCancelable(cancelable);
    }

    @Override
    public BaseDialog setCanceledOnTouchOutside2(boolean cancelOnTouchOutside) {
        return applyCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * These setters return this, so they can be chained with setListener while keeping the
     * TaskUnlockDialog type.
     */
    public TaskUnlockDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TaskUnlockDialog applyCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    public TaskUnlockDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the ones it needs.
     */
    public abstract static class ActionListener {

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    // 启动进度条动画的方法
    public final void startProgressAnimation() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Steps of 5 every 17 ms set the bar to 5, 10, ... 95 over 19 frames. The next run
                // reaches 100, which is shown as 97, makes the tip visible and stops reposting.
                progress = progress + 5;
                if (progress <= 95) {
                    progressBar.setProgress(progress);
                    handler.postDelayed(progressRunnable, 17); // 循环调用本身
                }else {
                    if (progress == 100) {
                        progress = 97;
                        progressBar.setProgress(progress);
                        tipsView.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(progressRunnable);
                    }
                }
            }
        };
        // 延迟启动动画
        handler.postDelayed(progressRunnable, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null) listener.onConfirm();
                dismiss();
                break;
            case R.id.dialog_close:
                if (listener != null) listener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        startProgressAnimation();
    }
}
