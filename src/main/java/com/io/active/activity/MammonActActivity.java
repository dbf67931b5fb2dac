/*
 * Runs a four-step reward task screen: the user watches a rewarded ad, installs an APK through
 * ApkInstaller, comes back after enough time has passed, and then claims a reward through
 * NewbieVideoPresenter. The current step lives in btnReceive's tag, which setStep writes and
 * onClick reads to decide what a tap does. requestAdAndOpen fetches an ad and, when the user
 * clicks it, records adSource and calls receiveReward. receiveReward looks at DownloadManager's
 * pending URL or picked file and the ActivityLifecycleTracker duration to choose a dialog and
 * step. Starting an install sets waitingForReturn so onResume re-runs receiveReward, and the
 * presenter callbacks close the progress dialog and end the flow.
 */
package com.io.active.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.active.contract.NewbieVideoView;
import app.dialog2.MammonReceiveDialog;
import app.dialog2.MammonRedDialog;
import app.countdown.DownloadManager;
import app.presenter.NewbieVideoPresenter;
import ad.control.RewardVideoManager;
import app.core.download.manager.ApkInstaller;
import app.manager.ActivityLifecycleTracker;
import app.util.ToastUtils;
import app.dialog4.ContentDialog;
import rx.functions.Action1;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesRedReceiveBean;
import com.io.ad.bean.AdConfig;
import com.io.base.BaseActivity;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MammonActActivity extends BaseActivity implements NewbieVideoView, View.OnClickListener {

    /**
     * Presenter callback that only closes the progress dialog opened before receiveVideoReward.
     */
    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void initData() {
        // rewardCode is passed unchanged to every presenter.receiveVideoReward call; a missing extra
        // leaves it null.
        rewardCode = getIntent().getStringExtra("reward_code");
    }

    @Override
    public void initViews() {
        // Sizes the spacer view to the status bar height so the content starts below it.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnReceive = findViewById(R.id.btn_receive);
        btnReceive.setOnClickListener(this);
        // Tag 1 is the starting step for onClick; the tag must always be an Integer because
        // onClick unboxes it to int.
        btnReceive.setTag(1);
        watchIcon = findViewById(R.id.ic_watch);
        openIcon = findViewById(R.id.ic_open);
        returnIcon = findViewById(R.id.ic_return);
        lightIcon = findViewById(R.id.ic_light);
        watchFinishIcon = findViewById(R.id.ic_watch_finish);
        openFinishIcon = findViewById(R.id.ic_open_finish);
        returnFinishIcon = findViewById(R.id.ic_return_finish);
        lightFinishIcon = findViewById(R.id.ic_light_finish);
        stepTv = findViewById(R.id.step_tv);
        // Matches setStep(1): the current step's icon at full alpha 255 and the others dimmed to
        // 125, without touching the finish marks or the counter text.
        watchIcon.setImageAlpha(255);
        openIcon.setImageAlpha(125);
        returnIcon.setImageAlpha(125);
        lightIcon.setImageAlpha(125);
        ((TextView) findViewById(R.id.tv_act_tips)).setText(AppManager.getInstance().getStrings().getAct_tips());
        ((TextView) findViewById(R.id.tv_act_step1)).setText(AppManager.getInstance().getStrings().getAct_step1());
        ((TextView) findViewById(R.id.tv_act_step2)).setText(AppManager.getInstance().getStrings().getAct_step2());
        ((TextView) findViewById(R.id.tv_act_step3)).setText(AppManager.getInstance().getStrings().getAct_step3());
        ((TextView) findViewById(R.id.tv_act_step4)).setText(AppManager.getInstance().getStrings().getAct_step4());
        ((TextView) findViewById(R.id.btn_receive)).setText(AppManager.getInstance().getStrings().getAct_now());
        ((TextView) findViewById(R.id.tv_act_height)).setText(AppManager.getInstance().getStrings().getAct_height());
    }

    /**
     * Besides being the main button, its tag holds the current step number (1 to 5) that setStep
     * writes and onClick switches on.
     */
    public TextView btnReceive;
    public ImageView watchIcon;
    public ImageView openIcon;
    public ImageView returnIcon;
    public ImageView lightIcon;
    public ImageView watchFinishIcon;
    public ImageView openFinishIcon;
    public ImageView returnFinishIcon;
    public ImageView lightFinishIcon;
    public TextView stepTv;
    public String rewardCode;
    /**
     * File chosen by DownloadManager.pickNewFile in receiveReward; it is the install target for
     * the flag-3 dialog button.
     */
    public File cacheFile;
    /**
     * Holds either the pending URL from DownloadManager or, when there is none, the package name
     * read from cacheFile; onClick step 2 uses whichever was stored last.
     */
    public String cachedToken;
    /**
     * Duration read from ActivityLifecycleTracker in receiveReward and treated as milliseconds;
     * zero also selects the direct receiveVideoReward("2") path.
     */
    public long waitStartMillis;
    /**
     * Set when an install is started so onResume re-evaluates the task on return; showAdDialog and
     * requestAdAndOpen clear it.
     */
    public boolean waitingForReturn;
    /**
     * Ad source of the last user-clicked ad; onResume does nothing while it is empty, and
     * pickNewFile receives it.
     */
    public String adSource;
    public NewbieVideoPresenter presenter;

    // Picks the next step from the pending download/install state and the time spent away
    public final void receiveReward() {
        waitStartMillis = ActivityLifecycleTracker.getInstance().getForegroundDuration();
        // When the pending URL is non-empty the flow goes to step 4 or step 2 below; a local file
        // is looked up only when it is empty.
        cachedToken = DownloadManager.getInstance().getPendingUrl();
        // Integer division sets the threshold at 15000 ms: 15999 gives 15 and passes, while 14999
        // gives 14 and falls through to the install prompt.
        if (!TextUtils.isEmpty(cachedToken) && waitStartMillis > 0 && (waitStartMillis / 1000L) >= 15L) {
            setStep(4);
            showAdDialog();
        } else {
            // A pending URL with under 15 seconds shows the flag-2 dialog, whose button installs
            // from that URL again, and returns to step 2.
            if (!TextUtils.isEmpty(cachedToken)) {
                showErrorDialog(2, cachedToken);
                setStep(2);
            } else {
                cacheFile = DownloadManager.getInstance().pickNewFile(adSource);
                // With no file and no recorded duration, the reward is requested at once with "2"
                // instead of the step-4 "1".
                if (cacheFile == null && waitStartMillis == 0) {
                    showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                    presenter.receiveVideoReward("2", rewardCode);
                } else if (TextUtils.isEmpty(cachedToken = DownloadManager.getInstance().readApkPackageName(cacheFile)) && waitStartMillis > 0) {
                    showWithdrawErrorDialog();
                } else if (TextUtils.isEmpty(cachedToken)) {
                    showErrorDialog(1, null);
                    setStep(1);
                } else {
                    // A readable package name shows the flag-3 dialog, whose button installs
                    // cacheFile, and moves to step 2.
                    showErrorDialog(3, cachedToken);
                    setStep(2);
                }
            }
        }
    }

    /**
     * The step goes into the tag before the visuals change, so onClick follows it even for values
     * outside 1 to 5, which change nothing else.
     */
    public final void setStep(int step) {
        btnReceive.setTag(step);
        switch (step) {
            case 1:
                watchIcon.setImageAlpha(255);
                openIcon.setImageAlpha(125);
                returnIcon.setImageAlpha(125);
                lightIcon.setImageAlpha(125);
                watchFinishIcon.setVisibility(View.GONE);
                openFinishIcon.setVisibility(View.GONE);
                returnFinishIcon.setVisibility(View.GONE);
                lightFinishIcon.setVisibility(View.GONE);
                stepTv.setText("（0/4）");
                btnReceive.setText(AppManager.getInstance().getStrings().getAct_action1());
                break;
            case 2:
                watchIcon.setImageAlpha(125);
                openIcon.setImageAlpha(255);
                returnIcon.setImageAlpha(125);
                lightIcon.setImageAlpha(125);
                watchFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.GONE);
                returnFinishIcon.setVisibility(View.GONE);
                lightFinishIcon.setVisibility(View.GONE);
                stepTv.setText("（1/4）");
                btnReceive.setText(AppManager.getInstance().getStrings().getAct_action2());
                break;
            case 3:
                watchIcon.setImageAlpha(125);
                openIcon.setImageAlpha(125);
                returnIcon.setImageAlpha(255);
                lightIcon.setImageAlpha(125);
                watchFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.VISIBLE);
                returnFinishIcon.setVisibility(View.GONE);
                lightFinishIcon.setVisibility(View.GONE);
                stepTv.setText("（2/4）");
                btnReceive.setText(AppManager.getInstance().getStrings().getAct_action3());
                break;
            case 4:
                watchIcon.setImageAlpha(125);
                openIcon.setImageAlpha(125);
                returnIcon.setImageAlpha(125);
                lightIcon.setImageAlpha(255);
                watchFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.VISIBLE);
                returnFinishIcon.setVisibility(View.VISIBLE);
                lightFinishIcon.setVisibility(View.GONE);
                stepTv.setText("（3/4）");
                btnReceive.setText(AppManager.getInstance().getStrings().getAct_action4());
                break;
            // Final state: every icon is dimmed and all four finish marks are shown; the button
            // text stays as it was, and onClick's case 5 now finishes the screen.
            case 5:
                watchIcon.setImageAlpha(125);
                openIcon.setImageAlpha(125);
                returnIcon.setImageAlpha(125);
                lightIcon.setImageAlpha(125);
                watchFinishIcon.setVisibility(View.VISIBLE);
                openFinishIcon.setVisibility(View.VISIBLE);
                returnFinishIcon.setVisibility(View.VISIBLE);
                lightFinishIcon.setVisibility(View.VISIBLE);
                stepTv.setText("（4/4）");
                break;
            default:
                break;
        }
    }

    /**
     * flag 1 offers a new ad, 2 installs from url, and anything else installs cacheFile; the
     * content text differs only between flag 1 and the rest.
     */
    public final void showErrorDialog(int flag, String url) {
        if (!isFinishing()) {
            ContentDialog errorDialog = ContentDialog.create(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_mammon_error, null);
            ImageView close = view.findViewById(R.id.dialog_close);
            TextView dialogTitle = view.findViewById(R.id.dialog_title);
            TextView dialogContent = view.findViewById(R.id.dialog_content);
            TextView dialogBtn = view.findViewById(R.id.dialog_btn);
            dialogTitle.setText(AppManager.getInstance().getStrings().getAct_error());
            if (1 == flag) {
                dialogContent.setText(AppManager.getInstance().getStrings().getAct_error_tips1());
            } else {
                dialogContent.setText(AppManager.getInstance().getStrings().getAct_error_tips2());
            }
            dialogBtn.setText(AppManager.getInstance().getStrings().getAct_continue());
            // Closing leaves the step and waitingForReturn unchanged.
            close.setOnClickListener(v -> {
                errorDialog.dismiss();
            });
            dialogBtn.setOnClickListener(v -> {
                errorDialog.dismiss();
                // An empty url also falls back to a new ad, so flag 2 or 3 without a value behaves
                // like flag 1.
                if (1 == flag || TextUtils.isEmpty(url)) {
                    requestAdAndOpen();
                } else if (2 == flag) {
                    // Set before installing so onResume calls receiveReward when the user comes
                    // back.
                    waitingForReturn = true;
                    ApkInstaller.getInstance().installFromUrl(MammonActActivity.this, url);
                } else if (cacheFile != null) {
                    waitingForReturn = true;
                    ApkInstaller.getInstance().install(MammonActActivity.this, cacheFile);
                }
            });
            errorDialog.setContent(view);
            // Neither back nor an outside tap dismisses it; the close icon and the button are the
            // only exits.
            errorDialog.setCancelableFlag(false);
            errorDialog.setOutsideCancelable(false);
            errorDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_receive) {
            // Step 3 has no case here, so taps in that state do nothing.
            switch ((int) v.getTag()) {
                case 1:
                    requestAdAndOpen();
                    break;
                case 2:
                    // cachedToken is whatever receiveReward stored last, the pending URL or the
                    // package name read from cacheFile; without a pending URL, cacheFile is
                    // installed instead, as the flag-3 dialog does.
                    if (TextUtils.isEmpty(cachedToken)) {
                        requestAdAndOpen();
                    } else if (TextUtils.isEmpty(DownloadManager.getInstance().getPendingUrl()) && cacheFile != null) {
                        waitingForReturn = true;
                        ApkInstaller.getInstance().install(this, cacheFile);
                    } else {
                        waitingForReturn = true;
                        ApkInstaller.getInstance().installFromUrl(this, cachedToken);
                    }
                    break;
                case 4:
                    // Step 4 claims with type "1", the same request the red dialog sends.
                    showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                    presenter.receiveVideoReward("1", rewardCode);
                    break;
                case 5:
                    // The reward has already been taken, so a toast confirms it and the screen
                    // closes.
                    ToastUtils.show(AppManager.getInstance().getStrings().getAct_receive_finish());
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mammon_act);
        // Created and attached here so receiveVideoReward calls and the NewbieVideoView callbacks have
        // a target; onDestroy detaches it.
        presenter = new NewbieVideoPresenter();
        presenter.attachView(this);
        MobclickAgent.onEvent(this, "mammon_page_show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        // Called after the presenter is detached; requestAdAndOpen makes the same reset call
        // before each new ad.
        DownloadManager.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: adSource is set only after a user-clicked ad and
        // waitingForReturn only after an install is started, so an ordinary resume does nothing.
        if (!TextUtils.isEmpty(adSource) && waitingForReturn) {
            receiveReward();
        }
    }

    /**
     * Shown when a duration was recorded but no package name could be read; both exits reset to
     * step 1.
     */
    public final void showWithdrawErrorDialog() {
        if (!isFinishing()) {
            ContentDialog errorDialog = ContentDialog.create(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_mammon_error, null);
            ImageView close = view.findViewById(R.id.dialog_close);
            TextView dialogTitle = view.findViewById(R.id.dialog_title);
            TextView dialogContent = view.findViewById(R.id.dialog_content);
            TextView dialogBtn = view.findViewById(R.id.dialog_btn);
            dialogTitle.setText(AppManager.getInstance().getStrings().getAct_withdraw_error());
            dialogContent.setText(AppManager.getInstance().getStrings().getAct_error_tips3());
            dialogBtn.setText(AppManager.getInstance().getStrings().getAct_error_tips4());
            close.setOnClickListener(v -> {
                setStep(1);
                errorDialog.dismiss();
            });
            dialogBtn.setOnClickListener(v -> {
                setStep(1);
                errorDialog.dismiss();
            });
            errorDialog.setContent(view);
            errorDialog.setCancelableFlag(false);
            errorDialog.setOutsideCancelable(false);
            errorDialog.show();
        }
    }

    /**
     * Accepting in MammonReceiveDialog leads to the success dialog, whose button finishes the
     * activity.
     */
    public final void showRewardDialog(String money, String txt) {
        if (!isFinishing()) {
            MammonReceiveDialog dialog = new MammonReceiveDialog(this);
            dialog.showReward(money, txt);
            dialog.setCallback(new MammonReceiveDialog.ReceiveCallback() {
                @Override
                public void onReceive() {
                    super.onReceive();
                    showSuccessDialog();
                }
            });
            dialog.applyCancelable(false);
            dialog.applyCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public final void showSuccessDialog() {
        if (!isFinishing()) {
            ContentDialog successDialog = ContentDialog.create(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_mammon_success, null);
            TextView dialogBtn = view.findViewById(R.id.dialog_btn);
            dialogBtn.setOnClickListener(v -> {
                successDialog.dismiss();
                finish();
            });
            successDialog.setContent(view);
            successDialog.setCancelableFlag(false);
            successDialog.setOutsideCancelable(false);
            successDialog.show();
            MobclickAgent.onEvent(getContext(), "mammon_receive_success_show");
        }
    }

    @Override
    public void showErrorView(int errorCode, String errorMsg) {
        closeProgressDialog();
        // errorMsg is appended to the localized prefix; the step does not change, so the user can
        // tap again.
        ToastUtils.show(AppManager.getInstance().getStrings().getAct_receive_error() + errorMsg);
    }

    @Override
    public void receiveSuccess(NewbiesRedReceiveBean bean, String txt) {
        closeProgressDialog();
        // Clears the stored duration and hands null to DownloadManager as the pending URL before
        // showing the reward, then sets step 5 so a later tap only shows a toast and finishes.
        waitStartMillis = 0;
        DownloadManager.getInstance().setPendingUrl(null);
        showRewardDialog(bean.getMoney(), txt);
        setStep(5);
    }

    @Override
    public void showErrorView() {
        closeProgressDialog();
    }

    /**
     * Offers the final claim; its click sends receiveVideoReward("1"), just like onClick's step 4.
     */
    public final void showAdDialog() {
        if (!isFinishing()) {
            MammonRedDialog dialog = new MammonRedDialog(this);
            dialog.setListener(new MammonRedDialog.RedDialogClickListener() {
                @Override
                public void onClick() {
                    showProgressDialog(AppManager.getInstance().getStrings().getAct_receive());
                    presenter.receiveVideoReward("1", rewardCode);
                }
            });
            dialog.applyCancelable(false);
            dialog.applyCanceledOnTouchOutside(false);
            dialog.show();
        }
        // Cleared even while finishing, so a later onResume does not re-run receiveReward once the
        // claim dialog has been offered.
        waitingForReturn = false;
    }

    /**
     * Starts the flow over: clears waitingForReturn and resets DownloadManager before requesting a
     * rewarded ad, whose arguments are passed as given.
     */
    public final void requestAdAndOpen() {
        waitingForReturn = false;
        DownloadManager.getInstance().reset();
        RewardVideoManager.getInstance()
                .requestWithPopup(AppManager.getInstance().getStrings().getAct_name(), "16", "1", "1", "1", "1")
                .subscribe(new Action1<AdConfig>() {
                    @Override
                    public void call(AdConfig bean) {
                        // A null config or an empty ad source is ignored silently; only a user
                        // click on the ad records adSource and re-evaluates the task, otherwise a
                        // toast asks the user to click.
                        if (bean != null && !TextUtils.isEmpty(bean.getAd_source())) {
                            if (bean.isUserClick()) {
                                adSource = bean.getAd_source();
                                receiveReward();
                            } else {
                                ToastUtils.show(AppManager.getInstance().getStrings().getAct_click());
                            }
                        }
                    }
                });
    }

}
