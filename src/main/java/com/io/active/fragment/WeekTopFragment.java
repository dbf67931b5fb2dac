/*
 * Shows a list of ActivityWeekItem rows for one activity id in a RecyclerView with
 * pull-to-refresh. Every load goes through the presenter's loadActivityWeek, using either the
 * fragment's activityId or a stage id carried in a clicked button's tag. The presenter answers
 * through showWeekItems or showWeekError. The presenter exists only from onViewCreated on, and the
 * adapter is dropped in onDestroy, so the load and display paths check them before use. Becoming
 * visible schedules a delayed load that runs only while the list is still empty.
 */
package com.io.active.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.activity.adapter.ActivityWeekAdapter;
import app.presenter.ActivityWeekPresenter;
import app.core.active.contract.ActivityWeekView;
import app.route.ActivityLauncher;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActivityWeekItem;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;

import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class WeekTopFragment extends BaseFragment<ActivityWeekPresenter> implements ActivityWeekView {

    public SwipeRefreshLayout swipeRefreshLayout;
    // 当前的活动ID;
    public String activityId = "1";
    /**
     * Created empty in initViews and set to null in onDestroy; showWeekItems, showWeekError and
     * loadDataDelayed all check it before use.
     */
    public ActivityWeekAdapter adapter;

    public static WeekTopFragment newInstance(String id) {
        WeekTopFragment fragment = new WeekTopFragment();
        Bundle bundle = new Bundle();
        // The key is spelled as onCreate reads it; the two must stay identical.
        bundle.putString("actvityID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_top;
    }

    @Override
    public void initViews() {
        RecyclerView mRecyclerView = findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, which is what makes loadDataDelayed fetch the first
        // page.
        adapter = new ActivityWeekAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // A click counts only if the child view carries a non-empty String tag; the tag is
                // cast to String, so other tag types are not expected here.
                if (view.getTag() != null) {
                    String stepString = (String) view.getTag();
                    if (!TextUtils.isEmpty(stepString)) {
                        switch (view.getId()) {
                            case R.id.btn_stage:
                                if (presenter != null) {
                                    // The tag's value is used as the activity id to load, so this
                                    // shows another stage without changing activityId.
                                    presenter.loadActivityWeek(stepString);
                                }
                                break;
                            case R.id.btn_back_stage:
                                if (presenter != null) {
                                    // The tag only has to be non-empty here; the list returns to
                                    // the fragment's own activityId.
                                    presenter.loadActivityWeek(activityId);
                                }
                                break;
                        }
                    }

                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout = findView(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                com.bytedance.sdk.openadsdk.R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // Before onViewCreated the presenter is null and a pull does nothing.
                    presenter.loadActivityWeek(activityId);
                }
            }
        });
        findView(R.id.btn_start_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.open("lezhuan://navigation?type=1&content={\"game_category\":\"-99\"}");
            }
        });

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // If the presenter is not yet attached, no loading view is shown and no request is made
        // here.
        if (presenter != null) {
            super.showLoading();
            presenter.loadActivityWeek(activityId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist without this key, getString returns null and replaces the
            // default "1".
            activityId = args.getString("actvityID");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the adapter's lists before dropping it leaves nothing for later callbacks to
        // show, and the null lets them detect that the page is gone.
        if (adapter != null) {
            adapter.clearTopList();
            adapter.setNewData(null);
            adapter = null;
        }
    }

    @Override
    public void showWeekItems(List<ActivityWeekItem> list) {
        super.showContentView();
        // The start button stays in its layout state until the first successful list arrives.
        findView(R.id.btn_start_top).setVisibility(View.VISIBLE);
        if (swipeRefreshLayout != null) {
            // The spinner change is posted to the layout's queue rather than applied at once, and
            // the same is done in showWeekError and showLoadingView.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        if (adapter != null) {
            adapter.setNewData(list);
        }

    }

    @Override
    public void showWeekError(int code, String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        // The error state is chosen only when nothing is listed yet; with rows already shown, or
        // with no adapter, the content view stays.
        if (adapter != null && adapter.getData().size() <= 0) {
            // Code -2 keeps the empty content view, code 2101 shows the empty-list icon with msg,
            // and any other code shows the network-error icon with msg.
            if (code == -2) {
                super.showContentView();
            } else if (code == 2101) {
                super.showStateView(R.drawable.ic_mwaw_list_empty_nlb_icon, msg);
            } else {
                super.showStateView(R.drawable.ic_hkt_net_puxxx_error, msg);
            }
        } else {
            super.showContentView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate, so it is null until the view exists.
        presenter = new ActivityWeekPresenter();
        presenter.attachView(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible a load is scheduled, but it fetches only if the list
        // is still empty.
        if (isVisibleToUser) {
            loadDataDelayed();
        }
    }

    @Override
    public void showLoadingView() {
        // The pull-to-refresh spinner stands in for a loading view, and it is not started twice
        // when a refresh is already running.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }

    public final void loadDataDelayed() {
        // The 50 ms timer callback is delivered on the main thread, so adapter and view calls
        // below are made there.
        Observable.timer(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The adapter is set to null in onDestroy, so it is checked with the view
                        // and presenter; while any is missing the method retries every 50 ms until
                        // the page is destroyed.
                        if (getView() != null && presenter != null && adapter != null) {
                            // An already filled list is not reloaded, so switching back to this
                            // page keeps what is shown; a refresh needs a pull or a stage button.
                            if (adapter.getData().size() == 0) {
                                showLoadingView();
                                presenter.loadActivityWeek(activityId);
                            }
                        } else if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            // 视图、presenter 或 adapter 尚未就绪, 稍后重试
                            loadDataDelayed();
                        }
                    }
                });
    }

}
