/*
 * Non-cancellable dialog offering an app upgrade task: it shows the old and new app names, the new
 * icon and a scrollable change log, and drives one download through the shared DownloadManager.
 * The constructor registers a download callback that filters events by the bound URL and updates
 * the button label and progress bar. That registration is removed when the window detaches.
 * bindTask stores the task fields that onDownloadClicked and onWindowFocusChanged read. Tapping
 * the button opens the app if it is installed, installs a finished file, ignores taps during a
 * running download, or starts a new download, and tracking codes carrying the task id are reported
 * along the way.
 */
package app.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseDialog;
import app.core.download.callback.DownloadCallback;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.api2.EventTracker;
import app.manager.CacheManager;
import app.util.DimenUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.UpgradeTaskBean;

import java.io.File;
import java.util.Locale;

public class UpgradeDialog extends BaseDialog {

    public String taskId;

    public TextView downloadButton;
    public ProgressBar progressBar;
    public TextView serviceView;

    public String packageName;
    public String downloadUrl;
    public String appName;


    /**
     * DownloadManager is shared, so callbacks arrive for every download. Each method returns early
     * unless the URL matches this dialog's downloadUrl, which stays null until bindTask runs.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            downloadButton.setText("正在下载");
            progressBar.setProgress(0);
        }

        @Override
        public void onError(int code, String e, String url) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            ToastUtils.show("下载失败，请重试");
            downloadButton.setText("立即下载");
            EventTracker.report("5",taskId);
        }

        @Override
        public void onPause(String url) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            downloadButton.setText("继续下载");
        }

        // A reported 0 is shown as 1, so once progress events begin the label never reads 0
        // percent. For example, progress 0 gives a label ending in 1% and a bar at 1.
        @Override
        public void onProgress(int progress, String url, int soFarBytes, int totalBytes) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            if(progress == 0){
                progress = 1;
            }
            // Locale.CHINA fixes the number formatting regardless of the device locale.
            downloadButton.setText(String.format(Locale.CHINA, "下载中%d%%", progress));
            progressBar.setProgress(progress);
        }

        @Override
        public void onStart(int progress, String url, int soFarBytes, int totalBytes) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            // Only a start from zero resets the label and the bar; a start with non-zero progress
            // leaves what is already shown.
            if(progress == 0) {
                downloadButton.setText("正在下载");
                progressBar.setProgress(0);
            }
        }

        @Override
        public void onSuccess(File file, String url) {
            if(!TextUtils.equals(url, downloadUrl)){
                return;
            }
            downloadButton.setText("立即安装");
            progressBar.setProgress(100);
            // The install is launched right away from the finished file, and then code 3 is
            // reported.
            ApkInstaller.getInstance().install(getContext(), file);
            EventTracker.report("3",taskId);
        }
    };

    public UpgradeDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_sign_upgrade);
        // Registered in the constructor, before any task is bound, and removed in
        // onDetachedFromWindow.
        DownloadManager.getInstance().addCallback(downloadCallback);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void initViews() {
        serviceView = findViewById(R.id.update_service);
        serviceView.setText(Html.fromHtml("无法安装？点击此处<font color=\"#4A90E2\">复制去浏览器下载</font>"));
        downloadButton = findViewById(R.id.btn_download);
        progressBar = findViewById(R.id.download_progress);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * downloadButton and serviceView are fields set in initViews, so that must have run before
     * this method attaches their listeners.
     */
    public UpgradeDialog bindTask(final UpgradeTaskBean task) {
        taskId = task.getId();
        packageName = task.getTo_package_name();
        downloadUrl = task.getDown_url();
        appName = task.getTo_name();
        TextView oldName = findViewById(R.id.old_name);
        TextView newName = findViewById(R.id.new_name);
        oldName.setText(ApkInstaller.getInstance().getAppName());
        newName.setText(task.getTo_name());
        // The icon is loaded only for a non-empty URL, with the same drawable used as both
        // placeholder and error image; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(task.getTo_icon())) {
            ImageView newIcon = findViewById(R.id.new_icon);
            ImageLoader.getInstance().loadImage(getContext(), newIcon, task.getTo_icon(),
                    R.drawable.ic_bcwve_update_lye_zdd, R.drawable.ic_bcwve_update_lye_zdd);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClicked();
            }
        });

        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the download URL so the user can fetch the package in a browser when
                // installing through the dialog does not work.
                DimenUtils.copyToClipboard(getContext(), task.getDown_url());
                ToastUtils.show("复制成功，去浏览器下载");
            }
        });
        // An installed app takes priority over a finished download when choosing the label; if
        // neither holds, the layout's default label stays.
        if(ApkInstaller.getInstance().isInstalled(getContext(), packageName)){
            downloadButton.setText("去看看");
        }else if(DownloadManager.getInstance().isDownloaded(downloadUrl)){
            downloadButton.setText("立即安装");
        }
        // The bar is set full in every case, even when nothing has been downloaded; the download
        // callbacks reset it when a download starts.
        progressBar.setProgress(100);


        TextView contentView = findViewById(R.id.upgrade_content);
        //设置滚动条
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(task.getUpdate_log());

        return this;
    }

    /**
     * A missing package name or URL makes the tap do nothing. The whole body is wrapped so any
     * failure becomes a toast with the exception message.
     */
    public final void onDownloadClicked() {
        try {
            if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadUrl)){
                return;
            }
            //check installed
            if(ApkInstaller.getInstance().isInstalled(getContext(), packageName)){
                ApkInstaller.getInstance().openApp(getContext(), packageName);
                return;
            }
            // If installing the cached file throws, the file is deleted and the label goes back to
            // the download text, so the next tap downloads again.
            if(DownloadManager.getInstance().isDownloaded(downloadUrl)){
                String path = DownloadManager.getInstance().getFilePath(downloadUrl);
                try {
                    ApkInstaller.getInstance().install(getContext(), new File(path));
                }catch (Throwable e){
                    e.printStackTrace();
                    DownloadManager.getInstance().deleteFile(path);
                    downloadButton.setText("立即下载");
                }
                return;
            }
            // Blocks a second start for the same URL while a download of it is running.
            if(DownloadManager.getInstance().isDownloading(downloadUrl)){
                return;
            }
            // The target directory is set on the shared manager just before each start, pointing
            // it at the cache download path.
            DownloadManager.getInstance().setDownloadDir(CacheManager.getInstance().getDownloadPath());
            DownloadManager.getInstance().startDownload(downloadUrl, packageName, appName, true);

            EventTracker.report("2",taskId);

        }catch (Throwable e){
            e.printStackTrace();
            ToastUtils.show("下载失败,e:"+e.getMessage());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInstance().removeCallback(downloadCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            //check installed
            if(!TextUtils.isEmpty(packageName) && ApkInstaller.getInstance().isInstalled(getContext(), packageName)){
                EventTracker.report("6",taskId);
            }
        }
    }
}
