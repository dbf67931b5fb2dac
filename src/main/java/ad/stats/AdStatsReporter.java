/*
 * Sends a batch of ad statistics to the server in one POST. Device id, version code, agent id and
 * app name are always sent, site and soft ids when the APK config is found, the user id when it is
 * non-empty, and the whole list as JSON under "data". The request runs on the IO scheduler, the
 * result is delivered on the main thread and ignored.
 */
package ad.stats;

import android.text.TextUtils;

import app.core.AppContext;
import app.core.base.BasePresenter;
import app.net.api.ApiRequest;
import app.api.ApiEndpoints;
import app.core.download.manager.ApkInstaller;
import app.core.user.manager.UserManager;
import app.util.AgentManager;
import app.util.ApkConfigManager;
import app.util.DimenUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.MyApplication;
import com.io.ad.bean.AdStatisticsBean;
import com.io.base.bean.ApkConfigInfo;
import com.net.entry.ResultInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdStatsReporter {

    /**
     * 上报广告统计数据
     */
    public static void reportStatistics(List<AdStatisticsBean> list) {
        // A null or empty list sends nothing.
        if (list == null || list.size() == 0)
            return;

        Map<String, String> params = new HashMap<String, String>();
        params.put("imeil", MyApplication.mUuid);
        params.put("app_version", String.valueOf(DimenUtils.getVersionCode()));
        params.put("agent_id", AgentManager.getInstance().getAgentId());
        params.put("app_name", ApkInstaller.getInstance().getAppName());
        ApkConfigInfo config = ApkConfigManager.getInstance().getApkConfigInfo(MyApplication.getInstance().getApplicationContext());
        // Without an APK config the site_id and soft_id keys are left out rather than sent empty.
        if (config != null) {
            params.put("site_id", config.getSite_id());
            params.put("soft_id", config.getSoft_id());
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            params.put("userid", UserManager.getInstance().getUserId());
        }
        // The list is serialized in full with a new Gson instance, so the server receives one JSON
        // array string.
        params.put("data", new Gson().toJson(list));
        // Posts with the presenter's shared headers; the response body is received and discarded.
        ApiRequest.create(AppContext.getApplication())
                .sendPostTo(ApiEndpoints.getInstance().getAdPositionInfoUrl(), new TypeToken<ResultInfo<JSONObject>>() {
                }.getType(), params, BasePresenter.getHeaders())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new Action1<ResultInfo<JsonObject>>() {
                    @Override
                    public void call(ResultInfo<JsonObject> resultInfo) {

                    }

                });
    }
}
