/*
 * Builds GET requests for app, user and package configuration. Each method fills a query map and
 * adds the login token and user id only when UserManager returns non-empty values. It then passes
 * the endpoint URL, the map and a Gson TypeToken for the ResultInfo wrapper to ApiRequest. The
 * methods return the Observable without subscribing, so callers choose threads and handle the
 * result.
 */
package app.api2;

import android.text.TextUtils;

import app.core.AppContext;
import app.api.ApiEndpoints;
import app.net.api.ApiRequest;
import app.core.user.manager.UserManager;

import com.google.gson.reflect.TypeToken;
import com.io.splash.bean.AppConfigBean;
import com.io.splash.bean.UserConfigBean;
import com.net.entry.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class ConfigRequests {

    public static Observable<ResultInfo<AppConfigBean>> getAppConfig(){
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and empty alike, so a logged-out user sends neither key
        // rather than an empty value.
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()))
            map.put("login_token", UserManager.getInstance().getLoginToken());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            map.put("userid", UserManager.getInstance().getUserId());
        // The anonymous TypeToken subclass keeps the generic argument at runtime, which tells the
        // parser to build a ResultInfo holding an AppConfigBean.
        Observable<ResultInfo<AppConfigBean>> observable=ApiRequest.create(AppContext.getApplication()).sendGet(ApiEndpoints.getInstance().getAppConfigUrl(), new TypeToken<ResultInfo<AppConfigBean>>(){}.getType(), map);
        return observable;
    }
    public static Observable<ResultInfo<UserConfigBean>> getUserConfig(){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()))
            map.put("login_token", UserManager.getInstance().getLoginToken());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            map.put("userid", UserManager.getInstance().getUserId());
        // The flag is sent only as "1" when the config enables it; when it is off the key is left
        // out, not sent as "0".
        if(AppContext.getConfig().isOpenNewPartJob())map.put("open_new_part_job", "1");
        Observable<ResultInfo<UserConfigBean>> ob= ApiRequest.create(AppContext.getApplication()).sendGet(ApiEndpoints.getInstance().getIndexConfigUrl(), new TypeToken<ResultInfo<UserConfigBean>>(){}.getType(), map);
        return ob;
    }

    /**
     * The declared result is a JSONObject, and the response is parsed with the matching JSONObject
     * token.
     */
    public static Observable<ResultInfo<JSONObject>> getPackageConfig(String packageName){
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()))
            map.put("login_token", UserManager.getInstance().getLoginToken());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            map.put("userid", UserManager.getInstance().getUserId());
        // The package name is added with no empty or null check, unlike the user fields above.
        map.put("package",packageName);
        return ApiRequest.create(AppContext.getApplication()).sendGet(ApiEndpoints.getInstance().getReportPackageUrl(), new TypeToken<ResultInfo<JSONObject>>(){}.getType(), map);
    }
}
