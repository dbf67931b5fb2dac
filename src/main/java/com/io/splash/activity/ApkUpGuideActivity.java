/*
 * Guides the user to download, install or open one other app, named by intent extras for its URL,
 * package, display name and tip text. The shared DownloadManager singleton reports downloads to
 * every registered callback, so the callback field is added in onCreate, removed in onDestroy, and
 * ignores any URL other than apkUrl. onResume and onClick check the same states in the same order:
 * already installed, then file downloaded, then not yet downloading, so the button label matches
 * what a click will do.
 */
package com.io.splash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.manager.CacheManager;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;

import java.io.File;

/**
 * 引导下载安装应用：extras apk_path (下载地址), apk_package_name, apk_mame (应用名), guide_tips
 */
public class ApkUpGuideActivity extends TopBaseActivity implements View.OnClickListener {

    public String apkUrl;
    public String packageName;
    public String appName;
    public TextView actionButton;
    public ProgressBar progressBar;

    /**
     * Updates the button and progress bar from download events. Each handler compares the URL
     * first, because other downloads in the app report to the same callback.
     */
    public DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
            if (TextUtils.equals(url, apkUrl)) {
                actionButton.setText("正在下载");
            }
        }

        @Override
        public void onStart(int progress, String url, int soFar, int total) {
            // The start event is handled as a progress event, so the bar becomes visible from the
            // very first report.
            onProgress(progress, url, soFar, total);
        }

        @Override
        public void onProgress(int progress, String url, int soFar, int total) {
            if (TextUtils.equals(url, apkUrl)) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                actionButton.setText("正在下载 " + progress + "%");
            }
        }

        @Override
        public void onPause(String url) {
            if (TextUtils.equals(url, apkUrl)) {
                actionButton.setText("继续下载");
            }
        }

        @Override
        public void onError(int code, String msg, String url) {
            if (TextUtils.equals(url, apkUrl)) {
                progressBar.setVisibility(View.GONE);
                actionButton.setText("重新下载");
                // The error message from the download manager is shown to the user as it stands,
                // and the label invites a retry that onClick turns into a new download.
                ToastUtils.show(msg);
            }
        }

        @Override
        public void onSuccess(File file, String url) {
            if (TextUtils.equals(url, apkUrl)) {
                progressBar.setVisibility(View.GONE);
                actionButton.setText("立即安装");
                // Installation starts by itself once the file is complete. The install label
                // stays, so a later click can retry through onClick's downloaded branch.
                ApkInstaller.getInstance().install(ApkUpGuideActivity.this, file);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_up_guide);
        apkUrl = getIntent().getStringExtra("apk_path");
        packageName = getIntent().getStringExtra("apk_package_name");
        // The name is read under the key apk_mame, so senders must use that exact key.
        appName = getIntent().getStringExtra("apk_mame");
        ((TextView) findViewById(R.id.guide_title)).setText(appName);
        ((TextView) findViewById(R.id.guide_tips)).setText(getIntent().getStringExtra("guide_tips"));
        actionButton = findViewById(R.id.btn_guide_action);
        progressBar = findViewById(R.id.guide_progress);
        actionButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // Registered only after the views are found, since any event touches actionButton and
        // progressBar.
        DownloadManager.getInstance().addCallback(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empty checks come first so the installer and download manager are never asked about a
        // null package or URL. While a download is running none of the three branches applies, and
        // the label is left to the callback.
        if (!TextUtils.isEmpty(packageName) && ApkInstaller.getInstance().isInstalled(this, packageName)) {
            actionButton.setText("立即打开");
        } else if (!TextUtils.isEmpty(apkUrl) && DownloadManager.getInstance().isDownloaded(apkUrl)) {
            actionButton.setText("立即安装");
        } else if (!TextUtils.isEmpty(apkUrl) && !DownloadManager.getInstance().isDownloading(apkUrl)) {
            actionButton.setText("立即下载");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
            return;
        }
        // A click opens an installed app and closes the guide, or rejects a missing URL, or
        // installs a finished file, or else starts a download. A click while a download is running
        // does nothing.
        if (!TextUtils.isEmpty(packageName) && ApkInstaller.getInstance().isInstalled(this, packageName)) {
            ApkInstaller.getInstance().openApp(this, packageName);
            finish();
        } else if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.show("下载地址错误");
        } else if (DownloadManager.getInstance().isDownloaded(apkUrl)) {
            ApkInstaller.getInstance().install(this, new File(DownloadManager.getInstance().getFilePath(apkUrl)));
        } else if (!DownloadManager.getInstance().isDownloading(apkUrl)) {
            // The directory is set before each start, so the file is written under the cache
            // manager's download path.
            DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());
            DownloadManager.getInstance().startDownload(apkUrl, packageName, appName, true);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the callback here stops the manager from calling into the views of a destroyed
        // activity.
        DownloadManager.getInstance().removeCallback(callback);
        super.onDestroy();
    }
}
