/*
 * MessageDialog shows a titled, scrollable HTML message with submit, cancel and close buttons,
 * plus an optional sub-message. Every setter looks up its view and returns the dialog, so calls
 * can be chained after construction. One listener, set in `initViews`, serves all three buttons.
 * It dismisses the dialog only when `autoDismiss` is true and then calls the matching `Callback2`
 * method. `dismiss` itself always reports `onDismiss`. With `autoDismiss` on, tapping submit
 * therefore fires `onDismiss` first and then `onSubmit`.
 */
package app.dialog4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class MessageDialog extends BaseDialog {

    /**
     * When false, button taps only notify the callback and the caller must call `dismiss` itself.
     */
    public boolean autoDismiss = true;
    public Callback2 callback;

    public MessageDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_quire);

        DimenUtils.adaptDialog(this);
    }

    public static MessageDialog create(Activity context) {
        return new MessageDialog(context);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        // The `dismiss` override runs here, so `onDismiss` is reported before
                        // `onCancel`.
                        if (autoDismiss) dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;

                    case R.id.tv_submit:
                        if (autoDismiss) dismiss();
                        if (callback != null) {
                            callback.onSubmit();
                        }
                        break;

                    case R.id.btn_close:
                        if (autoDismiss) dismiss();
                        if (callback != null) {
                            callback.onClose();
                        }
                        break;
                }
            }
        };

        findViewById(R.id.tv_submit).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());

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
     * Null or empty text hides the cancel button and its divider and gives submit the
     * single-button background. Otherwise, only the label changes.
     */
    public MessageDialog setCancelText(String cancelText){
        TextView cancelView = findViewById(R.id.tv_cancel);
        if(cancelView !=null){
            if(TextUtils.isEmpty(cancelText)) {
                cancelView.setVisibility(View.GONE);
                View view = findViewById(R.id.btn_line);
                view.setVisibility(View.GONE);
                TextView submitView = findViewById(R.id.tv_submit);
                submitView.setBackgroundResource(R.drawable.bt_save_btn_selector);
            } else {
                cancelView.setText(cancelText);
            }
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Notifies on every dismissal, including the automatic one from a button tap and one
        // started by the caller.
        super.dismiss();
        if (callback != null) callback.onDismiss();
    }

    /**
     * With `View.GONE`, also swaps in the single-button background for submit. The given
     * visibility applies to cancel and the divider, and never to submit.
     */
    public MessageDialog setButtonsVisibility(int visibility) {
        TextView submitView = findViewById(R.id.tv_submit);
        TextView cancelView = findViewById(R.id.tv_cancel);
        View view = findViewById(R.id.btn_line);

        if (submitView != null) {
            if (visibility == View.GONE)
                submitView.setBackgroundResource(R.drawable.bt_save_btn_selector);
            cancelView.setVisibility(visibility);
            view.setVisibility(visibility);
        }


        return this;
    }

    public MessageDialog setContent(String content) {
        TextView contentView = findViewById(R.id.tv_content);
        // Null or empty content leaves the previous text in place. Non-empty content is parsed as
        // HTML, so tags in the string become formatting.
        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
        return this;
    }

    /**
     * Unlike `setContent`, it has no emptiness check and always replaces the text and gravity.
     */
    public MessageDialog setContentWithGravity(String content, int gravity) {
        TextView contentView = findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
            contentView.setGravity(gravity);
        }
        return this;
    }

    public MessageDialog setContentColor(int color) {
        TextView contentView = findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setTextColor(color);
        }
        return this;
    }

    public MessageDialog setCancelableFlag(boolean cancel) {
        // Calls the `BaseDialog` implementation directly. Calling `applyCancelable` here would
        // re-enter the override above, which calls back into this method.
        super.applyCancelable(cancel);
        return this;
    }

    public MessageDialog setOutsideCancelable(boolean cancel) {
        super.applyOutsideCancelable(cancel);
        return this;
    }

    public MessageDialog setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Empty text hides the view, and null becomes "" before HTML parsing. `size` is read in dip
     * units, so 14 means 14dp-scaled text.
     */
    public MessageDialog setSubContent(String sub_content, int color, int size) {
        TextView subContent = findViewById(R.id.tv_sub_content);
        if (subContent != null) {
            subContent.setVisibility(TextUtils.isEmpty(sub_content) ? View.GONE : View.VISIBLE);
            subContent.setText(Html.fromHtml(sub_content == null ? "" : sub_content));
            subContent.setTextColor(color);
            subContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        return this;
    }

    public MessageDialog setSubmitText(String submitText) {
        TextView submitView = findViewById(R.id.tv_submit);
        if (submitView != null)
            submitView.setText(submitText);
        return this;
    }

    public MessageDialog setSubmitColor(int color) {
        TextView submitView = findViewById(R.id.tv_submit);
        if (submitView != null)
            submitView.setTextColor(color);

        return this;
    }

    public MessageDialog setTitle(String title) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public MessageDialog setTitleVisible(boolean visible) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * All four methods are empty, so a subclass overrides only the events it needs.
     */
    public abstract static class Callback2 {
        public void onClose() {
        }

        public void onSubmit() {
        }

        public void onDismiss() {
        }

        public void onCancel() {
        }
    }
}
