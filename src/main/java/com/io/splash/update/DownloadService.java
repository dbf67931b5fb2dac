/*
 * Runs the update APK download in the background. Each start command sets the URL and wifi mode
 * that the callback filters on, then starts the download through DownloadManager unless that URL
 * is already downloading. On error or success for that URL, it clears UpdateManager's downloading
 * flag and stops itself. Success hands the result to markDownloadedAndShow in wifi mode and
 * installs at once otherwise. The callback is registered from onCreate until onDestroy.
 */
package com.io.splash.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.manager.CacheManager;
import app.update.UpdateManager;
import app.util.ToastUtils;

import com.io.splash.bean.UpdataApkInfo;

import java.io.File;

/**
 * 下载新版本安装包。extras downloadurl, isWifiAuto (wifi下静默下载，完成后弹出更新页；否则完成后直接安装)
 */
public class DownloadService extends Service {

    public String downloadUrl;
    public boolean wifiAuto;

    /**
     * Only the events that end a download matter here; connection, start, progress and pause are
     * ignored.
     */
    public DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
        }

        @Override
        public void onStart(int progress, String url, int soFar, int total) {
        }

        @Override
        public void onProgress(int progress, String url, int soFar, int total) {
        }

        @Override
        public void onPause(String url) {
        }

        @Override
        public void onError(int code, String msg, String url) {
            if (!TextUtils.equals(url, downloadUrl)) {
                return;
            }
            UpdateManager.getInstance().downloading = false;
            // In wifi mode a failure stays silent; only a user-started download shows a toast.
            if (!wifiAuto) {
                ToastUtils.show("下载失败，请稍后重试");
            }
            stopSelf();
        }

        @Override
        public void onSuccess(File file, String url) {
            if (!TextUtils.equals(url, downloadUrl)) {
                return;
            }
            UpdateManager manager = UpdateManager.getInstance();
            manager.downloading = false;
            if (wifiAuto) {
                // Passes along whether UpdateManager judges its current apk info ready.
                manager.markDownloadedAndShow(manager.isApkReady(manager.getApkInfo()));
            } else {
                manager.install(getApplicationContext());
            }
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.getInstance().addCallback(callback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A later start overwrites both fields, after which events for an earlier URL are ignored.
        downloadUrl = intent == null ? null : intent.getStringExtra("downloadurl");
        wifiAuto = intent != null && intent.getBooleanExtra("isWifiAuto", false);
        // Without a URL nothing can run, so the shared flag is cleared before stopping.
        if (TextUtils.isEmpty(downloadUrl)) {
            UpdateManager.getInstance().downloading = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        UpdataApkInfo apkInfo = UpdateManager.getInstance().getApkInfo();
        DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());
        // A second start for a running URL only updates the URL and mode, without starting a
        // duplicate download.
        if (!DownloadManager.getInstance().isDownloading(downloadUrl)) {
            // The package falls back to "" when UpdateManager holds no apk info. The last argument
            // is true only for a user-started download.
            DownloadManager.getInstance().startDownload(downloadUrl, apkInfo == null ? "" : apkInfo.getTo_package_name(),
                    ApkInstaller.getInstance().getAppName(), !wifiAuto);
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed. The null checks above cover that case as well.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeCallback(callback);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
