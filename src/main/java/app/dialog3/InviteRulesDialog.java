/*
 * Shows a centered dialog with the invite campaign's rules as HTML text, and the close icon
 * dismisses it. The cancel setters return the dialog so they can be chained after create.
 * setRulesHtml looks up its text view in the layout the constructor sets, so it only works after
 * construction.
 */
package app.dialog3;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;

/**
 * Description :  邀请活动规则
 */
public class InviteRulesDialog extends BaseDialog {
    public InviteRulesDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_invite_rules);
        DimenUtils.adaptDialog(this);
    }

    public static InviteRulesDialog create(Activity activity) {
        return new InviteRulesDialog(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Delegates to setCancelableFlag, the typed variant that returns InviteRulesDialog so chained
     * calls can reach setRulesHtml.
     */
    @Override
    public BaseDialog cancelable(boolean cancelable) {
        setCancelableFlag(cancelable);
        return this;
    }

    @Override
    public BaseDialog canceledOnTouchOutside(boolean canceled) {
        setCanceledOnTouchOutsideFlag(canceled);
        return this;
    }

    public InviteRulesDialog setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public InviteRulesDialog setCanceledOnTouchOutsideFlag(boolean canceled) {
        setCanceledOnTouchOutside(canceled);
        return this;
    }

    public InviteRulesDialog setRulesHtml(String html) {
        TextView textView = findViewById(R.id.view_content);
        // A null or empty string leaves the layout's existing text untouched; otherwise the markup
        // is parsed into styled text.
        if (!TextUtils.isEmpty(html)) {
            textView.setText(Html.fromHtml(html));
        }

        return this;
    }
}
