/*
 * ConfirmDialog asks the user to cancel or confirm, with both button labels and the message
 * configurable through chained setters. The layout is inflated and sized in the constructor.
 * `initViews` attaches this dialog as the click listener of both buttons. Either button dismisses
 * the dialog and then calls the matching `ConfirmCallback` method, if a callback is set.
 */
package app.dialog4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Public and also set through `setCallback`; when it is null, both buttons only dismiss.
     */
    public ConfirmCallback callback;

    public ConfirmDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_common_confirm);
        DimenUtils.adaptDialog(this);
    }

    public static ConfirmDialog create(Activity context) {
        return new ConfirmDialog(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    /**
     * Forwards to the chaining setter, so `BaseDialog` callers and fluent callers share one code
     * path.
     */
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
     * The first argument labels `btn_close`, which fires `onCancel`, and the second labels
     * `btn_start`, which fires `onConfirm`.
     */
    public ConfirmDialog setButtonTexts(String cancel, String confirm) {
        TextView cancelButton = findViewById(R.id.btn_close);
        TextView submitButton = findViewById(R.id.btn_start);

        cancelButton.setText(cancel);
        submitButton.setText(confirm);

        return this;
    }

    public ConfirmDialog setCancelableFlag(boolean cancel) {
        setCancelable(cancel);
        return this;
    }


    public ConfirmDialog setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialog setCallback(ConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setContent(String text) {
        TextView viewTvContent = findViewById(R.id.view_tv_content);
        viewTvContent.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling back, so the callback sees the dialog already
        // closed.
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;

            case R.id.btn_start:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }

    /**
     * Both methods have empty defaults, so a subclass overrides only the outcome it cares about.
     */
    public static abstract class ConfirmCallback {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }
}
