/*
 * Wraps the SMS check in an Observable that runs on the main thread: it finds the resumed
 * activity, builds the dialog there and sends the first code at once. Listeners share a
 * one-element array that carries the typed code from the submit button to the dismiss listener.
 * That listener is the only place that emits and completes, so any way of closing the dialog ends
 * the stream. A 60-second countdown keeps the send button disabled between codes.
 */
package app.core.withdraw.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiEndpoints;
import app.core.account.manager.AuthApi;
import app.core.user.manager.UserManager;
import app.dialog4.ContentDialog;
import app.manager.ActivityLifecycleTracker;
import app.net.api.ApiParams;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.google.gson.JsonObject;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Verifies the withdrawal account before a withdrawal: an SMS code goes to the bound phone and
 * the user types it into a dialog on the screen in front.
 */
public class WithdrawApi {
    /**
     * Created lazily; getInstance is synchronized, so two concurrent first calls cannot build two
     * instances.
     */
    private static WithdrawApi instance;

    public static synchronized WithdrawApi getInstance() {
        if (instance == null) {
            instance = new WithdrawApi();
        }
        return instance;
    }

    /**
     * Emits the code the user entered, or "" when the dialog is cancelled or no screen is in
     * front.
     */
    public Observable<String> verifyAccount(final String account, final String wayId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // This runs on the main thread because of the subscribeOn below, and the dialog
                // and its views need that thread.
                Activity activity = ActivityLifecycleTracker.getInstance().getResumedActivity();
                // With no visible activity, or one that is closing, there is nothing to attach a
                // dialog to, so the stream ends at once with an empty code.
                if (activity == null || activity.isFinishing()) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                    return;
                }
                showVerifyDialog(activity, account, wayId, subscriber);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void showVerifyDialog(Activity activity, String account, String wayId, final Subscriber<? super String> subscriber) {
        // The phone is read once per dialog and is used both for the masked tip and for every code
        // sent.
        final String phone = UserManager.getInstance().getPhone();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_verify, null);
        TextView tipsView = view.findViewById(R.id.verify_tips);
        final EditText codeEdit = view.findViewById(R.id.verify_code);
        final TextView sendView = view.findViewById(R.id.verify_send);
        // wayId "2" shows the WeChat label; any other value, null included, shows the Alipay
        // label.
        String platform = "2".equals(wayId) ? "微信" : "支付宝";
        tipsView.setText(String.format("提现到%s账号：%s\n验证码将发送至：%s", platform, account, maskPhone(phone)));

        // A one-element array lets the anonymous listeners write the code; it stays "" unless
        // submit accepts input.
        final String[] result = {""};
        // Counts down 60 s in 1 s steps; onTick shows whole seconds by integer division, e.g.
        // 45,300 ms left displays "45s".
        final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendView.setText(String.format("%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sendView.setEnabled(true);
                sendView.setText("重新发送");
            }
        };
        final Context context = activity;
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before sending, so taps during the countdown cannot
                // request more codes.
                sendView.setEnabled(false);
                timer.start();
                sendCode(context, phone);
            }
        });
        // On any dismissal this stops the countdown, so it no longer updates the closed view, and
        // then emits whatever result[0] holds.
        final ContentDialog dialog = AuthApi.showForm(activity, view, R.id.verify_cancel, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                timer.cancel();
                subscriber.onNext(result[0]);
                subscriber.onCompleted();
            }
        });
        view.findViewById(R.id.verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed; blank input shows a toast and leaves the dialog open.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // Set before dismiss because the dismiss listener reads it when it emits.
                result[0] = code;
                dialog.dismiss();
            }
        });
        // Sends the first code as soon as the dialog is built, which also starts the countdown.
        sendView.performClick();
    }

    private void sendCode(Context context, String phone) {
        String endPoint = ApiEndpoints.getInstance().getSendSmsUrl();
        Map<String, String> params = ApiParams.loginParams();
        params.put("country", "86");
        params.put("phone", phone);
        params.put("source", "withdraw");
        AuthApi.request(context, endPoint, params, new Action1<ResultInfo<JsonObject>>() {
            @Override
            public void call(ResultInfo<JsonObject> result) {
                // Code 1 shows a sent message, any other code shows the server's message, and a
                // null result shows a fixed network failure text.
                ToastUtils.show(result != null && result.getCode() == 1 ? "验证码已发送" : (result != null ? result.getMsg() : "网络请求失败，请稍后再试~"));
            }
        });
    }

    /**
     * Keeps the first 3 and last 4 characters, e.g. "12345678901" becomes "123****8901"; null
     * gives "" and strings under 7 characters are shown unmasked.
     */
    private String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
