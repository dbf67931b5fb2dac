/*
 * Collects ad show and click records in memory and sends them as one batch once their count
 * reaches a limit. It also sends single ad log entries and position reports to the server.
 * getInstance creates the object on first use and replaces the default limit of 10 with the
 * configured number when that number can be parsed. Show and click records share one pending list,
 * and each add calls flushIfNeeded, which hands the whole list to the stats reporter and empties
 * it. Both position report methods build the same query map from install config, version, agent
 * id, app name and user id.
 */
package app.manager;

import android.text.TextUtils;

import ad.stats.AdStatsReporter;
import app.core.AppContext;
import app.api.ApiEndpoints;
import app.callback.ResultCallback;
import app.core.download.manager.ApkInstaller;
import app.net.api.ApiRequest;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.AgentManager;
import app.util.ApkConfigManager;
import app.util.DimenUtils;
import app.util.SharedPrefs;

import com.google.gson.reflect.TypeToken;
import com.io.ad.bean.AdLogConfig;
import com.io.ad.bean.AdStatisticsBean;
import com.io.base.bean.ApkConfigInfo;
import com.io.splash.bean.AppConfigBean;
import com.net.entry.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 广告数据统计管理类
 */
public class AdStatisticsManager {

    /**
     * 数据统计管理类实例
     */
    public static AdStatisticsManager instance;
    /**
     * 数据统计最大个数
     */
    public static int maxStatCount = 10;
    /**
     * 待统计的广告数据列表
     */
    public List<AdStatisticsBean> pendingStats = new ArrayList<AdStatisticsBean>();

    /**
     * 初始化数据统计管理类
     */
    public static AdStatisticsManager getInstance() {
        // Creation is not synchronized, and the limit is read from config only on this first call,
        // so later config changes do not alter it.
        if (instance == null) {
            instance = new AdStatisticsManager();
            AppConfigBean appConfigBean = ConfigManager.getInstance().getAppConfig();
            if (appConfigBean != null) {
                AppConfigBean.PositionStatisticsConfigBean bean = appConfigBean.getPosition_statistics_config();
                if (bean != null) {
                    try {
                        // A missing or non-numeric value falls back to 10; e.g. "20" makes batches
                        // of 20 records.
                        maxStatCount = Integer.parseInt(bean.getNum());
                    } catch (NullPointerException | NumberFormatException e) {
                        maxStatCount = 10;
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 添加展示统计ID
     */
    public void addShowStat(String adSource, String adType, String adCode, String adPositionCode) {
        // Show records pass "0", "1" and clicks pass "1", "0" in the same constructor positions,
        // which is all that tells the two kinds apart here.
        pendingStats.add(new AdStatisticsBean(adSource, adType, adCode, "0", "1", adPositionCode));
        flushIfNeeded();
    }

    /**
     * 添加点击统计ID
     */
    public void addClickStat(String adSource, String adType, String adCode) {
        // A click without a position is stored with an empty position code.
        addClickStatExtra(adSource, adType, adCode, "");
    }

    /**
     * 添加点击统计ID
     */
    public void addClickStatExtra(String adSource, String adType, String adCode, String adPositionCode) {
        pendingStats.add(new AdStatisticsBean(adSource, adType, adCode, "1", "0", adPositionCode));
        flushIfNeeded();
    }

    public void reportAdLog(String adSource, String adType, String adCode, String adPositionCode) {
        // Fixed log type "3"; other types go through sendAdLog directly.
        sendAdLog(adSource, adType, adCode, adPositionCode, "3");
    }

    public void sendAdLog(String adSource, String adType, String adCode, String adPositionCode, String logType) {
        AdLogConfig adLogConfig = new AdLogConfig();
        // String.valueOf turns a null source into the text "null" instead of null.
        adLogConfig.setAd_source(String.valueOf(adSource));
        adLogConfig.setAd_type(adType);
        adLogConfig.setAd_code(adCode);
        adLogConfig.setAd_position(adPositionCode);
        adLogConfig.setAd_log_type(logType);
        // Both outcomes are ignored, so a failed upload is neither retried nor queued again.
        UserManager.getInstance().uploadAdLog(adLogConfig, new ResultCallback() {
            @Override
            public void onError(int result, String info) {
            }

            @Override
            public void onSuccess(Object object) {
            }
        });
    }

    public void reportPosition(final String position) {
        // Each position counts as reported only once: a preference flag keyed by the position
        // string is checked here. Until the flag is set, every call sends a new request.
        if (!SharedPrefs.getInstance().getBoolean(position, false)) {
            Map<String, String> params = new HashMap<>();
            ApkConfigInfo apkConfigInfo = ApkConfigManager.getInstance().getApkConfigInfo(AppContext.getApplication());
            // Install config fields are added only when that config exists; the remaining keys are
            // always sent.
            if (apkConfigInfo != null) {
                params.put("site_id", apkConfigInfo.getSite_id());
                params.put("soft_id", apkConfigInfo.getSoft_id());
                params.put("node_id", apkConfigInfo.getNode_id());
                params.put("node_url", apkConfigInfo.getNode_url());
            }
            params.put("app_version", String.valueOf(DimenUtils.getVersionCode()));
            params.put("agent_id", AgentManager.getInstance().getAgentId());
            params.put("app_name", ApkInstaller.getInstance().getAppName());
            // userid is left out when the user id is null or empty.
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
                params.put("userid", UserManager.getInstance().getUserId());
            }
            params.put("position", position);
            ApiRequest.create(AppContext.getApplication())
                    .sendGet(ApiEndpoints.getInstance().getReportNodeUrl(),
                            new TypeToken<ResultInfo<JSONObject>>(){}.getType(), params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResultInfo<JSONObject>>() {
                        @Override
                        public void call(ResultInfo<JSONObject> uploadResult) {
                            // Only a non-null response with code 1 sets the flag, and this handler
                            // runs on the main thread.
                            if (uploadResult != null && 1 == uploadResult.getCode()) {
                                SharedPrefs.getInstance().putBoolean(position, true);
                            }
                        }
                    });
        }
    }

    /**
     * 判断是否需要上报数据到服务器
     */
    public final void flushIfNeeded() {
        // 将列表所有信息全部上传到服务器
        if (pendingStats.size() >= maxStatCount) {
            // With the default limit of 10, the tenth added record sends all ten, and the list is
            // then emptied for the next batch.
            flush();
        }
    }

    /**
     * 上传数据
     */
    public void flush() {
        //上报服务接口
        AdStatsReporter.reportStatistics(pendingStats);
        //清空列表
        pendingStats.clear();
    }


    /**
     * Builds the same request as reportPosition but skips the once-only preference check and
     * ignores the response, so every call sends a request.
     */
    public void sendPositionStat(final String mPosition) {
        Map<String, String> params = new HashMap<>();
        ApkConfigInfo apkConfigInfo = ApkConfigManager.getInstance().getApkConfigInfo(AppContext.getApplication());
        if (apkConfigInfo != null) {
            params.put("site_id", apkConfigInfo.getSite_id());
            params.put("soft_id", apkConfigInfo.getSoft_id());
            params.put("node_id", apkConfigInfo.getNode_id());
            params.put("node_url", apkConfigInfo.getNode_url());
        }
        params.put("app_version", String.valueOf(DimenUtils.getVersionCode()));
        params.put("agent_id", AgentManager.getInstance().getAgentId());
        params.put("app_name", ApkInstaller.getInstance().getAppName());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            params.put("userid", UserManager.getInstance().getUserId());
        }
        params.put("position", mPosition);
        ApiRequest.create(AppContext.getApplication())
                .sendGet(ApiEndpoints.getInstance().getReportNodeUrl(),
                        new TypeToken<ResultInfo<JSONObject>>(){}.getType(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> uploadResult) {
                    }
                });
    }

}
