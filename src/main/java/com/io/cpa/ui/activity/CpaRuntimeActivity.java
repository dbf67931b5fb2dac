/*
 * Drives a CPA download-and-install task screen. Details from the base class pass through
 * checkPermissionAndProceed, and handleCpaDetails then reads the server flags to decide whether
 * the task is disabled, finished, withdrawn or runnable. For a runnable task, onDetailsHook
 * resolves the download URL and sets the button label and progress from the install and download
 * state. The inherited flags taskDisabled and taskFinished are reset on each pass and set on the
 * blocking outcomes. A button tap reaches onButtonClick only when checkClickThrottle allows it.
 */
package com.io.cpa.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.common.guide.dialog.StepGuideDialog;
import app.core.download.callback.DownloadCallback2;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.download.manager.DownloadManager2;
import app.dialog4.ContentDialog;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CpaDetails;

/**
 * CPA下载任务
 *
 */
public class CpaRuntimeActivity extends BaseCpaActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cap_runtime);
    }

    @Override
    public void initView() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickThrottle()) {
                    onButtonClick();
                }
            }
        });
    }

    @Override
    public void onFinishTask() {
        if (cpaIsContinue()) {
            // 提交开始本次任务
            submitRuntime();
        }
    }

    /**
     * 显示任务参数
     */
    @Override
    public void showCpaDetails(CpaDetails details, boolean isWindowFocus) {
        super.showCpaDetails(details, isWindowFocus);
        // Checked after the base call so that no dialog or button update is made once the activity
        // is finishing.
        if (isFinishing()) {
            return;
        }
        // Details are routed through checkPermissionAndProceed; proceedWithTask below is the
        // override that continues into handleCpaDetails.
        checkPermissionAndProceed(details, isWindowFocus);
    }

    @Override
    public void proceedWithTask(CpaDetails details, boolean isWindowFocus) {
        super.proceedWithTask(details, isWindowFocus);
        if (isFinishing()) {
            return;
        }
        handleCpaDetails(details, isWindowFocus);
    }

    /**
     * 处理任务详情
     */
    public void handleCpaDetails(CpaDetails details, boolean isWindowFocus) {
        // Both flags are cleared first so each details object is judged from scratch. The early
        // null return leaves the task neither disabled nor finished.
        taskDisabled = false;
        taskFinished = false;
        if (details == null || downloadButton == null || progressBar == null) {
            return;
        }

        // An is_able_continue of "0" overrides every other flag. The server's tips text is shown
        // when present, otherwise a default message.
        if ("0".equals(details.getIs_able_continue())) {
            taskDisabled = true;
            downloadButton.setText(TextUtils.isEmpty(details.getTips()) ? "任务被禁用，请联系客服" : details.getTips());
            progressBar.setProgress(0);
            return;
        }

        // A false result from checkTaskLimit stops handling before any state flag is read.
        if (!checkTaskLimit(details)) {
            return;
        }
        // == 1 可以点击开始
        if ("1".equals(details.getIs_state())) {
            // For an active task the order matters: completion wins first, then a server package
            // status of "8". After that comes a local install the server still reports as "0"; it
            // is reported back as "8" so later loads take the earlier branch. Only when none of
            // these apply does the download flow run.
            if ("1".equals(details.getIs_complete())) { // == 1 已完成
                taskFinished = true;
                DownloadManager.getInstance().release();
                progressBar.setProgress(0);
                downloadButton.setText("任务已完成,奖励已发放");
                onCpaReady();
            } else if (details.getPackage_status().equals("8")) {
                taskDisabled = true;
                downloadButton.setText("APP已存在,您无法参与此任务");
                progressBar.setProgress(0);
                DownloadManager.getInstance().release();
            } else if (ApkInstaller.getInstance().isInstalled(this, packageName) && details.getPackage_status().equals("0")) { // 检查安装状态与服务器状态是否一致
                taskDisabled = true;
                downloadButton.setText("APP已存在,您无法参与此任务");
                progressBar.setProgress(0);
                reportDownloadStatus("8");
                DownloadManager.getInstance().release();
            } else {
                // onDetailsHook first updates the button for the download and install state. The
                // step guide and startTask follow only when is_receive is "0".
                onDetailsHook(details, isWindowFocus);
                if ("0".equals(details.getIs_receive())) {
                    if (!TextUtils.isEmpty(details.getStep())) {
                        // The step text fills the guide dialog, and startTask waits until that
                        // dialog is dismissed. attributeDialog is cleared on dismissal so a
                        // finished dialog is not held.
                        String[] steps = splitCommaList(details.getStep());
                        StepGuideDialog stepDialog = StepGuideDialog.create(getActivity());
                        stepDialog.setSteps(steps);
                        attributeDialog = stepDialog;
                        attributeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                attributeDialog = null;
                                startTask();
                            }
                        });
                        attributeDialog.show();
                    } else {
                        // Without step text, the task starts straight away.
                        startTask();
                    }
                }
            }
        } else {
            // Any state other than "1" releases the downloader first, whatever the completion flag
            // says.
            DownloadManager.getInstance().release();
            if ("1".equals(details.getIs_complete())) { // == 1 已完成
                taskFinished = true;
                progressBar.setProgress(0);
                downloadButton.setText("任务已完成,奖励已发放");
                onCpaReady();
            } else {
                progressBar.setProgress(0);

                // Only state "2" gets the withdrawal dialog. Other states just show empty progress
                // and leave the button text as it was.
                if ("2".equals(details.getIs_state())) {
                    downloadButton.setText("此CPA任务已下架");
                    final ContentDialog contentDialog = ContentDialog.create(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                    ((TextView) dialogView.findViewById(R.id.view_tv_content)).setText(Html.fromHtml(getString(R.string.cpa_text_task_not_exist)));
                    dialogView.findViewById(R.id.btn_start).setVisibility(View.GONE);
                    // The dialog ignores back and outside taps, so the close button dismisses it,
                    // and that dismissal finishes the activity.
                    contentDialog.setCancelableFlag(false);
                    contentDialog.setOutsideCancelable(false);
                    dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contentDialog.dismiss();
                        }
                    });
                    contentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    contentDialog.setContent(dialogView);
                    contentDialog.show();
                }
            }
        }
    }

    @Override
    public void onDetailsHook(CpaDetails details, boolean isWindowFocus) {
        // Cleared again because the URL resolver callback re-enters this method after
        // handleCpaDetails has already run.
        taskDisabled = false;

        // With no download path, the label prompts a retry and nothing else is attempted.
        if (isEmptyText(downloadPath)) {
            if (downloadButton != null) {
                downloadButton.setText("下载失败,点击重试");
            }
            if (progressBar != null) {
                progressBar.setProgress(0);
            }

            return;
        }

        // A path that fails isValidUrl is resolved first. When the resolved URL passes, the method
        // calls itself with it; when it fails again, an error is shown and the task is removed, so
        // the resolution never repeats.
        if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
            // 获取真实的下载地址
            DownloadManager2.getInstance().resolveUrl(downloadPath, new DownloadCallback2() {
                @Override
                public void onSuccess(String url) {
                    downloadPath = url;
                    // 下载地址校验
                    if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
                        if (downloadButton != null) {
                            downloadButton.setText("下载地址异常，请联系客服");
                            progressBar.setProgress(0);
                        }
                        DownloadManager.getInstance().removeTask(downloadPath);
                    } else {
                        onDetailsHook(details, isWindowFocus);
                    }
                }

                @Override
                public void onError(String message) {
                    // A resolution error only changes the label; progress is left as it was.
                    if (downloadButton != null) {
                        downloadButton.setText("下载失败,点击重试");
                    }
                }
            });
            return;
        }

        // A download already in progress returns here before any label or progress change.
        if (DownloadManager.getInstance().isDownloading(downloadPath)) {
            return;
        }

        if (details.getPackage_status().equals("8")) {
            taskDisabled = true;
            downloadButton.setText("APP已存在,您无法参与此任务");
            progressBar.setProgress(0);
            return;
        }

        // These checks repeat those in handleCpaDetails because this method is also reached from
        // the resolver callback.
        boolean isInstalled = ApkInstaller.getInstance().isInstalled(this, packageName);

        // 检查安装状态与服务器状态是否一致
        if (isInstalled && details.getPackage_status().equals("0")) {
            taskDisabled = true;
            downloadButton.setText("APP已存在,您无法参与此任务");
            progressBar.setProgress(0);
            reportDownloadStatus("8");
            return;
        }

        // An installed app shows full progress. The runtime is submitted automatically only when
        // the window has focus, received is "1" and isScrollable returns true.
        if (isInstalled) {
            downloadButton.setText("开始任务");
            progressBar.setProgress(100);
            if (isWindowFocus && "1".equals(received) && isScrollable()) {
                submitRuntime();
            }
        } else {
            // For an app that is not installed, the label follows this priority: downloaded, then
            // paused, then a fresh download. Every branch shows 100.
            if (DownloadManager.getInstance().isDownloaded(downloadPath)) {
                downloadButton.setText("立即安装");
                progressBar.setProgress(100);
            } else if (DownloadManager.getInstance().isPaused(downloadPath)) {
                downloadButton.setText("继续下载");
                progressBar.setProgress(100);
            } else {
                downloadButton.setText("下载安装");
                progressBar.setProgress(100);

                // 自动点击下载
                if ("1".equals(details.getIs_receive()) && hasIntentParams) {
                    // hasIntentParams is consumed here, so later passes through this method do not
                    // auto-click again unless it is set anew. The click itself also needs autoDown
                    // to be "1".
                    hasIntentParams = false;
                    if ("1".equals(autoDown)) {
                        onButtonClick();
                    }
                }
            }
        }
    }

}
