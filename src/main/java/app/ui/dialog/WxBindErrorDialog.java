/*
 * Error dialog that shows the current user id and a message from the caller, with three ways out:
 * close, contact customer service, or open the account-finding screen. Callers create it, may set
 * a CloseListener, and call showTips to fill the text. Every button dismisses the dialog, and only
 * the close icon notifies the listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.io.user.ui.FindAcountActivity;
import app.route.ActivityLauncher;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;

public class WxBindErrorDialog extends BaseDialog implements  View.OnClickListener{

    /**
     * onClose is abstract, so every listener must implement it.
     */
    public static abstract class CloseListener {

        public abstract void onClose();

    }

    public CloseListener listener;


    public WxBindErrorDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_wx_bind_error);
        DimenUtils.adaptDialog(this);
    }

    public static WxBindErrorDialog create(Activity activity) {
        return new WxBindErrorDialog(activity);
    }

    @Override
    public void initViews() {
        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        findViewById(R.id.btn_find).setOnClickListener(this);
    }

    @Override
    public BaseDialog setDialogCancelable(boolean cancelable) {
        cancelable(cancelable);
        return this;
    }

    @Override
    public BaseDialog setDialogCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside(cancel);
        return this;
    }

    public WxBindErrorDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public WxBindErrorDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The user id is read from UserManager at call time; only the message comes from the argument.
     */
    public WxBindErrorDialog showTips(String content){
        TextView tips_userid = findViewById(R.id.tips_userid);
        TextView tips_content = findViewById(R.id.tips_content);
        tips_userid.setText(UserManager.getInstance().getUserId());
        tips_content.setText(content);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_close:
                dismiss();
                if(listener != null){
                    listener.onClose();
                }
                break;
            case R.id.btn_service:
                dismiss();
                // Opens customer service with the fixed argument 5. The listener is not called on
                // this path.
                AppManager.getInstance().openCustomerService(getContext(),5);
                break;
            case R.id.btn_find:
                // Here the activity is started before the dismiss, the reverse of the order in the
                // other two cases, and the listener is not called.
                ActivityLauncher.startActivity(FindAcountActivity.class.getName());
                dismiss();
                break;
        }
    }
}
