/*
 * TipsDialog shows a title, a message body and up to two buttons, with a close icon that is always
 * present. `initViews` caches the content container and wires only the close icon. The submit and
 * cancel listeners are attached in `setTitleAndButtons`, so without that call those buttons do
 * nothing. Every tap dismisses the dialog and then calls the matching `TipsCallback` method.
 */
package app.dialog4;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class TipsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Container for the message view that `setMessage` builds; assigned in `initViews`.
     */
    public LinearLayout contentLayout;
    public TipsCallback callback;

    public TipsDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_tips);
        DimenUtils.adaptDialog(this);
    }

    public static TipsDialog create(Activity context) {
        return new TipsDialog(context);
    }

    @Override
    public void initViews() {
        contentLayout = findViewById(R.id.content_layout);

        findViewById(R.id.icon_close).setOnClickListener(this);
    }

    @Override
    public BaseDialog applyCancelable(boolean enabled) {
        setCancelableFlag(enabled);
        return this;
    }

    @Override
    public BaseDialog applyOutsideCancelable(boolean enabled) {
        setOutsideCancelable(enabled);
        return this;
    }

    /**
     * Replaces any earlier message, leaving the container with exactly one `TextView`.
     */
    public TipsDialog setMessage(String info) {
        contentLayout.removeAllViews();

        // 20dp padding on both sides, converted to pixels for the current density.
        final int padding = DimenUtils.dp2px(20.0f);

        TextView tv = new TextView(getContext());
        tv.setPadding(padding, 0, padding, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setGravity(Gravity.CENTER);
        // Adds 1px to each line and multiplies the line height by 1.3.
        tv.setLineSpacing(1.0f, 1.3f);
        tv.setText(info);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentLayout.addView(tv);

        return this;
    }

    public TipsDialog setCancelableFlag(boolean cancel) {
        setCancelable(cancel);
        return this;
    }


    public TipsDialog setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public TipsDialog setCallback(TipsCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Chooses the button layout from which labels are non-empty. With both labels, cancel gets a
     * 25dp left margin and submit gets 24dp left and 25dp right. With a single label, the other
     * button is hidden and the visible one gets 73dp on each side. With neither label, both
     * buttons keep their layout defaults.
     */
    public TipsDialog setTitleAndButtons(String title, String submit, String cancel) {
        LinearLayout.LayoutParams params;

        TextView titleView = findViewById(R.id.tv_title);
        TextView submitView = findViewById(R.id.btn_submit);
        TextView cancelView = findViewById(R.id.btn_cancel);

        titleView.setText(title);

        if (!TextUtils.isEmpty(submit) && !TextUtils.isEmpty(cancel)) {
            submitView.setText(submit);
            cancelView.setText(cancel);

            params = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            params.leftMargin = DimenUtils.dp2px(25.0f);

            params = (LinearLayout.LayoutParams) submitView.getLayoutParams();
            params.leftMargin = DimenUtils.dp2px(24.0f);
            params.rightMargin = DimenUtils.dp2px(25.0f);

        } else if (!TextUtils.isEmpty(submit)) {
            cancelView.setVisibility(View.GONE);
            submitView.setText(submit);

            params = (LinearLayout.LayoutParams) submitView.getLayoutParams();
            params.leftMargin = DimenUtils.dp2px(73.0f);
            params.rightMargin = DimenUtils.dp2px(73.0f);

        } else if (!TextUtils.isEmpty(cancel)) {
            submitView.setVisibility(View.GONE);
            cancelView.setText(cancel);

            params = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            params.leftMargin = DimenUtils.dp2px(73.0f);
            params.rightMargin = DimenUtils.dp2px(73.0f);
        }

        // Attached in every case, so a button still visible after the branches above reacts to
        // taps.
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        return this;
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses before calling back, so the callback runs with the dialog already
        // closed.
        switch (v.getId()) {
            case R.id.icon_close:
                dismiss();
                if (callback != null) {
                    callback.onClose();
                }
                break;

            case R.id.btn_submit:
                dismiss();
                if (callback != null) {
                    callback.onSubmit();
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }
    }

    /**
     * Empty default methods, so a subclass overrides only the events it needs.
     */
    public static abstract class TipsCallback {
        public void onCancel() {
        }

        public void onClose() {
        }

        public void onSubmit() {
        }
    }
}
