/*
 * Runs a phone-and-SMS-code form on whichever activity is resumed and returns the entered code
 * through an Observable. requestCode shows the form on the main thread. The submit button
 * validates the input and, when binding is asked, first calls the bind endpoint and reloads the
 * user. The dialog's dismiss listener then emits the stored code, if any, and completes. The
 * static showForm and request helpers build the dialog and send the GET that the bind step uses.
 */
package app.core.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.core.base.BasePresenter;
import app.core.user.manager.UserManager;
import app.dialog4.ContentDialog;
import app.manager.ActivityLifecycleTracker;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.user.view.SmsCodeButton;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks for a phone number and its SMS code on the screen in front; with bindPhone the phone is
 * bound to the account (and the user reloaded) before the code is emitted.
 */
public class AuthApi {
    private static AuthApi instance;

    public static synchronized AuthApi getInstance() {
        if (instance == null) {
            instance = new AuthApi();
        }
        return instance;
    }

    /**
     * Emits the SMS code the user entered; completes without a code when the dialog is cancelled
     * or no screen is in front.
     */
    public Observable<String> requestCode(final boolean bindPhone) {
        // Nothing happens until subscription; subscribeOn the main thread makes the activity
        // lookup and the dialog creation run there.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Activity activity = ActivityLifecycleTracker.getInstance().getResumedActivity();
                // No onError is emitted anywhere in this flow; a missing screen just ends the
                // stream empty.
                if (activity == null || activity.isFinishing()) {
                    subscriber.onCompleted();
                    return;
                }
                showPhoneDialog(activity, bindPhone, subscriber);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void showPhoneDialog(Activity activity, final boolean bindPhone, final Subscriber<? super String> subscriber) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_auth_phone, null);
        final EditText phoneInput = view.findViewById(R.id.auth_phone);
        final EditText codeInput = view.findViewById(R.id.auth_code);
        final SmsCodeButton codeButton = view.findViewById(R.id.auth_send);
        final Context context = activity;
        // One-element array so the anonymous listeners can set the code that the dismiss listener
        // later reads; it stays empty on cancel.
        final String[] result = {""};
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an SMS for the trimmed phone with the "bind_mobile" purpose.
                codeButton.send(phoneInput.getText().toString().trim(), "bind_mobile");
            }
        });
        final ContentDialog dialog = showForm(activity, view, R.id.auth_cancel, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing by the cancel button, the back key or a successful submit all end here,
                // so the subscriber completes once the dialog closes. It gets onNext first only
                // when a code was stored.
                if (!TextUtils.isEmpty(result[0])) {
                    subscriber.onNext(result[0]);
                }
                subscriber.onCompleted();
            }
        });
        view.findViewById(R.id.auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneInput.getText().toString().trim();
                final String code = codeInput.getText().toString().trim();
                // Only the length is checked: a 10-digit entry gets a toast and the dialog stays
                // open.
                if (phone.length() != 11) {
                    ToastUtils.show("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                } else if (!bindPhone) {
                    result[0] = code;
                    dialog.dismiss();
                } else {
                    // With binding, the dialog stays open until the bind succeeds; a failed bind
                    // leaves it open for another try.
                    bindPhone(context, phone, code, new Runnable() {
                        @Override
                        public void run() {
                            result[0] = code;
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows form in a dialog that the back key, not a touch outside, closes; so does the form's
     * cancelId button.
     */
    public static ContentDialog showForm(Activity activity, View form, int cancelId, DialogInterface.OnDismissListener onDismiss) {
        final ContentDialog dialog = ContentDialog.create(activity);
        // The form must contain a view with cancelId. That view closes the dialog, which also
        // fires onDismiss.
        form.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(onDismiss);
        dialog.setContent(form);
        dialog.setCancelableFlag(true);
        dialog.setOutsideCancelable(false);
        dialog.show();
        // Returned so the caller can dismiss it after a successful submit.
        return dialog;
    }

    /**
     * Sends a GET to endPoint and hands its answer to onAnswer on the main thread.
     */
    public static void request(Context context, String endPoint, Map<String, String> params, Action1<ResultInfo<JsonObject>> onAnswer) {
        // Answers are delivered on the main thread, so onAnswer may touch views and show toasts.
        ApiRequest.create(context)
                .sendGetTo(endPoint, new TypeToken<ResultInfo<JsonObject>>() {
                }.getType(), params, BasePresenter.getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer);
    }

    private void bindPhone(Context context, String phone, String code, final Runnable onBound) {
        String endPoint = ApiEndpoints.getInstance().getBindMobileUrl();
        // Sends the login parameters plus phone and code. It uses the same endpoint as the
        // presenter's bindPhone but sends no m_token.
        Map<String, String> params = ApiParams.loginParams();
        params.put("phone", phone);
        params.put("code", code);
        request(context, endPoint, params, new Action1<ResultInfo<JsonObject>>() {
            @Override
            public void call(ResultInfo<JsonObject> result) {
                // A null answer toasts a fixed network message. Any code other than 1 toasts the
                // server's message. Both return without closing the dialog.
                if (result == null || result.getCode() != 1) {
                    ToastUtils.show(result != null ? result.getMsg() : "网络请求失败，请稍后再试~");
                    return;
                }
                ToastUtils.show("手机号绑定成功");
                // onBound runs after the user reload whether it succeeds or fails, so a failed
                // reload still closes the dialog and emits the code.
                UserManager.getInstance().requestUserInfo(new ResultCallback() {
                    @Override
                    public void onError(int code, String message) {
                        onBound.run();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onBound.run();
                    }
                });
            }
        });
    }
}
