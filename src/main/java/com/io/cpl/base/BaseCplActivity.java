/*
 * Runs a task screen that has the user download, install and open another app, and tracks each
 * step. setContentView wraps the subclass layout in a shared shell that holds a loading view, a
 * download button and a progress bar, then calls initView. A throttled button click goes to
 * onDownloadClick. handleDownloadClick opens an installed app, installs a finished file, or calls
 * download, which may resolve the URL before handing it to DownloadManager. The shared
 * downloadListener and the package-change BootReceiver update the button text and tips, and send
 * numbered status codes through the presenter, which is created on first use.
 */
package com.io.cpl.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AppContext;
import app.core.common.click.ClickThrottle;
import app.core.common.guide.dialog.StepGuideDialog;
import app.core.cpl.presenter.CplPresenter;
import app.cpl.dialog.CplReceiveSuccessDialog;
import app.core.cpl.view.CplView;
import app.core.download.callback.DownloadCallback;
import app.core.download.callback.DownloadCallback2;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.download.manager.DownloadManager2;
import app.permission.PermissionChecker;
import app.util.DimenUtils;
import rx.functions.Action1;

import com.adjust.prosperous.approximation.R;
import com.io.base.TopBaseActivity;
import com.io.cpa.bean.CPAResult;
import com.io.cpa.view.CpaErrorEventLayout;
import com.io.cpl.bean.CplDetailsData;
import com.io.cpl.bean.CplUserPattakeData;
import com.io.view.layout.DataLoadingView;

import java.io.File;

public abstract class BaseCplActivity extends TopBaseActivity implements CplView
{
    public CplPresenter presenter;
    public CplDetailsData cplDetails;
    public StepGuideDialog stepGuideDialog;
    public BootReceiver bootReceiver;
    /**
     * Set true in onResume and false in onPause; the delayed check started in onActivityResult
     * reads it through isResumed.
     */
    public boolean resumed;
    /**
     * Set when the delayed check for request 101 runs while the screen is not in front, so that
     * onResume repeats the check when the user returns.
     */
    public boolean pendingDownloadCheck;
    public ClickThrottle clickThrottle;
    public String cplId;
    public View contentView;
    public DataLoadingView loadingView;
    public String appPackageName;
    /**
     * Replaced by the resolved address once resolveUrl succeeds, so later downloadListener events
     * are matched against the resolved URL, not the first one.
     */
    public String downloadUrl;
    public TextView downloadButton;
    public ProgressBar downloadProgress;
    public String appName;
    public String currentStatus = "0";
    public CplReceiveSuccessDialog receiveSuccessDialog;
    public Dialog waitingDialog;
    public Dialog loadingDialog;
    /**
     * Cache for getDownloadTipsView, filled on the first lookup.
     */
    public View downloadTipsView;
    /**
     * Added to the shared DownloadManager in onCreate, so it hears events for every download; each
     * callback first compares the event URL with downloadUrl and ignores the others.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
            if (url.equals(downloadUrl)) {
                if (downloadButton != null)
                {
                    downloadButton.setText("下载连接中");
                }
            }
        }

        @Override
        public void onStart(final int progress, String url, final int soFarBytes, int totalBytes) {
            if (url.equals(downloadUrl)) {
                // A progress of 0 shows a starting label instead of "0%". Either way status "1" is
                // reported, so a resumed download reports it again.
                if (progress > 0)
                {
                    if (downloadButton != null)
                    {
                        downloadButton.setText(progress + "%");
                    }
                    if (downloadProgress != null)
                    {
                        downloadProgress.setProgress(progress);
                    }
                }
                else
                {
                    if (downloadButton != null)
                    {
                        downloadButton.setText("开始下载中");
                    }
                }
                reportStatus("1");
            }
        }

        @Override
        public void onProgress(final int progress, String url, final int soFarBytes, final int totalBytes) {
            if (url.equals(downloadUrl)) {
                // Shows the tips strip on the first progress event, with a different background
                // when hasActivityReward holds.
                if (getDownloadTipsView().getVisibility() != View.VISIBLE) {
                    if (hasActivityReward())
                    {
                        getDownloadTipsView().setBackgroundResource(R.drawable.bg_rdx_cpl_download_tips_aiskyq_right);
                    }
                    getDownloadTipsView().setVisibility(View.VISIBLE);
                }
                // Text and bar are only rewritten when the percent changes: 41 after 40 updates
                // them, but a second 41 does not.
                if (downloadProgress != null && progress != downloadProgress.getProgress()) {
                    if (downloadButton != null)
                    {
                        downloadButton.setText(progress + "%");
                    }
                    if (downloadProgress != null)
                    {
                        downloadProgress.setProgress(progress);
                    }
                }
            }
        }

        @Override
        public void onSuccess(File file, String url) {
            // The receive-success dialog is closed on any finished download, before the URL check.
            if (receiveSuccessDialog != null) {
                receiveSuccessDialog.dismiss();
                receiveSuccessDialog = null;
            }
            // For this screen's file only, it fills the bar to 100, reports "2", sets the install
            // label and passes the file to installApk.
            if (url.equals(downloadUrl)) {
                if (stepGuideDialog != null && stepGuideDialog.isShowing()) {
                    stepGuideDialog.dismiss();
                }
                if (downloadProgress != null)
                {
                    downloadProgress.setProgress(100);
                }
                reportStatus("2");
                if (downloadButton != null)
                {
                    downloadButton.setText("立即安装");
                }
                installApk(file);
            }
        }

        @Override
        public void onPause(String url) {
            if (url.equals(downloadUrl)) {
                if (downloadButton != null)
                {
                    downloadButton.setText("继续下载");
                }
                // Hides the tips layout while the download is paused.
                getDownloadTipsView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(int errorCode, String message, String url) {
            // Shows a link that opens the failed URL through DimenUtils.openUrl, hides
            // cpl_tv_active and reports "5".
            if (url.equals(downloadUrl)) {
                if (downloadButton != null)
                {
                    downloadButton.setText("下载失败,重新下载");
                }
                ((TextView) findViewById(R.id.cpl_tv_webview)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.cpl_tv_webview)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DimenUtils.openUrl(BaseCplActivity.this, url);
                    }
                });
                findViewById(R.id.cpl_tv_active).setVisibility(View.GONE);
                reportStatus("5");
            }
        }
    };

    public Activity getActivity() {
        return BaseCplActivity.this;
    }

    @Override
    public Context getContext() {
        return BaseCplActivity.this;
    }

    @Override
    public void complete() {

    }

    /**
     * String.split drops trailing empty pieces, so "a,b," gives two items.
     */
    public String[] splitByComma(String original) {
        return original.split(",");
    }

    /**
     * Both branches run the same steps. When AppContext does not have the storage-granted flag set,
     * they first ask for storage write access, and the flag is set once the callback on that
     * request runs, so later calls skip the request. If ApkInstaller does not report the file
     * ready, the address is resolved first and the resolved one is stored and downloaded;
     * otherwise the stored address is downloaded directly.
     */
    public void download() {
        if (!AppContext.getInstance().isStorageGranted()) {
            PermissionChecker.getInstance(getBaseContext().getApplicationContext())
                    .requestPermissionsFullScreen(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (1 == integer) {
                                AppContext.getInstance().setStorageGranted(true);
                            }
                            if (!ApkInstaller.getInstance().isValidUrl(downloadUrl))
                            {
                                if (downloadButton != null)
                                {
                                    downloadButton.setText("检查安装包状态中");
                                }
                                if (downloadProgress != null)
                                {
                                    downloadProgress.setProgress(0);
                                }
                                // If resolving fails, only the button text changes: no status is
                                // reported and downloadUrl keeps its old value.
                                DownloadManager2.getInstance().resolveUrl(downloadUrl, new DownloadCallback2() {
                                    @Override
                                    public void onSuccess(String url) {
                                        BaseCplActivity.this.downloadUrl = url;
                                        DownloadManager.getInstance().startDownload(BaseCplActivity.this.downloadUrl, BaseCplActivity.this.appPackageName, BaseCplActivity.this.appName, true);
                                    }

                                    @Override
                                    public void onError(String url) {
                                        if (null != downloadButton)
                                        {
                                            downloadButton.setText("下载地址无效,请联系客服");
                                        }
                                    }
                                });
                            }
                            else
                            {
                                DownloadManager.getInstance().startDownload(BaseCplActivity.this.downloadUrl, BaseCplActivity.this.appPackageName, BaseCplActivity.this.appName, true);
                            }
                        }
                    });
        } else {
            if (!ApkInstaller.getInstance().isValidUrl(downloadUrl))
            {
                if (downloadButton != null)
                {
                    downloadButton.setText("检查安装包状态中");
                }
                if (downloadProgress != null)
                {
                    downloadProgress.setProgress(0);
                }
                DownloadManager2.getInstance().resolveUrl(downloadUrl, new DownloadCallback2() {
                    @Override
                    public void onSuccess(String url) {
                        BaseCplActivity.this.downloadUrl = url;
                        DownloadManager.getInstance().startDownload(BaseCplActivity.this.downloadUrl, BaseCplActivity.this.appPackageName, BaseCplActivity.this.appName, true);
                    }

                    @Override
                    public void onError(String url) {
                        if (downloadButton != null)
                        {
                            downloadButton.setText("下载地址无效,请联系客服");
                        }
                    }
                });
            }
            else
            {
                DownloadManager.getInstance().startDownload(downloadUrl, appPackageName, appName, true);
            }
        }
    }

    /**
     * Looks the view up once and caches it; if the lookup gives null, the next call looks again.
     */
    public View getDownloadTipsView() {
        if (null == downloadTipsView) {
            this.downloadTipsView = findViewById(R.id.ll_download_tips);
        }
        return downloadTipsView;
    }

    /**
     * True only when the detail has an activity config whose is_join is "1" and whose url is
     * non-empty; any missing link in that chain gives false.
     */
    public boolean hasActivityReward() {
        return null != cplDetails && cplDetails.getActivity_config() != null && "1".equals(cplDetails.getActivity_config().getIs_join()) && !TextUtils.isEmpty(cplDetails.getActivity_config().getUrl());
    }

    /**
     * Created on first use and attached to this view, so reportStatus and refreshCplData work
     * without any earlier setup.
     */
    public CplPresenter getPresenter() {
        if (null == presenter) {
            presenter = new CplPresenter();
            presenter.attachView(BaseCplActivity.this);
        }
        return presenter;
    }

    /**
     * Builds the throttle with setLimit(1, 600) on first use. The same instance gates both the
     * download button and the tips retry, so the two share one limit.
     */
    public boolean isClickAllowed() {
        if (null == clickThrottle) {
            clickThrottle = new ClickThrottle();
            clickThrottle.setLimit(1, 600);
        }
        return clickThrottle.canClick();
    }

    public boolean isBlank(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Sends the status with the current cplId as is, even when cplId has not been set.
     */
    public void reportStatus(String status) {
        getPresenter().submitStatus(cplId, status);
    }

    public void refreshCplData() {
        getPresenter().refreshData(cplId);
    }

    public void onRefreshRequested() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 runs the download-button logic again.
        if(requestCode == 103){
            handleDownloadClick();
        } else if (requestCode == 101) {
               // Waits 3000 ms, then checks: if the screen is in front and the package is still
               // not installed, it shows the download-success tip and reports "6". If the screen
               // is not resumed, it sets pendingDownloadCheck so that onResume runs the same check
               // later.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (isResumed(BaseCplActivity.this))
                       {
                           if (!ApkInstaller.getInstance().isInstalled(BaseCplActivity.this, BaseCplActivity.this.appPackageName))
                           {
                               BaseCplActivity.this.showTips(BaseCplActivity.this.getString(R.string.cpl_text_download_success));
                               BaseCplActivity.this.reportStatus("6");
                           }
                       }
                       else
                       {
                           setPendingDownloadCheck(BaseCplActivity.this, true);
                       }
                   }
               }, 3000);
           }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the subclass layout exists, which is why the callbacks null-check
        // downloadButton and downloadProgress.
        DownloadManager.getInstance().addCallback(downloadListener);
        bootReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so the filter needs this
        // scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(bootReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager2.getInstance().release();
        // The DownloadManager singleton outlives this screen, so the listener has to be removed
        // here or it would keep calling into a finished activity.
        DownloadManager.getInstance().removeCallback(downloadListener);
        if (null != bootReceiver)
        {
            unregisterReceiver(bootReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // Hides the tips once the tracked app is installed.
        if (ApkInstaller.getInstance().isInstalled(BaseCplActivity.this, appPackageName)) {
            getDownloadTipsView().setVisibility(View.GONE);
        }
        // pendingDownloadCheck stays set after this check, so it runs again on each later resume
        // while the file is downloaded but not installed.
        if (pendingDownloadCheck && !ApkInstaller.getInstance().isInstalled(BaseCplActivity.this, appPackageName) && DownloadManager.getInstance().isDownloaded(downloadUrl)) {
            showTips(getString(R.string.cpl_text_download_success));
            reportStatus("6");
        }
    }


    public static boolean isResumed(BaseCplActivity activity) {
        return activity.resumed;
    }

    public void onInstallStateChanged() {

    }

    /**
     * Assigns the flag and returns the assigned value.
     */
    public static boolean setPendingDownloadCheck(BaseCplActivity activity, boolean pendingDownloadCheck) {
        return activity.pendingDownloadCheck = pendingDownloadCheck;
    }



    public void checkedDownload() {
    }




    /**
     * Ignores every broadcast until appPackageName is set. Installing the tracked package hides
     * the tips, reports "4" and calls onInstallStateChanged. Removing it hides the uninstall tip,
     * reports "7" and calls the same hook.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.isEmpty(appPackageName))
                return;

            //获取Action
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                if (intent.getData().getSchemeSpecificPart().equals(appPackageName)) {
                    getDownloadTipsView().setVisibility(View.GONE);
                    reportStatus("4");
                    onInstallStateChanged();
                }
                // This runs for any package install, not only the tracked one. It reads the
                // presenter field directly, so it is skipped if getPresenter has not created one
                // yet.
                if (null != cplDetails && "1".equals(cplDetails.getIs_reinstall()) && null != presenter) {
                    presenter.requestReinstall(cplId);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                if (intent.getData().getSchemeSpecificPart().equals(appPackageName)) {
                    findViewById(R.id.ll_uninstall_tips).setVisibility(View.GONE);
                    reportStatus("7");
                    onInstallStateChanged();
                }
            }
        }
    }

    /**
     * Passes the application context, not this activity, to the installer.
     */
    public void installApk(File file) {
        ApkInstaller.getInstance().install(getApplicationContext(), file);
    }

    /**
     * Takes the first case that holds: if the app is installed, set the open label and launch it;
     * if the file is downloaded, install it from DownloadManager's path; otherwise call download.
     */
    public void handleDownloadClick() {
        if (ApkInstaller.getInstance().isInstalled(BaseCplActivity.this, appPackageName)) {
            if (downloadButton != null) {
                downloadButton.setText("打开");
                downloadProgress.setProgress(100);
            }
            ApkInstaller.getInstance().openApp(BaseCplActivity.this, appPackageName);
        } else if (DownloadManager.getInstance().isDownloaded(downloadUrl)) {
            String filePath = DownloadManager.getInstance().getFilePath(downloadUrl);
            installApk(new File(filePath));
        } else
        {
            download();
        }
    }

    public abstract void initView();


    public void onDownloadClick() {
    }

    public void onDownloadTipsShown(String url) {
    }

    @Override
    public abstract void showLoading(String mark);


    /**
     * Stops and hides the loading view and shows the content again; each view is skipped if it has
     * not been created yet.
     */
    public void hideLoading() {
        if (null != loadingView) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
        if (null != contentView) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the current layout has no cal_tips_view. A click on the tip goes through
     * the shared click throttle before onRetryClick.
     */
    public void showTips(final String text) {
        if (findViewById(R.id.cal_tips_view) != null) {
            CpaErrorEventLayout layout = findViewById(R.id.cal_tips_view);
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            }
            layout.showTips(text, new CpaErrorEventLayout.OnTipsClickListener() {
                @Override
                public void onTipsClick(View view) {
                    if (isClickAllowed()) {
                        onRetryClick();
                    }
                }
            });
        }
    }


    public void onRetryClick() {

    }




    @Override
    public abstract void showReceiveResult(CPAResult result);

    @Override
    public abstract void showCplDetail(CplDetailsData detail);

    @Override
    public abstract void showCplUserTake(CplUserPattakeData userTakeData, Boolean isReward);

    @Override
    public abstract void showDownload();

    @Override
    public abstract void showDownloadError(String errMsg);

    @Override
    public abstract void showError(String mark, int code, String msg);

    /**
     * Builds the screen from activity_base and adds the subclass layout full size into its
     * container, so findViewById finds both the base views and the subclass views.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View view = getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        ((FrameLayout) view.findViewById(R.id.container)).addView(contentView);
        // The CPL layouts bring their own top bar and pull-to-refresh.
        view.findViewById(R.id.title_view).setVisibility(View.GONE);
        view.findViewById(R.id.refresh_layout).setEnabled(false);
        // Sets the window content directly instead of calling setContentView with a view.
        getWindow().setContentView(view);
        loadingView = findViewById(R.id.base_loading_view);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            public void onRefresh() {
                onRefreshRequested();
            }
        });
        downloadButton = findViewById(R.id.btn_download);
        // The button starts with a status-query label until a subclass changes it; its clicks must
        // pass the throttle before onDownloadClick runs.
        downloadButton.setText("查询任务状态中");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isClickAllowed()) {
                    onDownloadClick();
                }
            }
        });
        this.downloadProgress = findViewById(R.id.download_progress);
        this.downloadProgress.setProgress(0);
        // Runs last, after all base fields are set, so a subclass can use them inside initView.
        initView();
    }

    @Override
    public void showErrorView() {
        // Uses the default network-error icon and message.
        showErrorView(R.drawable.ic_hkt_net_puxxx_error, getString(R.string.net_error));
    }

    /**
     * With true, the content is set INVISIBLE, so it keeps its layout space; with false, the
     * loading view appears on top of the visible content.
     */
    public void showLoadingView(boolean isShowToTopLoading) {
        if (isShowToTopLoading && null != contentView) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    /**
     * Hides the content and shows the error inside the loading view, which also carries the
     * refresh callback to onRefreshRequested.
     */
    public void showErrorView(int errIcon, String errInfo) {
        if (null != contentView) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError(errInfo, errIcon);
        }
    }
}
