/*
 * Centered dialog shown when a withdrawal is blocked by a pending task, with a close button, a
 * start button and an optional claim button. setInterceptInfo fills the task title and text. It
 * shows the claim button only when tips is non-empty and the interception type is "9". Clicking
 * start dismisses and then calls the listener's onStart. Close only dismisses, and claim opens a
 * fixed in-app navigation URI and dismisses, without calling the listener.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DimenUtils;

import app.base.BaseDialog;
import app.route.ActivityLauncher;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.io.withdraw.bean.WithdrawalBean;

public class WithdrawInterceptDialog extends BaseDialog implements View.OnClickListener {

    public WithdrawInterceptListener listener;

    public WithdrawInterceptDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_withdrawal_intercept);
        DimenUtils.adaptDialog(WithdrawInterceptDialog.this);
    }

    /**
     * Same as calling the constructor directly; nothing else is configured.
     */
    public static WithdrawInterceptDialog create(Activity activity) {
        WithdrawInterceptDialog dialog = new WithdrawInterceptDialog(activity);
        return dialog;
    }

    @Override
    public void initViews() {
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);

        ((TextView) findViewById(R.id.dialog_tv_title)).setText(AppManager.getInstance().getStrings().getWhitdraw_intercept_title());
        ((TextView) findViewById(R.id.btn_start)).setText(AppManager.getInstance().getStrings().getWhitdraw_intercept_tips1());
        ((TextView) findViewById(R.id.sign_btn)).setText(AppManager.getInstance().getStrings().getWhitdraw_intercept_tips2());
    }

    /**
     * Forwards to the typed variant so chaining keeps the WithdrawInterceptDialog type.
     */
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

    public WithdrawInterceptDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public WithdrawInterceptDialog applyCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public WithdrawInterceptDialog setListener(WithdrawInterceptListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * interceptionBean must be non-null, because its fields are read right away. The claim button
     * text set in initViews is overwritten with tips when the button is shown.
     */
    public WithdrawInterceptDialog setInterceptInfo(WithdrawalBean.WithdrawInterceptionBean interceptionBean, String tips) {

        ((TextView) findViewById(R.id.withdawal_intercept_tips_text)).setText(interceptionBean.getTitle());
        ((TextView) findViewById(R.id.withdawal_intercept_tips_desc)).setText(interceptionBean.getTask_txt());

        TextView btnClaim = findViewById(R.id.sign_btn);
        // A null or empty tips hides the claim button whatever the type is; any type other than
        // "9" hides it too.
        if (TextUtils.isEmpty(tips) || !"9".equals(interceptionBean.getType())) {
            btnClaim.setVisibility(View.GONE);
        } else {
            btnClaim.setVisibility(View.VISIBLE);
            btnClaim.setText(tips);
            btnClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes through ActivityLauncher, and the dialog closes after the
                    // launch call.
                    ActivityLauncher.launch("lezhuan://navigation?type=1&content={\"target_id\":\"3\"}");
                    dismiss();
                }
            });
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the start button reaches the listener; close dismisses without any callback.
        switch (v.getId()) {
            case R.id.btn_start:
                dismiss();
                if (listener != null) listener.onStart();
                break;
            case R.id.dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * onStart has an empty body, so subclasses override it only when they need it.
     */
    public static abstract class WithdrawInterceptListener {
        public void onStart() {

        }
    }
}
