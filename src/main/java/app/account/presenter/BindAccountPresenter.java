/*
 * Sends the requests of the binding screen and turns each answer into a call on BindAccountView.
 * All three requests go through send(), which shares the presenter's loading flag. Only one of
 * them can therefore be in flight, and a second tap is dropped. Failures, including an answer that
 * lacks the expected data, end in showFailure, which uses the server's code and message, or -1
 * when there was no answer.
 */
package app.account.presenter;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.core.account.view.BindAccountView;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.io.withdraw.bean.CheckOldPhoneBean;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Binding a phone (a change of phone first checks the old one for a token), and binding Alipay.
 */
public class BindAccountPresenter extends BasePresenter {

    /**
     * mToken is sent only when it is non-empty, so a call with null or "" binds without it.
     */
    public void bindPhone(final String phone, String code, String mToken) {
        String url = ApiEndpoints.getInstance().getBindMobileUrl();
        Map<String, String> params = buildParams(url);
        params.put("phone", phone);
        params.put("code", code);
        if (!TextUtils.isEmpty(mToken)) {
            params.put("m_token", mToken);
        }
        send(url, params, new TypeToken<ResultInfo<JSONObject>>() {
        }.getType(), new Action1<ResultInfo<JSONObject>>() {
            @Override
            public void call(ResultInfo<JSONObject> result) {
                ((BindAccountView) view).onPhoneBound(phone);
            }
        });
    }

    public void checkOldPhone(String phone, String code) {
        String url = ApiEndpoints.getInstance().getCheckMobileUrl();
        Map<String, String> params = buildParams(url);
        params.put("phone", phone);
        params.put("code", code);
        send(url, params, new TypeToken<ResultInfo<CheckOldPhoneBean>>() {
        }.getType(), new Action1<ResultInfo<CheckOldPhoneBean>>() {
            @Override
            public void call(ResultInfo<CheckOldPhoneBean> result) {
                // A code-1 answer without data still counts as a failure and is reported with that
                // answer's code and message.
                if (result.getData() != null) {
                    ((BindAccountView) view).onOldPhoneChecked(result.getData().getM_token());
                } else {
                    showFailure(result);
                }
            }
        });
    }

    public void bindAlipay(final String account, String name) {
        String url = ApiEndpoints.getInstance().getBindAlipayUrl();
        Map<String, String> params = buildParams(url);
        params.put("account", account);
        params.put("name", name);
        send(url, params, new TypeToken<ResultInfo<JSONObject>>() {
        }.getType(), new Action1<ResultInfo<JSONObject>>() {
            @Override
            public void call(ResultInfo<JSONObject> result) {
                ((BindAccountView) view).onAlipayBound(account);
            }
        });
    }

    /**
     * One request at a time; an answer with code 1 goes to onSuccess, any other to showError.
     */
    private <T> void send(String url, Map<String, String> params, Type type, final Action1<ResultInfo<T>> onSuccess) {
        // Drops the call while another request of this presenter is pending; loading is reset only
        // when an answer arrives.
        if (loading) {
            return;
        }
        loading = true;

        addSubscription(ApiRequest.create(context)
                .sendGetTo(url, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<T>>() {
                    @Override
                    public void call(ResultInfo<T> result) {
                        loading = false;
                        // The screen may have detached while waiting. In that case the answer is
                        // discarded after loading is cleared.
                        if (view == null) {
                            return;
                        }
                        ((BindAccountView) view).complete();
                        // Example: an answer with code 0 goes to showFailure, and the view shows
                        // code 0 with the server's message.
                        if (result != null && result.getCode() == 1) {
                            onSuccess.call(result);
                        } else {
                            showFailure(result);
                        }
                    }
                }));
    }

    /**
     * A null answer means the request produced no result; the view then gets -1 and a fixed retry
     * message.
     */
    private void showFailure(ResultInfo<?> result) {
        if (result != null) {
            ((BindAccountView) view).showError(result.getCode(), result.getMsg());
        } else {
            ((BindAccountView) view).showError(-1, "网络请求失败，请稍后再试~");
        }
    }
}
