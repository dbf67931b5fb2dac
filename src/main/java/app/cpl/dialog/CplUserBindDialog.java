/*
 * Shows a dialog with the details of a CPL account that cannot be closed by the back key or an
 * outside touch. It offers three actions: contact customer service, open the account-finding
 * screen, or log out. The constructor centers the window, sizes it to its content height and makes
 * it the screen width minus a 32dp margin. showAccount fills in the account text. Only a
 * successful logout closes the dialog; the other two buttons open other screens while it stays up.
 */
package app.cpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseDialog;
import app.callback.ResultCallback;
import app.route.ActivityLauncher;
import app.core.user.manager.UserManager;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.cpl.bean.CplAccount;
import com.io.splash.manager.AppManager;
import com.io.user.ui.FindAcountActivity;
import com.io.util.ScreenUtils;

public class CplUserBindDialog extends BaseDialog {

    public CplUserBindDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_apps_cpl_userbind);
        setWindowStyle(this, ScreenUtils.dp2px(32.0F));
        // Both flags are off, so the buttons bound in bindEvents are the only way to leave.
        enableCancelable(false);
        enableCanceledOnTouchOutside(false);
    }

    public static CplUserBindDialog create(Activity context) {
        return new CplUserBindDialog(context);
    }

    @Override
    public void bindEvents() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_kefu:
                        // The dialog is not dismissed here, so it is still showing when the user
                        // comes back.
                        AppManager.getInstance().openCustomerService(getContext(),7);
                        break;
                    case R.id.btn_changed:
                        // Passes is_cpl set to "1" as an extra to the account-finding activity;
                        // the dialog stays open.
                        ActivityLauncher.startActivity(FindAcountActivity.class.getName(), "is_cpl", "1");
                        break;
                    case R.id.btn_give_up:
                        // 退出登录
                        UserManager.getInstance().logout(new ResultCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                // On failure the message is shown as a toast and the dialog
                                // remains, so the user can try again or pick another button.
                                ToastUtils.show(msg);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                dismiss();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.btn_kefu).setOnClickListener(listener);
        findViewById(R.id.btn_changed).setOnClickListener(listener);
        findViewById(R.id.btn_give_up).setOnClickListener(listener);
    }

    public final void setWindowStyle(Dialog dialog, int dpValue) {
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        WindowManager manager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outLogicalMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outLogicalMetrics);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // dpValue is already in pixels, since the constructor passes dp2px(32). On a 1080 px wide
        // display at density 3 it is 96, which gives a width of 984.
        dialogParams.width = manager.getDefaultDisplay().getWidth() - dpValue;
        dialogParams.gravity = Gravity.CENTER;
    }

    public CplUserBindDialog showAccount(CplAccount account) {
        if (account != null) {
            TextView textView = findViewById(R.id.tv_account);
            // Each field becomes one labelled line ending in a newline, except the last, so the
            // text has four lines. A null account leaves the layout's text unchanged.
            String nickname = "【昵称】" + account.getNickname() + "\n";
            String userId = "【ID】" + account.getUserid() + "\n";
            String userMoney = "【余额】" + account.getTotal_money() + "元\n";
            String registerTime = "【注册时间】" + account.getRegister_time();
            textView.setText(nickname + userId + userMoney + registerTime);
        }
        return this;
    }

}
