/*
 * Runs a CPA task screen where the user downloads and installs an app, or fills in a form, and
 * then submits answers. Details arrive through showCpaDetails, which hands them to
 * checkPermissionAndProceed; proceedWithTask then sets default visibility in updateDownloadViews
 * before applyCpaDetails picks labels, progress and dialogs from the server's status strings.
 * onDetailsHook works out the download button's state, resolving the download URL asynchronously
 * and re-entering itself when needed. The taskDisabled and taskFinished flags are shared with the
 * base class and recomputed on every apply. Submission runs handlePostButton, then submitAnswer or
 * prepareSubmit, then the checkTaskAvailable gate, presenter validation and finally
 * submitRuntimeData.
 */
package com.io.cpa.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.common.guide.dialog.StepGuideDialog;
import app.core.common.settings.SettingsManager;
import app.core.download.callback.DownloadCallback2;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadManager;
import app.core.download.manager.DownloadManager2;
import app.dialog4.ContentDialog;

import com.adjust.prosperous.approximation.R;
import com.google.gson.Gson;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CpaDetails;
import com.io.view.widget.ShapeTextView;

import java.util.HashMap;
import java.util.List;

public class CpaAnswerActivity extends BaseCpaActivity {
    /**
     * Read and cleared in onResume, so the installed-package tip shows at most once per time the
     * flag is set.
     */
    public boolean resumeCheckPending;

    public CpaAnswerActivity() {
        resumeCheckPending = false;
    }

    /**
     * Both flags are reset before any check so stale values never survive a refresh; if the early
     * return fires, they stay false. The z argument is only passed on to onDetailsHook.
     */
    public void applyCpaDetails(CpaDetails cpaDetails, boolean z) {
        this.taskDisabled = false;
        this.taskFinished = false;

        if (cpaDetails == null || this.downloadButton == null || this.progressBar == null) {
            return;
        }

        // An is_able_continue of "0" blocks the task outright; a non-empty server tip replaces the
        // default "task disabled, contact support" label.
        if ("0".equals(cpaDetails.getIs_able_continue())) {
            this.taskDisabled = true;
            onTaskUnavailable();
            String tips = cpaDetails.getTips();
            TextView textView = this.downloadButton;
            String str = "任务被禁用，请联系客服";
            if (!TextUtils.isEmpty(tips)) {
                str = cpaDetails.getTips();
            }
            textView.setText(str);
            this.progressBar.setProgress(0);
            return;
        }

        // When checkTaskLimit rejects the details, nothing below runs, so labels and progress keep
        // whatever they showed before.
        if (checkTaskLimit(cpaDetails)) {
            // Only is_state "1" leads to the download and review handling; every other value goes
            // to the else branch, which stops downloads.
            if ("1".equals(cpaDetails.getIs_state())) {
                // Completion takes priority over review and package checks: it stops all downloads
                // and shows "completed, reward issued". onCpaReady fires only when no dialog is
                // currently shown.
                if ("1".equals(cpaDetails.getIs_complete())) {
                    this.taskFinished = true;
                    onTaskUnavailable();
                    DownloadManager.getInstance().stopAll();
                    this.progressBar.setProgress(0);
                    this.downloadButton.setText("任务已完成,奖励已发放");
                    if (this.currentDialog == null) {
                        onCpaReady();
                    }
                    return;
                }

                TextView textView2 = this.submitButton;
                if (textView2 != null) {
                    // A blank review_status is rewritten to "0" on the details object itself, so
                    // every later read in this method sees "0" and the button reads 提交 (submit).
                    if (SettingsManager.getInstance().isBlank(cpaDetails.getReview_status())) {
                        cpaDetails.setReview_status("0");
                    }
                    // "0" and "4" keep the download area and offer submit. Any other value hides
                    // the download area and shows the submit button, but only "1", "2" and "3"
                    // change its text; for example, "5" leaves the previous label in place.
                    if ("0".equals(cpaDetails.getReview_status()) || "4".equals(cpaDetails.getReview_status())) {
                        this.submitButton.setText("提交");
                    } else {
                        hideDownloadView();
                        if ("1".equals(cpaDetails.getReview_status())) {
                            this.submitButton.setText("任务审核中");
                        } else if ("2".equals(cpaDetails.getReview_status())) {
                            this.submitButton.setText("审核完成");
                        } else if ("3".equals(cpaDetails.getReview_status())) {
                            this.submitButton.setText("审核不通过,请点击重新提交");
                        }
                    }
                }

                // A package_status of "8" blocks the task whether or not the app is installed on
                // this device.
                if (cpaDetails.getPackage_status().equals("8")) {
                    this.taskDisabled = true;
                    onTaskUnavailable();
                    this.downloadButton.setText("APP已存在,您无法参与此任务");
                    this.progressBar.setProgress(0);
                    DownloadManager.getInstance().stopAll();
                    return;
                }

                // An app already installed while the server still says "0" is reported as "8", the
                // same value the check above treats as blocked.
                if (ApkInstaller.getInstance().isInstalled(this, this.packageName) && cpaDetails.getPackage_status().equals("0")) {
                    this.taskDisabled = true;
                    onTaskUnavailable();
                    this.downloadButton.setText("APP已存在,您无法参与此任务");
                    this.progressBar.setProgress(0);
                    reportDownloadStatus("8");
                    DownloadManager.getInstance().stopAll();
                    return;
                }

                // The download button state is worked out before the step guide opens, so its
                // label is already correct when the guide closes.
                onDetailsHook(cpaDetails, z);

                // An is_receive of "0" means the task has not been started yet. If step text
                // exists, startTask is deferred until the guide dialog is dismissed; otherwise it
                // runs at once. closeDialogs first keeps any earlier dialog from staying stacked
                // underneath.
                if (TextUtils.equals(cpaDetails.getIs_receive(), "0")) {
                    if (!TextUtils.isEmpty(cpaDetails.getStep())) {
                        String[] splitCommaList = splitCommaList(cpaDetails.getStep());
                        closeDialogs();
                        StepGuideDialog guideDialog = StepGuideDialog.create(this);
                        guideDialog.setSteps(splitCommaList);
                        this.attributeDialog = guideDialog;
                        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // The field is cleared before startTask so it never refers to a
                                // dismissed dialog.
                                CpaAnswerActivity.this.attributeDialog = null;
                                CpaAnswerActivity.this.startTask();
                            }
                        });
                        this.attributeDialog.show();
                    } else {
                        startTask();
                    }
                }
            } else {
                // Any non-"1" state hides the submit button, shows the download block and halts
                // every running download before the completion check.
                onTaskUnavailable();
                DownloadManager.getInstance().stopAll();

                if ("1".equals(cpaDetails.getIs_complete())) {
                    this.taskFinished = true;
                    this.progressBar.setProgress(0);
                    this.downloadButton.setText("任务已完成,奖励已发放");
                    if (this.currentDialog == null) {
                        onCpaReady();
                    }
                    return;
                }

                this.progressBar.setProgress(0);
                // An is_state of "2" shows a dialog that cannot be cancelled; dismissing it
                // finishes the activity. Other unknown states only zero the progress and keep the
                // old label.
                if ("2".equals(cpaDetails.getIs_state())) {
                    this.downloadButton.setText("此CPA任务已下架");
                    closeDialogs();

                    final ContentDialog dialog = ContentDialog.create(this);
                    closeDialogs();
                    View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_game_task_xs, null);
                    ((TextView) inflate.findViewById(R.id.view_tv_content)).setText(Html.fromHtml(getString(R.string.cpa_text_task_not_exist)));
                    // 8 is View.GONE, which hides the start button and leaves close as the only
                    // way out.
                    inflate.findViewById(R.id.btn_start).setVisibility(View.GONE);
                    dialog.setCancelableFlag(false);
                    dialog.setOutsideCancelable(false);
                    inflate.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            CpaAnswerActivity.this.finish();
                        }
                    });
                    dialog.setContent(inflate);
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onTaskUnavailable() {
        // Used for every terminal state: the download block with btn_open is shown, while the H5
        // button and the submit button are hidden.
        findViewById(R.id.ll_download_view).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_open_h5).setVisibility(View.GONE);
        findViewById(R.id.btn_open).setVisibility(View.VISIBLE);
        if (this.submitButton != null) {
            this.submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_download:
                        if (CpaAnswerActivity.this.checkClickThrottle()) {
                            CpaAnswerActivity.this.onButtonClick();
                            return;
                        }
                        return;
                    case R.id.btn_open_h5:
                        CpaAnswerActivity.this.openH5Page(view);
                        return;
                    case R.id.btn_post:
                        CpaAnswerActivity.this.handlePostButton(view);
                        return;
                    default:
                        return;
                }
            }
        };
        this.downloadButton.setOnClickListener(onClickListener);
        this.submitButton = findViewById(R.id.btn_post);
        this.submitButton.setOnClickListener(onClickListener);
        findViewById(R.id.btn_open_h5).setOnClickListener(onClickListener);
    }

    @Override
    public void onDetailsHook(final CpaDetails cpaDetails, final boolean z) {
        this.taskDisabled = false;
        TextView textView;

        if (isEmptyText(this.downloadPath)) {
            textView = this.downloadButton;
            if (textView != null) {
                textView.setText("下载失败,点击重试");
            }
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(0);
                return;
            }
            return;
        }

        // The callback re-enters this method only with a URL that passes isValidUrl. A
        // still-invalid result shows an error and removes the task instead, so the resolution
        // never loops.
        if (!ApkInstaller.getInstance().isValidUrl(this.downloadPath)) {
            this.downloadButton.setText("检查安装包状态中");
            this.progressBar.setProgress(0);
            DownloadManager2.getInstance().resolveUrl(this.downloadPath, new DownloadCallback2() {
                @Override // app.core.download.callback.DownloadCallback2
                public void onSuccess(String str) {
                    CpaAnswerActivity.this.downloadPath = str;
                    if (!ApkInstaller.getInstance().isValidUrl(CpaAnswerActivity.this.downloadPath)) {
                        if (CpaAnswerActivity.this.downloadButton != null) {
                            CpaAnswerActivity.this.downloadButton.setText("下载地址异常，请联系客服");
                            CpaAnswerActivity.this.progressBar.setProgress(0);
                        }
                        DownloadManager.getInstance().removeTask(CpaAnswerActivity.this.downloadPath);
                        return;
                    }
                    CpaAnswerActivity.this.onDetailsHook(cpaDetails, z);
                }

                @Override // app.core.download.callback.DownloadCallback2
                public void onError(String str) {
                    if (CpaAnswerActivity.this.downloadButton != null) {
                        CpaAnswerActivity.this.downloadButton.setText("下载失败,点击重试");
                    }
                }
            });
            return;
        }

        // While a download runs, the method returns early and leaves the current text and progress
        // untouched.
        if (DownloadManager.getInstance().isDownloading(this.downloadPath)) {
            return;
        }

        // Repeats the package checks from applyCpaDetails because this method is also re-entered
        // from the resolution callback.
        if (cpaDetails.getPackage_status().equals("8")) {
            this.taskDisabled = true;
            this.downloadButton.setText("APP已存在,您无法参与此任务");
            this.progressBar.setProgress(0);
            return;
        }

        boolean opened = ApkInstaller.getInstance().isInstalled(this, this.packageName);
        if (opened && cpaDetails.getPackage_status().equals("0")) {
            this.taskDisabled = true;
            this.downloadButton.setText("APP已存在,您无法参与此任务");
            this.progressBar.setProgress(0);
            reportDownloadStatus("8");
            return;
        }

        // Every branch sets progress to 100, so the bar always renders full behind the label.
        if (opened) {
            this.downloadButton.setText("开始任务");
            this.progressBar.setProgress(100);
        } else if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
            this.downloadButton.setText("立即安装");
            this.progressBar.setProgress(100);
        } else if (DownloadManager.getInstance().isPaused(this.downloadPath)) {
            this.downloadButton.setText("继续下载");
            this.progressBar.setProgress(100);
        } else {
            this.downloadButton.setText("下载安装");
            this.progressBar.setProgress(100);
            // Auto-start happens once: clearing hasIntentParams stops re-entry, such as after URL
            // resolution, from starting the download again. It starts only when autoDown is "1".
            if (TextUtils.equals(cpaDetails.getIs_receive(), "1") && this.hasIntentParams) {
                this.hasIntentParams = false;
                if (TextUtils.equals(this.autoDown, "1")) {
                    onButtonClick();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        if (i == 101) {
            if (!TextUtils.isEmpty(this.packageName) && ApkInstaller.getInstance().isInstalled(getContext(), this.packageName)) {
                showErrorTip(getString(R.string.cpa_text_error_time_unopen));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cap_answer);
    }

    @Override
    public void onFinishTask() {
        if (cpaIsContinue()) {
            submitAnswer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.resumeCheckPending) {
            this.resumeCheckPending = false;
            if (!TextUtils.isEmpty(this.packageName) && ApkInstaller.getInstance().isInstalled(getContext(), this.packageName)) {
                showErrorTip(getString(R.string.cpa_text_error_time_unopen));
            }
        }
    }

    @Override
    public void showCpaDetails(CpaDetails cpaDetails, boolean z) {
        super.showCpaDetails(cpaDetails, z);
        if (!isFinishing()) {
            checkPermissionAndProceed(cpaDetails, z);
        }
    }

    @Override
    public void proceedWithTask(CpaDetails cpaDetails, boolean z) {
        super.proceedWithTask(cpaDetails, z);
        if (!isFinishing()) {
            updateDownloadViews(cpaDetails);
            applyCpaDetails(cpaDetails, z);
        }
    }

    /**
     * Returns true when no package or download path exists, which is a form-only task, or when
     * forbiddenOpen is set. Otherwise it always returns false, with a tip chosen by state:
     * installed, downloaded but not installed, or not downloaded.
     */
    public final boolean checkTaskAvailable() {
        boolean z;
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.downloadPath)) {
            return true;
        }
        if (this.forbiddenOpen) {
            return true;
        }
        if (ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            z = false;
            showErrorTip(getString(R.string.cpa_text_error_time_open));
        } else if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
            z = false;
            showErrorTip(getString(R.string.cpa_text_error_uninstanll));
        } else {
            z = false;
            showErrorTip(getString(R.string.cpa_text_error_undownload));
        }
        return z;
    }

    public final void handlePostButton(View view) {
        // Acts on the button's visible label, so these strings must match the labels set in
        // applyCpaDetails exactly. Labels such as 任务审核中 (under review) do nothing.
        String trim = ((TextView) view).getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            if ("提交".equals(trim)) {
                // isScrollViewOnly chooses between sending directly and running prepareSubmit
                // first.
                if (isScrollViewOnly()) {
                    submitAnswer();
                } else {
                    prepareSubmit();
                }
            } else if ("审核不通过,请点击重新提交".equals(trim)) {
                loadTemplate();
            }
        }
    }

    public final void submitAnswer() {
        if (this.presenter != null && checkTaskAvailable()) {
            // Validate all input rules before submitting
            if (!this.presenter.validate(true)) {
                return;
            }
            // Each key is added only for a non-empty list, so with no answers and no screenshots
            // an empty map is submitted. For example, answers ["a","b"] become answer = ["a","b"]
            // as JSON text.
            HashMap<String, String> runtimeSubmitData = new HashMap();
            List<String> templeteFormBody = this.presenter.getTempleteFormBody();
            if (templeteFormBody != null && templeteFormBody.size() > 0) {
                runtimeSubmitData.put("answer", new Gson().toJson(templeteFormBody));
            }
            List<String> templeteScreenshot = this.presenter.getTempleteScreenshot();
            if (templeteScreenshot != null && templeteScreenshot.size() > 0) {
                runtimeSubmitData.put("images", new Gson().toJson(templeteScreenshot));
            }
            submitRuntimeData(runtimeSubmitData);
        }
    }

    public final void updateDownloadViews(CpaDetails cpaDetails) {
        View findViewById = findViewById(R.id.ll_download_view);
        ShapeTextView shapeTextView = findViewById(R.id.btn_open_h5);
        View findViewById2 = findViewById(R.id.btn_open);
        // The H5 URL is stored in the button's tag, where openH5Page reads it back.
        String externalUrl = getExternalUrl(cpaDetails);
        shapeTextView.setTag(externalUrl);
        shapeTextView.setVisibility(TextUtils.isEmpty(externalUrl) ? 8 : 0);
        findViewById2.setVisibility(TextUtils.isEmpty(cpaDetails.getDown_path()) ? 8 : 0);
        // The download block replaces the submit button whenever a download path or an external
        // URL exists; only when both are empty is the submit button shown.
        if (!TextUtils.isEmpty(cpaDetails.getDown_path()) || !TextUtils.isEmpty(externalUrl)) {
            findViewById.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(cpaDetails.getDown_path())) {
            findViewById.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(externalUrl)) {
            findViewById.setVisibility(View.VISIBLE);
            this.submitButton.setVisibility(View.GONE);
        } else {
            findViewById.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the submit button in place of the download block once a review state is active.
     */
    public void hideDownloadView() {
        findViewById(R.id.ll_download_view).setVisibility(View.GONE);
        TextView textView = this.submitButton;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the URL stored in the tag by updateDownloadViews; a null tag is ignored.
     */
    public final void openH5Page(View view) {
        if (view.getTag() != null) {
            String str = (String) view.getTag();
            CpaWebActivity.loadUrl(getContext(), str, "");
        }
    }
}
