/*
 * Builds GET requests for video configuration and reward-video verification and returns the
 * Observables unsubscribed. Both send MyApplication.mUuid under "imeil" and add the user id and
 * login token only when they are non-empty.
 */
package app.api2;

import android.text.TextUtils;

import app.core.AppContext;
import app.api.ApiEndpoints;
import app.net.api.ApiRequest;
import app.core.user.manager.UserManager;

import com.google.gson.reflect.TypeToken;
import com.io.MyApplication;
import com.io.splash.bean.RewardVideoVerifyBean;
import com.io.splash.bean.VideoConfigBean;
import com.net.entry.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class VideoRewardRequests {

    /**
     * 获取视频配置接口
     */
    public static Observable<ResultInfo<VideoConfigBean>> getVideoConfig(){
        Map<String, String> map = new HashMap<>();
        // mUuid is put as read from the static field; unlike the user fields it is not checked for
        // empty.
        map.put("imeil", MyApplication.mUuid);
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            map.put("userid", UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()))
            map.put("login_token", UserManager.getInstance().getLoginToken());

        return ApiRequest.create(AppContext.getApplication()).sendGet(ApiEndpoints.getInstance().getVideoConfigUrl(), new TypeToken<ResultInfo<VideoConfigBean>>(){}.getType(), map);
    }

    public static Observable<ResultInfo<RewardVideoVerifyBean>>verifyRewardVideo(String transId, String type){
        Map<String, String> map = new HashMap<>();
        map.put("imeil", MyApplication.mUuid);
        // The transaction id travels under the key "code_id", and type is sent as given; neither
        // is checked for null or empty.
        map.put("code_id", transId);
        map.put("type", type);
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId()))
            map.put("userid", UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken()))
            map.put("login_token", UserManager.getInstance().getLoginToken());
        // The response is parsed into a ResultInfo holding a RewardVideoVerifyBean through the
        // anonymous TypeToken.
        return ApiRequest.create(AppContext.getApplication()).sendGet(ApiEndpoints.getInstance().getVerificationToutiaoUrl(), new TypeToken<ResultInfo<RewardVideoVerifyBean>>(){}.getType(), map);

    }

}
