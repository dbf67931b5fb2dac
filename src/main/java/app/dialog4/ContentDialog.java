/*
 * ContentDialog is a centered dialog shell whose body is supplied by the caller as a ready-made
 * view. Nothing is inflated in the constructor and `initViews` does nothing, so `setContent` or
 * `setContentWithLayout` must run before showing or the window has no content. Only `setContent`
 * sizes the dialog again after the view is attached.
 */
package app.dialog4;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

public class ContentDialog extends BaseDialog {

    public ContentDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        // Runs before any content view exists; `setContent` repeats it once a view is in place.
        DimenUtils.adaptDialog(this);
    }

    public static ContentDialog create(Activity context) {
        return new ContentDialog(context);
    }

    @Override
    public BaseDialog applyCancelable(boolean enabled) {
        setCancelableFlag(enabled);
        return this;
    }

    @Override
    public void initViews() {

    }

    @Override
    public BaseDialog applyOutsideCancelable(boolean enabled) {
        setOutsideCancelable(enabled);
        return this;
    }

    /**
     * Adapts the dialog again after replacing the view, so the sizing applies to the new content.
     */
    public ContentDialog setContent(View view) {
        setContentView(view);
        DimenUtils.adaptDialog(this);
        return this;
    }

    /**
     * Leaves sizing to the given layout params and does not call `adaptDialog` again.
     */
    public ContentDialog setContentWithLayout(View view, ViewGroup.LayoutParams params) {
        setContentView(view, params);
        return this;
    }

    public ContentDialog setCancelableFlag(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    /**
     * Only delegates to `super.dismiss()`; no cleanup is added here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


    public ContentDialog setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
