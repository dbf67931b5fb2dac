/*
 * Shows a reward-result dialog whose title, amount and labels are filled by showReward(). Its open
 * button calls an optional ReceiveCallback and then closes the dialog. The inherited chain methods
 * for cancel settings are routed through this class's own setters and return this dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

import app.base.BaseDialog;

public class MammonReceiveDialog extends BaseDialog {

    public ReceiveCallback receiveCallback;

    public MammonReceiveDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_mammon_receive);
    }

    @Override
    public void initViews() {
        View view = findViewById(R.id.dialog_open);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on a tap whether or not a callback was set.
                if (receiveCallback != null) {
                    receiveCallback.onReceive();
                }
                MammonReceiveDialog.this.dismiss();
            }
        });
    }

    /**
     * Applies the flag through setCancelableFlag and returns this dialog for chaining.
     */
    @Override
    public BaseDialog cancelable(boolean cancelable) {
        setCancelableFlag(cancelable);
        return this;
    }

    @Override
    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutsideFlag(cancel);
        return this;
    }

    /**
     * Views are looked up on each call, so calling it again refreshes the contents. Type "2" picks
     * the compensation title; any other value, including null, picks the win title.
     */
    public MammonReceiveDialog showReward(String rewardValue, String type) {
        TextView titleTv = findViewById(R.id.dialog_title);
        if ("2".equals(type)) {
            titleTv.setText("- 未抽中任务 现金补偿 -");
        } else {
            titleTv.setText("- 恭喜抽中现金 -");
        }

        TextView moneyTv = findViewById(R.id.reward_money);
        // Fake bold is set on the view's own paint, so it stays on for later text in the same
        // view.
        TextPaint tp = moneyTv.getPaint();
        tp.setFakeBoldText(true);
        moneyTv.setText(rewardValue);
        // The same two-colour gradient is applied to the amount and to both labels below.
        DimenUtils.setTextGradient(moneyTv, "#F89F27", "#FF4C34");

        TextView label1 = findViewById(R.id.reward_label1);
        TextView label2 = findViewById(R.id.reward_label2);

        DimenUtils.setTextGradient(label1, "#F89F27", "#FF4C34");
        DimenUtils.setTextGradient(label2, "#F89F27", "#FF4C34");
        return this;
    }

    public MammonReceiveDialog setCancelableFlag(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public MammonReceiveDialog setCanceledOnTouchOutsideFlag(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void setCallback(ReceiveCallback receiveCallback) {
        this.receiveCallback = receiveCallback;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Abstract, with an empty onReceive, so callers override only what they need.
     */
    public static abstract class ReceiveCallback {
        public void onReceive() {
        }
    }

}
