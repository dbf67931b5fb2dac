/*
 * Shows the activity list for the type id passed in the intent, fed by ActCenterPresenter.
 * onCreate attaches the presenter and loads once, and pull-to-refresh and the loading view's retry
 * reload with the same type. The adapter's empty view is a DataLoadingView. It shows loading only
 * while the list is empty, then the empty or the error state. Once items are on screen, errors
 * become toasts. Tapping an unvisited item reports it once and marks it visited locally before its
 * jump url opens.
 */
package com.io.active.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.activity.adapter.ActCenterAdapter;
import app.core.active.contract.ActCenterView;
import app.presenter.ActCenterPresenter;
import app.route.ActivityLauncher;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.ActCenterBean;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;

public class ActCenterActivity extends BaseActivity implements ActCenterView {
    public ActCenterPresenter presenter;
    public ActCenterAdapter actAdapter;
    public SwipeRefreshLayout refreshLayout;
    public DataLoadingView loadingView;
    public String actType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_center);
        presenter = new ActCenterPresenter();
        presenter.attachView(this);
        // loadActs reads actType, so the intent's type is sent only if initData has run by this
        // point; otherwise actType is still null.
        presenter.loadActs(actType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before the presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initData() {
        // A missing type_id becomes an empty string, so every later load sends a non-null type.
        actType = getIntent().getStringExtra("type_id");
        if (actType == null) {
            actType = "";
        }
    }

    @Override
    public void initViews() {
        setupTitle(getString(R.string.act_center_title));

        refreshLayout = findViewById(R.id.swipe_fresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadActs(actType);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        actAdapter = new ActCenterAdapter(null);
        loadingView = new DataLoadingView(this);
        loadingView.setHeight(DimenUtils.dp2px(500));
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadActs(actType);
            }
        });
        actAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(actAdapter);
        actAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the clicked view's tag, not from the adapter position, and
                // taps on views without a tag are ignored.
                if (view.getTag() != null) {
                    ActCenterBean.DetailsListBean act = (ActCenterBean.DetailsListBean) view.getTag();
                    // Only an is_visit of "0" calls submitActivity. Setting it to "1" at once
                    // stops a second tap from reporting the item again. The header count is added
                    // so notifyItemChanged gets an adapter row: with one header, data position 2
                    // refreshes row 3.
                    if ("0".equals(act.getIs_visit())) {
                        presenter.submitActivity(act.getId());
                        act.setIs_visit("1");
                        actAdapter.notifyItemChanged(position + actAdapter.getHeaderLayoutCount());
                    }
                    // The jump url opens whether or not the item was visited before.
                    if (!TextUtils.isEmpty(act.getJump_url())) {
                        ActivityLauncher.openUri(act.getJump_url());
                    }
                }
            }
        });
    }

    @Override
    public void showLoadingView(String type) {
        // The full loading state appears only on a first load: not during a pull-to-refresh, which
        // has its own spinner, and not while items are shown. The type argument is not used.
        if (!refreshLayout.isRefreshing() && actAdapter.getData().size() == 0) {
            loadingView.showLoading();
        }
    }

    @Override
    public void showActs(ActCenterBean actCenterBean) {
        refreshLayout.setRefreshing(false);
        loadingView.stopLoading();
        // The new list replaces the old one, and the empty state is shown only when the adapter
        // ends up with no items.
        actAdapter.setNewData(actCenterBean.getDetails_list());
        if (actAdapter.getData().size() == 0) {
            loadingView.showEmpty(getString(R.string.act_center_empty), R.drawable.ic_mwaw_list_empty_nlb_icon);
        }
    }

    @Override
    public void showActError(int code, String error) {
        refreshLayout.setRefreshing(false);
        loadingView.stopLoading();
        if (actAdapter.getData().size() == 0) {
            // A blank error message falls back to the data-error text from AppManager's strings.
            loadingView.showError(TextUtils.isEmpty(error) ? AppManager.getInstance().getStrings().getData_error() : error,
                    R.drawable.ic_hkt_net_puxxx_error);
        } else {
            // With items on screen the error is only toasted, and a blank message shows nothing
            // because ToastUtils drops empty text.
            ToastUtils.show(error);
        }
    }

    @Override
    public void complete() {
        // Only stops the refresh spinner; the loading view is left as it is.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorView() {
    }
}
