/*
 * Lists app notices in a RecyclerView, loading them through AppNoticePresenter, which reports back
 * via onNoticesLoaded, onLoadFailed and onFollowResult. Loading starts on visibility through
 * loadDelayed, which retries every 50ms until the view and presenter exist and loads only while
 * needsLoad is true. needsLoad is cleared on success and set again on failure, so the next
 * visibility retries. Pull-to-refresh is enabled only while the app bar is fully expanded. A
 * customer-service button slides in when the list is idle at the top and slides out otherwise,
 * with show and hide sharing one animator.
 */
package com.io.cpa.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.core.module.adapter.AppNoticeAdapter;
import app.core.module.contract.AppNoticeView;
import app.core.module.presenter.AppNoticePresenter;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.cpa.bean.AppsNoticeBean;
import com.io.index.ui.activity.GameSearchActivity;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.IndexLinLayoutManager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * APPS 公告
 */

public class AppNoticeFragment extends BaseFragment<AppNoticePresenter> implements AppNoticeView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Used as the adapter's empty view to show loading, empty and error states; its own refresh
     * action reloads the data.
     */
    public DataLoadingView loadingView;
    public AppNoticeAdapter adapter;
    /**
     * Stays true until a load succeeds, so a failed load is retried on the next onVisible.
     */
    public boolean needsLoad = true;
    public AppBarLayout appBarLayout;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The single animator shared by showButton and hideButton; it is cancelled and cleared in
     * onDestroyView.
     */
    public ValueAnimator animator;
    /**
     * Records the last requested direction and is set before the animation starts, not when it
     * ends.
     */
    public boolean isButtonShown;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps_notice;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data, so the loading view is shown as the empty view until notices
        // arrive.
        adapter = new AppNoticeAdapter(null);
        adapter.setOnNoticeActionListener(new AppNoticeAdapter.OnNoticeActionListener() {
            @Override
            public void onItemClick(AppsNoticeBean.NoticeAppBean item) {
                ActivityLauncher.openUri(item.getJump_url());
            }

            @Override
            public void onFollowClick(AppsNoticeBean.NoticeAppBean item) {
                presenter.follow(item);
            }
        });
        loadingView = new DataLoadingView(getActivity());
        loadingView.setHeight(DimenUtils.getScreenHeight());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);

        refreshLayout = findView(R.id.swiper_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        appBarLayout = findView(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        // Disabled at first; onOffsetChanged enables it once the app bar reports offset 0.
        refreshLayout.setEnabled(false);

        findView(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "event_pv_enter_search");
                ActivityLauncher.startActivity(GameSearchActivity.class.getCanonicalName());
            }
        });
        final TextView serviceButton = findView(R.id.service_btn);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().openCustomerService(getContext(), 8);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button shows only when scrolling has stopped and the list cannot scroll
                // further up, i.e. at the top. Dragging, settling, or any position below the top
                // hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    showButton(serviceButton);
                } else {
                    hideButton(serviceButton);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void complete() {

    }

    @Override
    public void onNoticesLoaded(AppsNoticeBean data) {
        if (refreshLayout != null
                && refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if (loadingView != null) {
            loadingView.reset();
            loadingView.hide();
        }
        needsLoad = false;
        if (adapter != null) {
            adapter.setNewData(data.getList());
        }
    }

    @Override
    public void onFollowResult(String follow, AppsNoticeBean.NoticeAppBean item) {
        // A value of "0" is reported as unfollowed and any other value as set. The value is then
        // stored on the item and the whole list redrawn.
        if ("0".equals(follow)) {
            ToastUtils.show("取消设置");
        } else {
            ToastUtils.show("设置成功，请及时查看消息提醒");
        }
        item.setFollow(follow);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadFailed(int eno, String msg) {
        if (refreshLayout != null
                && refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if (loadingView != null) {
            // Error code -2 is shown as an empty list with a placeholder image and text; any other
            // code shows msg as an error with the retry view.
            if (eno == -2) {
                adapter.setNewData(null);
                loadingView.reset();
                loadingView.showEmpty("努力上架中，敬请期待!", R.drawable.ic_ijzc_apps_notice_hauehq_empty);
            } else {
                loadingView.setErrorText(msg);
                loadingView.showError();
            }
        }
        needsLoad = true;
    }

    @Override
    public void onFollowFailed(int eno, String msg) {
        ToastUtils.show(msg);
    }


    /**
     * The spinner appears only when the list is empty, so refreshing a populated list keeps its
     * items visible.
     */
    @Override
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.reset();
            if (adapter != null && adapter.getData().size() <= 0) {
                loadingView.showLoading();
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadDelayed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    /**
     * Offset 0 means the app bar is fully expanded. Any other value, such as -12 while collapsing,
     * disables swipe refresh so the pull gesture does not fight the collapse.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (refreshLayout != null) {
            if (Math.abs(i) > 0) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only from this point; loadDelayed keeps retrying until it and the
        // view are present.
        presenter = new AppNoticePresenter();
        presenter.attachView(this);
    }

    /**
     * Waits 50ms on the io scheduler and handles the tick on the main thread. It stops if the
     * activity is gone or finishing or the fragment is not user-visible. If the view or presenter
     * is still missing, it schedules itself again; otherwise it refreshes only while needsLoad is
     * true.
     */
    public final void loadDelayed() {
        Observable.timer(50, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (getActivity() != null
                        && !getActivity().isFinishing()
                        && getUserVisibleHint()) {
                    if (getView() != null
                            && presenter != null) {
                        if (needsLoad && adapter != null) {
                            refreshData();
                        }
                    } else {
                        // not attached yet, try again
                        loadDelayed();
                    }
                }
            }
        });
    }

    /**
     * loadingView must already exist, since it is reset without a null check; it is created in
     * initView.
     */
    public final void refreshData() {
        loadingView.reset();
        if (presenter != null) {
            presenter.loadNotices();
        }
    }

    /**
     * show btn
     */
    public final void showButton(TextView btn) {
        // Skips the call when the button is already shown or sliding in. A running slide-out is
        // cancelled. Before the first animation, animator is null, so the first call always runs.
        // It slides the button from 31dp off to the right back to 0.
        if (this.animator != null
                && isButtonShown) {
            return;
        }
        if (this.animator != null) {
            this.animator.cancel();
        }
        isButtonShown = true;
        // Slides from 31dp to the right back to its place over 300ms at constant speed.
        this.animator = ObjectAnimator.ofFloat(btn, "translationX", new float[]{DimenUtils.dp2px(31), 0});
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(300);
        this.animator.start();

    }

    /**
     * hide btn
     */
    public final void hideButton(TextView btn) {
        // Returns if the button is already hidden or any animation is running, so a slide-in in
        // progress finishes and this hide is dropped, not queued. Before the first animation the
        // animator is null, so the hide runs.
        if (this.animator != null
                && ((!isButtonShown || this.animator.isRunning()))) {
            return;
        }
        isButtonShown = false;
        // The reverse of showButton: 0 to 31dp to the right over 300ms.
        this.animator = ObjectAnimator.ofFloat(btn, "translationX", new float[]{0, DimenUtils.dp2px(31)});
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(300);
        this.animator.start();
    }

}
