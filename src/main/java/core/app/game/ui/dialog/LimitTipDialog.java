/*
 * A notice that the user cannot take part in a task. Unlike the error tip, the message is shown as
 * given, without SettingsManager formatting. The two setters let the caller stop the back press or
 * an outside tap from closing it.
 */
package core.app.game.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import core.app.cpa.ui.dialog.CpaCommonDialog;

/**
 * 无法参与任务的提示
 */
public class LimitTipDialog extends CpaCommonDialog {

    public static LimitTipDialog create(Activity activity) {
        return new LimitTipDialog(activity);
    }

    public LimitTipDialog(@NonNull Activity context) {
        super(context);
        setTitleText("温馨提示");
    }

    public LimitTipDialog setMessage(String message) {
        setContentText(message);
        return this;
    }

    public LimitTipDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public LimitTipDialog setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
