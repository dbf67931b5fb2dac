/*
 * Centered dialog that shows the remaining amount needed before an exchange and the actual amount,
 * with a close button and a confirm button. showSurplus formats the server-provided template with
 * the amount and colors that amount in the result. Either button dismisses the dialog and then
 * calls the matching listener method. The setters return the dialog so calls can be chained.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.BaseDialog;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;

public class ExchangeMoneyTipsDialog extends BaseDialog implements View.OnClickListener {
    public ExchangeMoneyTipsListener listener;

    public ExchangeMoneyTipsDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_exchange_money_tips);

        // Darkens the window behind the dialog to 85% dim.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.85f;
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void initViews() {
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.dialog_btn).setOnClickListener(this);
    }

    /**
     * Delegates to the typed variant, which returns ExchangeMoneyTipsDialog, so chained calls can
     * reach methods specific to this dialog.
     */
    @Override
    public BaseDialog setDialogCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    @Override
    public BaseDialog setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        applyCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ExchangeMoneyTipsDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ExchangeMoneyTipsDialog applyCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Must be called after the content view is set, since it looks up views. real_money is printed
     * with String.valueOf, so 2.0 shows as "2.0".
     */
    public ExchangeMoneyTipsDialog showSurplus(String down_money, double real_money) {

        TextView tvTitle = findViewById(R.id.dialog_title);

        String resultTips = String.format(AppManager.getInstance().getStrings().getWhitdraw_surplus(), down_money);

        SpannableString spannableString = new SpannableString(resultTips);
        // The highlight covers the amount where it appears in the formatted text; if the
        // template does not contain it, no highlight is applied.
        int start = (down_money == null || down_money.isEmpty()) ? -1 : resultTips.indexOf(down_money);
        if (start >= 0) {
            // The span ends exclusively at start + length; for "Need 0.3 more" with down_money
            // "0.3", start is 5 and chars 5 to 7 are colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fffdb4")), start, start + down_money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvTitle.setText(spannableString);

        ((TextView) findViewById(R.id.dialog_money)).setText(String.valueOf(real_money));
        return this;
    }

    public ExchangeMoneyTipsDialog setListener(ExchangeMoneyTipsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The dialog is dismissed before the listener runs, so a callback that shows a new dialog does
     * so after this one is gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                if (listener != null) listener.onClose();
                break;
            case R.id.dialog_btn:
                dismiss();
                if (listener != null) listener.onConfirm();
                break;
        }
    }

    /**
     * Both callbacks have empty bodies, so a caller overrides only the one it needs.
     */
    public static abstract class ExchangeMoneyTipsListener {
        public void onClose() {

        }

        public void onConfirm() {

        }
    }
}
