/*
 * Runs a CPA task screen where the user gets the target app (or an H5 page) and then submits form
 * answers and screenshots for review. Task details reach showCpaDetails, which goes through
 * checkPermissionAndProceed to proceedWithTask; that binds the H5/open buttons and then
 * applyDetailsState picks labels, dialogs and visibility from the detail fields. applyDetailsState
 * calls onDetailsHook for the download button's label, and onDetailsHook may resolve the download
 * URL asynchronously and then run itself again. The submit button's text is the state that
 * handleSubmitClick reads. taskDisabled, taskFinished, downloadPath, hasIntentParams and the
 * buttons are shared with the base activity.
 */
package com.io.cpa.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.io.cpa.base.BaseCpaActivity;
import com.io.cpa.bean.CpaDetails;
import com.io.view.widget.ShapeTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 截图提交
 */
public class CpaScreenshotActivity extends BaseCpaActivity {

    /**
     * Only inflates the layout; the buttons and the progress bar used later all come from
     * R.layout.activity_cap_screenshot.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cap_screenshot);
    }

    @Override
    public void initView() {
        // One listener serves all three buttons and dispatches on view id; only the download
        // button is throttled through checkClickThrottle, so repeated submit or H5 taps all go
        // through.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_download:
                        if (checkClickThrottle()) {
                            onButtonClick();
                        }
                        break;
                    case R.id.btn_post:
                        handleSubmitClick(view);
                        break;
                    case R.id.btn_open_h5:
                        openH5Page(view);
                        break;
                }
            }
        };

        // downloadButton gets no findViewById here, so it must already be assigned when initView
        // runs, while submitButton is assigned here and stays null before that.
        downloadButton.setOnClickListener(onClickListener);
        submitButton = findViewById(R.id.btn_post);
        submitButton.setOnClickListener(onClickListener);
        findViewById(R.id.btn_open_h5).setOnClickListener(onClickListener);
    }

    /**
     * 处理提交按钮点击事件
     *
     * @param view 当前点击的视图
     */
    public final void handleSubmitClick(View view) {
        // The button's own label is the submit state, written by applyDetailsState, so the cast
        // assumes this is only wired to the btn_post TextView.
        TextView textView = (TextView) view;
        String status = textView.getText().toString();
        
        if (TextUtils.isEmpty(status)) {
            return;
        }
        
        // Only two labels act: "提交" submits (form answers via submitAnswers when isScrollViewOnly,
        // otherwise completeTask) and the rejected label reloads the template; labels such as
        // "任务审核中" or "审核完成" do nothing on click.
        if ("提交".equals(status)) {
            if (this.isScrollViewOnly()) {
                submitAnswers();
            } else {
                completeTask();
            }
        } else if ("审核不通过,请点击重新提交".equals(status)) {
            loadTemplate();
        }
    }

    /**
     * 提交答案到服务器（统一处理模板数据和截图）
     */
    public final void submitAnswers() {
        // A null scrollView or a failed validate(true) returns silently, before the wait dialog is
        // shown.
        if (scrollView == null || !scrollView.validate(true)) {
            return;
        }

        HashMap<String, String> table = new HashMap<>();
        
        // 处理模板表单数据
        List<String> templateData = scrollView.getTempleteFormBody();
        // The answer key is only added for a non-empty list, serialized by Gson as a JSON array,
        // e.g. [a, b] becomes ["a","b"].
        if (templateData != null && templateData.size() > 0) {
            table.put("answer", new Gson().toJson(templateData));
        }
        
        // 处理截图数据
        List<String> allScreenshots = scrollView.getTempleteScreenshot();
        // Screenshots follow the same rule under "images"; if both lists are empty the table is
        // still submitted with no keys.
        if (allScreenshots != null && allScreenshots.size() > 0) {
            // 将截图数据作为图片数据提交
            table.put("images", new Gson().toJson(allScreenshots));
        }

        // 提交各部分数据
        toggleWaitDialog(true);
        // The wait dialog is shown before the request starts; nothing in this method dismisses it.
        submitRuntimeData(table);
    }



    /**
     * 重写详情处理逻辑
     *
     * @param cpaDetails CPA详情
     * @param isNoTips   是否不显示提示
     */
    @Override
    public void onDetailsHook(CpaDetails cpaDetails, boolean isNoTips) {
        // Clears taskDisabled, then tests cases in order and returns at the first match, so
        // earlier checks (empty path, unresolved URL, running download) win over install state.
        taskDisabled = false;
        // An empty downloadPath stops every download and offers a retry label with the bar at 0.
        if (isEmptyText(downloadPath)) {
            DownloadManager.getInstance().stopAll();
            if (downloadButton != null)
                downloadButton.setText("下载失败,点击重试");
            if (progressBar != null) {
                progressBar.setProgress(0); // 使用普通进度条设置进度为0
            }
            return;
        }
        // A path that isValidUrl rejects is resolved through DownloadManager2; on success the
        // result replaces downloadPath and the method runs again with the same arguments, which
        // now passes this check. If the resolved path is still invalid it shows an error label and
        // removes the task instead, so the re-entry cannot repeat.
        if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
            downloadButton.setText("检查安装包状态中");
            progressBar.setProgress(0); // 使用普通进度条设置进度为0

            DownloadManager2.getInstance().resolveUrl(downloadPath, new DownloadCallback2() {

                @Override
                public void onSuccess(String localPath) {
                    downloadPath = localPath;
                    if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
                        if (downloadButton != null) {
                            downloadButton.setText("下载地址异常，请联系客服");
                            progressBar.setProgress(0); // 使用普通进度条设置进度为0
                        }
                        DownloadManager.getInstance().removeTask(downloadPath);
                        return;
                    }
                    onDetailsHook(cpaDetails, isNoTips);
                }

                @Override
                public void onError(String error) {
                    if (downloadButton != null) {
                        downloadButton.setText("下载失败,点击重试");
                    }
                }
            });
            return;
        }
        // While this path is downloading, the label and progress are left as they are.
        if (DownloadManager.getInstance().isDownloading(downloadPath)) {
            return;
        }

        // A package_status of "8" disables the task whether or not the app is installed.
        if (cpaDetails.getPackage_status().equals("8")) {
            taskDisabled = true;
            downloadButton.setText("APP已存在,您无法参与此任务");
            progressBar.setProgress(0); // 使用普通进度条设置进度为0
            return;
        }
        boolean installed = ApkInstaller.getInstance().isInstalled(this, packageName);
        //判断应用是否已安装
        if (installed && cpaDetails.getPackage_status().equals("0")) {
            taskDisabled = true;
            downloadButton.setText("APP已存在,您无法参与此任务");
            progressBar.setProgress(0); // 使用普通进度条设置进度为0
            reportDownloadStatus("8");
            return;
        }

        //若已安装，显示启动应用
        if (installed) {
            downloadButton.setText("开始任务");
            progressBar.setProgress(100);
        } else {
            //下载完成，立即安装
            if (DownloadManager.getInstance().isDownloaded(downloadPath)) {
                downloadButton.setText("立即安装");
                progressBar.setProgress(100);
            } else if (DownloadManager.getInstance().isPaused(downloadPath)) {
                downloadButton.setText("继续下载");
                progressBar.setProgress(100);
            } else {
                downloadButton.setText("下载安装");
                progressBar.setProgress(100);

                // hasIntentParams is cleared on the first pass through here, even when autoDown is
                // not "1", so the automatic onButtonClick happens at most once, including after a
                // URL re-resolve.
                if ("1".equals(cpaDetails.getIs_receive()) && hasIntentParams) {
                    hasIntentParams = false;

                    if ("1".equals(autoDown))
                        onButtonClick();
                }

            }
        }
    }

    /**
     * 重写CPA详情显示逻辑
     *
     * @param cpaDetails CPA详情
     */

    @Override
    public void showCpaDetails(CpaDetails cpaDetails, boolean isNoTips) {
        // super runs first; a finishing activity skips checkPermissionAndProceed.
        super.showCpaDetails(cpaDetails, isNoTips);
        if (isFinishing()) return;
        checkPermissionAndProceed(cpaDetails, isNoTips);
    }

    @Override
    public void proceedWithTask(CpaDetails cpaDetails, boolean isNoTips) {
        // bindOpenH5Button must run before applyDetailsState, because onTaskUnavailable, called
        // from it, overrides the visibility it sets (H5 hidden, btn_open shown).
        super.proceedWithTask(cpaDetails, isNoTips);
        if (isFinishing()) return;
        
        // 绑定打开H5按钮点击事件
        bindOpenH5Button(cpaDetails);
        
        // 根据任务状态更新按钮显示
        applyDetailsState(cpaDetails, isNoTips);
    }

    @Override
    public void onFinishTask() {
        // 任务完成：如果需要提交，先提交数据
        if (cpaIsContinue()) {
            // Submits only when cpaIsContinue is true; otherwise finishing the task does nothing
            // here.
            submitAnswers();
        }
    }

    @Override
    public void onTaskUnavailable() {
        // Swaps to the download row with the native open button: submit and H5 buttons are hidden.
        super.onTaskUnavailable();
        if (submitButton != null) {
            submitButton.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_download).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_open_h5).setVisibility(View.GONE);
        findViewById(R.id.btn_open).setVisibility(View.VISIBLE);
    }

    /**
     * 绑定打开H5按钮点击事件
     *
     * @param cpaDetails CPA详情
     */
    public final void bindOpenH5Button(CpaDetails cpaDetails) {
        // The URL is stored as the button's tag for openH5Page. A non-empty down_path wins: with
        // both down_path and a URL set, btn_open shows and the H5 button hides; with neither, the
        // whole row is hidden.
        String url = getExternalUrl(cpaDetails);
        ShapeTextView btnOpenH5 = findViewById(R.id.btn_open_h5);
        btnOpenH5.setTag(url);
        View downloadLayout = findViewById(R.id.rl_download);
        if (TextUtils.isEmpty(cpaDetails.getDown_path()) && TextUtils.isEmpty(url)) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cpaDetails.getDown_path())) {
                btnOpenH5.setVisibility(View.GONE);
                findViewById(R.id.btn_open).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(url)) {
                btnOpenH5.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_open).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Review states trade the download row for the submit button.
     */
    public void showReviewStatus() {
        if (submitButton != null) submitButton.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_download).setVisibility(View.GONE);
    }

    /**
     * 打开H5页面
     *
     * @param view 当前点击的视图
     */
    public final void openH5Page(View view) {
        // Only a non-null tag opens the web page; the tag is whatever getExternalUrl returned in
        // bindOpenH5Button.
        if (view.getTag() != null) {
            String url = (String) view.getTag();
            CpaWebActivity.loadUrl(getContext(), url, "");
        }
    }

    /**
     * 应用任务详情状态信息到界面
     *
     * @param cpaDetails CPA任务详情
     * @param isNoTips   是否不显示提示
     */
    public void applyDetailsState(CpaDetails cpaDetails, boolean isNoTips) {
        // Both flags are reset on every call so state from an earlier details load does not carry
        // over, even when the null check below returns.
        taskDisabled = false;
        taskFinished = false;
        
        if (cpaDetails == null || downloadButton == null || progressBar == null) {
            return;
        }
        
        // 检查任务是否被禁用
        if ("0".equals(cpaDetails.getIs_able_continue())) {
            taskDisabled = true;
            onTaskUnavailable();
            downloadButton.setText(TextUtils.isEmpty(cpaDetails.getTips()) ? "任务被禁用，请联系客服" : cpaDetails.getTips());
            progressBar.setProgress(0); // 使用普通进度条设置进度为0
            return;
        }
        
        // 检查任务限制条件
        if (!checkTaskLimit(cpaDetails)) {
            // When checkTaskLimit fails nothing below runs and both flags stay false.
            return;
        }
        
        if ("1".equals(cpaDetails.getIs_state())) {
            // Completed active task: downloads stop and the submit button turns grey; onCpaReady
            // runs only while successGuideDialog is null.
            if ("1".equals(cpaDetails.getIs_complete())) {
                taskFinished = true;
                onTaskUnavailable();
                DownloadManager.getInstance().stopAll();
                progressBar.setProgress(0); // 使用普通进度条设置进度为0
                downloadButton.setText("任务已完成,奖励已发放");
                if (submitButton != null) {
                    submitButton.setText("任务已完成,奖励已发放");
                    submitButton.setBackGroundColor(Color.parseColor("#DBDBDB"));
                    submitButton.setBackGroundSelectedColor(Color.parseColor("#AAAAAA"));
                }
                if (successGuideDialog == null) {
                    onCpaReady();
                }
                return;
            } else {
                if (submitButton != null) {
                    // review_status "0" or "4" sets the label to "提交" with no visibility change;
                    // any other value calls showReviewStatus, and only "1", "2" and "3" change the
                    // label, so another value keeps the old text.
                    if ("0".equals(cpaDetails.getReview_status()) || "4".equals(cpaDetails.getReview_status())) {
                        // 提交
                        submitButton.setText("提交");
                    } else {
                        showReviewStatus();
                        if ("1".equals(cpaDetails.getReview_status())) {
                            submitButton.setText("任务审核中");
                        } else if ("2".equals(cpaDetails.getReview_status())) {
                            submitButton.setText("审核完成");
                        } else if ("3".equals(cpaDetails.getReview_status())) {
                            submitButton.setText("审核不通过,请点击重新提交");
                        }
                    }
                }
            }
            // Repeats onDetailsHook's "8" and installed checks but also calls onTaskUnavailable
            // and stops all downloads.
            if (cpaDetails.getPackage_status().equals("8")) {
                taskDisabled = true;
                onTaskUnavailable();
                downloadButton.setText("APP已存在,您无法参与此任务");
                progressBar.setProgress(0); // 使用普通进度条设置进度为0
                DownloadManager.getInstance().stopAll();
                return;
            }
            if (ApkInstaller.getInstance().isInstalled(this, packageName) && cpaDetails.getPackage_status().equals("0")) {
                taskDisabled = true;
                onTaskUnavailable();
                downloadButton.setText("APP已存在,您无法参与此任务");
                progressBar.setProgress(0); // 使用普通进度条设置进度为0
                // 上报状态
                reportDownloadStatus("8");

                DownloadManager.getInstance().stopAll();
                return;
            } else {
                // onDetailsHook may finish asynchronously; the is_receive check below does not
                // wait for it.
                onDetailsHook(cpaDetails, isNoTips);
            }
            // For is_receive "0" the step text, split by splitCommaList, is shown as a step guide,
            // and startTask runs when it is dismissed; with no step text startTask runs at once.
            if ("0".equals(cpaDetails.getIs_receive())) {
                if (!TextUtils.isEmpty(cpaDetails.getStep())) {
                    String[] texts = splitCommaList(cpaDetails.getStep());
                    dismissDialogs();
                    // 步骤指南弹窗
                    StepGuideDialog stepGuideDialog = StepGuideDialog.create(this);
                    stepGuideDialog.setSteps(texts);
                    // attributeDialog holds the open guide so dismissDialogs can close it; it is
                    // cleared on dismiss, which also fires startTask.
                    attributeDialog = stepGuideDialog;
                    stepGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            attributeDialog = null;
                            startTask();
                        }
                    });
                    attributeDialog.show();
                } else {
                    startTask();
                }
            }
        } else {
            // Any is_state other than "1": the task is made unavailable, downloads stop and the
            // submit button turns grey before the cases below.
            onTaskUnavailable();
            DownloadManager.getInstance().stopAll();
            if (submitButton != null){
                submitButton.setBackGroundColor(Color.parseColor("#DBDBDB"));
                submitButton.setBackGroundSelectedColor(Color.parseColor("#AAAAAA"));
            }
            if ("1".equals(cpaDetails.getIs_complete())) {
                taskFinished = true;
                progressBar.setProgress(0); // 使用普通进度条设置进度为0
                downloadButton.setText("任务已完成,奖励已发放");
                if (submitButton != null) submitButton.setText("任务已完成,奖励已发放");
                if (successGuideDialog == null) {
                    onCpaReady();
                }
                return;
            }
            progressBar.setProgress(0); // 使用普通进度条设置进度为0
            // 任务已下架
            if ("2".equals(cpaDetails.getIs_state())) {
                downloadButton.setText("此CPA任务已下架");
                if (submitButton != null) submitButton.setText("此CPA任务已下架");
                dismissDialogs();
                ContentDialog contentDialog = ContentDialog.create(this);
                dismissDialogs();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_task_xs, null);
                TextView tvContent = dialogView.findViewById(R.id.view_tv_content);
                tvContent.setText(Html.fromHtml(getString(R.string.cpa_text_task_not_exist)));
                dialogView.findViewById(R.id.btn_start).setVisibility(View.GONE);
                contentDialog.setCancelableFlag(false);
                contentDialog.setOutsideCancelable(false);
                dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                return;
            }
        }
    }
}
