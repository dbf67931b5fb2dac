/*
 * Shows a dialog after a CPA task succeeds. It lets the user copy their user ID, open customer
 * service, and open, install or download a target app. show() registers the dialog as a
 * DownloadManager callback and as a package add/remove receiver, then calls updateButtonState to
 * set the button and progress bar from the current install or download state. dismiss() removes
 * both registrations. Download events arrive through the DownloadCallback methods, and
 * isCurrentUrl filters them so only this dialog's downloadUrl changes the views. setDownloadInfo
 * must be called before show(), because with an empty downloadUrl updateButtonState dismisses the
 * dialog at once.
 */
package com.io.cpa.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseDialog;
import app.manager.CacheManager;
import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.common.settings.SettingsManager;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.core.widget.outline.RoundOutlineProvider;

import com.adjust.prosperous.approximation.R;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;

import java.io.File;

/**
 * cpa 任务成功 弹窗
 */

public class CpaSuccessGuideDialog extends BaseDialog implements DownloadCallback {

    /**
     * The button label doubles as status text (download, percentage, continue, install, open). It
     * is assigned only in initView and stays null before that.
     */
    public TextView downloadButton;
    public ProgressBar progressBar;
    public String downloadUrl;
    public String packageName;
    public String appName;
    /**
     * Non-null only between show() and dismiss(); dismiss relies on this to unregister once.
     */
    public BootReceiver receiver;
    /**
     * Called only when btn_open is clicked while packageName is empty, after the dialog has
     * already been dismissed.
     */
    public ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    public static CpaSuccessGuideDialog create(Activity ctx) {
        CpaSuccessGuideDialog dlg = new CpaSuccessGuideDialog(ctx);
        return dlg;
    }

    /**
     * Applies the layout and dialog sizing here, so setContent can look up views right after
     * construction. On API 21 and above, the root view gets a RoundOutlineProvider built with 8dp.
     */
    public CpaSuccessGuideDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_cpa_task_guide_success);
        DimenUtils.adaptDialog(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View root = findViewById(R.id.root_view);
            ViewOutlineProvider provider = new RoundOutlineProvider(ScreenUtils.dp2px(8));
            root.setOutlineProvider(provider);
        }
    }

    @Override
    public void initView() {
        // btn_open has two roles: with a packageName it runs installOrDownload; without one it
        // acts as a plain confirm button that dismisses and then notifies listener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_service:
                        AppManager.getInstance().openCustomerService(getContext(), 7);
                        break;

                    case R.id.btn_userid_layout:
                        // The "copied" toast appears only when copyToClipboard reports success.
                        if (DimenUtils.copyToClipboard(getContext(), UserManager.getInstance().getUserId())) {
                            ToastUtils.show("已复制");
                        }
                        break;

                    case R.id.btn_open:
                        if (!TextUtils.isEmpty(packageName)) {
                            installOrDownload();
                        } else {
                            dismiss();
                            if (listener != null) {
                                listener.onAction();
                            }
                        }
                        break;
                }
            }
        };
        findViewById(R.id.btn_service).setOnClickListener(clickListener);
        findViewById(R.id.btn_userid_layout).setOnClickListener(clickListener);
        findViewById(R.id.btn_open).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.userid_tv)).setText(String.format("用户ID：%s", UserManager.getInstance().getUserId()));

        // Sets the initial label and an empty bar; updateButtonState overwrites both when the
        // dialog is shown.
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setText("立即下载");

        progressBar = findViewById(R.id.download_progress);
        progressBar.setProgress(0);

    }

    /**
     * Both overrides delegate to the chaining setters and return this, so base-class callers can
     * chain too.
     */
    @Override
    public BaseDialog applyCancelable(boolean enabled) {
        setCancelableFlag(enabled);
        return this;
    }

    @Override
    public BaseDialog applyCanceledOnTouchOutside(boolean enabled) {
        setCanceledOnTouchOutsideFlag(enabled);
        return this;
    }

    /**
     * Checks states in priority order: installed gives "open [appName]" with a full bar,
     * downloading leaves the views to the progress callbacks, downloaded gives the install label,
     * and otherwise the label returns to download. If the app is both installed and downloaded,
     * installed wins. Any exception is printed and swallowed.
     */
    public void updateButtonState() {
        try {
            // No URL, or views not yet bound by initView, means there is nothing to show, so the
            // dialog closes.
            if (TextUtils.isEmpty(downloadUrl) || downloadButton == null || progressBar == null) {
                dismiss();
                return;
            }
            if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                progressBar.setProgress(100);
                downloadButton.setText(String.format("打开[%s]", appName));
                return;
            }
            // Returns without touching the views so onProgress keeps driving the percentage text.
            if (DownloadManager.getInstance().isDownloading(downloadUrl)) {
                return;
            }
            if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {
                downloadButton.setText("立即安装");
                progressBar.setProgress(100);
                return;
            }
            if (!DownloadManager.getInstance().hasTask(downloadUrl)) {
                downloadButton.setText("立即下载");
                progressBar.setProgress(100);
            } else {
                downloadButton.setText("立即下载");
                progressBar.setProgress(100);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles package added and removed broadcasts. The package name comes from the "package:"
     * data URI via getSchemeSpecificPart, so "package:com.example.app" yields "com.example.app".
     * Only a match with this dialog's packageName refreshes the button, e.g. switching it to the
     * open label after installation.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            String action = intent.getAction();
            String appPkg = intent.getData().getSchemeSpecificPart();
            if (!TextUtils.isEmpty(appPkg)
                    && appPkg.equals(packageName)) {
                updateButtonState();
            }
        }
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so the field is nulled
     * after the first unregister and a second dismiss skips it. Removing the callback stops
     * download events from reaching these views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (receiver != null) {
            if (getContext() != null) {
                getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        }
        DownloadManager.getInstance().removeCallback(this);
    }

    /**
     * A null url yields false, because equals(null) is false; an empty downloadUrl never matches.
     */
    public final boolean isCurrentUrl(String url) {
        return !TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(url);
    }

    /**
     * Sets all three values the button logic reads; call before show().
     */
    public CpaSuccessGuideDialog setDownloadInfo(String downloadUrl, String pkgName, String appName) {
        this.downloadUrl = downloadUrl;
        this.packageName = pkgName;
        this.appName = appName;
        return this;
    }

    public CpaSuccessGuideDialog setCancelableFlag(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public CpaSuccessGuideDialog setCanceledOnTouchOutsideFlag(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    public CpaSuccessGuideDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Changes only packageName; downloadUrl and appName keep their values.
     */
    public CpaSuccessGuideDialog setPackageName(String pkgName) {
        packageName = pkgName;
        return this;
    }

    /**
     * The content text passes through SettingsManager.formatText before display.
     */
    public CpaSuccessGuideDialog setContent(String content) {
        ((TextView) findViewById(R.id.tv_content)).setText(SettingsManager.getInstance().formatText(content));
        return this;
    }


    /**
     * Requires both packageName and downloadUrl and does nothing otherwise. If installed, it opens
     * the app; if the file is downloaded, it launches the installer; otherwise it starts a
     * download unless one is running. Progress then comes back through the callbacks below.
     */
    public final void installOrDownload() {

        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            if (ApkInstaller.getInstance().isInstalled(getContext(), packageName)) {
                ApkInstaller.getInstance().openApp(getContext(), packageName);
            } else if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {
                String installer_path = DownloadManager.getInstance().getFilePath(downloadUrl);
                // If installing fails, the downloaded file is deleted and the label goes back to
                // download so the user can retry.
                try {
                    ApkInstaller.getInstance().install(getContext(), new File(installer_path));
                } catch (Throwable e) {
                    e.printStackTrace();
                    DownloadManager.getInstance().deleteFile(installer_path);
                    if (downloadButton != null) {
                        downloadButton.setText("立即下载");
                    }
                    ToastUtils.show("下载失败,e:" + e.getMessage());
                }
            } else {
                if (!DownloadManager.getInstance().isDownloading(downloadUrl)) {
                    // The download directory is set from CacheManager before each start.
                    DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());
                    DownloadManager.getInstance().startDownload(downloadUrl, packageName, appName, true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.show("下载失败,e:" + e.getMessage());
        }
    }


    /**
     * Each DownloadCallback method first checks isCurrentUrl, so events for other downloads leave
     * this dialog untouched.
     */
    @Override
    public void onConnection(String url) {
        if (isCurrentUrl(url)) {
            if (downloadButton != null) {
                downloadButton.setText("正在下载中");
            }
        }
    }

    @Override
    public void onError(int error, String message, String url) {
        if (isCurrentUrl(url)) {
            if (downloadButton != null) {
                downloadButton.setText("立即下载");
            }
        }
    }

    @Override
    public void onPause(String url) {
        if (isCurrentUrl(url)) {
            if (downloadButton != null) {
                downloadButton.setText("继续下载");
            }
        }
    }

    /**
     * The views update only when the value differs from the bar's current progress; for example,
     * 42 sets the label to "42%" and the bar to 42.
     */
    @Override
    public void onProgress(int progress, String url, int min, int max) {
        if (isCurrentUrl(url)) {
            if (progressBar != null && progress != progressBar.getProgress()) {
                if (downloadButton != null) {
                    downloadButton.setText(progress + "%");
                }
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    /**
     * A resumed download with progress above 0 shows its percentage at once; a fresh start shows
     * the downloading text instead.
     */
    @Override
    public void onStart(int progress, String url, int min, int max) {
        if (isCurrentUrl(url)) {
            if (progress > 0) {
                if (downloadButton != null) {
                    downloadButton.setText(progress + "%");
                }
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            } else {
                if (downloadButton != null) {
                    downloadButton.setText("正在下载中");
                }
            }
        }
    }

    @Override
    public void onSuccess(File url, String filePath) {
        if (isCurrentUrl(filePath)) {
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (downloadButton != null) {
                downloadButton.setText("立即安装");
            }
        }
    }

    /**
     * The callback and receiver are registered before updateButtonState, so a state change right
     * after showing is not missed. The filter needs the "package" data scheme, because package
     * broadcasts carry a data URI and would not match otherwise. If updateButtonState dismisses at
     * once, dismiss undoes these registrations.
     */
    @Override
    public void show() {
        super.show();
        DownloadManager.getInstance().addCallback(this);
        receiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        getContext().registerReceiver(receiver, filter);
        updateButtonState();
    }

}
