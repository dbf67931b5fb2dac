/*
 * Sends account-related GET requests (SMS verification code, account lookup, exchange by phone,
 * and exchange by code) and routes each server reply either to a caller-supplied callback or to
 * the attached AccountView. Each method fills a parameter map from the inherited buildParams,
 * issues the request through ApiRequest, and registers the subscription with addSubscription. The
 * three view-driven methods share the inherited loading flag. It is set before the request and
 * cleared when a result arrives, so a call made while one of them is pending returns without
 * sending anything. A reply code of 1 is treated as success; other codes and a null reply take
 * failure paths.
 */
package app.account.presenter;

import com.google.gson.reflect.TypeToken;
import com.io.user.bean.FindAcountResultBean;
import com.io.user.bean.VerificationInfo;
import com.net.entry.ResultInfo;

import rx.Subscriber;
import rx.functions.Action1;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.net.api.ApiRequest;
import app.util.ToastUtils;
import app.core.base.BasePresenter;
import app.core.account.view.AccountView;

public class AccountPresenter extends BasePresenter {

    /**
     * Reports to the callback rather than the view, and never checks the loading flag, so
     * overlapping calls each send a request. No observeOn is applied, so the callback runs on
     * whichever thread the request observable emits on. The callback may be null, and every branch
     * checks it before use.
     */
    public void requestVerificationCode(String phone, String source, final ResultCallback callback) {
        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getSendSmsUrl());
        // The country value is fixed here; phone and source are passed through exactly as given.
        params.put("country", "86");
        params.put("phone", phone);
        params.put("source", source);

        addSubscription(ApiRequest.create(context)
                .sendGetTo(ApiEndpoints.getInstance().getSendSmsUrl(),
                        new TypeToken<ResultInfo<VerificationInfo>>() {
                        }.getType(), params, getHeaders())
                .subscribe(new Subscriber<ResultInfo<VerificationInfo>>() {
                    @Override
                    public void onNext(ResultInfo<VerificationInfo> result) {
                        // Outcomes traced: a null reply gives onError(-1, fixed network message);
                        // code 1 with data gives onSuccess(data); code 1 with null data gives
                        // onError(1, server message); any other code, say 0, gives onError(0,
                        // server message).
                        if (result != null) {
                            if (1 == result.getCode()) {
                                if (result == null || result.getData() == null) {
                                    if (callback != null) {
                                        callback.onError(result.getCode(), result.getMsg());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(result.getData());
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(result.getCode(), result.getMsg());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-1, "请求失败,请检查网络连接状态");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(-1, "请求失败,请检查网络连接状态");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * type is sent as a request parameter and is also handed back unchanged to findResult, so the
     * view can tell which kind of lookup the data belongs to.
     */
    public void findAccount(String phone, String code, final String type) {
        // While any view-driven request of this presenter is waiting for a reply, this call is
        // dropped silently rather than queued.
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getFindAccountUrl());
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);

        addSubscription(ApiRequest
                .create(context)
                .sendGetTo(ApiEndpoints.getInstance().getFindAccountUrl(),
                        new TypeToken<ResultInfo<FindAcountResultBean>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<FindAcountResultBean>>() {
                    @Override
                    public void call(ResultInfo<FindAcountResultBean> result) {
                        // Cleared before the view check, so the presenter accepts new requests
                        // even when the view has been detached and the reply is discarded.
                        loading = false;

                        // The view may have been detached while the request was in flight; in that
                        // case the reply is ignored and nothing is shown.
                        if (view == null) {
                            return;
                        }

                        ((AccountView) view).complete();
                        // complete() has already run for every reply, so the view's loading state
                        // ends before branching. Code 1 passes the data, which may be null, along
                        // with the original type; 6002 goes to findNone with the server message;
                        // any other code only shows a toast.
                        if (result != null) {
                            if (result.getCode() == 1) {
                                ((AccountView) view).findResult(result.getData(), type);
                            } else if (6002 == result.getCode()) {
                                ((AccountView) view).findNone(result.getMsg());
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    /**
     * Sent with sendGet and no headers, unlike the requests here that use sendGetTo with
     * getHeaders(). source is not sent to the server; it is only echoed to exchangeResult on
     * success.
     */
    public void exchangeWithPhone(final String source, String phone, String code) {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getExchangeAccountAutoUrl());
        params.put("phone", phone);
        params.put("code", code);

        addSubscription(ApiRequest
                .create(context)
                .sendGet(ApiEndpoints.getInstance().getExchangeAccountAutoUrl(),
                        new TypeToken<ResultInfo<JSONObject>>() {
                        }.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> result) {
                        loading = false;

                        if (view == null) {
                            return;
                        }

                        ((AccountView) view).complete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                ((AccountView) view).exchangeResult(source);
                            }
                            // The server message is toasted on success and failure alike, so on
                            // code 1 the view gets exchangeResult followed by a toast.
                            ToastUtils.show(result.getMsg());
                        } else {
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }

    /**
     * Only the map from buildParams is sent; code is never put into it and serves only as the
     * argument to exchangeResult on success.
     */
    public void exchangeCoupon(final String code) {
        if (loading) {
            return;
        }

        loading = true;

        Map<String, String> params = buildParams(ApiEndpoints.getInstance().getFindAccountUrl());

        addSubscription(ApiRequest
                .create(context)
                .sendGetTo(ApiEndpoints.getInstance().getExchangeAccountUrl(),
                        new TypeToken<ResultInfo<JSONObject>>() {
                        }.getType(), params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> result) {
                        loading = false;

                        if (view == null) {
                            return;
                        }

                        ((AccountView) view).complete();
                        if (result != null) {
                            if (result.getCode() == 1) {
                                ((AccountView) view).exchangeResult(code);
                            }
                            ToastUtils.show(result.getMsg());
                        } else {
                            ToastUtils.show("网络请求失败，请稍后再试~");
                        }
                    }
                }));
    }
}
