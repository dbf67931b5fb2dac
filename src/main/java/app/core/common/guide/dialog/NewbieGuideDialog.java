/*
 * Prompt shown after the newbie task is done, with a claim button and a keep-earning button. One
 * Callback receives both outcomes.
 */
package app.core.common.guide.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import core.app.cpa.ui.dialog.CpaCommonDialog;

/**
 * 新手任务完成引导：确认返回新手活动页领取奖励
 */
public class NewbieGuideDialog extends CpaCommonDialog {
    public Callback callback;

    public interface Callback extends ConfirmCallback {
        void onCancel();
    }

    public static NewbieGuideDialog create(Activity activity) {
        return new NewbieGuideDialog(activity);
    }

    public NewbieGuideDialog(@NonNull Activity context) {
        super(context);
        setTitleText("恭喜完成新手任务");
        setContentText("返回新手活动页领取奖励吧");
        submitButton.setText("去领取");
        cancelButton.setText("继续赚钱");
        cancelButton.setVisibility(View.VISIBLE);
    }

    public NewbieGuideDialog setCallback(Callback callback) {
        this.callback = callback;
        // The callback is also assigned to the base dialog's confirmCallback, so the same object
        // gets the confirm and the cancel.
        confirmCallback = callback;
        return this;
    }

    @Override
    public void onCancelClick() {
        // The dialog is dismissed before onCancel runs, so the callback sees it already closed.
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
