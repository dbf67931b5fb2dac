/*
 * Base for the app's dialogs. It applies a default style, runs a fixed chain of view hooks each
 * time content is set, and offers window helpers and chainable cancel settings. Subclasses
 * override the empty hooks instead of setContentView. Because the hooks run inside setContentView,
 * anything a hook reads must be assigned before the subclass makes that call.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.adjust.prosperous.approximation.R;

/**
 * Dialog base: the view hooks run as soon as a layout is set (subclasses set it in their
 * constructor), and the chainable cancel setters return the dialog.
 */
public class BaseDialog extends Dialog {
    protected int result;
    protected DismissListener dismissListener;

    public BaseDialog(@NonNull Context context) {
        // Without a theme, the app's BaseDialogStyle is used.
        this(context, R.style.BaseDialogStyle);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload runs the hooks after the layout is in place, so findViewById works inside
        // them. Setting content twice runs the hooks twice.
        onViewsReady();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        onViewsReady();
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewsReady();
    }

    private void onViewsReady() {
        // Order matters for subclasses: lookups done in the init hooks come before the bind hooks
        // that use them.
        initViews();
        initView();
        bindViews();
        bindEvents();
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void bindViews() {
    }

    public void bindEvents() {
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, since a dialog's context may be a
     * theme wrapper around it. Returns null if the chain holds no Activity.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Not called by the constructor. A subclass calls it to get a full-width, content-high window
     * with a transparent background.
     */
    public void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Does nothing when the dialog has no window.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * This setter and the ones below are interchangeable. Each forwards to setCancelable or
     * setCanceledOnTouchOutside and returns this for chaining, e.g.
     * dialog.cancelable(false).canceledOnTouchOutside(false).show().
     */
    public BaseDialog setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog applyCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog applyOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog setCancelable2(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside2(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog setCancelable3(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside3(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog enableCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog enableCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog setDialogCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onClosed(int index);
    }
}
