/*
 * Sends server calls that need no screen: a version-update check and an event report, both GET
 * requests carrying the login parameters. Each request is added to the composite subscription of a
 * lazily created shared instance, so release() cancels every request still pending.
 */
package app.api2;

import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.core.AppContext;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.splash.bean.UpdataApkInfo;
import com.net.entry.ResultInfo;

import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class EventTracker {
    public static EventTracker instance;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Only a code-1 answer with data reaches onSuccess. A null answer gives -1 with a fixed
     * message, and any other answer, including code 1 without data, gives its own code and
     * message. No observeOn is applied, so the callback runs on the thread the request emits on.
     */
    public static void requestUpdate(int type, final ResultCallback callback) {
        Map<String, String> params = ApiParams.loginParams();
        params.put("type", String.valueOf(type));
        getInstance().subscriptions.add(new ApiRequest<UpdataApkInfo>(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getVersionCompareUrl(),
                new TypeToken<ResultInfo<UpdataApkInfo>>() {
                }.getType(), params, null).subscribe(new Action1<ResultInfo<UpdataApkInfo>>() {
            @Override
            public void call(ResultInfo<UpdataApkInfo> result) {
                if (callback == null) {
                    return;
                }
                if (result != null && result.getCode() == 1 && result.getData() != null) {
                    callback.onSuccess(result.getData());
                } else if (result == null) {
                    callback.onError(-1, "网络请求失败，请稍后重试");
                } else {
                    callback.onError(result.getCode(), result.getMsg());
                }
            }
        }));
    }

    public static void report(String type, String taskId) {
        Map<String, String> params = ApiParams.loginParams();
        params.put("type", type);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("id", taskId);
        }
        getInstance().subscriptions.add(new ApiRequest<JsonObject>(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getVersionLogUrl(),
                new TypeToken<ResultInfo<JsonObject>>() {
                }.getType(), params, null).subscribe(new Action1<ResultInfo<JsonObject>>() {
            // The answer is ignored; only sending the report matters.
            @Override
            public void call(ResultInfo<JsonObject> result) {
            }
        }));
    }

    /**
     * clear() unsubscribes pending requests but keeps the composite usable for later calls.
     */
    public void release() {
        subscriptions.clear();
    }
}
