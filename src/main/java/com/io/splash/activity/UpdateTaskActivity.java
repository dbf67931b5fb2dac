/*
 * Walks the user through getting another app, named by intent extras, onto the device, and shows
 * the step in views such as a "(n/2)" counter and a button label. onCreate reads the extras, binds
 * the views and registers downloadListener with the shared DownloadManager. onResume runs
 * initViews while needsRefresh is set: an installed target ends the task, and a finished download
 * shows step 2. The receive button calls startDownload, which opens, installs or downloads the app
 * and usually sets needsRefresh so the next resume checks again. The listener turns events for
 * downUrl into label text, step changes and event reports.
 */
package com.io.splash.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.api2.EventTracker;
import app.manager.CacheManager;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.splash.bean.UpdataApkInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

/**
 * 任务：更新任务
 */
public class UpdateTaskActivity extends TopBaseActivity implements View.OnClickListener {

    /**
     * stepText holds the "(n/2)" counter; receiveButton's tag carries the step last passed to
     * updateStepViews.
     */
    public TextView stepText;
    public TextView receiveButton;
    public ImageView downloadIcon, openIcon, downloadFinishIcon, openFinishIcon;

    public String packageName;
    public String downUrl;
    public String appName;
    public String versionUpgradeId;

    /**
     * Starts true so the first onResume runs initViews; startDownload sets it again before leaving
     * for the installer or the other app, and resetAndInitViews clears it.
     */
    public boolean needsRefresh = true;

    /**
     * The flag is cleared before initViews, so later resumes skip the check unless startDownload
     * sets the flag again.
     */
    public final void resetAndInitViews() {
        needsRefresh = false;
        initViews();
    }

    /**
     * 1:未下载，2:已下载，3:已打开
     *
     * @param step
     */
    public final void updateStepViews(int step) {
        // The tag is set before the switch, so a step outside 1 to 3 changes only the tag. For
        // example, step 2 gives both icons full alpha, shows only the download check mark, and
        // sets "(1/2)".
        receiveButton.setTag(step);
        switch (step) {
            case 3:
                downloadIcon.setImageAlpha(255);
                openIcon.setImageAlpha(255);
                downloadFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.VISIBLE);

                stepText.setText("（2/2）");
                receiveButton.setText("打开App领取红包");
                break;
            case 2:
                downloadIcon.setImageAlpha(255);
                openIcon.setImageAlpha(255);
                downloadFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.GONE);

                stepText.setText("（1/2）");
                receiveButton.setText("打开App领取红包");
                break;
            case 1:
                downloadIcon.setImageAlpha(255);
                // 125 out of 255 dims the open icon to about half, marking it as not reached yet.
                openIcon.setImageAlpha(125);
                downloadFinishIcon.setVisibility(View.GONE);
                openFinishIcon.setVisibility(View.GONE);

                stepText.setText("（0/2）");
                receiveButton.setText("去下载App");
                break;
        }

    }


    /**
     * This can end the activity or move the view to step 2, but never back to step 1. Only onError
     * and updateStepViews(1) return the view to the download state.
     */
    public final void initViews() {
        // Comparing with getPackageName() keeps a task that points at this app's own package from
        // counting as done just because this app is running.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(getPackageName())
                && AppUtils.isAppInstalled(AppContext.getApplication().getApplicationContext(), packageName, false)) {//如果已安装
            updateStepViews(2);
            EventTracker.report("6", versionUpgradeId);
            //跳转到安装完成页面
            UpdataApkInfo apk = new UpdataApkInfo();
            apk.setTo_package_name(packageName);
            apk.setDown_url(downUrl);
            apk.setTo_name(appName);
            // The installed page gets only the package, URL and name, copied into a new
            // UpdataApkInfo; finish follows, so this screen does not stay behind it.
            NewAppInstalledActivity.startIntroActivity(apk);
            AppContext.getInstance().setFirstLaunch(true);
            finish();
        } else {
            // When the target is not installed, the screen stays on step 1 unless the file for
            // downUrl is already on disk.
            boolean downloaded = DownloadManager.getInstance().isDownloaded(downUrl);
            if (downloaded) {
                updateStepViews(2);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_receive:
                MobclickAgent.onEvent(AppContext.getApplication().getApplicationContext(), "click_version_check_update");
                // The click is recorded before this check, so taps with no URL are still counted
                // but do nothing else.
                if (TextUtils.isEmpty(downUrl)) return;
                startDownload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_task);
        packageName = getIntent().getStringExtra("package_name");
        downUrl = getIntent().getStringExtra("down_url");
        appName = getIntent().getStringExtra("app_name");
        versionUpgradeId = getIntent().getStringExtra("version_upgrade_id");
        // Every check depends on the package name, so without it the activity closes before any
        // view is bound or the listener is registered.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        stepText = findViewById(R.id.step_tv);
        receiveButton = findViewById(R.id.btn_receive);
        downloadIcon = findViewById(R.id.ic_download);
        openIcon = findViewById(R.id.ic_open);

        downloadFinishIcon = findViewById(R.id.ic_download_finish);
        openFinishIcon = findViewById(R.id.ic_open_finish);

        // These two calls set the step-1 look by hand; the button has no tag until updateStepViews
        // runs.
        downloadIcon.setImageAlpha(255);
        openIcon.setImageAlpha(125);

        findViewById(R.id.btn_back).setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        // Registered here and removed in onDestroy, so the singleton manager holds the listener
        // only while this activity exists.
        DownloadManager.getInstance().addCallback(downloadListener);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeCallback(downloadListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            resetAndInitViews();
        }
    }

    /**
     * The order of checks is: installed means open, downloaded means install, and not yet
     * downloading means start. While a download is running a click does nothing. Any throwable
     * from these steps ends in a toast that shows its message.
     */
    public final void startDownload() {

        try {
            if (TextUtils.isEmpty(packageName)) return;
            if (TextUtils.isEmpty(downUrl)) return;
            if (!packageName.equals(getPackageName()) && ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                needsRefresh = true;
                ApkInstaller.getInstance().openApp(getContext(), packageName);
            } else if (DownloadManager.getInstance().isDownloaded(downUrl)) {//如果已下载
                String saveFile = DownloadManager.getInstance().getFilePath(downUrl);
                try {
                    ApkInstaller.getInstance().install(getContext(), new File(saveFile));
                    // Set only when install returns without throwing, so a failed install does not
                    // trigger a recheck on resume.
                    needsRefresh = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The file that failed to install is deleted, so the next click finds nothing
                    // downloaded and starts a new download.
                    DownloadManager.getInstance().deleteFile(saveFile);//删除异常文件
                }
            } else if (!DownloadManager.getInstance().isDownloading(downUrl)) {
                needsRefresh = true;
                // The download directory is set again right before each start, from the cache
                // manager's current path.
                DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());
                DownloadManager.getInstance().startDownload(downUrl, packageName, appName, true);
                EventTracker.report("2", versionUpgradeId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.show("下载失败,e:" + e.getMessage());
        }

    }

    /**
     * The manager sends events for every download, so each method returns early unless the key
     * equals downUrl.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onConnection(String key) {
            if (!TextUtils.equals(key, downUrl)) return;
            receiveButton.setText("正在下载");
        }

        @Override
        public void onError(int type, String msg, String key) {
            if (!TextUtils.equals(key, downUrl)) return;
            ToastUtils.show("下载失败，请重试");
            // A failed download returns the view to step 1, so the button offers the download
            // again.
            updateStepViews(1);
            EventTracker.report("5", versionUpgradeId);
        }

        @Override
        public void onPause(String key) {
            if (!TextUtils.equals(key, downUrl)) return;
            receiveButton.setText("继续下载");
        }

        @Override
        public void onProgress(int current, String key, int threadId, int numThreads) {
            if (!TextUtils.equals(key, downUrl)) return;
            // A progress of 0 is shown as 1, so the label starts at 1%. For example, 37 becomes
            // "下载中37%"; "%%" prints a literal percent sign.
            if (current == 0) current = 1;
            receiveButton.setText(String.format(Locale.CHINA, "下载中%d%%", current));
        }

        @Override
        public void onStart(int current, String key, int threadId, int numThreads) {
            if (!TextUtils.equals(key, downUrl)) return;
            // Only the first start, at position 0, resets the label; starts at other positions
            // leave the progress text as it is.
            if (current == 0) {
                receiveButton.setText("正在下载");
            }
        }

        @Override
        public void onSuccess(File file, String key) {
            if (!TextUtils.equals(key, downUrl)) return;
            // needsRefresh was already set when startDownload began this download, so coming back
            // from the installer runs initViews again.
            updateStepViews(2);
            ApkInstaller.getInstance().install(getContext(), file);
            EventTracker.report("3", versionUpgradeId);
        }


    };

}
