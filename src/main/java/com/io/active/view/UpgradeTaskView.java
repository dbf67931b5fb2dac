/*
 * Presents one app-download task: an icon, a name, a description and a button whose label follows
 * the app's state (installed, file downloaded, downloading), plus a link that copies the download
 * URL to the clipboard. bindData stores the package, URL, name and task id in fields that
 * startOrInstall, the download callback and the visibility check all read. The callback is
 * registered with the shared DownloadManager while the view is attached and removed on detach. It
 * ignores events for other URLs, updates the label, installs the APK on success and reports event
 * codes through EventTracker.
 */
package com.io.active.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.manager.CacheManager;
import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.api2.EventTracker;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.UpgradeTaskBean;

import java.io.File;

/**
 * 下载链接，在 bindData 中获取
 */
public class UpgradeTaskView extends LinearLayout {

    public String packageName;
    public String downloadUrl;
    public String appName;
    public String taskId;

    public TextView downloadButton;
    public TextView serviceLink;

    /**
     * Builds the view from a layout the caller chooses. That layout must contain btn_download and
     * update_service; upgrade_label is optional.
     */
    public UpgradeTaskView(Context context, int layoutId) {
        super(context);
        initViewWithLayout(context, layoutId);
    }


    public UpgradeTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {

        // The default layout, used when the view is inflated from XML.
        View.inflate(context, R.layout.view_update_task, this);

        downloadButton = findViewById(R.id.btn_download);

        serviceLink = findViewById(R.id.update_service);


        String text = "无法安装？点击此处<font color=\"#4A90E2\">复制去浏览器下载</font>";

        // The hint is parsed as HTML so the font tag colors part of the text.
        serviceLink.setText(Html.fromHtml(text));

    }

    public void initViewWithLayout(Context context, int layoutId) {

        View.inflate(context, layoutId, this);

        downloadButton = findViewById(R.id.btn_download);

        serviceLink = findViewById(R.id.update_service);


        String text = "无法安装？点击此处<u>复制去浏览器下载</u>";

        serviceLink.setText(Html.fromHtml(text));

        TextView upgradeLabel = findViewById(R.id.upgrade_label);

        // Only some layouts include this label, so a missing view is skipped.
        if (upgradeLabel != null) {

            String text1 = "下载体验App<font color=\"#f94933\">加速审核</font>";
            upgradeLabel.setText(Html.fromHtml(text1));

        }


    }


    /**
     * Must run before any tap, because startOrInstall returns early while packageName or
     * downloadUrl is empty. A ctaRes of 0 keeps the layout's own backgrounds.
     */
    public void bindData(final UpgradeTaskBean taskBean, int ctaRes) {
        this.taskId = taskBean.getId();
        packageName = taskBean.getTo_package_name();
        downloadUrl = taskBean.getDown_url();
        appName = taskBean.getTo_name();

        ImageView mUpdateIcon = findViewById(R.id.update_icon);

        ImageLoader.getInstance().loadImage(getContext(), mUpdateIcon, taskBean.getTo_icon(), R.drawable.ic_bcwve_update_lye_zdd, R.drawable.ic_bcwve_update_lye_zdd);

        TextView mUpdateTitle = findViewById(R.id.update_title);

        mUpdateTitle.setText(taskBean.getTo_name());

        // Without intercept data, the description and button keep their layout defaults.
        if (taskBean.getIntercept_data() != null) {
            TextView mUpdateDesc = findViewById(R.id.update_desc);

            mUpdateDesc.setText(taskBean.getIntercept_data().getDesc());

            downloadButton.setText(taskBean.getIntercept_data().getBut_txt());
        }

        // Checked after the intercept text, so an installed or already-downloaded app overrides
        // the button label. Being installed takes priority over having a downloaded file.
        if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {

            downloadButton.setText("去看看");

        } else if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {

            downloadButton.setText("去安装");

        }

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                startOrInstall();

            }
        });

        if (ctaRes != 0) {

            // The same background resource is applied to both the content area and the copy link.
            RelativeLayout mContentLy = findViewById(R.id.update_contentLy);

            mContentLy.setBackgroundResource(ctaRes);
            serviceLink.setBackgroundResource(ctaRes);
        }

        serviceLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制到粘贴板

                DimenUtils.copyToClipboard(getContext(), taskBean.getDown_url());
                // The toast confirms the copy of the raw download URL taken from the bean.
                ToastUtils.show("复制成功，去浏览器下载");


            }
        });

    }

    /**
     * Acts on the first state that matches: open the app if it is installed, install the file if
     * it is downloaded, otherwise start a download. A tap while a download is already running does
     * nothing.
     */
    public final void startOrInstall() {
        try {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl))
                return;

            if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                ApkInstaller.getInstance().openApp(getContext(), packageName);
            } else if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {

                String filePath = DownloadManager.getInstance().getFilePath(downloadUrl);
                try {
                    // If installing fails, the file is deleted and the label reset, so the next
                    // tap downloads it again.
                    ApkInstaller.getInstance().install(getContext(), new File(filePath));
                } catch (Throwable e) {
                    e.printStackTrace();
                    DownloadManager.getInstance().deleteFile(filePath);
                    downloadButton.setText("去下载");
                }
            } else if (!DownloadManager.getInstance().isDownloading(downloadUrl)) {

                // The download folder comes from CacheManager and is set again before every
                // download starts.
                DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());

                DownloadManager.getInstance().startDownload(downloadUrl, packageName, appName, true);

                // Event code "2" marks a download start; "3", "5" and "6" below mark success,
                // error and an installed app being seen.
                EventTracker.report("2", taskId);
            }
        } catch (Throwable e) {
            // Any other failure is shown as a toast that includes the exception message.
            e.printStackTrace();
            ToastUtils.show("下载失败,e:" + e.getMessage());
        }
    }

    /**
     * The manager is shared, so it delivers events for every download; each handler returns early
     * unless the URL matches this view's downloadUrl.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onStart(int state, String url, int progress, int total) {
            if (!TextUtils.equals(url, downloadUrl)) return;
            // Only start state 0 changes the label.
            if (state == 0) {
                downloadButton.setText("下载中");
            }
        }

        @Override
        public void onPause(String url) {
            if (!TextUtils.equals(url, downloadUrl)) return;
            downloadButton.setText("继续下载");
        }

        @Override
        public void onConnection(String url) {
            if (!TextUtils.equals(url, downloadUrl)) return;
            downloadButton.setText("下载中");
        }

        // Progress is ignored, so the label shows no percentage.
        @Override
        public void onProgress(int state, String url, int progress, int completedSize) {
        }

        @Override
        public void onError(int code, String error, String url) {
            if (!TextUtils.equals(url, downloadUrl)) return;
            ToastUtils.show("下载失败，请重试");
            downloadButton.setText("去下载");
            EventTracker.report("5", taskId);
        }

        @Override
        public void onSuccess(File file, String url) {
            if (!TextUtils.equals(url, downloadUrl)) return;
            downloadButton.setText("去安装");
            // The APK is installed as soon as the download succeeds, with no further tap.
            ApkInstaller.getInstance().install(getContext(), file);
            EventTracker.report("3", taskId);
        }
    };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered only while attached; the matching remove happens in onDetachedFromWindow.
        DownloadManager.getInstance().addCallback(downloadListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DownloadManager.getInstance().removeCallback(downloadListener);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Reports "6" each time the view becomes visible while the app is installed, so repeated
        // visibility changes report repeatedly. The empty-package check covers the case where this
        // runs before bindData.
        if (visibility == View.VISIBLE) {
            // 显示的时候检测安装，如果安装的话就上报
            if (!TextUtils.isEmpty(packageName)) {
                if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                    EventTracker.report("6", taskId);
                }
            }

        }
    }


}
