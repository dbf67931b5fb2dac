/*
 * Builds the fields sent with requests: commonParams collects device, channel, app and
 * configuration values into a new HashMap on each call, and loginParams adds the current user's
 * token and id on top of that map. Values are read from singleton managers and shared preferences
 * at call time, so a change to those stores shows up in the next map built.
 */
package app.net.api;

import android.os.Build;
import android.text.TextUtils;

import app.core.AppContext;
import app.core.download.manager.ApkInstaller;
import app.core.user.manager.UserManager;
import app.util.AgentManager;
import app.util.ApkConfigManager;
import app.util.DimenUtils;
import app.util.SharedPrefs;

import com.io.base.bean.ApkConfigInfo;
import com.net.entry.GoagalInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:参数列表
 */
public class ApiParams {
    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        //参数
        params.put("agent_id", AgentManager.getInstance().getAgentId());

        params.put("ptype","2");
        //参数添加
        params.put("device_id", UserManager.getInstance().getDeviceId());

        //参数添加
        params.put("um_channel", AgentManager.getInstance().getChannelId());
        // period and default_grade are optional: an empty stored period or a stored grade of 0
        // means the key is left out rather than sent empty.
        if (!SharedPrefs.getInstance().getStringWithDefault("period", "").isEmpty()) {
            params.put("period", SharedPrefs.getInstance().getStringWithDefault("period", ""));
        }
        if (SharedPrefs.getInstance().getInt("grade", 0) != 0) {
            params.put("default_grade", "" + SharedPrefs.getInstance().getInt("grade", 0));
        }
        // imeil and equipment carry the same uid value.
        params.put("imeil", GoagalInfo.get().getUid(AppContext.getApplication().getApplicationContext()));
        params.put("equipment", GoagalInfo.get().getUid(AppContext.getApplication().getApplicationContext()));
        // The brand is prefixed only when the model does not already contain it, case-sensitively:
        // brand abc, model X1 and release 12 give "abc X1 12", and model "abc X1" also gives "abc
        // X1 12".
        params.put("sys_version", (android.os.Build.MODEL.contains(android.os.Build.BRAND) ? "" : android.os.Build.BRAND+" ") + android.os.Build.MODEL + " " +
                android.os.Build.VERSION.RELEASE);
        params.put("app_version", String.valueOf(DimenUtils.getVersionCode()));
        params.put("api_version", "20190428");
        params.put("package_name", DimenUtils.getPackageName());
        params.put("app_channel", "1");

        // Without an APK config, the channel and agent ids are reused as site_id and soft_id, the
        // node fields are sent empty, and share_userid is left out.
        ApkConfigInfo apkConfigInfo = ApkConfigManager.getInstance().getApkConfigInfo(AppContext.getApplication());
        if (apkConfigInfo != null) {
            params.put("site_id", apkConfigInfo.getSite_id());
            params.put("soft_id", apkConfigInfo.getSoft_id());
            params.put("node_id", apkConfigInfo.getNode_id());
            params.put("node_url", apkConfigInfo.getNode_url());
            params.put("share_userid", apkConfigInfo.getUser_id());
        } else {
            params.put("site_id", AgentManager.getInstance().getChannelId());
            params.put("soft_id", AgentManager.getInstance().getAgentId());
            params.put("node_id", "");
            params.put("node_url", "");
        }
        params.put("app_name", ApkInstaller.getInstance().getAppName());
        params.put("androidosv", Build.VERSION.SDK_INT+"");
        params.put("msaoaid", UserManager.getInstance().getOaid());

        return params;
    }

    public static Map<String, String> loginParams() {
        Map<String,String> params = commonParams();

        // Token and user id are added only when non-empty, so before login this map holds the same
        // keys as commonParams.
        if (!TextUtils.isEmpty(UserManager.getInstance().getLoginToken())) {
            params.put("login_token", UserManager.getInstance().getLoginToken());
        }

        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            params.put("userid", UserManager.getInstance().getUserId());
        }

        return params;
    }
}
