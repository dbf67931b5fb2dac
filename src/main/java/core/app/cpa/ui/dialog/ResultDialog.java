/*
 * A result dialog whose title, text and button label are all set by setTexts. An empty title or
 * text hides that view, and submit closes the dialog and notifies the confirm callback.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 提交结果弹窗
 */
public class ResultDialog extends CpaCommonDialog {

    public static ResultDialog create(Activity activity) {
        return new ResultDialog(activity);
    }

    public ResultDialog(@NonNull Activity context) {
        super(context);
    }

    public ResultDialog setTexts(String title, String content, String button) {
        setTitleText(title);
        setContentText(content);
        submitButton.setText(button);
        return this;
    }
}
