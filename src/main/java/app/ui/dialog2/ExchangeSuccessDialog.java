/*
 * Centered dialog that confirms a successful exchange. initViews fills its fixed labels from the
 * app's string table and sets the confirm button's handler. showExchangeResult then replaces the
 * amount line with a formatted, partly colored message, and loads the current user's avatar and
 * nickname. The confirm button notifies the listener first and then dismisses.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util.DimenUtils;
import app.util.ImageLoader;

import app.base.BaseDialog;
import app.core.user.manager.UserManager;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.io.view.widget.RoundImageView;

public class ExchangeSuccessDialog extends BaseDialog {
    public ExchangeSuccessListener listener;

    public ExchangeSuccessDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        // Runs before setContentView, on the dialog itself.
        DimenUtils.adaptDialog(this);
        setContentView(R.layout.dialog_exchange_success);
    }

    @Override
    public void initViews() {
        // Unlike the other dialogs here, the listener runs while the dialog is still showing, and
        // it is dismissed afterwards.
        findViewById(R.id.btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.whitdraw_title)).setText(AppManager.getInstance().getStrings().getWhitdraw_title());
        ((TextView) findViewById(R.id.whitdraw_account)).setText(AppManager.getInstance().getStrings().getWhitdraw_account());
        ((TextView) findViewById(R.id.whitdraw_type)).setText(AppManager.getInstance().getStrings().getWhitdraw_type1());
        ((TextView) findViewById(R.id.whitdraw_name)).setText(AppManager.getInstance().getStrings().getWhitdraw_type2());
        ((TextView) findViewById(R.id.whitdraw_step1)).setText(AppManager.getInstance().getStrings().getWhitdraw_success());
        ((TextView) findViewById(R.id.success_money_tv)).setText(AppManager.getInstance().getStrings().getWhitdraw_finish());
        ((TextView) findViewById(R.id.exchange_next_tv)).setText(AppManager.getInstance().getStrings().getWhitdraw_finish2());
        ((TextView) findViewById(R.id.whitdraw_step2)).setText(AppManager.getInstance().getStrings().getWhitdraw_status1());
        ((TextView) findViewById(R.id.btn_dialog)).setText(AppManager.getInstance().getStrings().getWhitdraw_status2());

    }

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

    public ExchangeSuccessDialog applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ExchangeSuccessDialog applyCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * The text set on success_money_tv in initViews is replaced here. amount must not be null,
     * since its length is read.
     */
    public void showExchangeResult(String amount) {
        TextView tvExchangeMoney = findViewById(R.id.success_money_tv);

        String resultTips = String.format(AppManager.getInstance().getStrings().getWhitdraw_finish3(), amount);

        SpannableString spannableString = new SpannableString(resultTips);
        // Colors the first amount.length()+1 characters of the formatted text; for amount "10"
        // that is characters 0 to 2. A formatted result shorter than that makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2100")), 0, amount.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvExchangeMoney.setText(spannableString);
        RoundImageView imageView = findViewById(R.id.dialog_avatar);
        TextView tvName = findViewById(R.id.dialog_username);

        // Avatar and nickname are read from UserManager at call time, not when the dialog is
        // built.
        ImageLoader.getInstance().loadImage2(imageView, UserManager.getInstance().getAvatar());
        tvName.setText(UserManager.getInstance().getNickname());
    }

    public ExchangeSuccessDialog setListener(ExchangeSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onConfirm has an empty body, so subclasses override it only when they need it.
     */
    public static abstract class ExchangeSuccessListener {
        public void onConfirm() {

        }
    }
}
