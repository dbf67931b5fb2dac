/*
 * Consent dialog for a service agreement and a privacy policy. Its text holds two coloured,
 * clickable titles that open web pages, and two buttons that dismiss the dialog and then call the
 * confirm or cancel callback. Cancel behaviour is set through chainable methods. The BaseDialog
 * overrides delegate to setters that return PrivacyDialog.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialog;
import app.util.DimenUtils;

import com.adjust.prosperous.approximation.R;
import com.io.webview.ui.WebViewActivity;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener
{
    public ConfirmListener listener;

    public PrivacyDialog(@NonNull Activity activity)
    {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy_service);

        DimenUtils.adaptDialog(this);
    }

    public static PrivacyDialog create(Activity activity)
    {
        PrivacyDialog pd = new PrivacyDialog(activity);

        return pd;
    }

    @Override
    public void initView()
    {

        TextView tv = findViewById(R.id.dialog_provacy_text);

        // The span offsets below depend on this exact text: 5 to 11 covers 《服务协议》 and 12 to 18
        // covers 《隐私政策》 with their brackets, so changing the wording means recounting them.
        SpannableString ss = new SpannableString("阅读完整版《服务协议》及《隐私政策》");

        // Two separate span objects are needed because setting one span instance again moves it
        // instead of adding a second range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of a range joins the span and
        // text at its end does not.
        ss.setSpan(foregroundColorSpan2, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpan, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View view)
            {
                WebViewActivity.loadUrl(getContext(), "http://docs.example/terms.html", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Not calling super skips the default link colour and underline, so the title
                // keeps the ForegroundColorSpan colour and shows no underline.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan()
        {
            @Override
            public void onClick(View view)
            {
                WebViewActivity.loadUrl(getContext(), "http://docs.example/privacy.html", "隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches to the ClickableSpans; without it the titles would be
        // coloured but would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ss);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

    }

    /**
     * Must return the base type to match the override; callers holding a PrivacyDialog can use
     * setCancelableFlag to keep the narrower type for chaining.
     */
    @Override
    public BaseDialog cancelable(boolean flag)
    {
        setCancelableFlag(flag);
        return this;
    }

    @Override
    public BaseDialog canceledOnTouchOutside(boolean flag)
    {
        setCanceledOnTouchOutsideFlag(flag);
        return this;
    }

    public PrivacyDialog setCancelableFlag(boolean flag)
    {
        setCancelable(flag);
        return this;
    }

    public PrivacyDialog setCanceledOnTouchOutsideFlag(boolean flag)
    {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    public PrivacyDialog setConfirmListener(ConfirmListener l)
    {
        this.listener = l;
        return this;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_submit:
                // The dialog is dismissed before the callback runs; with no listener either button
                // only dismisses.
                dismiss();
                if (listener != null)
                {
                    listener.onConfirm();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (listener != null)
                {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * An abstract class rather than an interface, so a listener must subclass it and implement
     * both callbacks.
     */
    public static abstract class ConfirmListener
    {
        public abstract void onConfirm();

        public abstract void onCancel();
    }

}
