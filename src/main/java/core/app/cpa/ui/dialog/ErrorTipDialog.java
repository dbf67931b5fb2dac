/*
 * A tip dialog with a fixed notice title. Its message passes through SettingsManager.formatText
 * before it is shown, and submit just closes it through the base class.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import app.core.common.settings.SettingsManager;

/**
 * 任务提示弹窗
 */
public class ErrorTipDialog extends CpaCommonDialog {

    public static ErrorTipDialog create(Activity activity) {
        return new ErrorTipDialog(activity);
    }

    public ErrorTipDialog(@NonNull Activity context) {
        super(context);
        setTitleText("温馨提示");
    }

    public ErrorTipDialog setMessage(String message) {
        setContentText(SettingsManager.getInstance().formatText(message));
        return this;
    }
}
