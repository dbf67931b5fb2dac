/*
 * Runs the launch screen, where three independent asynchronous steps must all finish before moving
 * on: the splash ad (adFinished), the login check (userLoggedIn) and runtime permissions
 * (permissionsGranted). Each path sets its flag and calls startNextPage, which only proceeds when
 * all three are true. In onCreate, a config check leads to checkPhonePermission, then to the OAID
 * lookup and SDK setup in initOaidAndSdk, and then to the presenter's login check, which ends in
 * navToHome. loadSplashAd runs at the same time. Returning from the background skips the ad wait.
 */
package com.io.splash.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import ad.control.AdConfigManager;
import ad.control.AdManager;
import app.adcallback.SplashCallback;
import app.api2.EventTracker;
import app.api2.PingRequest;
import app.core.AppContext;
import app.dialog4.ProgressDialog;
import app.callback.ResultCallback;
import app.manager.AdStatisticsManager;
import app.navigation.HomeNavigationListener;
import app.navigation.SplashPresenter;
import app.net.api.ApiParams;
import app.permission.PermissionChecker;
import app.route.ActivityLauncher;
import app.update.ConfigManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.SharedPrefs;

import com.adjust.prosperous.approximation.R;
import com.anythink.splashad.api.ATSplashAd;
import com.io.ad.bean.AdConfig;
import com.io.base.TopBaseActivity;
import com.io.index.ui.MainActivity;
import com.io.splash.manager.AppManager;
import com.io.user.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import app.init.Initializer;

/**
 * Description: 启动页
 */
public class SplashActivity extends TopBaseActivity implements HomeNavigationListener {

    /**
     * Read from UserInfo in navToHome. The value "1" sends startNextPage to FullGameActivity
     * instead of MainActivity.
     */
    public String majiaFlag;
    /**
     * Set in onStop; it makes the next onResume stop waiting for the ad.
     */
    public boolean stoppedOnce = false;
    public ProgressDialog loadingDialog;
    /**
     * This class posts no messages; the handler is only cleared in onResume and in onDestroy,
     * where it is also set to null.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public SplashPresenter splashPresenter;
    // 广告完成
    public boolean adFinished = false;
    // 用户执行完登录操作，或自动登录成功
    public boolean userLoggedIn = false;
    // 权限获取完毕
    public boolean permissionsGranted = false;
    public String adSource;
    public FrameLayout adContainer;

    @Override
    public void showProgressDialog(String msg) {
        if (!isFinishing()) {
            // Created once and reused. closeProgressDialog sets it to null, so the next call
            // builds a fresh dialog.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    @Override
    public void closeProgressDialog() {
        // Exceptions from dismiss are caught and ignored so that closing the dialog cannot crash
        // the screen.
        try {
            if (!isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the zoom transition to every finish, including the early exit in onCreate.
        overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);

        Intent intent = getIntent();
        // A MAIN/LAUNCHER start that is not the task root means the app already has a running
        // task. This extra splash instance closes, and the existing task stays in front.
        if (!isTaskRoot() && (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) &&
                (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN))) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

        // checkPhonePermission, and with it the login and permission steps, only starts after this
        // check succeeds; the error callback does nothing, so those flags stay false.
        ConfigManager.getInstance().checkAdvUrlAsync(new ResultCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                checkPhonePermission();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        // The ad loads in parallel with the config check, so either can finish first.
        loadSplashAd();
        recordLaunch();
    }

    public final void loadSplashAd() {
         adContainer = findViewById(R.id.splash_ad_container);
        final String adCode;
        // Uses the live ad config when present, otherwise the source and code last saved in
        // SharedPrefs.
        AdConfig config = AdConfigManager.getInstance().getCurrentConfig();
        if (config == null) {
            adSource = SharedPrefs.getInstance().getString("startad_source");
            adCode = SharedPrefs.getInstance().getString("startad_code");
        } else {
            adSource = config.getAd_source();
            adCode = config.getAd_code();
        }

        // No ad source means no splash ad, so the ad step counts as finished at once.
        if (TextUtils.isEmpty(adSource)) {
            AppManager.getInstance().setReady(true);
            adFinished = true;
            startNextPage();
        } else {
            AdManager.getInstance().loadSplashAd(adCode, new SplashCallback() {
                @Override
                public void onAdLoaded(ATSplashAd splashAd) {
                    // Skips showing when the activity is already closing, for example after
                    // onResume forced navigation.
                    if (isFinishing()) {
                        return;
                    }
                    // A missing container or ad object is treated like a finished ad instead of
                    // waiting for a close.
                    if (adContainer == null || splashAd == null) {
                        adFinished = true;
                        startNextPage();
                    } else {
                        adContainer.removeAllViews();
                        splashAd.show(SplashActivity.this, adContainer);
                    }
                }

                @Override
                public void onError(int checkCode, String msg) {
                    // Error, close and timeout all end the ad step the same way.
                    adFinished = true;
                    startNextPage();
                }

                @Override
                public void onAdShow(String adSource) {
                    // Marks the app ready and reports the impression, but leaves adFinished
                    // unchanged.
                    AppManager.getInstance().setReady(true);
                    AdStatisticsManager.getInstance().reportAdLog(adSource, "6", adCode, "7");
                }

                @Override
                public void onClose() {
                    adFinished = true;
                    startNextPage();
                }

                @Override
                public void onTimeout() {
                    adFinished = true;
                    startNextPage();
                }

                @Override
                public void onAdClicked() {

                }
            });
        }
    }

    // 获取oaid，并初始化
    public final void initOaidAndSdk() {
        // The OAID callback may arrive on another thread, so the work is moved to the UI thread.
        UMConfigure.getOaid(getContext(), new OnGetOaidListener() {

            @Override
            public void onGetOaid(final String oaid) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty OAID is not passed on, so UserManager's OAID is left unchanged.
                        if (!TextUtils.isEmpty(oaid)) {
                            UserManager.getInstance().setOaid(oaid);
                        }
                        // 组装数据
                        Initializer.init(ApiParams.commonParams());
                        // 初始化后，再请求自动登录
                        if (splashPresenter == null) {
                            // Created lazily and reused. attachView runs each time so that
                            // navToHome and navToLogin reach this activity.
                            splashPresenter = new SplashPresenter();
                        }
                        splashPresenter.attachView(SplashActivity.this);
                        splashPresenter.checkLoginState();
                    }
                });
            }
        });
    }

    public final void startNextPage() {
        // Requires all three flags. Example: the ad closes first (adFinished true) while login is
        // pending, so this call returns; the later navToHome call then finds all three true and
        // proceeds.
        if (!adFinished || !userLoggedIn || !permissionsGranted) {
            return;
        }
        // 防重复
        adFinished = false;
        userLoggedIn = false;
        permissionsGranted = false;
        if ("1".equals(majiaFlag)) { // 马甲用户，打开游戏页
            ActivityLauncher.startActivity(FullGameActivity.class.getName());
        } else {
            Intent intent = new Intent(AppContext.getApplication(), MainActivity.class);
            intent.putExtra("intent", "navigation");
            intent.putExtra("index", "0");
            // Passes any jump_url extra from the launching intent on to MainActivity; a missing
            // extra passes null.
            intent.putExtra("jump_url", getIntent().getStringExtra("jump_url"));
            startActivity(intent);
        }
        finish();
    }

    public final void recordLaunch() {
        // 0 means activation has not been recorded yet. The flag is only written on success, so a
        // failed report is retried on the next launch.
        if (SharedPrefs.getInstance().getInt("sp_first_start", 0) == 0) {
            // 激活步骤
            UserManager.getInstance().reportEvent(10009, null, "activation",
                    new ResultCallback() {
                        @Override
                        public void onSuccess(Object jsonObject) {
                            // 存储激活标志为100
                            SharedPrefs.getInstance().putInt("sp_first_start", 100);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
        }
        // 判断是否升级，并发送统计
        int lastCode = SharedPrefs.getInstance().getInt("pre_ver_code", 0);
        // Counts an upgrade when a smaller version code was saved, for example saved 5 and current
        // 6. A first run with no saved code counts only when app_config holds "start". The current
        // code is stored afterwards, so each upgrade is reported once.
        if (lastCode > 0 && lastCode < DimenUtils.getVersionCode()) {
            EventTracker.report("4", "");
        } else if (lastCode == 0 && "start".equals(
                SharedPrefs.getInstance().getStringWithDefault("app_config", null))) {
            EventTracker.report("4", "");
        }
        SharedPrefs.getInstance().putInt("pre_ver_code", DimenUtils.getVersionCode());
    }

    /**
     * 申请权限
     *
     * @param permissionArrays 权限
     */
    public final void requestPermissionsIfNeeded(String... permissionArrays) {
        // Throws for a missing or empty argument list; both callers pass two permissions.
        if (permissionArrays == null || permissionArrays.length == 0) {
            throw new IllegalArgumentException("RXPermissionManager.request 至少需要一个参数");
        }
        List<String> notPermissionList = new ArrayList<>();
        for (String permission : permissionArrays) {
            if (!PermissionChecker.getInstance(this).isPermissionGranted(permission)) {
                notPermissionList.add(permission);
            }
        }

        // If everything is already granted, the permission step is done at once without a system
        // prompt.
        if (notPermissionList.isEmpty()) {
            permissionsGranted = true;
            startNextPage();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests every permission passed in, not only the missing ones. The result arrives
            // in onRequestPermissionsResult with two entries, so it takes the branch that sets
            // permissionsGranted.
            requestPermissions(permissionArrays, 142);
        }
    }

    public final void checkPhonePermission() {
        // Below API 23 permissions are granted at install time, so the permission step is marked
        // done and only the SDK setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 校验是否已具有读取手机状态权限
            if (PermissionChecker.getInstance(this).isPermissionGranted(
                    Manifest.permission.READ_PHONE_STATE)) {
                initOaidAndSdk();
                // 申请存储和模糊定位权限
                requestPermissionsIfNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                // onRequestPermissionsResult recognizes the result of this request by its single
                // READ_PHONE_STATE entry.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        42);
            }
        } else {
            permissionsGranted = true;
            initOaidAndSdk();
        }
    }

    @Override
    public void navToHome(UserInfo userInfo) {
        ConfigManager.getInstance().uploadTagList();
        // Set before startNextPage, which reads it to choose the destination.
        majiaFlag = userInfo.getIs_majia();
        userLoggedIn = true;
        EventBus.getDefault().post(true, "user_login_success");
        startNextPage();
        // 判断是否30天再次登录
        long regTime = SharedPrefs.getInstance().getLong("regist_time", 0);
        // 30 days is 2,592,000,000 ms, more than the int maximum of 2,147,483,647, so the long
        // literal 30L keeps the product from overflowing.
        if (regTime > 0 && System.currentTimeMillis() - regTime > 30L * 24 * 3600 * 1000) {
            MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), "regist_restart_30days");
            // Removing the saved time means this event fires at most once.
            SharedPrefs.getInstance().remove("regist_time");
        }
    }

    @Override
    public void navToLogin(int cause) {
        // Runs the presenter's login check again instead of showing a login screen here.
        splashPresenter.checkLoginState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            // Handles the phone-state request from checkPhonePermission. Storage and location are
            // requested and the SDK is set up whether or not the permission was granted.
            if (permissions.length == 1 && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
                // 申请存储和模糊定位权限
                requestPermissionsIfNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                initOaidAndSdk();
                // 0 is PackageManager.PERMISSION_GRANTED, so the server ping only runs when
                // phone-state access was allowed.
                if (grantResults[0] == 0) {
                    PingRequest.pingServer();
                }
            } else {
                // Any other result, such as the storage and location request, ends the permission
                // step even if the user denied them.
                permissionsGranted = true;
                startNextPage();
            }
        } catch (Throwable e) {
            // Exceptions, for example from an empty grantResults array, are printed rather than
            // thrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashPresenter != null) {
            splashPresenter.detachView();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Ad resources are released even when the ad never showed.
        AdManager.getInstance().release();
        // Clearing the window background drops the window's reference to its drawable.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 从后台返回时不再等待广告
        if (stoppedOnce) {
            // After any return from the background, pending messages are cleared and the ad step
            // is forced done. If login or permissions are still pending, startNextPage waits for
            // them.
            handler.removeCallbacksAndMessages(null);
            adFinished = true;
            startNextPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedOnce = true;
    }
}
