/*
 * Sends an update check to the server as a GET request. The request carries the login token and
 * user id when they are present, plus the device identifier and the requested package type. The
 * body is parsed into a ResultInfo<UpdataApkInfo>. The network work runs on the io scheduler, and
 * the subscriber's callbacks run on the Android main thread.
 */
package app.update2;

import android.text.TextUtils;

import app.core.AppContext;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.user.manager.UserManager;

import com.google.gson.reflect.TypeToken;
import com.io.MyApplication;
import com.io.splash.bean.UpdataApkInfo;
import com.net.entry.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * APP更新API
 */
public class AppUpdateApi{
    public static void checkUpdate(String package_type) {
        Map<String, String> postParam = new HashMap<String, String>();
        // The token and user id are added only when they are non-empty, so a logged-out user sends
        // neither key rather than empty values.
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken())) {
            postParam.put("login_token", UserManager.getInstance().getLoginToken());
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            postParam.put("userid", UserManager.getInstance().getUserId());
        }

        // Unlike the two keys above, imeil and package_type are put every time, whatever their
        // values.
        postParam.put("imeil", MyApplication.mUuid);
        postParam.put("package_type", package_type);

        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<UpdataApkInfo>,
        // which erasure would otherwise lose, so Gson can parse the body into it.
        ApiRequest.create(AppContext.getApplication())
                .sendGetTo(ApiEndpoints.getInstance().getShareMakePackageUrl(),
                        new TypeToken<ResultInfo<UpdataApkInfo>>() {
                        }.getType(),
                        postParam, BasePresenter.getHeaders())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UpdataApkInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultInfo<UpdataApkInfo> resultInfo) {
                    }
                });
    }

}
