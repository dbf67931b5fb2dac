/*
 * A base dialog for task screens, built from one layout with a title, a text, a row container,
 * cancel and submit buttons, and a progress bar that subclasses can show. initViews binds the
 * views and routes both buttons through onSubmit and onCancelClick, which can be overridden.
 * Subclasses change what the buttons do by overriding those methods rather than by resetting the
 * listeners.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;

import app.base.BaseDialog;
import app.util.DimenUtils;

/**
 * The task screens' plain dialog: a title, a text, an optional list of rows and one or two
 * buttons; the submit button closes it and tells the confirm callback, unless a subclass handles
 * the click.
 */
public class CpaCommonDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public LinearLayout contentLayout;
    public TextView cancelButton;
    public TextView submitButton;
    public ProgressBar progressBar;
    public ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public CpaCommonDialog(@NonNull Activity context) {
        // The width comes from a 36 dp margin on each side, set through DimenUtils.
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpa_common);
        DimenUtils.setDialogMargin(this, DimenUtils.dp2px(36));
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.content_layout);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
        progressBar = findViewById(R.id.dialog_progress);
        // This is only the default label; subclasses overwrite it after the superclass constructor
        // returns.
        submitButton.setText("知道了");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    /**
     * The default submit closes the dialog first, then notifies confirmCallback if one is set.
     */
    public void onSubmit() {
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    public void onCancelClick() {
        dismiss();
    }

    /**
     * Empty or null text hides the view instead of leaving a blank gap; this is how the wait
     * dialog hides its title.
     */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setContentText(CharSequence content) {
        contentView.setText(content);
        contentView.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends below any existing rows without clearing them, so a caller that rebuilds the list
     * must clear contentLayout first.
     */
    public TextView addRow(CharSequence text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(14);
        row.setTextColor(0xFF333333);
        row.setPadding(0, DimenUtils.dp2px(6), 0, DimenUtils.dp2px(6));
        contentLayout.addView(row);
        return row;
    }

    public CpaCommonDialog setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
