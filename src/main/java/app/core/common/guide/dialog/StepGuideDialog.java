/*
 * Dialog that lists numbered task steps under one acknowledge button.
 */
package app.core.common.guide.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import core.app.cpa.ui.dialog.CpaCommonDialog;

/**
 * 任务步骤引导，关闭后再开始任务
 */
public class StepGuideDialog extends CpaCommonDialog {

    public static StepGuideDialog create(Activity activity) {
        return new StepGuideDialog(activity);
    }

    public StepGuideDialog(@NonNull Activity context) {
        super(context);
        setTitleText("任务步骤");
        setContentText("");
        submitButton.setText("我知道了");
    }

    public StepGuideDialog setSteps(String[] steps) {
        // Earlier rows are cleared, so repeated calls replace the list; null steps leave it empty,
        // and steps a and b become the rows "1. a" and "2. b".
        contentLayout.removeAllViews();
        if (steps != null) {
            for (int i = 0; i < steps.length; i++) {
                addRow((i + 1) + ". " + steps[i]);
            }
        }
        return this;
    }
}
