/*
 * Asks the server to send an SMS code and locks itself until the wait the server returns has
 * passed. send checks the number, disables the button and calls AccountPresenter. On success
 * startCountDown shows the remaining seconds and re-enables the button at the end; on error the
 * button is re-enabled at once. Detaching from the window cancels the timer and detaches the
 * presenter.
 */
package com.io.user.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.account.presenter.AccountPresenter;
import app.callback.ResultCallback;
import app.util.ToastUtils;

import com.io.user.bean.VerificationInfo;

/**
 * "获取验证码" button: sends the SMS code through AccountPresenter and counts down the delay the
 * server gives before another code can be asked for.
 */
public class SmsCodeButton extends TextView {

    /**
     * Seconds to wait when the server's delay_time cannot be parsed.
     */
    private static final int DEFAULT_DELAY = 60;

    private final AccountPresenter presenter = new AccountPresenter();
    private CountDownTimer timer;

    public SmsCodeButton(Context context) {
        this(context, null);
    }

    public SmsCodeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        presenter.attachView(this);
    }

    public void send(String phone, String source) {
        // Only the length is checked, so any 11-character text passes.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send twice while it is pending.
        setEnabled(false);
        presenter.requestVerificationCode(phone, source, new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                setEnabled(true);
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.show("验证码已发送");
                int delay = DEFAULT_DELAY;
                try {
                    // A delay_time of "90" gives a 90-second wait; a value that is not a number
                    // falls back to DEFAULT_DELAY.
                    delay = Integer.parseInt(((VerificationInfo) data).getDelay_time());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                startCountDown(delay);
            }
        });
    }

    private void startCountDown(int seconds) {
        // Cancels any earlier countdown so only one timer writes the text.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 59400 ms left shows 59s.
                setText(String.format("%ss", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                setText("获取验证码");
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        presenter.detachView();
    }
}
