/*
 * A waiting dialog with no title, a visible progress bar and a message from setMessage. Its close
 * button dismisses it through the base submit handler.
 */
package core.app.cpa.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * 审核等待弹窗
 */
public class WaitDialog extends CpaCommonDialog {

    public WaitDialog(@NonNull Activity context) {
        super(context);
        setTitleText("");
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("关闭");
    }

    public WaitDialog setMessage(String message) {
        setContentText(message);
        return this;
    }
}
