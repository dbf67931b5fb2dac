/*
 * Wraps WxLoginManager's callback-based WeChat code request in an RxJava Observable that emits one
 * string and then completes. The app id is read from SharedPrefs under bind_wx_appid. The request
 * is sent when a subscriber subscribes.
 */
package app.core.account.manager;

import app.core.AppContext;
import app.net.callback.ResultCallback;
import app.net.http.WxLoginManager;
import app.util.SharedPrefs;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class WxTokenProvider {
    public static WxTokenProvider instance;

    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls create
     * only one.
     */
    public static synchronized WxTokenProvider getInstance() {
        if (instance == null) {
            instance = new WxTokenProvider();
        }
        return instance;
    }

    public Observable<String> requestCode() {
        // subscribeOn the main thread makes the request start there, whatever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                String appId = SharedPrefs.getInstance().getString("bind_wx_appid");
                WxLoginManager.getInstance().requestCode(AppContext.getApplication(), appId, new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        subscriber.onNext(result.optString("code"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Failure is not sent as an Rx error: subscribers receive an empty string
                        // and must treat it as no code.
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
