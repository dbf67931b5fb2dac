/*
 * Runs one reward task, either as a web page (when the launching intent carries a url) or as a
 * native template in a scroll view, and walks it from launch through download, install and submit
 * to the payout dialogs. onCreate registers a shared download callback and a package add/remove
 * receiver; setContentView builds the shared shell and ends in checkPermissionAndStart, which
 * gates parseIntent on the phone-state permission. The presenter answers through the CpaView
 * callbacks (details, template, status, finish results, errors), which fill the string flag fields
 * that later checks read. The download button's label doubles as the task state that onButtonClick
 * branches on, and onDestroy undoes each registration.
 */
package com.io.cpa.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.NewbiesActActivity;
import com.io.base.TopBaseActivity;
import com.io.cpa.bean.CPAResult;
import com.io.cpa.bean.CheckBoxInfo;
import com.io.cpa.bean.CpaAttributeInfo;
import com.io.cpa.bean.CpaDetails;
import com.io.cpa.bean.CpaFinishResult;
import com.io.cpa.bean.CpaStatus;
import com.io.cpa.bean.CpaTemplete;
import com.io.cpa.bean.TaskItem;
import com.io.cpa.ui.dialog.CpaSuccessGuideDialog;
import com.io.cpa.view.CpaErrorEventLayout;
import com.io.cpa.view.CpaPermissionRequstView;
import com.io.cpa.view.CpaScrollView;
import com.io.cpa.view.CpaWebView;
import com.io.game.bean.ApkInfo;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.ShapeTextView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.core.AppContext;
import app.api2.PingRequest;
import app.base.BaseDialog;
import app.net.api.ApiParams;
import core.app.cpa.contract.CpaContract;
import core.app.cpa.flow.ApkDownloadFlow;
import app.core.common.permission.callback.PermissionResultCallback;
import app.core.common.permission.manager.AppPermissionManager;
import app.permission.PermissionRequest;
import core.app.cpa.presenter.CpaPresenter;
import app.core.common.settings.SettingsManager;
import core.app.cpa.template.manager.TemplateManager;
import app.api2.EventTracker;
import core.app.cpa.ui.dialog.CheckBoxDialog;
import core.app.cpa.ui.dialog.ErrorTipDialog;
import app.core.common.guide.dialog.NewbieGuideDialog;
import core.app.cpa.ui.dialog.ResultDialog;
import app.core.common.guide.dialog.StepGuideDialog;
import core.app.cpa.ui.dialog.TaskListDialog;
import core.app.cpa.ui.dialog.WaitDialog;
import app.core.common.click.ClickThrottle;
import core.app.cpa.web.CpaView;
import core.app.cpa.web.CpaWebChromeClient;
import core.app.cpa.web.CpaWebViewClient;
import app.core.page.contract.WebPageContract;
import app.core.download.callback.DownloadCallback;
import app.core.download.callback.DownloadCallback2;
import app.core.download.manager.ApkInstaller;
import app.core.download.manager.DownloadCleaner;
import app.core.download.manager.DownloadManager;
import app.core.download.manager.DownloadManager2;
import app.image.ImageSaver;
import core.app.game.ui.dialog.LimitTipDialog;
import core.app.js.bridge.JsBridge;
import app.dialog2.TaskUnlockDialog;
import app.permission.PermissionChecker;
import app.route.ActivityLauncher;
import app.manager.CacheManager;
import app.callback.ResultCallback;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.dialog4.ConfirmDialog;
import app.dialog4.ContentDialog;
import app.init.Initializer;
import reactive.functions.ActionCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCpaActivity extends TopBaseActivity implements CpaView, JsBridge.JsCallback, CpaContract, WebPageContract {

    /**
     * Both start empty, so continueTask, checkTaskConditions, showErrorTip and onAnswerError treat
     * the task as having no app until showCpaDetails fills them. That method takes the server
     * value whenever it is non-empty and otherwise keeps the current one. downloadPath can later
     * be replaced by the resolved address in download(), and every download callback compares
     * against it.
     */
    public String packageName = "";
    public String downloadPath = "";
    public String taskTitle;
    public String title;
    public String cpaId;
    public String taskId;
    public String cpaType;
    public String money;
    /**
     * Filled by showCpaDetails with "000" appended to the server runtime, so "30" becomes "30000".
     * checkTaskConditions parses it with parseLong and compares it against today's foreground
     * value of the installed app.
     */
    public String runtime;
    /**
     * These flags are "0"/"1" strings tested as "1".equals(field), so a null read from the server
     * never throws in those checks. showCpaDetails overwrites most of them through defaultIfEmpty,
     * which means an empty server value leaves the default in place.
     */
    public String titleMode = "0";
    public String autoDown = "0";
    public String reward = "0";
    public String composite = "0";
    public String received = "0";
    public String packageStatus = "0";
    public String completed = "0";
    public String framePermission = "0";
    public String runtimePermission = "0";

    /**
     * Set from the attribute info in showCpaAttribute. While it is empty, the task-list dialog's
     * button shows the "earn more" text and onConfirm falls back to a fixed navigation deep link.
     */
    public String jumpUrl = null;
    public String webUrl;
    /**
     * Taken from the "back_type" extra. An empty value or "0" selects the navigation link; any
     * other value becomes the type parameter of the jump link built in showResultDialog.
     */
    public String backType = "0";
    public String source;
    public String showSuccess;
    /**
     * Read first by cpaIsContinue and cpaIsInvalid, which stop the flow with a centered toast;
     * onDestroy resets it and taskDisabled to false.
     */
    public boolean taskFinished = false;

    /**
     * Starts true. showCpaDetails sets it from forbidden_open only on the first details response
     * (while taskTitle is still empty), and onButtonClick and openOrInstall replace it with the
     * result of isTimeOpen. When true, continueTask answers the page with isContinue(1), and
     * checkTaskConditions passes an installed app whose runtimePermission is "0".
     */
    public boolean forbiddenOpen = true;
    public boolean taskDisabled = false;

    public String guide = "0";
    /**
     * Read only in onResume, together with guide "1" and an "expire" task type, to submit fixed
     * runtime values once no success guide dialog is showing.
     */
    public boolean pendingGuide;

    /**
     * Set true by parseIntent only after cpa_id and cpa_type are both present; onDestroy clears
     * it.
     */
    public boolean hasIntentParams = false;
    /**
     * Completion status text from the last details response; pushed into the scroll view,
     * reapplied after each template bind, and returned by getCpaDate.
     */
    public String completeStatusText = null;
    /**
     * Created lazily by checkClickThrottle.
     */
    public ClickThrottle clickThrottle;

    public CpaWebView webView;

    public CpaWebChromeClient webChromeClient;

    public ProgressBar progressBar;

    public TextView downloadButton;

    public ShapeTextView submitButton;

    public WaitDialog waitDialog;

    public View contentView;

    public DataLoadingView loadingView;

    public CpaScrollView scrollView;

    /**
     * closeDialogs dismisses and clears it. onResume's refresh for an installed "expire" task runs
     * only while it is null.
     */
    public StepGuideDialog attributeDialog;

    public BootReceiver packageReceiver;
    /**
     * Set by every reportDownloadStatus call. The package receiver reports an uninstall only while
     * it is still false.
     */
    public boolean reported;
    public SwipeRefreshLayout refreshLayout;
    public CpaPresenter presenter;
    /**
     * Holds the single result dialog on screen. Each dialog's dismiss listener sets it back to
     * null, and finish, onDestroy and closeDialogs dismiss whatever it holds.
     */
    public BaseDialog currentDialog;

    /**
     * Created on first use in proceedWithTask and destroyed and cleared in onDestroy.
     */
    public ApkDownloadFlow launcher;
    /**
     * Non-null only while the guide dialog from a status "4" finish result is showing; its dismiss
     * listener clears it. The field keeps a second one from being built and holds off the
     * fixed-runtime submit in the package receiver and onResume.
     */
    public CpaSuccessGuideDialog successGuideDialog;

    /**
     * Registered with the DownloadManager singleton in onCreate and removed in onDestroy. Each
     * handler first compares the event url with downloadPath, so events for any other download are
     * ignored.
     */
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onConnection(String url) {
            if (url.equals(downloadPath)) {
                if (downloadButton != null) {
                    downloadButton.setText("下载连接中");
                }
            }
        }

        @Override
        public void onStart(int status, String url, int currentSize, int totalSize) {
            // A positive status is shown as a percentage to resume from; for example status 35
            // sets the label to "35%" and the bar to 35. Zero or less shows the "starting" label.
            // Every start is reported with status "1".
            if (url.equals(downloadPath)) {
                if (status > 0) {
                    if (downloadButton != null) {
                        downloadButton.setText(status + "%");
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(status);
                    }
                } else {
                    if (downloadButton != null) {
                        downloadButton.setText("开始下载中");
                    }
                }
                reportDownloadStatus("1");
            }
        }

        @Override
        public void onProgress(int percent, String url, int currentSize, int totalSize) {
            if (url.equals(downloadPath)) {
                // Only relabels when the percent differs from the bar's current value, so repeated
                // events for the same percent do not touch the views. With no progress bar nothing
                // is updated.
                if (progressBar != null && percent != progressBar.getProgress()) {
                    if (downloadButton != null) {
                        downloadButton.setText(percent + "%");
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                    }
                }
            }
        }

        @Override
        public void onPause(String url) {
            if (url.equals(downloadPath)) {
                if (downloadButton != null) {
                    downloadButton.setText("继续下载");
                }
            }
        }

        @Override
        public void onSuccess(File file, String url) {
            // Fills the bar, switches the label to the install text that onButtonClick maps to
            // openOrInstall, reports "2" and hands the file to ApkInstaller right away.
            if (url.equals(downloadPath)) {
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                if (downloadButton != null) {
                    downloadButton.setText("立即安装");
                }
                reportDownloadStatus("2");
                installApk(file);
            }
        }

        @Override
        public void onError(int status, String errorMessage, final String url) {
            // The retry label set here is one onButtonClick maps to download(). When the layout
            // has a web-download button it is shown and opens the failed url through
            // DimenUtils.openUrl, and the open-in-H5 button is hidden; either way the failure is
            // reported with status "5".
            if (url.equals(downloadPath)) {
                if (downloadButton != null) {
                    downloadButton.setText("下载失败,重新下载");
                }
                TextView view = findViewById(R.id.btn_web_download);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DimenUtils.openUrl(getActivity(), url);
                        }
                    });
                    TextView text = findViewById(R.id.btn_open_h5);
                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }
                reportDownloadStatus("5");
            }
        }
    };

    /**
     * Called from setContentView after the shell views and setupWebView and before the intent is
     * parsed, so any webView or submitButton it assigns already exists when parseIntent and later
     * checks run.
     */
    public abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setLightMode(true, this);
        // Translucent status bar lets content draw under it, and adjust-resize shrinks the window
        // when the keyboard opens so input fields stay visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The callback is added before anything can start a download, so no early progress event
        // for this task is missed.
        DownloadManager.getInstance().addCallback(downloadListener);
        // getPresenter would also build one on demand; creating it here means refreshTaskStatus,
        // which reads the field directly, has a presenter from the start.
        this.presenter = new CpaPresenter();
        this.presenter.attachView(this);
        this.packageReceiver = new BootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added/removed broadcasts carry a "package:" data uri, and a filter without that
        // data scheme would not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(this.packageReceiver, intentFilter);
    }

    @Override
    public void setContentView(@LayoutRes int i) {
        // The subclass layout is inflated separately, stretched to fill, and placed into the
        // container of the shared activity_base shell; the window then receives the whole shell,
        // so later findViewById calls see both shell and subclass views.
        View inflate = getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = View.inflate(this, i, null);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) inflate.findViewById(R.id.container)).addView(contentView);
        getWindow().setContentView(inflate);

        loadingView = findViewById(R.id.base_loading_view);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The retry on the loading view only reloads details, not the web page.
                loadDetails();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A web task reloads its page; a native task asks the presenter for details again.
                // Both paths also refresh the task status with "1" and false.
                if (!TextUtils.isEmpty(webUrl) && webView != null) {
                    webView.reload();
                } else {
                    getPresenter().loadDetails(cpaId, taskId, cpaType);
                }
                refreshTaskStatus("1", false);
            }
        });
        ((CustomTitleView) findViewById(R.id.title_view)).setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                AppManager.getInstance().openCustomerService(BaseCpaActivity.this, 7);
            }
        });
        downloadButton = findViewById(R.id.btn_download);
        // This label is the state that onButtonClick reads; it stays on the querying text until
        // status or download callbacks replace it.
        downloadButton.setText("查询任务状态中");
        progressBar = findViewById(R.id.download_progress);
        progressBar.setProgress(0);
        // Returns at once when initView has not created a web view; parseIntent calls it again
        // after it creates one.
        setupWebView();
        initView();
        // Last step, so every view the intent handling touches is already in place.
        checkPermissionAndStart(getIntent());
    }

    public void checkPermissionAndStart(final Intent intent) {
        // A null intent cannot supply the task ids, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        PermissionRequest[] request = new PermissionRequest[]{new PermissionRequest(Manifest.permission.READ_PHONE_STATE, "", 100)};
        // Goes straight on when the phone-state permission is held, or when the explanation dialog
        // has already been shown once (the flag is set at the end of this method). Otherwise a
        // non-cancelable dialog explains the request; its close button finishes the activity.
        if (ApkInstaller.getInstance().hasPermissions(getContext(), request)
                || AppContext.getInstance().isPermissionFlowShown()) {
            parseIntent(intent);
        } else {
            final ContentDialog contentDialog = ContentDialog.create(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_cpa_permission_apply, null);
            ((TextView) view.findViewById(R.id.tv_content)).setText("因广告需要您的设备信息作为绑定的唯一识别码，并且在成功授权之后可以推荐更多适合您的任务，请放心授权");
            ((TextView) view.findViewById(R.id.dialog_title)).setText("权限授权申请");
            TextView confirm = view.findViewById(R.id.btn_submit);
            View close = view.findViewById(R.id.btn_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            confirm.setText("去授权");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contentDialog.dismiss();
                    PermissionChecker.getInstance(getBaseContext().getApplicationContext())
                            .requestPermissions(false, Manifest.permission.READ_PHONE_STATE)
                            .compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus())
                            .subscribe(new ActionCallback<Integer>() {
                                @Override
                                public void call(Integer perStatus) {
                                    // Status 1 fetches the OAID, stores it as user id when
                                    // non-empty and re-initializes the common request params and
                                    // ping. Status 3 only shows a settings hint toast. In every
                                    // case parseIntent runs afterwards, so a refusal still opens
                                    // the task.
                                    if (1 == perStatus) {
                                        UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                                            @Override
                                            public void onGetOaid(String oaid) {
                                                if (!TextUtils.isEmpty(oaid)) {
                                                    UserManager.getInstance().setUserId(oaid);
                                                }
                                                Initializer.init(ApiParams.commonParams());
                                                PingRequest.pingServer();
                                            }
                                        });
                                    } else if (3 == perStatus) {
                                        ToastUtils.show("请前往手机设置-应用管理，打开【电话】权限并重启APP");
                                    }
                                    parseIntent(intent);
                                }
                            });
                }
            });
            contentDialog.setContent(view);
            contentDialog.setCancelable(false);
            contentDialog.setCanceledOnTouchOutside(false);
            contentDialog.show();
            AppContext.getInstance().setPermissionFlowShown(true);
        }
    }

    public final void parseIntent(Intent intent) {
        // All extras are read as strings; missing ones stay null. Only cpa_id and cpa_type are
        // required, and without either the screen toasts and closes.
        this.cpaId = intent.getStringExtra("cpa_id");
        this.taskId = intent.getStringExtra("task_id");
        String stringExtra = intent.getStringExtra("url");
        this.cpaType = intent.getStringExtra("cpa_type");
        this.money = intent.getStringExtra("money");
        this.backType = intent.getStringExtra("back_type");
        this.source = intent.getStringExtra("source");
        this.showSuccess = intent.getStringExtra("show_success");
        if (isEmptyText(this.cpaId) || isEmptyText(this.cpaType)) {
            ToastUtils.show("缺少cpa_id||cpa_type！");
            finish();
            return;
        }
        this.hasIntentParams = true;
        // The page address is built by SettingsManager from the url extra and the ids. Without a
        // url extra webUrl keeps its previous value, which is null on first launch, and the native
        // template path below is taken.
        if (!TextUtils.isEmpty(stringExtra)) {
            this.webUrl = SettingsManager.getInstance().buildTaskUrl(stringExtra, this.cpaId, this.taskId, this.cpaType, intent);
        }
        if (!TextUtils.isEmpty(this.webUrl)) {
            // Reuses a web view that initView may already have created.
            if (this.webView == null) {
                this.webView = new CpaWebView(this);
            }
            ((SwipeRefreshLayout) findViewById(R.id.refresh_layout)).setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, @Nullable View view) {
                    if (webView != null) {
                        if (webView.getScrollY() <= 0) {
                            return false;
                        }
                        return true;
                    } else if (scrollView != null) {
                        if (scrollView.getScrollY() <= 0) {
                            return false;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            FrameLayout view = findViewById(R.id.cpa_content);
            // The content frame is cleared so only the web view fills it, and setupWebView then
            // wires clients and bridge to it. The web path reports the task as seen here; the
            // native path does that in showCpaTemplete instead.
            view.removeAllViews();
            view.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setupWebView();
            reportSeen();
        } else {
            getPresenter().loadDetails(this.cpaId, this.taskId, this.cpaType);
        }
        // Runs for both paths once the ids are valid.
        initData();
    }

    public void setupWebView() {
        if (this.webView == null) {
            return;
        }
        // The bridge is exposed to pages as "injectedObject"; every call a page makes on it
        // reaches setJsContent through the callback set here.
        this.webView.setWebViewClient(new CpaWebViewClient(this));
        this.webChromeClient = new CpaWebChromeClient(this);
        this.webView.setWebChromeClient(this.webChromeClient);
        new ThreadLocal<>();
        JsBridge jsBridge = new JsBridge();
        jsBridge.setCallback(this);
        this.webView.addJavascriptInterface(jsBridge, "injectedObject");
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setJsContent(final String cmd, final String data) {
        // The handlers touch views, dialogs and the web view, so the work is posted to the main
        // thread. Unknown commands fall through every branch and do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cmd.equals("closeWebview")) {
                    finish();
                } else if (cmd.equals("copy")) {
                    if (DimenUtils.copyToClipboard(BaseCpaActivity.this, data)) {
                        ToastUtils.show("已复制");
                    }
                } else if (cmd.equals("qqservice")) {
                    // Opens customer service; the data argument is not used by startService.
                    startService(data);
                } else if (cmd.equals("queryTask")) {
                    boolean installed = ApkInstaller.getInstance().isInstalled(BaseCpaActivity.this, packageName);
                    // Answers the page with the title mode and whether the task app is installed;
                    // for titleMode "0" and an installed app the call is
                    // javascript:set_title_cpa(0,1).
                    loadPageUrl("javascript:set_title_cpa(" + titleMode + "," + (!installed ? "0" : "1") + ")");
                } else if (cmd.equals("toast")) {
                    ToastUtils.show(data);
                } else if (cmd.equals("submit_success")) {
                    // Submit shows the plain result dialog (second argument false), while post and
                    // answer success show the task list; all three ask refreshTaskStatus to use
                    // true as its flag.
                    handleTaskResult(data, false, true);
                } else if (cmd.equals("post_success")) {
                    handleTaskResult(data, true, true);
                } else if (cmd.equals("answer_success")) {
                    handleTaskResult(data, true, true);
                } else if (cmd.equals("answer_error")) {
                    toggleWaitDialog(false);
                    showErrorTip(getString(R.string.cpa_text_error_answer_error));
                } else if (cmd.equals("refresh")) {
                    refreshTaskStatus("1", false);
                } else if (cmd.equals("getApkRuntime")) {
                    String runtimeValue = ApkInstaller.getInstance().getApkRuntime(BaseCpaActivity.this, packageName, cpaId, taskId);
                    // The runtime value is inserted into the script without quotes, so the page
                    // receives it as a JavaScript literal.
                    loadPageUrl("javascript:saveApkRuntime(" + runtimeValue + ")");
                } else if (cmd.equals("saveImage")) {
                    if (!TextUtils.isEmpty(data)) {
                        ImageSaver.getInstance().with(BaseCpaActivity.this).setDir(CacheManager.getInstance().getSaveDir()).save(data);
                    }
                } else if (cmd.equals("pkg_install_status")) {
                    boolean installed = ApkInstaller.getInstance().isInstalled(getActivity(), packageName);
                    loadPageUrl("javascript:apk_install_status(" + (!installed ? "0" : "1") + ")");
                } else if (cmd.equals("resetToSubmit")) {
                    resetSubmitText();
                } else if (cmd.equals("getSign")) {
                    String sign = ApkInstaller.getInstance().getSign(cpaId, cpaType, taskId, data);
                    // Like the runtime reply, the signature text is placed unquoted inside the
                    // call.
                    loadPageUrl("javascript:returnSign(" + sign + ")");
                } else if (cmd.equals("is_continue")) {
                    continueTask();
                } else if (cmd.equals("submit_error")) {
                    toggleWaitDialog(false);
                    ErrorTipDialog errorTipDialog = ErrorTipDialog.create(BaseCpaActivity.this);
                    errorTipDialog.setMessage(data);
                    errorTipDialog.show();
                    // After showing the page's error message the status is re-queried with "0".
                    refreshTask("0");
                } else if (cmd.equals("cpa_verify")) {
                    String status = data;
                    // An empty status counts as "0". "0" re-queries the status and hides the wait
                    // dialog, "1" shows it, and any other value only hides it.
                    if (TextUtils.isEmpty(status)) {
                        status = "0";
                    }
                    if ("0".equals(status)) {
                        refreshTask("0");
                    }
                    toggleWaitDialog("1".equals(status));
                }
            }
        });
    }

    private void startService(String url) {
        AppManager.getInstance().openCustomerService(this, 7);
    }

    public final void continueTask() {
        // The page gets isContinue(1) when there is no app to check or when opening is not
        // forbidden-gated. Otherwise the user gets a tip matching the install and download state
        // and the page receives no reply.
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.downloadPath)) {
            loadPageUrl("javascript:isContinue(1)");
            return;
        }
        if (this.forbiddenOpen) {
            loadPageUrl("javascript:isContinue(1)");
        } else if (ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            // Installed apps with package status "0" or "8" get a cannot-join toast; any other
            // status gets the open-time tip.
            if ("0".equals(this.packageStatus) || "8".equals(this.packageStatus)) {
                ToastUtils.show("您无法参于此任务");
            } else {
                showErrorTip(getString(R.string.cpa_text_error_time_open));
            }
        } else if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
            showErrorTip(getString(R.string.cpa_text_error_uninstanll));
        } else {
            showErrorTip(getString(R.string.cpa_text_error_undownload));
        }
    }

    public final void reportSeen() {
        getPresenter().reportSeen(this.cpaId, this.cpaType, "4");
    }

    /**
     * str is the tip text, z picks the task list dialog over the plain result dialog, and z2 is
     * passed as the refreshTaskStatus flag. Nothing happens while finishing. Except for
     * "answer_confirm" tasks, the shared need-refresh flag is set so other screens reload.
     */
    public void handleTaskResult(final String str, final boolean z, final boolean z2) {
        if (!isFinishing()) {
            if (!isAnswerConfirm()) {
                AppContext.getInstance().setNeedRefresh(true);
            }
            closeProgressDialog();
            toggleWaitDialog(false);
            refreshTaskStatus("0", z2);
            reportSeen();
            if ("1".equals(this.composite)) {
                // Composite tasks first fetch the related task list. Both callbacks check
                // isFinishing because the reply is asynchronous; on error the dialog still opens,
                // with a null list.
                showProgressDialog("查询状态中...");
                UserManager.getInstance().queryStatus(this.cpaId, this.cpaType, new ResultCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (!isFinishing()) {
                            closeProgressDialog();
                            showResultDialog(null, str, z);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (!isFinishing()) {
                            closeProgressDialog();
                            List<TaskItem> list = (List<TaskItem>) obj;
                            showResultDialog(list, str, z);
                        }
                    }
                });
                return;
            }
            showResultDialog(null, str, z);
        }
    }

    public final void showResultDialog(List<TaskItem> list, String str, final boolean z) {
        // With z true a task list dialog is shown whose confirm button opens a deep link and
        // closes the screen; otherwise a simple result dialog is shown. Either way the dialog is
        // tracked in currentDialog until it is dismissed.
        if (z) {
            TaskListDialog taskListDialog = TaskListDialog.create(this);

            taskListDialog.setTasks(list);
            taskListDialog.setCancelableFlag(true);
            taskListDialog.setOutsideCancelable(true);
            taskListDialog.setShowReward(z);
            taskListDialog.setButtonText(z && !TextUtils.isEmpty(this.jumpUrl) ? "去领取活动奖励" : "去赚更多");
            taskListDialog.setCallback(new TaskListDialog.TaskListCallback() {
                @Override
                public void onConfirm() {
                    if (z) {
                        // An empty or "0" backType keeps the jumpUrl from the attribute info and
                        // falls back to the navigation link only when it is empty; any other
                        // backType replaces it, so backType "3" gives the jump link with type=3.
                        if (TextUtils.isEmpty(backType) || "0".equals(backType)) {
                            if (TextUtils.isEmpty(jumpUrl)) {
                                jumpUrl = "lezhuan://navigation?type=1&content={\"show_zhuan_dialog\":\"1\"}";
                            }
                        } else {
                            jumpUrl = "lezhuan://jump?type=" + backType;
                        }
                        ActivityLauncher.openUrl(jumpUrl);
                        finish();
                        return;
                    }
                    if (TextUtils.isEmpty(backType) || "0".equals(backType)) {
                        jumpUrl = "lezhuan://navigation?type=1&content={\"show_zhuan_dialog\":\"1\"}";
                    } else {
                        jumpUrl = "lezhuan://jump?type=" + backType;
                    }
                    ActivityLauncher.openUrl(jumpUrl);
                    finish();
                }
            });
            currentDialog = taskListDialog;
            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    currentDialog = null;
                }
            });
            currentDialog.show();
            return;
        }
        ResultDialog resultDialog = ResultDialog.create(this);
        resultDialog.setCancelableFlag(true);
        resultDialog.setOutsideCancelable(true);
        // An empty tip falls back to the default screenshot message.
        resultDialog.setTexts("提交成功", TextUtils.isEmpty(str) ? "提交正确截图，奖励马上到账喔~" : str, "知道了");
        currentDialog = resultDialog;
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentDialog = null;
            }
        });
        currentDialog.show();
    }

    public void loadPageUrl(final String url) {
        // Without a web view the url is dropped. WebView calls must run on its UI thread, so off
        // the main thread the load is posted to the view.
        if (this.webView != null) {
            if (isMainThread()) {
                this.webView.loadUrl(url);
            } else {
                this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    public boolean isEmptyText(String str) {
        return TextUtils.isEmpty(str);
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * True when the task is shown as a native template instead of a web page.
     */
    public boolean isNativeTemplate() {
        // Needs both: a web url always wins, and the scroll view exists only after showCpaTemplete
        // has created it.
        return TextUtils.isEmpty(webUrl) && scrollView != null;
    }

    @Override
    public void resetScreenshot() {
        resetSubmitText();
    }

    public final void resetSubmitText() {
        if (submitButton != null) {
            submitButton.setText("提交");
        }
    }

    public void loadTemplate() {
        getPresenter().loadTemplate(cpaId, taskId, cpaType);
    }

    public void receiveTask() {
        getPresenter().receiveTask(cpaId, taskId, cpaType);
    }

    public void startTask() {
        receiveTask();
    }

    public boolean isScrollViewOnly() {
        return isNativeTemplate();
    }

    public void closeDialogs() {
        // Each dialog is dismissed and its field cleared, so a later check for null sees that
        // nothing is showing.
        if (this.attributeDialog != null) {
            this.attributeDialog.dismiss();
            this.attributeDialog = null;
        }
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
    }

    public void dismissDialogs() {
        closeDialogs();
    }

    /**
     * Submit of an H5 task: once the task may go on, the page gets the completion data and posts
     * the answers itself.
     */
    public void prepareSubmit() {
        if (cpaIsContinue()) {
            loadCompleteScript();
        }
    }

    public void completeTask() {
        prepareSubmit();
    }

    public void loadCompleteScript() {
        // The completion parameters from ApkInstaller are placed as the raw argument of the page's
        // complete function.
        loadPageUrl("javascript:complete(" + ApkInstaller.getInstance().getCompleteParams(this, packageName, cpaId, taskId, cpaType) + ")");
    }

    public void submitRuntime() {
        ApkInfo apkInfo = ApkInstaller.getInstance().getApkInfo(this, this.packageName);
        getPresenter().submitRuntime(cpaId, taskId, cpaType, apkInfo);
    }

    public void submitRuntimeData(HashMap<String, String> params) {
        // Writes the ids, a fixed app_id and today's and total foreground values into the caller's
        // map, overwriting those keys if present, then hands the map to the presenter.
        ApkInfo apkInfo = ApkInstaller.getInstance().getApkInfo(this, this.packageName);
        params.put("cpa_id", cpaId);
        params.put("task_id", taskId);
        params.put("cpa_type", cpaType);
        params.put("app_id", "1000000001");
        params.put("runtime", apkInfo.getTodayForeground());
        params.put("total_runtime", apkInfo.getTotalForeground());
        getPresenter().submitRuntimeData(params);
    }

    public boolean isAnswerConfirm() {
        // Both type checks return false for an empty cpaType, so an unparsed task is never treated
        // as either type.
        if (TextUtils.isEmpty(cpaType)) {
            return false;
        }
        return cpaType.equals("answer_confirm");
    }

    public boolean isExpired() {
        if (TextUtils.isEmpty(cpaType)) {
            return false;
        }
        return cpaType.equals("expire");
    }

    @Override
    public void showLoadingView(String str) {
        // Code "3" shows no dialog for "answer_confirm" tasks. Code "6" covers the screen with the
        // loading background only before a scroll view exists, so a template refresh keeps its
        // content visible. Other codes show nothing.
        if ("1".equals(str)) {
            showProgressDialog(getString(R.string.cpa_text_query_ing));
        } else if ("2".equals(str)) {
            showProgressDialog(getString(R.string.cpa_text_receive_ing));
        } else if ("3".equals(str)) {
            if (!isAnswerConfirm()) {
                showProgressDialog(getString(R.string.cpa_text_finish_ing));
            }
        } else if ("5".equals(str)) {
            showProgressDialog(getString(R.string.cpa_text_reset_ing));
        } else if ("6".equals(str) && scrollView == null) {
            showLoadingBackground(-1);
        }

    }

    @Override
    public void showFinishTaskResult(CpaFinishResult cpaFinishResult) {
        // The need-refresh flag is set before the finishing check, so it is set even when the
        // screen is closing.
        AppContext.getInstance().setNeedRefresh(true);
        if (!isFinishing()) {
            closeProgressDialog();
            toggleWaitDialog(false);
            // Status "1": with showSuccess "1" the unlock or newbie dialog, otherwise the task
            // list. "2": the plain result dialog. "3": status refresh plus an error dialog with
            // the tips. "4": status refresh plus one success guide dialog. Any other status: a
            // time-not-up toast.
            if (cpaFinishResult.getStatus().equals("1")) {
                if ("1".equals(this.showSuccess)) {
                    showFinishDialog(cpaFinishResult.getTips());
                } else {
                    handleTaskResult(cpaFinishResult.getTips(), true, false);
                }
            } else if ("2".equals(cpaFinishResult.getStatus())) {
                handleTaskResult(cpaFinishResult.getTips(), false, false);
            } else if ("3".equals(cpaFinishResult.getStatus())) {
                refreshTaskStatus("0", true);
                String tips = cpaFinishResult.getTips();
                ErrorTipDialog errorTipDialog = ErrorTipDialog.create(this);
                errorTipDialog.setMessage(tips);
                errorTipDialog.show();
            } else if ("4".equals(cpaFinishResult.getStatus())) {
                refreshTaskStatus("0", true);
                if (this.successGuideDialog == null) {
                    CpaSuccessGuideDialog createDialog = CpaSuccessGuideDialog.create(this);
                    createDialog.setContent(cpaFinishResult.getTips());
                    createDialog.setDownloadInfo(this.downloadPath, this.packageName, this.title);
                    createDialog.setCancelableFlag(false);
                    createDialog.setOutsideCancelable(false);
                    createDialog.setPackageName(this.packageName);
                    createDialog.setListener(new CpaSuccessGuideDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            // Re-runs the open-time check for the package; its return value is not
                            // kept here.
                            ApkInstaller.getInstance().isTimeOpen(getContext(), packageName);
                        }
                    });
                    this.successGuideDialog = createDialog;
                    this.successGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            successGuideDialog = null;
                        }
                    });
                    this.successGuideDialog.show();
                    return;
                }
                return;
            } else {
                ToastUtils.show(getString(R.string.cpa_text_time_not_up));
            }
        }
    }

    public final void showFinishDialog(final String str) {
        // The "newbies6" source leads to a newbie dialog whose confirm opens NewbiesActActivity
        // and closes this screen. Other sources get an unlock dialog: cancel falls back to the
        // task list, confirm closes the screen.
        if ("newbies6".equals(this.source) && !this.isFinishing()) {
            NewbieGuideDialog newbieGuideDialog = NewbieGuideDialog.create(BaseCpaActivity.this);
            newbieGuideDialog.setCallback(new NewbieGuideDialog.Callback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    ActivityLauncher.startActivity(NewbiesActActivity.class.getName());
                    finish();
                }
            });
            newbieGuideDialog.setCancelableFlag(false);
            newbieGuideDialog.setOutsideCancelable(false);
            newbieGuideDialog.show();
        } else if (!isFinishing()) {
            TaskUnlockDialog taskUnlockDialog = new TaskUnlockDialog(this);
            taskUnlockDialog.setMessage(this.source);
            taskUnlockDialog.setListener(new TaskUnlockDialog.ActionListener() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    handleTaskResult(str, true, false);
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    finish();
                }
            });
            taskUnlockDialog.applyCancelable(false);
            taskUnlockDialog.applyCanceledOnTouchOutside(false);
            taskUnlockDialog.show();
        }
        // Cleared after one use, so a later status "1" finish result goes straight to
        // handleTaskResult.
        this.showSuccess = "";
    }

    @SuppressLint("StringFormatInvalid")
    public final boolean checkTaskConditions() {
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.downloadPath)) {
            return true;
        }
        EditText inputCode = findViewById(R.id.view_input);
        if (inputCode != null) {
            SettingsManager.getInstance().hideKeyboard(this, inputCode);
        }

        if (ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            // With runtimePermission "0" no usage time is checked: the result depends only on
            // forbiddenOpen.
            if ("0".equals(this.runtimePermission)) {
                if (this.forbiddenOpen) {
                    return true;
                }
                showErrorTip(getString(R.string.cpa_text_error_time_unopen));
                return false;
            }
            ApkInfo localApkInfo = ApkInstaller.getInstance().getApkInfo(this, this.packageName);
            if (localApkInfo != null) {
                // Compares today's foreground value with the required runtime. With runtime
                // "30000", a value of "45000" passes, "10000" shows the remaining-time tip built
                // from both numbers, and "0" falls through to the open-state tips below.
                if (SettingsManager.getInstance().parseLong(localApkInfo.getTodayForeground()) >= SettingsManager.getInstance().parseLong(this.runtime)) {
                    return true;
                }
                if (SettingsManager.getInstance().parseLong(localApkInfo.getTodayForeground()) > 0) {
                    showErrorTip(String.format(getString(R.string.cpa_text_error_time_avail), SettingsManager.getInstance().getRemainText(SettingsManager.getInstance().parseLong(localApkInfo.getTodayForeground()), SettingsManager.getInstance().parseLong(this.runtime))));
                    return false;
                }
            }
            if (this.forbiddenOpen) {
                showErrorTip(getString(R.string.cpa_text_error_time_is_open));
                return false;
            }
            showErrorTip(getString(R.string.cpa_text_error_time_unopen));
            return false;
        } else if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
            showErrorTip(getString(R.string.cpa_text_error_uninstanll));
            return false;
        } else {
            showErrorTip(getString(R.string.cpa_text_error_undownload));
            return false;
        }
    }

    @Override
    public boolean cpaIsContinue() {
        if (this.taskFinished) {
            ToastUtils.showCenter(getString(R.string.cpa_text_status_finish));
            return false;
        } else if (this.taskDisabled) {
            ToastUtils.showCenter("任务被禁用，请联系客服");
            return false;
        } else if (isAnswerConfirm()) {
            if ("审核不通过,请点击重新提交".equals(this.submitButton.getText().toString())) {
                ToastUtils.showCenter("请重新领取任务后，再提交！");
                return false;
            }
            return true;
        } else {
            return checkTaskConditions();
        }
    }

    @Override
    public boolean cpaIsInvalid() {
        if (this.taskFinished) {
            ToastUtils.showCenter(getString(R.string.cpa_text_status_finish));
            return true;
        } else if (!this.taskDisabled) {
            return false;
        } else {
            ToastUtils.showCenter("任务被禁用，请联系客服");
            return true;
        }
    }

    public void onDetailsHook(CpaDetails bean, boolean hasError) {
    }

    public void initData() {
        // The first status query passes "1"; results from receive, reset and errors later re-query
        // with "0".
        refreshTask("1");
        reloadWebUrl();
        getPresenter().loadInfo(this.cpaId);
    }

    public void refreshTask(String str) {
        refreshTaskStatus(str, true);
    }

    public void refreshTaskStatus(String str, final boolean z) {
        // Skipped while the presenter reports itself busy, so overlapping requests are dropped
        // rather than queued. A missing presenter also skips it, because the field is read
        // directly here.
        if (this.presenter != null && !this.presenter.isBusy()) {
            this.presenter.reportStatus(this.cpaId, this.taskId, this.cpaType, str, z);
        }
    }

    public void reloadWebUrl() {
        if (!(this.webView == null || TextUtils.isEmpty(this.webUrl))) {
            loadPageUrl(this.webUrl);
        }
    }

    @Override
    public void showCpaDetails(CpaDetails details, boolean isAssign) {

        // Ends any progress dialog and pull-to-refresh spinner left by the request.
        closeProgressDialog();
        if (this.refreshLayout != null && this.refreshLayout.isShown()) {
            this.refreshLayout.setRefreshing(false);
        }

        // forbiddenOpen and taskTitle come only from the first response; later details leave them
        // as the click handlers last set them.
        if (TextUtils.isEmpty(this.taskTitle)) {
            this.forbiddenOpen = "1".equals(details.getForbidden_open());
            this.taskTitle = details.getTitle();
        }
        // Unlike the fields below, packageStatus is always overwritten, even with an empty or null
        // value.
        this.packageStatus = details.getPackage_status();
        this.framePermission = defaultIfEmpty(this.framePermission, details.getFrame_permission());
        this.runtimePermission = defaultIfEmpty(this.runtimePermission, details.getIs_runtime_permission());
        this.downloadPath = defaultIfEmpty(this.downloadPath, details.getDown_path());
        this.packageName = defaultIfEmpty(this.packageName, details.getPackage_name());
        this.reward = defaultIfEmpty(this.reward, details.getMoney());
        this.composite = defaultIfEmpty(this.composite, details.getIs_composite());
        this.received = defaultIfEmpty(this.received, details.getIs_receive());
        this.completed = defaultIfEmpty(this.completed, details.getIs_complete());
        // An empty runtime keeps the previous value; "30" becomes "30000".
        this.runtime = TextUtils.isEmpty(details.getRuntime()) ? this.runtime : details.getRuntime() + "000";
        this.guide = defaultIfEmpty(this.guide, details.getIs_guide());
        this.title = defaultIfEmpty(this.title, details.getTitle());
        this.autoDown = defaultIfEmpty(this.autoDown, details.getIs_auto_down());

        this.completeStatusText = details.getComplete_status_txt();
        // The scroll view shows the status text, and its composite part once the task is
        // completed.
        if (this.scrollView != null) {
            this.scrollView.setAdStatus(this.completeStatusText);
            if ("1".equals(this.completed)) {
                this.scrollView.showComposite(this.composite);
            }
        }
        // Records the package with ApkInstaller, also when it is still the empty default.
        ApkInstaller.getInstance().recordPackage(this.packageName);
    }

    public void onCpaReady() {
    }

    public void toggleWaitDialog(boolean z) {
        // true builds the dialog once, refreshes its message and shows it if hidden; false
        // dismisses it and drops the reference, so the next show builds a new one.
        if (z) {
            if (this.waitDialog == null) {
                this.waitDialog = new WaitDialog(this);
                this.waitDialog.setCancelable(true);
                this.waitDialog.setOutsideCancelable(true);
            }
            this.waitDialog.setMessage("正在审核请耐心等待");
            if (!this.waitDialog.isShowing()) {
                this.waitDialog.show();
                return;
            }
            return;
        }
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
    }

    @Override
    public void showCpaTemplete(CpaTemplete templateDetail) {
        if (!isFinishing()) {
            hideLoading();
            if (this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            // The template is stored in the shared TemplateManager before binding; onDestroy
            // clears it.
            TemplateManager.getInstance().setTemplate(templateDetail.getTemplete());
            FrameLayout frameLayout = findViewById(R.id.cpa_content);
            // The scroll view is created and added once. Its listener enables pull-to-refresh when
            // the second scroll argument is zero or less and disables it otherwise.
            if (this.scrollView == null && frameLayout != null) {
                this.scrollView = new CpaScrollView(this);
                this.scrollView.setOnScrollViewListener(new CpaScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(View view, int i, int i2, int i3, int i4) {
                        if (BaseCpaActivity.this.refreshLayout != null) {
                            if (i2 <= 0) {
                                BaseCpaActivity.this.refreshLayout.setEnabled(true);
                            } else {
                                BaseCpaActivity.this.refreshLayout.setEnabled(false);
                            }
                        }
                    }
                });
                frameLayout.addView(this.scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            if (this.scrollView != null) {
                // A task completed here or in the template is bound as a composite view; otherwise
                // the normal template is bound. The status text from earlier details is then set
                // again.
                if ("1".equals(this.completed) || "1".equals(templateDetail.getIs_complete())) {
                    this.scrollView.bindComposite(templateDetail, this.money, this, templateDetail.getIs_composite());
                } else {
                    this.scrollView.bindTemplate(templateDetail, this.money, this);
                }
                if (!TextUtils.isEmpty(this.completeStatusText)) {
                    this.scrollView.setAdStatus(this.completeStatusText);
                }
            }
            // Native tasks report the view here, after the template is bound.
            reportSeen();
        }
    }

    public boolean isScrollable() {
        // Without a scroll view there is nothing to lock, so scrolling counts as allowed.
        if (this.scrollView != null) {
            return !this.scrollView.isScrollLocked();
        }
        return true;
    }

    /**
     * Returns false when the task cannot go on yet because of its limit rules.
     */
    public boolean checkTaskLimit(final CpaDetails details) {
        // task_limit "0" and task_limit_status "1" pass at once. Status "2" shows a blocking limit
        // dialog whose dismissal closes the screen, after removing the "cpa_update" cache entry.
        // Any other status shows a question dialog. Both dialog cases return false right away; a
        // passed answer only triggers a status refresh with "1".
        if ("0".equals(details.getTask_limit())) {
            return true;
        }
        if ("1".equals(details.getTask_limit_status())) {
            return true;
        }
        if ("2".equals(details.getTask_limit_status())) {
            CacheManager.getInstance().remove("cpa_update");
            LimitTipDialog limitTipDialog = LimitTipDialog.create(getActivity());
            limitTipDialog.setMessage(details.getTask_limit_msg());
            limitTipDialog.setBackCancelable(false);
            limitTipDialog.setTouchOutsideCancelable(false);
            limitTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            limitTipDialog.show();
            return false;
        }
        CheckBoxInfo info = new CheckBoxInfo();
        info.setContent(details.getTask_limit_title());
        info.setItems(details.getTask_limit_answer());
        CheckBoxDialog checkBoxDialog = CheckBoxDialog.create(this);
        checkBoxDialog.setInfo(info);
        checkBoxDialog.setDetails(details);
        checkBoxDialog.setCallback(new CheckBoxDialog.CheckBoxCallback() {
            @Override
            public void onResult(boolean passed) {
                if (passed) {
                    refreshTask("1");
                    return;
                }
                CacheManager.getInstance().remove("cpa_update");
                LimitTipDialog limitTipDialog = LimitTipDialog.create(getActivity());
                limitTipDialog.setMessage(details.getTask_limit_msg());
                limitTipDialog.setBackCancelable(false);
                limitTipDialog.setTouchOutsideCancelable(false);
                limitTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                limitTipDialog.show();
            }

            @Override
            public void onSubmitStart() {
                showProgressDialog("提交中...");
            }

            @Override
            public void onSubmitEnd() {
                closeProgressDialog();
            }
        });
        checkBoxDialog.setBackCancelable(false);
        checkBoxDialog.setTouchOutsideCancelable(false);
        checkBoxDialog.show();
        return false;
    }

    public void checkPermissionAndProceed(final CpaDetails cpaDetails, final boolean z) {
        PermissionRequest[] permissionRequestArr = {new PermissionRequest(Manifest.permission.READ_PHONE_STATE, "", 100)};
        // A guide task without the phone-state permission goes to the explained permission request
        // first; every other case checks the runtime and frame permission flags below.
        boolean showForegroundGuide = "1".equals(this.guide);
        boolean requiresPermission = !ApkInstaller.getInstance().hasPermissions(getContext(), permissionRequestArr);
        if (!showForegroundGuide || !requiresPermission) {
            // Neither flag "1": the task starts at once. Otherwise the permission view is wired so
            // that its request hides the view and starts the task.
            if (!"1".equals(this.runtimePermission) && !"1".equals(this.framePermission)) {
                proceedWithTask(cpaDetails, z);
                return;
            }
            final CpaPermissionRequstView requstView = findViewById(R.id.cpa_permissio);
            requstView.setOnPermissionRequstCallBack(new CpaPermissionRequstView.PermissionRequestCallback() {
                @Override
                public void onRequest() {
                    findViewById(R.id.cpa_permissio).setVisibility(View.GONE);
                    basecpa();
                }

                private void basecpa() {
                    proceedWithTask(cpaDetails, z);
                }
            });
            // Only runtime "1" checks the phone permission and asks with "1"; only frame "1"
            // checks the frame permission and asks with "2"; both "1" check all task permissions
            // and ask with "1" and "2". For example runtime "1", frame "0" and no phone permission
            // shows the view with "1".
            if (!"1".equals(this.runtimePermission) || !"1".equals(this.framePermission)) {
                if ("1".equals(this.runtimePermission)) {
                    if (ApkInstaller.getInstance().hasPhonePermission(getApplicationContext())) {
                        proceedWithTask(cpaDetails, z);
                    } else {
                        requstView.setVisibility(View.VISIBLE);
                        requstView.setRequiredPermissions("1");
                    }
                } else if ("1".equals(this.framePermission)) {
                    if (SettingsManager.getInstance().hasFramePermission(getApplicationContext())) {
                        proceedWithTask(cpaDetails, z);
                    } else {
                        requstView.setVisibility(View.VISIBLE);
                        requstView.setRequiredPermissions("2");
                    }
                } else {
                    proceedWithTask(cpaDetails, z);
                }
            } else if (!SettingsManager.getInstance().hasAllTaskPermissions(getApplication())) {
                requstView.setVisibility(View.VISIBLE);
                requstView.setRequiredPermissions("1", "2");
            } else {
                proceedWithTask(cpaDetails, z);
            }
        } else {
            checkPhonePermission(cpaDetails, z, true);
        }
    }

    public void proceedWithTask(CpaDetails details, boolean showFrameErrorDialog) {
        // The launcher is kept across calls. The target package is cleared first so a previous
        // value is not carried over; a completed task calls complete() and never starts, and the
        // package is targeted only when frame permission is required. The page name is taken from
        // the concrete subclass.
        if (this.launcher == null) {
            this.launcher = new ApkDownloadFlow();
        }
        UserManager.getInstance().reportEvent(cpaId, "3", "2", null);
        this.launcher.setTargetPackage(null);
        TemplateManager.getInstance().setPage(getClass().getCanonicalName());
        if ("1".equals(details.getIs_complete())) {
            this.launcher.complete();
            return;
        }
        if ("1".equals(this.framePermission)) {
            this.launcher.setTargetPackage(this.packageName);
        }
        this.launcher.start();
    }

    public final String getFinishErrorText(int what, String message) {
        // A non-empty server message wins. Otherwise known codes map to fixed texts, and unknown
        // ones keep the generic text with the code, so 10105 with an empty message gives the
        // already-completed text and 999 ends in ",Code:999".
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        String error = "任务完成失败，未知原因" + ",Code:" + what;
        switch (what) {
            case 10103:
                error = "此任务已被下架";
                break;
            case 10104:
                error = "您未曾未领取过该任务";
                break;
            case 10105:
                error = "您已经完成过该任务";
                break;
            case 10106:
                error = "任务投放量已到达限制";
                break;
            case 10107:
                error = "未完成此任务";
                break;
            case 10102:
                error = "此任务不存在";
                break;
        }
        return error;
    }

    public void onButtonClick() {
        // Does nothing until a web url, web view or scroll view exists.
        if (TextUtils.isEmpty(this.webUrl) && this.webView == null && this.scrollView == null) {
            return;
        }
        if (this.downloadButton != null) {
            // The action follows the exact label text set elsewhere in this class, so changing a
            // label in one place without the others breaks the click.
            String text = this.downloadButton.getText().toString();
            if ("开始任务".equals(text)) {
                // The start label only re-runs the open-time check and stores its result in
                // forbiddenOpen.
                this.forbiddenOpen = ApkInstaller.getInstance().isTimeOpen(getContext(), this.packageName);
            } else if ("下载安装".equals(text) || "下载失败,重新下载".equals(text)) {
                download();
            } else if ("立即安装".equals(text)) {
                openOrInstall();
            } else if (("查询任务失败,点击重试".equals(text))) {
                // The query-failed label resets the button and bar and re-queries the status with
                // "1".
                this.downloadButton.setText("查询任务状态中");
                if (this.progressBar != null) {
                    this.progressBar.setProgress(0);
                }
                refreshTaskStatus("1", false);
            } else if ("继续下载".equals(text)) {
                download();
            } else if ("时间已到,重新开始".equals(text)) {
                getPresenter().receiveTask(this.cpaId, this.taskId, this.cpaType);
            } else if ("下载失败,点击重试".equals(text)) {
                download();
            } else if (!("您无法重复参加此任务".equals(text) || "未查询到任务信息".equals(text) || "此CPA任务已下架".equals(text) || "检查安装包状态中".equals(text) || "开始下载中".equals(text) || "下载连接中".equals(text))) {
                if (!("下载失败,点击重试".equals(text))) {
                    if ("领取任务失败,重新领取".equals(text)) {
                        getPresenter().receiveTask(this.cpaId, this.taskId, this.cpaType);
                    } else if (DownloadManager.getInstance().isDownloading(this.downloadPath)) {
                        DownloadManager.getInstance().pause(this.downloadPath);
                    }
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String str) {
        showProgressDialog(str, false);
    }

    public void download() {
        // Without the stored storage grant, WRITE_EXTERNAL_STORAGE is requested; the grant is
        // stored only for status 1, but the download continues for every result.
        if (!AppContext.getInstance().isStorageGranted()) {
            PermissionChecker.getInstance(getBaseContext().getApplicationContext())
                    .requestPermissions(false, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus())
                    .subscribe(new ActionCallback<Integer>() {
                        @Override
                        public void call(Integer i) {
                            if (1 == i) {
                                AppContext.getInstance().setStorageGranted(true);
                            }
                            // An address that ApkInstaller does not accept is first resolved
                            // through DownloadManager2. The resolved address replaces downloadPath
                            // before the download starts, so the download callbacks, which compare
                            // against downloadPath, still match. A failed resolve only sets the
                            // retry label.
                            if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
                                if (downloadButton != null) {
                                    downloadButton.setText("检查安装包状态中");
                                }
                                if (progressBar != null) {
                                    progressBar.setProgress(0);
                                }
                                DownloadManager2.getInstance().resolveUrl(downloadPath, new DownloadCallback2() {
                                    @Override
                                    public void onSuccess(String newPath) {
                                        downloadPath = newPath;
                                        DownloadManager.getInstance().startDownload(downloadPath);
                                    }

                                    @Override
                                    public void onError(String path) {
                                        if (downloadButton != null) {
                                            downloadButton.setText("下载失败,点击重试");
                                        }
                                    }
                                });
                            } else {
                                DownloadManager.getInstance().startDownload(downloadPath);
                            }
                        }
                    });
        } else {
            if (!ApkInstaller.getInstance().isValidUrl(downloadPath)) {
                if (this.downloadButton != null) {
                    this.downloadButton.setText("检查安装包状态中");
                }
                if (this.progressBar != null) {
                    this.progressBar.setProgress(0);
                }
                DownloadManager2.getInstance().resolveUrl(this.downloadPath, new DownloadCallback2() {
                    @Override
                    public void onSuccess(String str) {
                        downloadPath = str;
                        DownloadManager.getInstance().startDownload(downloadPath);
                    }

                    @Override
                    public void onError(String str) {
                        if (downloadButton != null) {
                            downloadButton.setText("下载失败,点击重试");
                        }
                    }
                });
            } else {
                DownloadManager.getInstance().startDownload(this.downloadPath);
            }
        }
    }

    public void openOrInstall() {
        // Installed: the label switches to start and the open-time state is stored. Downloaded but
        // not installed: the stored file is installed. Otherwise the download starts.
        if (ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            if (this.downloadButton != null) {
                this.downloadButton.setText("开始任务");
                progressBar.setProgress(100);
            }
            this.forbiddenOpen = ApkInstaller.getInstance().isTimeOpen(this, this.packageName);
        } else if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
            installApk(new File(DownloadManager.getInstance().getFilePath(this.downloadPath)));
        } else {
            download();
        }
    }

    public void installApk(File file) {
        // The application context is used, so the install does not depend on this activity.
        ApkInstaller.getInstance().install(getApplicationContext(), file);
    }

    public void onTaskUnavailable() {
    }

    public final String defaultIfEmpty(String str, String str2) {
        // Returns str2 unless it is empty, so ("0", "") gives "0" and ("0", "1") gives "1".
        return TextUtils.isEmpty(str2) ? str : str2;
    }

    public String[] splitCommaList(String str) {
        // String.split drops trailing empty entries, so "a,b," gives two items and "" gives one
        // empty item.
        return str.split(",");
    }

    public String getExternalUrl(CpaDetails cpaDetails) {
        // Prefers external_url, then external_url_other, and returns null when both are empty.
        if (!TextUtils.isEmpty(cpaDetails.getExternal_url())) {
            return cpaDetails.getExternal_url();
        }
        if (!TextUtils.isEmpty(cpaDetails.getExternal_url_other())) {
            return cpaDetails.getExternal_url_other();
        }
        return null;
    }

    public void loadDetails() {
        // Only runs when the presenter field is already set.
        CpaPresenter cpaPresenter = this.presenter;
        if (cpaPresenter != null) {
            getPresenter().loadDetails(this.cpaId, this.taskId, this.cpaType);
        }
    }

    @Override
    public void showCpaAttribute(CpaAttributeInfo cpaAttributeInfo) {
        // jumpUrl is stored even while finishing; the scroll view is only updated when it exists
        // and the screen stays open.
        this.jumpUrl = cpaAttributeInfo.getJump_url();
        if (!isFinishing() && this.scrollView != null) {
            this.scrollView.setAttribute(this.reward, cpaAttributeInfo);
        }
    }

    public final void checkPhonePermission(final CpaDetails cpaDetails, final boolean z, final boolean z2) {
        try {
            // z2 true shows the explanation dialog first, whose close button finishes the screen;
            // false requests the permission straight away. Both paths pass the result to
            // handlePhonePermissionResult, and anything thrown while building them is printed and
            // swallowed.
            if (z2) {
                final ContentDialog contentDialog = ContentDialog.create(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_cpa_permission_apply, null);
                ((TextView) inflate.findViewById(R.id.tv_content)).setText("因广告需要您的设备信息作为绑定的唯一识别码，并且在成功授权之后可以推荐更多适合您的任务，请放心授权");
                ((TextView) inflate.findViewById(R.id.dialog_title)).setText("权限授权申请");
                TextView textView = inflate.findViewById(R.id.btn_submit);
                View findViewById = inflate.findViewById(R.id.btn_close);
                findViewById.setVisibility(View.VISIBLE);
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                textView.setText("去授权");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentDialog.dismiss();
                        PermissionChecker.getInstance(getBaseContext().getApplicationContext())
                                .requestPermissions(false, Manifest.permission.READ_PHONE_STATE)
                                .compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus())
                                .subscribe(new ActionCallback<Integer>() {
                                    @Override
                                    public void call(Integer perStatus) {
                                        handlePhonePermissionResult(perStatus, cpaDetails, z, z2);
                                    }
                                });
                    }
                });
                contentDialog.setContent(inflate);
                contentDialog.setCancelable(false);
                contentDialog.setCanceledOnTouchOutside(false);
                contentDialog.show();
                return;
            }
            PermissionChecker.getInstance(getBaseContext().getApplicationContext())
                    .requestPermissions(false, Manifest.permission.READ_PHONE_STATE)
                    .compose(PermissionChecker.getInstance(getBaseContext()).mapPermissionStatus())
                    .subscribe(new ActionCallback<Integer>() {
                        @Override
                        public void call(Integer perStatus) {
                            handlePhonePermissionResult(perStatus, cpaDetails, z, z2);
                        }
                    });

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void handlePhonePermissionResult(Integer perStatus, final CpaDetails cpaDetails, final boolean z, final boolean z2) {
        // Status 1 starts the OAID fetch and re-runs checkPermissionAndProceed without waiting for
        // it. Status 3 offers the system settings: a grant there re-runs the check, a denial or
        // cancel shows the explanation dialog again. Any other status requests again with the same
        // z2.
        if (1 == perStatus) {
            UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        UserManager.getInstance().setUserId(oaid);
                    }
                    Initializer.init(ApiParams.commonParams());
                    PingRequest.pingServer();
                }
            });
            checkPermissionAndProceed(cpaDetails, z);
        } else if (3 == perStatus) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setContent("请前往手机设置-应用管理，打开【获取手机信息/电话】权限");
            confirmDialog.setButtonTexts("取消", "立即设置");
            confirmDialog.setCancelableFlag(false);
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AppPermissionManager.getInstance().requestInSettings(getContext(), new PermissionResultCallback() {
                        @Override
                        public void onPermissionResult(boolean granted) {
                            if (granted) {
                                checkPermissionAndProceed(cpaDetails, z);
                            } else {
                                checkPhonePermission(cpaDetails, z, true);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    checkPhonePermission(cpaDetails, z, true);
                }
            });
            confirmDialog.show();
        } else {
            checkPhonePermission(cpaDetails, z, z2);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results are forwarded to the chrome client before this class handles its own request
        // code.
        if (this.webChromeClient != null) {
            this.webChromeClient.onActivityResult(i, i2, intent);
        }
        // Request 101 returning while the app is still not installed shows a toast and reports
        // status "6".
        if (i == 101 && !ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            ToastUtils.show(getString(R.string.cpl_text_download_success));
            reportDownloadStatus("6");
        }
    }

    @Override
    public void onAnswerError() {
        // With app info present the tip depends on install and download state; otherwise a plain
        // "wrong answer" toast is shown.
        if (!TextUtils.isEmpty(this.downloadPath) && !TextUtils.isEmpty(this.packageName)) {
            if (ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
                showErrorTip(getString(R.string.cpa_text_error_answer_error));
                return;
            }
            if (DownloadManager.getInstance().isDownloaded(this.downloadPath)) {
                showErrorTip(getString(R.string.cpa_text_error_uninstanll));
                return;
            }
            showErrorTip(getString(R.string.cpa_text_error_undownload));
            return;
        }
        ToastUtils.showCenter("答案错误！");
    }

    @Override
    public void setStatusBarMode(int i) {
        super.setStatusBarMode(i);
    }

    public void showErrorLayout(int i, String str) {
        // INVISIBLE keeps the content's layout in place while the loading view shows the error and
        // its retry.
        if (this.contentView != null) {
            this.contentView.setVisibility(View.INVISIBLE);
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.showError(str, i);
        }
    }

    public void showContentErrorView() {
        showErrorLayout(R.drawable.ic_hkt_net_puxxx_error, getString(R.string.net_error));
    }

    @Override
    public void showErrorView() {
    }

    public void showLoadingBackground(int i) {
        if (this.loadingView != null) {
            // -1 selects white; Color.WHITE is also -1, so passing white explicitly gives the same
            // result.
            if (i == -1) {
                this.loadingView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                this.loadingView.setBackgroundColor(i);
            }
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.stopLoading();
            this.loadingView.setVisibility(View.GONE);
        }
        // Undoes showErrorLayout by making the content visible again.
        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorTip(String str) {
        // The tip is shown only when app info exists and the layout has the tips view; otherwise
        // the message is dropped. Its retry goes through the click throttle before repeating the
        // download button's action.
        if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(this.downloadPath) && findViewById(R.id.cap_tips_view) != null) {
            CpaErrorEventLayout capErrorLayout = findViewById(R.id.cap_tips_view);
            if (capErrorLayout.getVisibility() != View.VISIBLE) {
                capErrorLayout.setVisibility(View.VISIBLE);
            }
            capErrorLayout.showError(str, new CpaErrorEventLayout.RetryClickListener() {
                @Override
                public void onRetry(View view) {
                    if (checkClickThrottle()) {
                        onButtonClick();
                    }
                }
            });
        }
    }

    public boolean checkClickThrottle() {
        // Built once with limit arguments 1 and 600; later calls only ask whether a click is
        // allowed.
        if (this.clickThrottle == null) {
            this.clickThrottle = new ClickThrottle();
            this.clickThrottle.setLimit(1, 600);
        }
        return clickThrottle.canClick();
    }

    @Override
    public void setWebTitle(String str) {
    }

    @Override
    public void showPostSuccess() {
    }

    @Override
    public abstract void onFinishTask();

    @Override
    public void showError(String source, int error, String msg) {
        if (!isFinishing()) {
            closeProgressDialog();
            if ("1".equals(source)) {
                ToastUtils.show(msg);
                if (!DownloadManager.getInstance().isDownloading(this.downloadPath)) {
                    onTaskUnavailable();
                    if (this.downloadButton != null) {
                        this.downloadButton.setText("查询任务失败,点击重试");
                    }
                    if (this.progressBar != null) {
                        this.progressBar.setProgress(100);
                    }
                }
            } else if ("2".equals(source)) {
                if (1110 == error) {
                    ToastUtils.show(msg);
                } else {
                    onTaskUnavailable();
                    DownloadManager.getInstance().clearCurrent();
                    if (this.downloadButton != null) {
                        this.downloadButton.setText("领取任务失败,重新领取");
                    }
                    if (this.progressBar != null) {
                        this.progressBar.setProgress(100);
                    }
                    final ContentDialog dialog = ContentDialog.create(getActivity());
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                    ((TextView) view.findViewById(R.id.view_tv_content)).setText(msg);
                    view.findViewById(R.id.btn_start).setVisibility(View.GONE);
                    dialog.setCancelableFlag(false);
                    dialog.setOutsideCancelable(false);
                    view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    dialog.setContent(view);
                    dialog.show();
                }
            } else if ("3".equals(source)) {
                toggleWaitDialog(false);
                String error2 = getFinishErrorText(error, msg);
                if (error != 10107) {//点击完成任务但是未完成时
                    final ContentDialog finishDialog = ContentDialog.create(getActivity());
                    View leftView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                    ((TextView) leftView.findViewById(R.id.view_tv_content)).setText(error2);
                    leftView.findViewById(R.id.btn_start).setVisibility(View.GONE);
                    leftView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishDialog.dismiss();
                        }
                    });
                    finishDialog.setContent(leftView);
                    finishDialog.show();
                } else {
                    ToastUtils.show(msg);
                }
            } else if ("6".equals(source)) {
                showErrorLayout(R.drawable.ic_hkt_net_puxxx_error, msg);
                if (this.refreshLayout != null) {
                    this.refreshLayout.setRefreshing(false);
                }
            } else if (!"7".equals(source)) {
                ToastUtils.show(msg);
            }
        }

    }

    @Override
    public void showReceiveResult(CPAResult cPAResult) {
        if (!isFinishing()) {
            closeProgressDialog();
            // After receiving, the page is reloaded so it shows the received state, and the status
            // is re-queried with "0".
            ToastUtils.show(getString(R.string.cpa_text_receive_success));
            reloadWebUrl();
            refreshTask("0");
        }
    }

    @Override
    public void showResetResult(CpaStatus cpaStatus) {
        // Only status "1" triggers a status refresh.
        if ("1".equals(cpaStatus.getStatus())) {
            refreshTask("0");
        }

    }

    @Override
    public void complete() {
    }

    @Override
    public void loadUrl(String finishUrl) {
        loadPageUrl(finishUrl);
    }

    @Override
    public void startLoading() {
        // Only starts the spinner when it is not already running.
        if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void stopLoading() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public String getCpaDate() {
        return this.completeStatusText;
    }

    public CpaPresenter getPresenter() {
        // Lazily builds and attaches a presenter when the field is null.
        if (this.presenter == null) {
            this.presenter = new CpaPresenter();
            this.presenter.attachView(this);
        }
        return presenter;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void reportDownloadStatus(String status) {
        // Every report marks reported, which the package receiver reads before reporting an
        // uninstall.
        this.getPresenter().reportDownloadStatus(this.cpaId, this.taskId, this.cpaType, status);
        this.reported = true;
    }

    /**
     * Follows installs and removals of the task's package.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores all broadcasts until the task's package name is known. The data uri looks
            // like "package:com.example.app", and getSchemeSpecificPart returns "com.example.app"
            // for the comparison.
            if (!TextUtils.isEmpty(packageName)) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                    if (intent.getData().getSchemeSpecificPart().equals(packageName)) {
                        // A matching install is reported with "4" and the current download is
                        // cleared. Guide "1" tasks of type "expire" with no guide dialog showing
                        // submit fixed foreground values through the presenter; all others
                        // re-query the status with "0".
                        reportDownloadStatus("4");
                        DownloadManager.getInstance().clearCurrent();
                        if ("1".equals(guide) && isExpired() && successGuideDialog == null) {
                            if (presenter != null) {
                                ApkInfo apkInfo = new ApkInfo();
                                apkInfo.setTodayForeground("20000");
                                apkInfo.setTotalForeground("20000");
                                presenter.submitRuntime(cpaId, taskId, cpaType, apkInfo);
                            }
                        } else {
                            refreshTaskStatus("0", false);
                        }
                    }
                } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED) && !reported
                        && intent.getData().getSchemeSpecificPart().equals(packageName)) {
                    // A removal is reported only if nothing was reported before, then
                    // onDetailsHook runs with empty details.
                    reportDownloadStatus("7");
                    onDetailsHook(new CpaDetails(), false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The shared paused flag is set before the platform pause, and the web view pauses with
        // the activity.
        AppContext.getInstance().setPaused(true);
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            // resumeTimers restarts JavaScript timers for every WebView in the process.
            this.webView.onResume();
            this.webView.resumeTimers();
        }
        // A pending guide on an "expire" task submits fixed runtime values once no guide dialog is
        // showing; otherwise an installed "expire" task re-queries the status when no attribute
        // dialog is open.
        if (this.pendingGuide && "1".equals(this.guide) && isExpired()) {
            if (this.successGuideDialog == null) {
                ApkInfo apkInfo = new ApkInfo();
                apkInfo.setTodayForeground("20000");
                apkInfo.setTotalForeground("20000");
                presenter.submitRuntime(cpaId, taskId, cpaType, apkInfo);
            }
        } else if (!TextUtils.isEmpty(this.cpaType) && this.attributeDialog == null && this.cpaType.equals("expire") && ApkInstaller.getInstance().isInstalled(this, this.packageName)) {
            refreshTask("0");
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the window goes away. The result dialog and progress
        // dialog are then closed, and the shared download manager is released.
        if (findViewById(R.id.view_input) != null) {
            EditText inputCode = findViewById(R.id.view_input);
            SettingsManager.getInstance().hideKeyboard(this, inputCode);
        }
        super.finish();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        closeProgressDialog();
        DownloadManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        // The receiver and the download callback registered in onCreate are removed here; the
        // task's download is paused first.
        if (this.packageReceiver != null) {
            unregisterReceiver(this.packageReceiver);
        }
        if (this.launcher != null) {
            this.launcher.destroy();
            this.launcher = null;
        }
        if (this.successGuideDialog != null) {
            this.successGuideDialog.dismiss();
            this.successGuideDialog = null;
        }
        TemplateManager.getInstance().clear();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }
        DownloadManager.getInstance().pause(this.downloadPath);
        DownloadManager.getInstance().removeCallback(this.downloadListener);
        closeProgressDialog();
        if (this.scrollView != null) {
            this.scrollView.release();
            this.scrollView = null;
        }

        // DownloadManager2 and the event tracker are released after the platform teardown.
        super.onDestroy();
        DownloadManager2.getInstance().release();

        EventTracker.getInstance().release();
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
        if (this.webView != null) {
            // The web view is detached from its parent, pointed at a blank page, stopped, stripped
            // of its clients and destroyed, and the field is nulled afterwards so no later call
            // reaches it.
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.loadUrl("about:blank");
            this.webView.stopLoading();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.destroy();
        }

        DownloadManager.getInstance().release();
        DownloadCleaner.getInstance().clean();
        this.webView = null;
        // Task flags return to their defaults so a reused instance starts clean.
        this.hasIntentParams = false;
        this.taskDisabled = false;
        this.taskFinished = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Without a web url, or with no page history, the page is blanked and the screen closes;
        // otherwise back moves through the web view's history.
        if (TextUtils.isEmpty(this.webUrl)) {
            loadPageUrl("about:blank");//结束对页面的访问
            finish();
        } else if (this.webView == null || !this.webView.canGoBack()) {
            loadPageUrl("about:blank");
            finish();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Only the first press, not repeats, is routed to
        // onBackPressed and consumed; every other key goes to the default handling.
        if (i != 4 || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        onBackPressed();
        return true;
    }

}
