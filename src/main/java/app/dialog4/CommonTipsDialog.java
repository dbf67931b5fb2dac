/*
 * CommonTipsDialog shows a centered tip with one text line and a close icon. The constructor
 * inflates the layout and adapts the dialog's size, and the `set*` calls chain on the returned
 * dialog. The close icon's listener is attached in `initViews`. Tapping the icon dismisses the
 * dialog first and then notifies `callback`. The callback is set by assigning the public field,
 * because there is no setter.
 */
package app.dialog4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class CommonTipsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Optional listener for the close icon; when it is null, tapping the icon only dismisses the
     * dialog.
     */
    public CloseCallback callback;

    public CommonTipsDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_common_tips);
        DimenUtils.adaptDialog(this);
    }

    public static CommonTipsDialog create(Activity context) {
        return new CommonTipsDialog(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.icon_close).setOnClickListener(this);
    }

    /**
     * Routes the `BaseDialog` hook to the chaining setter so both APIs change the same cancelable
     * flag.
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

    public CommonTipsDialog setCancelableFlag(boolean cancel) {
        setCancelable(cancel);
        return this;
    }


    public CommonTipsDialog setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Looks the text view up on every call, so it works whenever the layout from the constructor
     * has been set.
     */
    public CommonTipsDialog setContent(String content) {
        TextView tips_content = findViewById(R.id.tips_content);
        tips_content.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so a callback that opens another dialog does so after this
        // one is gone.
        switch (v.getId()) {
            case R.id.icon_close:
                dismiss();
                if (callback != null) {
                    callback.onClose();
                }
                break;
        }
    }

    /**
     * Declared abstract with one abstract method, so a caller must implement `onClose` to supply a
     * listener.
     */
    public static abstract class CloseCallback {
        public abstract void onClose();
    }
}
