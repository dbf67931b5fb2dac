/*
 * Runs one blocking HTTP GET or POST against the URL a subclass supplies through getUrl, and turns
 * the outcome into a ResultInfo instead of letting an IOException escape. A 200 reply is parsed
 * with Gson, and two result codes in the parsed object trigger side effects: an update check or a
 * re-login screen. Non-200 replies, empty bodies and I/O exceptions become ResultInfo objects
 * carrying a code and message and are sent to the server log through logNetError, while HTTP 500
 * bodies and JSON parse failures also go to reportError. postAsync and getAsync wrap the blocking
 * calls in RxJava Observables that run on the io scheduler.
 */
package app.net.api;

import android.content.Context;
import android.text.TextUtils;

import app.route.ActivityLauncher;
import app.callback.ResultCallback;
import app.api2.EventTracker;
import app.update.UpdateManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.net.http.HttpManager;
import app.lib.log.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.io.base.bean.HttpLogBean;
import com.io.base.bean.NetLogInfo;
import com.io.splash.bean.UpdataApkInfo;
import com.net.entry.Response;
import com.net.entry.ResultInfo;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.android.schedulers.AndroidSchedulers;

/**
 * T is the type of the data payload inside ResultInfo; a subclass only has to say where requests
 * go.
 */
public abstract class ApiClient<T> {
    /**
     * The Context argument is accepted but not stored, so nothing in this class can use it later.
     */
    public ApiClient(Context context) {
    }

    /**
     * Read once at the start of each post or get call, so its value at that moment decides where
     * the request goes.
     */
    public abstract String getUrl();

    //post
    public final ResultInfo<T> post(Type type, Map<String, String> params, Map<String, String> headMap) {
        String reqUrl = getUrl();
        try {
            // Waits for the reply on the calling thread, so call post from a background thread or
            // use postAsync.
            Response response = HttpManager.getInstance().post(reqUrl, params, headMap);
            ResultInfo<T> t;
            int code = response.code;
            String body = response.body;
            // The HTTP status message is fallback text: for a 200 with an empty body it replaces
            // the body in the log, and for an error status it is used only when the body is empty.
            String message = response.response.message();
            // Only a 200 reply is parsed; inside it, code 1702 re-parses the same body with
            // UpdataApkInfo as the data type for handleUpgrade, and 1102 calls resetLogin, while t
            // itself is still returned to the caller.
            if (HttpURLConnection.HTTP_OK == code) {
                t = parseResult(body, type, reqUrl);
                // Gson returns null for a null or empty body, so an empty 200 reply ends here as
                // code 200 with "json error"; malformed JSON does not, because parseResult catches
                // it and returns a non-null result.
                if (t == null) {
                    body = TextUtils.isEmpty(message) ? body : message;
                    t = new ResultInfo<>();
                    t.setCode(code);
                    t.setMessage("json error");
                    logNetError(response.code, body, reqUrl);
                } else if (1702 == t.getCode()) {
                    //app升级
                    handleUpgrade(parseResult(body, new TypeToken<ResultInfo<UpdataApkInfo>>() {
                    }.getType(), reqUrl));
                } else if (1102 == t.getCode()) {
                    //要求重新登录
                    resetLogin();
                }
            } else {
                // Example: a 404 with an empty body and status message "Not Found" gives the
                // message "requst error,code：404,message：Not Found".
                body = TextUtils.isEmpty(body) ? message : body;
                t = new ResultInfo<>();
                t.setCode(code);
                t.setMessage("requst error,code：" + code + ",message：" + body);
                //处理服务器错误码，上报给服务器
                if (HttpURLConnection.HTTP_INTERNAL_ERROR == code) {
                    // Only status 500 goes to reportError, and with the raw body rather than the
                    // possibly replaced one; every non-200 status is still logged below.
                    reportError(code, TextUtils.isEmpty(message) ? "" : message, response.body, reqUrl);
                }
                logNetError(response.code, body, reqUrl);
            }

            // Attaches the underlying response object so callers get it alongside the parsed
            // result.
            if (response.response != null) {
                t.setResponse(response.response);
            }
            return t;
        } catch (IOException e) {
            LogUtils.log("异常->" + e, 3);
            ResultInfo<T> resultInfo = new ResultInfo<>();
            // handleError fills in code and message on this empty result and returns the same
            // object, so its return value can be ignored.
            handleError(resultInfo, e, reqUrl);
            return resultInfo;
        }
    }

    public final ResultInfo<T> parseResult(String content, Type type, String reqUrl) {
        Gson gson = new Gson();
        // Any RuntimeException from Gson, such as a syntax error in the body, is printed, logged
        // with URL and content, reported with code 0, and replaced by an empty ResultInfo asking
        // the user to retry, so callers never see the exception.
        try {
            // With a null type the target is built from the type variable T, which Java erases at
            // runtime, so pass an explicit TypeToken of ResultInfo with a concrete data class to
            // get typed data.
            return type != null ? gson.fromJson(content, type) : gson.fromJson(content, new TypeToken<ResultInfo<T>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtils.log("JSON解析失败：URL:" + reqUrl + "\nCONTENT:" + content, 4);
            // 处理服务器错误码，上报给服务器
            reportError(0, "JSON解析失败!", content, reqUrl);
            ResultInfo<T> resultInfo = new ResultInfo<T>();
            resultInfo.setMessage("服务端返回数据格式不匹配,请重试");
            return resultInfo;
        }
    }

    /**
     * Without a network connection the code is 208 and nothing is logged; otherwise the exception
     * class picks code and text and the pair is logged. Example: a SocketTimeoutException gives
     * code 508 and the message 服务器响应超时，请稍后重试, while an unlisted exception keeps the initial 208
     * with 网络请求失败.
     */
    public final ResultInfo<T> handleError(ResultInfo<T> resultInfo, Exception e, String reqUrl) {
        String errorMessage = "";
        int errorCode = 208;
        if (!DimenUtils.isNetworkConnected()) {
            resultInfo.setMessage("网络未连接");
            resultInfo.setCode(208);
        } else {
            if (e instanceof SocketTimeoutException) {
                errorCode = 508;
                errorMessage = "服务器响应超时";
            } else if ((e instanceof ConnectTimeoutException)) {
                errorCode = 408;
                errorMessage = "服务器请求超时";
            } else if (e instanceof JsonParseException) {
                errorCode = 608;
                errorMessage = "json解析失败";
            } else if (e instanceof SocketException) {
                errorCode = 308;
                errorMessage = "请求连接失败，请检查网络设置";
            } else if (e instanceof NullPointerException) {
                errorCode = 708;
                errorMessage = "无效的请求响应体," + e.getMessage();
            } else {
                errorMessage = "网络请求失败";
            }
            resultInfo.setMessage(errorMessage + "，请稍后重试");
            resultInfo.setCode(errorCode);
            logNetError(errorCode, errorMessage, reqUrl);
        }
        return resultInfo;
    }

    /**
     * A payload that is already UpdataApkInfo goes straight to the update check; otherwise
     * EventTracker.requestUpdate fetches it separately, and a failure of that request is ignored.
     */
    public final void handleUpgrade(ResultInfo<T> t) {
        if (t.getData() != null && t.getData() instanceof UpdataApkInfo) {
            UpdateManager.getInstance().checkUpdate((UpdataApkInfo) t.getData(), false);
        } else {
            EventTracker.requestUpdate(0, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null && obj instanceof UpdataApkInfo) {
                        UpdataApkInfo info = (UpdataApkInfo) obj;
                        UpdateManager.getInstance().checkUpdate(info, false);
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    //get请求
    public final ResultInfo<T> get(Type type, Map<String, String> params, Map<String, String> headMap) {
        // A null params map becomes an empty one before HttpManager.get is called; post has no
        // such guard.
        if (params == null) {
            params = new HashMap<>();
        }
        ResultInfo<T> t;
        String reqUrl = getUrl();
        try {
            Response response = HttpManager.getInstance().get(reqUrl, params,headMap);
            int code = response.code;
            String body = response.body;
            String message = response.response.message();
            if (HttpURLConnection.HTTP_OK == code) {
                t = parseResult(body, type, reqUrl);
                //app升级
                if (t == null) {
                    body = TextUtils.isEmpty(message) ? body : message;
                    t = new ResultInfo<>();
                    t.setCode(code);
                    t.setMessage("json error");
                    logNetError(code, body, reqUrl);
                } else if (1702 == t.getCode()) {
                    handleUpgrade(parseResult(body, new TypeToken<ResultInfo<UpdataApkInfo>>() {
                    }.getType(), reqUrl));
                } else if (1102 == t.getCode()) {
                    resetLogin();
                }
            } else {
                body = TextUtils.isEmpty(body) ? message : body;
                t = new ResultInfo<>();
                t.setCode(code);
                t.setMessage("requst error,code：" + code + ",message：" + body);
                // Unlike post, get also writes each failed status to the local log before
                // reporting it.
                LogUtils.log("失败->错误码:" + response.code + ",描述信息:" + body + ",URL:" + reqUrl, 4);
                //处理服务器错误码，上报给服务器
                if (HttpURLConnection.HTTP_INTERNAL_ERROR == code) {
                    reportError(code, TextUtils.isEmpty(message) ? "" : message, response.body, reqUrl);
                }
                logNetError(code, body, reqUrl);
            }
            if (response.response != null) {
                t.setResponse(response.response);
            }
            return t;
        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtils.log(reqUrl + " 异常->" + ex, 3);
            ResultInfo<T> resultInfo = new ResultInfo<>();
            handleError(resultInfo, ex, reqUrl);
            return resultInfo;
        }
    }

    /**
     * Forwards to UserManager with a null final argument; called for HTTP 500 replies and for JSON
     * parse failures.
     */
    public final void reportError(int code, String errorMessage, String result, String url) {
        UserManager.getInstance().reportServerError(code, errorMessage, result, url, null);
    }

    /**
     * Only opens a deep-link scheme through ActivityLauncher; it runs on result code 1102 from
     * post or get, which may be on an io thread when reached through the async methods.
     */
    public final void resetLogin() {
        LogUtils.log("resetLogin-->重新登录", 3);
        ActivityLauncher.openScheme("lezhuan://jump?type=29");
    }

    //post异步请求
    public Observable<ResultInfo<T>> postAsync(final Type type, final Map<String, String> params, final Map<String, String> headres) {
        // Observable.just makes the request lazy: post runs once per subscription on an io thread,
        // and with no observeOn the result is delivered on that same thread, unlike getAsync.
        // onErrorReturn turns any exception escaping post into a null item, so subscribers must
        // check for null.
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object ob) {

                        return post(type, params, headres);
                    }
                }).subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable th) {
                        LogUtils.error(th.getMessage());
                        return null;
                    }
                });
    }

    /**
     * Same pattern as postAsync, but the result is delivered on the Android main thread, so
     * subscribers can update views directly and must still handle a null item.
     */
    public Observable<ResultInfo<T>> getAsync(final Type type, final Map<String, String> params, final Map<String, String> headres) {
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object ob) {
                        return get(type, params, headres);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable th) {
                        LogUtils.error(th.getMessage());
                        return null;
                    }
                });
    }

    //开启后台上报
    public final void logNetError(int code, String errorMessage, String reqUrl) {
        //不上报日志接口自身的错误
        if (reqUrl.endsWith("llzlogs.json") || reqUrl.endsWith("llzupadlogs.json")) {
            // Skipping the two log-upload endpoints keeps a failing log request from producing
            // another log request about itself.
            return;
        }
        // Wraps code, message and URL in an HttpLogBean and hands it to UserManager.reportLog with
        // the fixed id 10007 and a null final argument.
        NetLogInfo<HttpLogBean> logInfo = new NetLogInfo<>();
        HttpLogBean bean = new HttpLogBean();
        bean.setHttpCode(code);
        bean.setMessage(errorMessage);
        bean.setRequestUrl(reqUrl);
        logInfo.setData(bean);
        UserManager.getInstance().reportLog(10007, logInfo, reqUrl, null);
    }
}
