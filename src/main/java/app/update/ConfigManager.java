/*
 * Process-wide store of the app configuration, user configuration and popup state, plus the host
 * probes that pick backend addresses. fetchAppConfig loads app config from the network,
 * setAppConfig persists it under the disk key config_data, and getAppConfig reads it back lazily.
 * Popup changes from user config become add, remove or checked commands broadcast through
 * CacheManager. checkBackupHost may move the ad host, while checkAdvUrlAsync, HostCheckThread and
 * switchGameHost chain game-host probes that end in a config fetch. Fields are public and
 * unsynchronized, and probe replies arrive on OkHttp threads.
 */
package app.update;

import android.text.TextUtils;

import ad.control.AdConfigManager;
import ad.control.InterstitialManager;

import app.api.ApiEndpoints;
import app.api2.ConfigRequests;
import app.api2.EventTracker;
import app.callback.ResultCallback;
import app.core.user.manager.UserManager;
import app.core.download.manager.ApkInstaller;
import app.manager.CacheManager;
import app.manager.UrlConfig;
import app.util.DiskCache;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.io.MyApplication;
import com.io.index.bean.HomeBaoCmd;
import com.io.splash.bean.AppConfigBean;
import com.io.splash.bean.GuoshenConfig;
import com.io.splash.bean.PageBean;
import com.io.splash.bean.UpdataApkInfo;
import com.io.splash.bean.UserConfigBean;
import com.io.splash.bean.VideoConfigBean;
import com.io.user.bean.UserPopupWindow;
import com.net.entry.ResultInfo;

import rx.Subscriber;
import rx.functions.Action1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfigManager{

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ConfigManager instance;

    public AppConfigBean appConfig = null;

    public VideoConfigBean videoConfig;

    public UserConfigBean.PopupWindowBean popupWindowConfig;

    public UserPopupWindow popupWindow;

    public UserConfigBean userConfig;

    /**
     * Set true by setAppConfig, even when it receives null, and never reset.
     */
    public boolean configLoaded = false;

    public boolean configFetching = false;

    public static ConfigManager getInstance(){
        if(instance == null){
            synchronized (ConfigManager.class){
                if(instance == null){
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    public AppConfigBean getAppConfig(){

        // The disk copy is read only while nothing is held in memory.
        if(appConfig == null){

            appConfig = (AppConfigBean) DiskCache.getDefault(MyApplication.getInstance().getApplicationContext()).readObject("config_data");
        }

        // Never returns null. Without a cached copy an empty AppConfigBean is kept, and since it
        // sits in the field, the disk is not read again until setAppConfig replaces it.
        if (appConfig==null){
            appConfig=new AppConfigBean();
        }

        return appConfig;
    }

    public UserConfigBean.PopupWindowBean getPopupWindowConfig() {
        return popupWindowConfig;
    }

    public void setPopupWindowConfig(UserConfigBean.PopupWindowBean popupWindowConfig) {
        this.popupWindowConfig = popupWindowConfig;
    }

    /**
     * 弹窗广告
     */
    public UserPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(UserPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public List<PageBean> getMyTaskTags(){
        List<PageBean> resultList;
        AppConfigBean appConfigBean = this.getAppConfig();
        // The configured list is used only when non-empty; otherwise three built-in tags with ids
        // 101, 102 and 103 are returned, as a new list each call.
        if (appConfigBean != null && appConfigBean.getMy_task_tag() != null && appConfigBean.getMy_task_tag().size() > 0) {
            resultList = appConfigBean.getMy_task_tag();
        } else {
            resultList = new ArrayList<>();
            resultList.add(new PageBean("游戏", "101"));
            resultList.add(new PageBean("应用", "102"));
            resultList.add(new PageBean("免安装", "103"));
        }
        return resultList;
    }


    public List<PageBean> getPageList() {
        // Reads the field directly, so this is null until getAppConfig or setAppConfig has filled
        // it; there is no disk fallback.
        if(appConfig != null) {
            return appConfig.getList();
        }else {
            return null;
        }
    }

    public AppConfigBean.ShareConfigBean getShareConfig() {
        return appConfig.getShare_config();
    }

    public final void onConfigCode(int code){
    }

    /**
     * One-way: only the primary ad host is replaced, by the app.backend system property when set,
     * else the backup address.
     */
    public final void switchAdvHost(){
        if(ApiEndpoints.advBaseUrl.equals("http://adv.primary.example")){
            ApiEndpoints.advBaseUrl = System.getProperty("app.backend", "http://adv.backup.example");
        }
    }

    /**
     * The callback is answered later from a background thread, through HostCheckCallback or
     * HostCheckThread.
     */
    public void checkAdvUrlAsync(ResultCallback callback){

        HostCheckThread mHostCheckThread = new HostCheckThread(this, callback);
        mHostCheckThread.start();
    }

    /**
     * From the mirror address it moves to the fallback, or the app.backend property, and probes
     * again. From any other address it sets the primary, fetches config and reports success.
     * Traced with the property unset: start on the mirror, the probe fails, so the fallback is set
     * and probed. That probe fails too, so the primary is set and the callback gets
     * onSuccess(true). A chain therefore probes at most twice.
     */
    public final void switchGameHost(ResultCallback callback){

        if(ApiEndpoints.gameBaseUrl.equals("http://game.mirror.example")){
            ApiEndpoints.gameBaseUrl = System.getProperty("app.backend", "http://game.fallback.example");
            checkAdvUrlAsync(callback);
        }else{
            ApiEndpoints.gameBaseUrl = System.getProperty("app.backend", "http://game.primary.example");
            fetchAppConfig();
            if(callback != null)callback.onSuccess(true);
        }
    }

    /**
     * 判断有无更新
     */
    public void checkAppUpdate() {
        // Only an UpdataApkInfo reply is handed to UpdateManager.checkUpdate; other replies and
        // all errors are ignored.
        EventTracker.requestUpdate(0, new ResultCallback() {
            @Override
            public void onSuccess(Object msg) {
                if (msg != null && msg instanceof UpdataApkInfo) {
                    UpdataApkInfo updataApkInfo = (UpdataApkInfo) msg;
                    UpdateManager.getInstance().checkUpdate(updataApkInfo, false);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });



    }

    /**
     * Broadcasts an add command carrying the popup's id and the bean itself; null is ignored.
     */
    public void sendPopupWindowAdd(UserConfigBean.PopupWindowBean popupWindowBean){
        if(popupWindowBean != null){
            CacheManager.getInstance().notifyObservers(new HomeBaoCmd("add", popupWindowBean.getId(), popupWindowBean));
        }
    }

    public void removePopupWindow(String id) {
        // A null or empty id sends nothing, so callers pass ids unchecked.
        if (!TextUtils.isEmpty(id)) {
            CacheManager.getInstance().notifyObservers(new HomeBaoCmd("remove", id));
        }
    }


    public void sendCheckedCmd(){

        // Sent when there is no popup, and only for a logged-in user.
        if(UserManager.getInstance().isLogin()){

            CacheManager.getInstance().notifyObservers(new HomeBaoCmd("checked", "0"));
        }
    }

    /**
     * Diffs the new popup against the one stored by the last call. With old id "7" and new "9" it
     * removes "7", then adds "9". With both "7" it adds "7" again without a remove. With old "7"
     * and no new popup it removes "7", then sends checked. A new popup needs a non-null id for the
     * equals comparison. A null userConfig only clears the stored popup.
     */
    public void syncPopupWindow(UserConfigBean userConfig){

        if(userConfig != null){

            UserConfigBean.PopupWindowBean oldPopupWindowBean = getPopupWindowConfig();
            if((oldPopupWindowBean != null && userConfig.getPopup_window() != null)){

                if(!userConfig.getPopup_window().getId().equals(oldPopupWindowBean.getId())){
                    removePopupWindow(oldPopupWindowBean.getId());
                }
            }else if((userConfig.getPopup_window() == null && oldPopupWindowBean != null)){
                removePopupWindow(oldPopupWindowBean.getId());
            }

            if(userConfig.getPopup_window() == null){
                sendCheckedCmd();
            }else{
                sendPopupWindowAdd(userConfig.getPopup_window());
            }

            setPopupWindowConfig(userConfig.getPopup_window());
        }else{
            setPopupWindowConfig(null);
        }
    }

    /**
     * Same diff as syncPopupWindow for UserPopupWindow, but commands go out only when
     * InterstitialManager.canShowMine() allows. The new window is recorded either way, so the next
     * diff starts from it.
     */
    public void updatePopupWindowState(UserPopupWindow userPopupWindow) {
        if(InterstitialManager.getInstance().canShowMine()) {
            UserPopupWindow oldWindow = getPopupWindow();
            if ((oldWindow != null && userPopupWindow != null)) {

                if (!userPopupWindow.getId().equals(oldWindow.getId())) {
                    removePopupWindow(oldWindow.getId());
                }
            } else if ((userPopupWindow == null && oldWindow != null)) {
                removePopupWindow(oldWindow.getId());
            }

            if (userPopupWindow == null) {
                sendCheckedCmd();
            } else {
                // The add command carries a PopupWindowBean, so fields are copied one by one; a
                // field not copied here stays unset in the command.
                UserConfigBean.PopupWindowBean popupWindowBean = new UserConfigBean.PopupWindowBean();
                popupWindowBean.setId(userPopupWindow.getId());
                popupWindowBean.setAd_type(userPopupWindow.getAd_type());
                popupWindowBean.setImage_min(userPopupWindow.getImage_min());
                popupWindowBean.setImg_height(userPopupWindow.getImg_height());
                popupWindowBean.setImg_width(userPopupWindow.getImg_width());
                popupWindowBean.setJump_url(userPopupWindow.getJump_url());
                popupWindowBean.setTitle(userPopupWindow.getTitle());
                popupWindowBean.setPopup_type(userPopupWindow.getPopup_type());
                sendPopupWindowAdd(popupWindowBean);
            }
        }
        setPopupWindow(userPopupWindow);
    }

    /**
     * 检测任务标签包安装情况
     */
    public void uploadTagList(){

        // Sends ApkInstaller's tag list as Gson JSON; the reply is observed on an io thread and
        // not used.
        List<String> tagList = ApkInstaller.getInstance().getTagList();
        String tags = new Gson().toJson(tagList);
        ConfigRequests.getPackageConfig(tags)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ResultInfo<JSONObject>>() {
                    @Override
                    public void call(ResultInfo<JSONObject> jsonObjectResultInfo) {

                    }
                });
    }

    /**
     * configLoaded is set and config_data is written even for null. The help URL, ad code config
     * and interstitial settings are pushed only for a non-null config. The disk write is what
     * getAppConfig and hasCachedConfig read later.
     */
    public void setAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
        this.configLoaded = true;
       if(appConfig != null){
           UrlConfig.getInstance().setBaseUrl(this.appConfig.getHelp_h5_path());
           AdConfigManager.getInstance().setAdCodeConfig(appConfig.getAd_code_config());
           InterstitialManager.getInstance().setConfig(appConfig);
       }


        DiskCache.getDefault(MyApplication.getInstance()
                .getApplicationContext())
                .putObject("config_data",appConfig);
    }

    /**
     * Results arrive on the main thread. Code 1 with data stores the config; code 1 without data,
     * any other code, a null result or an error broadcast app_inavailable. onConfigCode sees every
     * code, and 0 for a null result.
     */
    public final void fetchAppConfig(){

        ConfigRequests.getAppConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfigBean>>() {
                    @Override
                    public void onNext(ResultInfo<AppConfigBean> result) {
                        configFetching = false;
                        if(result != null){
                            onConfigCode(result.getCode());
                            if(1 == result.getCode()){
                                AppConfigBean appConfigBean = result.getData();
                                if(appConfigBean != null) {
                                    setAppConfig(appConfigBean);
                                    GuoshenConfig mGuoshenConfig = appConfigBean.getAuditing();
                                    if (mGuoshenConfig != null) {
                                        // Only auditing status "1" broadcasts app_available; any
                                        // other status, or no auditing block, stores the config
                                        // with no broadcast.
                                        if (!TextUtils.isEmpty(mGuoshenConfig.getStatus()) && "1".equals(mGuoshenConfig.getStatus())) {
                                            CacheManager.getInstance().notifyObservers("app_available");
                                        }
                                    }
                                }else{
                                    CacheManager.getInstance().notifyObservers("app_inavailable");
                                }
                            }else if(1010 == result.getCode()){
                                // Code 1010 ends the whole process at once, with no broadcast.
                                System.exit(0);
                            }else{
                                CacheManager.getInstance().notifyObservers("app_inavailable");
                            }
                        }else{
                            onConfigCode(0);
                            CacheManager.getInstance().notifyObservers("app_inavailable");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        configFetching = false;
                        CacheManager.getInstance().notifyObservers("app_inavailable");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Only code 1 with non-null data replaces the user config; other replies and errors keep the
     * previous one.
     */
    public void fetchUserConfig(){
        ConfigRequests.getUserConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserConfigBean>>() {
                    @Override
                    public void onNext(ResultInfo<UserConfigBean> result) {
                        if(result != null){
                            if(1 == result.getCode()){
                                UserConfigBean userConfig = result.getData();
                                if(userConfig != null){
                                    setUserConfig(userConfig);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public VideoConfigBean getVideoConfig() {
        return videoConfig;
    }

    public void setVideoConfig(VideoConfigBean videoConfig) {
        this.videoConfig = videoConfig;
    }

    public UserConfigBean getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfigBean userConfig) {
        syncPopupWindow(userConfig);
        this.userConfig = userConfig;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Starts the ad-host probe and the update check, both asynchronous, and loads user config only
     * for a user already logged in; onLoginSuccess covers later logins.
     */
    public void init() {
        checkBackupHost();
        checkAppUpdate();
        if (UserManager.getInstance().isLogin()) {
            fetchUserConfig();
        }
    }

    public void onLoginSuccess() {
        fetchUserConfig();
    }

    public void loadAdConfig() {
        // Goes through getAppConfig, so before any fetch it uses the disk copy or an empty config.
        AdConfigManager.getInstance().setAdCodeConfig(getAppConfig().getAd_code_config());
    }

    public boolean hasCachedConfig() {
        // Reads disk on every call and leaves the in-memory field untouched.
        return DiskCache.getDefault(MyApplication.getInstance().getApplicationContext()).readObject("config_data") != null;
    }

    public void setNewWithdraw(String newWithdraw) {
        if (userConfig != null) {
            userConfig.new_withdraw = newWithdraw;
        }
    }

    /**
     * The thread only builds and queues the request; the reply comes on an OkHttp thread. A
     * network failure, non-200 status, unparsable body or any RuntimeException calls
     * switchAdvHost. A 200 whose body parses keeps the current host, whatever its code.
     */
    public void checkBackupHost() {
        new Thread() {
            @Override
            public void run() {
                super.run();
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS);        //设置读取超时时间;
                OkHttpClient client = builder.build();
                Request.Builder request = new Request.Builder();
                request.url(ApiEndpoints.advCheckUrl);
                request.get();

                client.newCall(request.build()).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        switchAdvHost();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // string() reads and closes the body; other statuses close the
                            // response explicitly before switching.
                            if(200 == response.code()){
                                String reposeString = response.body().string();
                                try {
                                    ResultInfo<JsonObject> resultInfo = new Gson().fromJson(reposeString, new TypeToken<ResultInfo<JsonObject>>(){}.getType());
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                    switchAdvHost();
                                }
                            }else{
                                response.close();
                                switchAdvHost();
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();

                            switchAdvHost();
                        }
                    }
                });


            } catch (RuntimeException e) {
                e.printStackTrace();
                switchAdvHost();
            }
            }
        }.start();
    }
}
