/*
 * Shows a new-version prompt for the UpdataApkInfo passed as a serialized extra, and finishes at
 * once if it is missing. Clicking update either installs an APK that is already downloaded or
 * starts DownloadService, which does the download. This page only watches that download through a
 * DownloadManager callback filtered by the info's down_url. The alreadyDownload flag on the same
 * info object records a finished download for the next click. When compel_update is 1, the close
 * view is hidden, back presses are ignored and outside touches do not finish the page.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.download.callback.DownloadCallback;
import app.core.download.manager.DownloadManager;
import app.update.UpdateManager;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.splash.bean.UpdataApkInfo;
import com.io.splash.update.DownloadService;

import java.io.File;

/**
 * 版本更新页：extra updata_info。强制更新时不能关闭
 */
public class CheckVersionActivity extends TopBaseActivity implements View.OnClickListener {

    public UpdataApkInfo apkInfo;
    public TextView updateButton;

    /**
     * Pause, error and success each re-enable the button that onClick disabled; start and progress
     * events only change its text.
     */
    public DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
            if (!isUpdateUrl(url)) return;
            updateButton.setText("正在下载");
        }

        @Override
        public void onStart(int progress, String url, int soFar, int total) {
            if (!isUpdateUrl(url)) return;
            updateButton.setText("正在下载 " + progress + "%");
        }

        @Override
        public void onProgress(int progress, String url, int soFar, int total) {
            if (!isUpdateUrl(url)) return;
            updateButton.setText("正在下载 " + progress + "%");
        }

        @Override
        public void onPause(String url) {
            if (!isUpdateUrl(url)) return;
            updateButton.setText("继续下载");
            updateButton.setEnabled(true);
        }

        @Override
        public void onError(int code, String msg, String url) {
            if (!isUpdateUrl(url)) return;
            updateButton.setText("重新下载");
            updateButton.setEnabled(true);
        }

        @Override
        public void onSuccess(File file, String url) {
            if (!isUpdateUrl(url)) return;
            apkInfo.alreadyDownload = true;
            updateButton.setText("立即安装");
            updateButton.setEnabled(true);
        }
    };

    /**
     * Returns false while apkInfo is null, so no handler dereferences it.
     */
    private boolean isUpdateUrl(String url) {
        return apkInfo != null && TextUtils.equals(url, apkInfo.getDown_url());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_version);
        apkInfo = (UpdataApkInfo) getIntent().getSerializableExtra("updata_info");
        if (apkInfo == null) {
            finish();
            return;
        }
        setFinishOnTouchOutside(false);
        TextView versionView = findViewById(R.id.version_name);
        // A null or empty version leaves only the fixed prefix.
        versionView.setText("发现新版本 " + (TextUtils.isEmpty(apkInfo.getVersion()) ? "" : apkInfo.getVersion()));
        updateButton = findViewById(R.id.btn_update);
        // Unless the sender set alreadyDownload, the label offers an update rather than an
        // install.
        updateButton.setText(apkInfo.alreadyDownload ? "立即安装" : "立即更新");
        updateButton.setOnClickListener(this);
        View closeView = findViewById(R.id.btn_close);
        closeView.setVisibility(1 == apkInfo.getCompel_update() ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(this);
        DownloadManager.getInstance().addCallback(callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
        } else if (v.getId() == R.id.btn_update) {
            // Both the flag and UpdateManager's isApkReady must pass; if isApkReady returns false,
            // the page downloads again.
            if (apkInfo.alreadyDownload && UpdateManager.getInstance().isApkReady(apkInfo)) {
                UpdateManager.getInstance().install(this);
            } else {
                // The button stays disabled until a pause, error or success event for this URL
                // arrives.
                updateButton.setEnabled(false);
                // Set before the service starts. DownloadService clears it on error, on success,
                // or when it receives no URL.
                UpdateManager.getInstance().downloading = true;
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("downloadurl", apkInfo.getDown_url());
                // With isWifiAuto false, the service installs the APK itself on success instead of
                // calling markDownloadedAndShow.
                intent.putExtra("isWifiAuto", false);
                startService(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only for a forced update. A null apkInfo falls through to the normal
        // behaviour.
        if (apkInfo != null && 1 == apkInfo.getCompel_update()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeCallback(callback);
        super.onDestroy();
    }
}
