/*
 * Holds the signed-in user's profile as a process-wide singleton. The profile is restored from
 * shared preferences on creation and written back as JSON after each change. The requests that
 * fetch the user (login, auto-login, personal center) all go through requestUser, which merges the
 * response into the stored profile through saveUser. Other requests cover tasks, task status,
 * customer service and log uploads: GETs go through request or their own ApiRequest subscription,
 * logs go through postLog, and each failure path ends in deliverError. The oaid is stored apart
 * from the profile and is kept on logout.
 */
package app.core.user.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.core.AppContext;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import app.update.ConfigManager;
import app.util.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.ad.bean.AdLogConfig;
import com.io.base.bean.CustomerServerBean;
import com.io.base.bean.NetLogInfo;
import com.io.base.bean.ResultList;
import com.io.cpa.bean.TaskItem;
import com.io.user.bean.UserInfo;
import com.net.entry.GoagalInfo;
import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class UserManager {
    public static UserManager instance;

    public Gson gson = new Gson();
    /**
     * Never null once constructed: the constructor, saveUser and logout each leave a non-null
     * instance, and the getters below rely on that.
     */
    public UserInfo userInfo;
    /**
     * Kept under its own preference key, so logout does not clear it; getDeviceIdQ prefers it over
     * the generated uid.
     */
    public String oaid;
    public String withdrawFlag;

    /**
     * Synchronized so two threads cannot create separate instances, each reading preferences on
     * its own.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserManager() {
        String json = SharedPrefs.getInstance().getStringWithDefault("user_info", "");
        if (!TextUtils.isEmpty(json)) {
            // Malformed stored JSON is logged and ignored, which leaves userInfo null, so the next
            // step starts from an empty profile.
            try {
                userInfo = gson.fromJson(json, UserInfo.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        oaid = SharedPrefs.getInstance().getStringWithDefault("user_oaid", "");
    }

    /**
     * Merges a server profile into the stored one: an empty userid or usertoken in the new data
     * keeps the current value, so a response without a token does not log the user out. The new
     * object then replaces the old one, so any other field it lacks is not carried over.
     */
    public synchronized void saveUser(UserInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getUserid())) {
            info.setUserid(userInfo.getUserid());
        }
        if (TextUtils.isEmpty(info.getUsertoken())) {
            info.setUsertoken(userInfo.getUsertoken());
        }
        userInfo = info;
        save();
        // The bind_wx appid and appsecret are also copied to their own preference keys, outside
        // the user JSON.
        if (info.getBind_wx() != null) {
            SharedPrefs.getInstance().putString("bind_wx_appid", info.getBind_wx().getAppid());
            SharedPrefs.getInstance().putString("bind_wx_appsecret", info.getBind_wx().getAppsecret());
        }
    }

    public synchronized void save() {
        // Serializes the whole profile, so each setter below costs a full JSON write.
        SharedPrefs.getInstance().putString("user_info", gson.toJson(userInfo));
    }

    public String getUserId() {
        return userInfo.getUserid();
    }

    public void setUserId(String userId) {
        userInfo.setUserid(userId);
        save();
    }

    public String getLoginToken() {
        return userInfo.getUsertoken();
    }

    /**
     * Logged in only when both the user id and the token are non-empty; an id alone is not enough.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getLoginToken());
    }

    public String getToken() {
        // Returns the ad_source of default_show_ad, or null when the profile has no such block.
        return userInfo.getDefault_show_ad() != null ? userInfo.getDefault_show_ad().getAd_source() : null;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        SharedPrefs.getInstance().putString("user_oaid", oaid);
    }

    public String getDeviceId() {
        // Below Android 10, and only with READ_PHONE_STATE granted, the IMEI from TelephonyManager
        // is tried first; an empty value or a SecurityException falls through to getDeviceIdQ.
        // From Android 10 on this path is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Context context = AppContext.getApplication();
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = manager != null ? manager.getDeviceId() : null;
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return getDeviceIdQ();
    }

    /**
     * Returns the stored oaid when it is non-empty, else the uid GoagalInfo gives for the
     * application context.
     */
    public String getDeviceIdQ() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return GoagalInfo.get().getUid(AppContext.getApplication());
    }

    public String getImeis() {
        return getDeviceId();
    }

    public String getPhone() {
        return userInfo.getPhone();
    }

    public String getNickname() {
        return userInfo.getNickname();
    }

    public String getWxNickname() {
        return getNickname();
    }

    public void setNickname(String nickname) {
        userInfo.setNickname(nickname);
        save();
    }

    public String getAvatar() {
        return userInfo.getAvatar();
    }

    public void setHeadImgUrl(String url) {
        userInfo.setAvatar(url);
        save();
    }

    public String getWxStatus() {
        // Falls back to "0" when the profile has no bind_wx block.
        return userInfo.getBind_wx() != null ? userInfo.getBind_wx().wx_bind : "0";
    }

    public void setLoginStatus(String status) {
        // With no bind_wx block yet, an empty one is built by parsing "{}" so that wx_bind can be
        // set on it.
        if (userInfo.getBind_wx() == null) {
            userInfo.setBind_wx(gson.fromJson("{}", UserInfo.BindWxBean.class));
        }
        userInfo.getBind_wx().wx_bind = status;
        save();
    }

    public String getAlipayStatus() {
        return userInfo.getBind_alipay();
    }

    public String getInviterCode() {
        // The invite code is the user id itself.
        return getUserId();
    }

    public String getInviterId() {
        return userInfo.getMentor_userid();
    }

    public void setBindCode(String code) {
        userInfo.setMentor_userid(code);
        save();
    }

    public String getInviteVip() {
        return userInfo.getMentor_expert();
    }

    public String getTabRedDotFlag() {
        return userInfo.getBubble() != null ? userInfo.getBubble().getPersonal_center() : null;
    }

    public String getWithdrawFlag() {
        return withdrawFlag;
    }

    public CustomerServerBean getCustomerServer() {
        // Null when ConfigManager has no app config loaded; otherwise its kefu_service entry.
        return ConfigManager.getInstance().getAppConfig() != null ? ConfigManager.getInstance().getAppConfig().getKefu_service() : null;
    }

    public UserInfo.GiveConfigBean getGiveConfig() {
        return userInfo.getGive_config();
    }

    public void setGiveConfig(UserInfo.GiveConfigBean giveConfig) {
        userInfo.setGive_config(giveConfig);
        save();
    }

    public String getAssetBalance() {
        return userInfo.getMoney();
    }

    public String getTodayAsset() {
        return userInfo.getToday_money();
    }

    public String getGoldCoin() {
        return userInfo.getCoin();
    }

    public String getGoldNum() {
        return userInfo.getCoin_money();
    }

    public void setMoney(String money) {
        userInfo.setMoney(money);
        save();
    }

    public void setTodayMoney(String todayMoney) {
        userInfo.setToday_money(todayMoney);
        save();
    }

    public void setCoin(String coin) {
        userInfo.setCoin(coin);
        save();
    }

    public void setCoinMoney(String coinMoney) {
        userInfo.setCoin_money(coinMoney);
        save();
    }

    public void setTodayCoin(String todayCoin) {
        userInfo.setToday_coin(todayCoin);
        save();
    }

    public void setTotalMoney(String totalMoney) {
        userInfo.setTotal_money(totalMoney);
        save();
    }

    /**
     * login, requestUserInfo and refreshUser differ only in the endpoint; refreshUser passes no
     * callback, so its only effect is the saved profile.
     */
    public void login(ResultCallback callback) {
        requestUser(ApiEndpoints.getInstance().getLoginUrl(), callback);
    }

    public void requestUserInfo(ResultCallback callback) {
        requestUser(ApiEndpoints.getInstance().getAutoLoginUrl(), callback);
    }

    public void refreshUser() {
        requestUser(ApiEndpoints.getInstance().getPersonalCenterUrl(), null);
    }

    public void logout(ResultCallback callback) {
        // Resetting memory and preferences under the same lock as save and saveUser keeps a
        // concurrent write from interleaving with the reset; the callback then runs outside the
        // lock and gets null. oaid and the bind_wx preference keys are left as they are.
        synchronized (this) {
            userInfo = new UserInfo();
            SharedPrefs.getInstance().remove("user_info");
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void requestUser(String url, final ResultCallback callback) {
        new ApiRequest<UserInfo>(AppContext.getApplication()).sendGetTo(url, new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), ApiParams.loginParams(), null).subscribe(new Action1<ResultInfo<UserInfo>>() {
            @Override
            public void call(ResultInfo<UserInfo> result) {
                // Success needs code 1 and non-null data. The callback then gets the merged
                // userInfo rather than the raw response, so it carries any id and token that were
                // kept.
                if (result != null && result.getCode() == 1 && result.getData() != null) {
                    saveUser(result.getData());
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } else {
                    deliverError(result, callback);
                }
            }
        });
    }

    public void checkTask(String adid, String taskId, String cpaType, final ResultCallback callback) {
        Map<String, String> params = ApiParams.loginParams();
        params.put("adid", adid);
        // A null taskId is sent as an empty string; adid and cpaType are sent as given.
        params.put("task_id", taskId == null ? "" : taskId);
        params.put("cpa_type", cpaType);
        request(ApiEndpoints.getInstance().getCpaTaskReceiveUrl(), new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, callback);
    }

    public void queryStatus(String cpaId, String cpaType, final ResultCallback callback) {
        Map<String, String> params = ApiParams.loginParams();
        params.put("cpa_id", cpaId);
        params.put("cpa_type", cpaType);
        new ApiRequest<ResultList<TaskItem>>(AppContext.getApplication()).sendGetTo(ApiEndpoints.getInstance().getCpaTaskStateUrl(),
                new TypeToken<ResultInfo<ResultList<TaskItem>>>() {
                }.getType(), params, null).subscribe(new Action1<ResultInfo<ResultList<TaskItem>>>() {
            @Override
            public void call(ResultInfo<ResultList<TaskItem>> result) {
                if (result != null && result.getCode() == 1 && result.getData() != null) {
                    // The callback gets only the list inside the ResultList, not the wrapper.
                    callback.onSuccess(result.getData().getList());
                } else {
                    deliverError(result, callback);
                }
            }
        });
    }

    public void requestCustomerServiceInfo(final ResultCallback callback) {
        // The response data is parsed as a string-to-string map and passed to the callback
        // unchanged.
        request(ApiEndpoints.getInstance().getKefuInfoUrl(), new TypeToken<ResultInfo<HashMap<String, String>>>() {
        }.getType(), ApiParams.loginParams(), callback);
    }

    public void uploadAdLog(AdLogConfig adLogConfig, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The ad log config is sent as JSON under data, tagged with log_type ad_log.
        params.put("log_type", "ad_log");
        params.put("data", gson.toJson(adLogConfig));
        postLog(ApiEndpoints.getInstance().getLogsUrl(), params, callback);
    }

    public void reportEvent(int type, Object data, String name, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("name", name);
        // A null data object is sent as an empty string rather than the JSON text null.
        params.put("data", data == null ? "" : gson.toJson(data));
        postLog(ApiEndpoints.getInstance().getLogsUrl(), params, callback);
    }

    public void reportEvent(String msg, Object data) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        params.put("data", data == null ? "" : gson.toJson(data));
        // This variant posts to the upgrade log endpoint with no callback, so its outcome is
        // ignored.
        postLog(ApiEndpoints.getInstance().getUpgradeLogsUrl(), params, null);
    }

    public void reportEvent(String id, String type, String action, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("action", action);
        postLog(ApiEndpoints.getInstance().getLogsUrl(), params, callback);
    }

    public void reportLog(int type, NetLogInfo logInfo, String url, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("url", url);
        params.put("data", gson.toJson(logInfo));
        postLog(ApiEndpoints.getInstance().getLogsUrl(), params, callback);
    }

    public void reportServerError(int code, String msg, String body, String url, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        params.put("body", body);
        params.put("url", url);
        postLog(ApiEndpoints.getInstance().getLogsUrl(), params, callback);
    }

    public void postLog(String url, Map<String, String> extra, final ResultCallback callback) {
        Map<String, String> params = ApiParams.loginParams();
        // extra is added after the login parameters, so a key present in both takes the value from
        // extra.
        params.putAll(extra);
        new ApiRequest<JsonObject>(AppContext.getApplication()).sendPostTo(url, new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, null).subscribe(new Action1<ResultInfo<JsonObject>>() {
            @Override
            public void call(ResultInfo<JsonObject> result) {
                // Success here needs only code 1; data may be null and is passed on unchanged.
                if (result != null && result.getCode() == 1) {
                    if (callback != null) {
                        callback.onSuccess(result.getData());
                    }
                } else {
                    deliverError(result, callback);
                }
            }
        });
    }

    /**
     * Generic GET: the parsed shape comes from type. Success needs code 1 but, unlike requestUser,
     * not non-null data.
     */
    public <T> void request(String url, Type type, Map<String, String> params, final ResultCallback callback) {
        new ApiRequest<T>(AppContext.getApplication()).sendGetTo(url, type, params, null).subscribe(new Action1<ResultInfo<T>>() {
            @Override
            public void call(ResultInfo<T> result) {
                if (result != null && result.getCode() == 1) {
                    if (callback != null) {
                        callback.onSuccess(result.getData());
                    }
                } else {
                    deliverError(result, callback);
                }
            }
        });
    }

    /**
     * Turns a failed result into onError: no result at all gives -1 and a network failure message,
     * otherwise the server's code and msg. With no callback nothing happens.
     */
    public void deliverError(ResultInfo<?> result, ResultCallback callback) {
        if (callback != null) {
            if (result == null) {
                callback.onError(-1, "网络请求失败，请稍后重试");
            } else {
                callback.onError(result.getCode(), result.getMsg());
            }
        }
    }
}
