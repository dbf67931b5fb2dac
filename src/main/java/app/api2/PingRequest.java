/*
 * Fires a GET with the login parameters to the bind-device endpoint and subscribes on the main
 * thread with an empty handler, so nothing reads the result.
 */
package app.api2;

import app.core.AppContext;
import app.api.ApiEndpoints;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;

import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PingRequest {
    public static void pingServer() {
        Map<String, String> map = ApiParams.loginParams();
        // Nothing is returned, so callers cannot tell whether the call succeeded.
        ApiRequest.create(AppContext.getApplication())
                .sendGet(ApiEndpoints.getInstance().getBindDeviceUrl(),
                        new TypeToken<ResultInfo<JSONObject>>() {
                        }.getType(),
                        map).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultInfo<JSONObject>>() {
            @Override
            public void call(ResultInfo<JSONObject> objectResultInfo) {
                //只上报,不处理返回结果
            }
        });
    }
}
