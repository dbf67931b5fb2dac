/*
 * Confirmation dialog that shows the details of a found account and lets the user cancel or go
 * ahead. Callers build it with create, may set cancel flags and a ConfirmListener, then call
 * showAccountInfo to fill the text before showing it. Both buttons close the dialog, and only the
 * start button notifies the listener, after the dismiss.
 */
package app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.user.bean.FindAcountResultBean;

public class FindAccountConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Callback base class with an empty default, so a subclass overrides onConfirm only when it
     * needs to react.
     */
    public static abstract class ConfirmListener {

        public  void onConfirm() {

        }

    }

    public ConfirmListener listener;


    public FindAccountConfirmDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_find_acount_confirm);
        DimenUtils.adaptDialog(this);
    }

    public static FindAccountConfirmDialog create(Activity activity) {
        return new FindAccountConfirmDialog(activity);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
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

    public FindAccountConfirmDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public FindAccountConfirmDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }


    public FindAccountConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }



    /**
     * Builds one four-line block of nickname, user ID, balance and coins. The bean must be
     * non-null. Values are concatenated as they are, so a null field shows as the text null.
     */
    public FindAccountConfirmDialog showAccountInfo(FindAcountResultBean bean){
        TextView tvDesc = findViewById(R.id.find_acount_tips_desc);
        tvDesc.setText("【账号昵称】："+bean.getNickname() + "\n" +
                "【账号ID】："+bean.getUserid() + "\n"+
                "【余额】："+bean.getMoney() + "\n"+
                "【金币】："+bean.getCoin())
        ;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            // Dismisses before calling the listener, so onConfirm runs while the dialog is already
            // closing. With no listener set, the click only closes the dialog.
            case R.id.btn_start:
                dismiss();
                if(listener != null){
                    listener.onConfirm();
                }
                break;
        }
    }
}
