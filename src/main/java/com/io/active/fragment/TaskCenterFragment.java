/*
 * Shows a task center page: the presenter loads a TaskCenterBean, and this fragment renders an
 * optional auto-playing top carousel and a list of task rows. Each row can report a finished task,
 * run an ad-gated upgrade or claim a reward through the same presenter, and the presenter answers
 * through the contract callbacks; showReward and reportSuccess both end by asking for a fresh
 * load. The autoRefreshEnabled flag is shared by the task listeners, the presenter replies and
 * onResume, and it suppresses the resume reload while a report is pending. The presenter is
 * created in onCreate, and the refresh, lazy-load and task listeners call it without a null check.
 */
package com.io.active.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.AppContext;
import app.presenter.TaskCenterPresenter;
import app.core.active.contract.TaskCenterContract;
import ad.control.InterstitialManager;
import app.route.ActivityLauncher;
import app.util.ToastUtils;
import app.util.DimenUtils;
import app.adcallback.InterstitialCallback;
import app.manager.AdStatisticsManager;

import com.adjust.prosperous.approximation.R;
import com.anythink.interstitial.api.ATInterstitial;
import com.io.active.bean.TaskCenterBean;
import com.io.active.view.CarouselViewLayout;
import com.io.active.view.TaskCenterView;
import com.io.active.view.TaskTopCarouselView;
import com.io.base.BaseFragment;
import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.splash.manager.AppManager;
import com.io.stepcount.bean.ReceiveRewardBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TaskCenterFragment extends BaseFragment<TaskCenterPresenter> implements TaskCenterContract {

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Checked by onResume; it is false only from the moment a task report is sent until
     * reportSuccess or complete runs.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * Filled from the arguments in onCreate; initViews reads it to show or hide the back icon.
     */
    public boolean showBack;

    /**
     * 获取实例
     * @param isShowBack 是否显示返回图标
     * @return
     */
    public static TaskCenterFragment newInstance(boolean isShowBack) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; without arguments showBack stays false.
        bundle.putBoolean("showBack", isShowBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initViews() {
        ImageView backIv = findView(R.id.back_iv);
        if (showBack) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null once the fragment is detached, so a late click does
                    // nothing.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            backIv.setVisibility(View.GONE);
        }

        swipeRefreshLayout = findView(R.id.swipe_fresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),
                com.bytedance.sdk.openadsdk.R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped again by showTaskCenter or showError, whichever the
                // presenter answers with.
                presenter.loadTaskCenter();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The loading text comes from the shared strings held by AppManager rather than from
        // resources.
        showLoading(AppManager.getInstance().getStrings().getData_loading());
        presenter.loadTaskCenter();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // This load is posted 50 ms later and keeps retrying until both the view and the presenter
        // exist.
        loadDataDelayed();

        InterstitialManager.getInstance().showTaskInterstitial(getActivity(), true);
    }

    @Override
    public void showReward(ReceiveRewardBean bean) {
        // The reward screen is given the bean's settlement template, and the list is reloaded so
        // the claimed task shows its new state.
        GoldRewardActivity.startVideoRewardActvity(bean.getSettlement_template());
        presenter.loadTaskCenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showBack = args.getBoolean("showBack", false);
        }
        // Created before the views exist, so every listener set up in initViews can use it
        // directly.
        presenter = new TaskCenterPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showTaskCenter(final TaskCenterBean taskCenter) {
        // Clears each loading indicator this fragment may have started: the content state, the
        // loading dialog and the pull-to-refresh spinner.
        showContentView();
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);

        CarouselViewLayout top = findView(R.id.task_content_top);
        // A null or empty top list hides the carousel.
        if (taskCenter.getTop_list() != null && taskCenter.getTop_list().size() > 0) {
            top.setVisibility(View.VISIBLE);
            // A new carousel view and click listener are installed on every call.
            TaskTopCarouselView topCarouselView = new TaskTopCarouselView();
            top.setViewInterface(topCarouselView);
            top.setAutoPlay(true);
            top.setOnItemClickListener(new CarouselViewLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // The click index points into the same list passed to setData below, read
                    // through the captured bean; for example, tapping the first item (i = 0) opens
                    // that item's jump URL.
                    TaskCenterBean.TopListBean bean = taskCenter.getTop_list().get(i);
                    ActivityLauncher.open(bean.getJump_url());
                    AdStatisticsManager.getInstance().sendPositionStat("FLTask_HD" + bean.getId());

                    Map<String, Object> eventMap = new HashMap<>();
                    // The event value is one-based, so i = 0 is recorded as "HD_1" and i = 2 as
                    // "HD_3".
                    eventMap.put("task_click", "HD_" + (i + 1));
                    MobclickAgent.onEventObject(AppContext.getApplication(), "task_center", eventMap);
                }
            });
            top.setData(taskCenter.getTop_list());
        } else {
            top.setVisibility(View.GONE);
        }

        // With a null or empty task list the task container is left as it was.
        if (taskCenter.getTask_list() != null && taskCenter.getTask_list().size() > 0) {
            LinearLayout taskLay = findView(R.id.task_content);
            // Rows are rebuilt from scratch on every load, so repeated loads do not stack
            // duplicate rows.
            taskLay.removeAllViews();

            // One params object is shared by all rows; each gets full width, its own height and a
            // bottom margin of 9 dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DimenUtils.dp2px(9f);
            for (int i = 0; i < taskCenter.getTask_list().size(); i++) {
                TaskCenterView taskCenterView = new TaskCenterView(getContext());
                taskCenterView.setTaskData(taskCenter.getTask_list().get(i));
                taskCenterView.setOnTaskClickLinstener(new TaskCenterView.OnTaskClickListener() {
                    @Override
                    public void onTaskComplete(String taskType, String receiveCode, String ecpm) {
                        // Clearing the flag makes onResume skip its reload while the report is in
                        // flight.
                        autoRefreshEnabled = false;
                        showLoading("任务上报…");
                        presenter.reportTask(receiveCode, taskType, ecpm);
                    }

                    @Override
                    public void onUpgradeTask(final TaskCenterBean.TaskListBean bean) {
                        // The upgrade is reported only from onAdStateChanged; the other ad
                        // callbacks are left empty.
                        InterstitialManager.getInstance().showWithListener(getActivity(), new InterstitialCallback() {
                            @Override
                            public void onAdLoaded(ATInterstitial atInterstitial) {

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onAdStateChanged(boolean loaded) {
                                if (loaded) {
                                    // Only a loaded ad counts toward the upgrade; any other
                                    // state shows the task tip instead of reporting.
                                    autoRefreshEnabled = false;
                                    showLoading("任务上报…");
                                    // Unlike the completion path, the upgrade report passes no
                                    // ecpm value.
                                    presenter.reportTask(bean.getReceive_code(), bean.getTask_type(), null);
                                } else {
                                    ToastUtils.show(AppManager.getInstance().getStrings().getTask_tips());
                                }
                            }

                            @Override
                            public void onAdShow(String adSource) {

                            }

                            @Override
                            public void onAdClosed() {

                            }
                        });

                    }

                    @Override
                    public void onRewardReceive(String taskId) {
                        // The result arrives through showReward, which opens the reward screen and
                        // reloads.
                        showLoading(AppManager.getInstance().getStrings().getAct_receive());
                        presenter.receiveReward(taskId);
                    }
                });
                taskLay.addView(taskCenterView, params);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return only while the page is visible to the user and no task report is
        // pending.
        if (autoRefreshEnabled && getUserVisibleHint()) {
            showLoading(AppManager.getInstance().getStrings().getData_loading());
            presenter.loadTaskCenter();
        }
    }

    @Override
    public void reportSuccess() {
        // The flag is set again before reloading, so later resumes refresh the list as usual.
        autoRefreshEnabled = true;
        showLoading(AppManager.getInstance().getStrings().getNewbie_data_update());
        presenter.loadTaskCenter();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void complete() {
        // Every presenter reply ends here, a failed task report included, so reloading on resume
        // is turned back on.
        autoRefreshEnabled = true;
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        hideLoading();
        // Stops a pull-to-refresh spinner started by the user, then replaces the content with the
        // error image and the presenter's message.
        swipeRefreshLayout.setRefreshing(false);
        showStateView(R.drawable.ic_hkt_net_puxxx_error, errorMsg);
    }

    public final void loadDataDelayed() {
        // The timer fires on an IO thread, and observeOn moves the callback to the main thread, so
        // the view and presenter checks and the UI calls below run there.
        Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The view is destroyed and the presenter unset after the fragment leaves,
                        // so the check guards the reload; while either is missing the method
                        // schedules itself again every 50 ms until the page is destroyed.
                        if (getView() != null && presenter != null) {
                            showContentView();
                            presenter.loadTaskCenter();
                        } else if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            // 视图或 presenter 尚未就绪, 稍后重试
                            loadDataDelayed();
                        }
                    }
                });
    }

}
