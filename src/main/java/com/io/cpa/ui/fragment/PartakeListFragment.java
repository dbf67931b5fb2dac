/*
 * Base class for the joined-task tabs: each subclass supplies getType, and the fragment asks a
 * PartakePresenter for that type's joined tasks and shows them in a SwipeAppsAdapter list. Loading
 * starts lazily, on pull-to-refresh, or from the empty view's refresh, and the presenter reports
 * back through showJoined, showJoinedError and complete. A tap opens the item, and a delete swipe
 * asks the presenter to give the task up, after which the list reloads.
 */
package com.io.cpa.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;
import com.io.cpa.ui.activity.CpaNavigationActivity;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.IndexLinLayoutManager;

import app.core.game.contract.PartakeView;
import app.core.game.presenter.PartakePresenter;
import app.core.task.listener.ItemActionListener;
import app.route.ActivityLauncher;
import app.ui.adapter.SwipeAppsAdapter;
import app.util.ToastUtils;

/**
 * One tab of the joined tasks: the tasks of one kind the user has taken, opened on tap, given up
 * by swiping to delete.
 */
public abstract class PartakeListFragment extends BaseFragment<PartakePresenter> implements PartakeView, ItemActionListener {
    public SwipeRefreshLayout refreshLayout;
    public SwipeAppsAdapter adapter;
    public DataLoadingView loadingView;

    /**
     * The task kind the server lists for this tab.
     */
    public abstract String getType();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_partake_list;
    }

    @Override
    public void initViews() {
        // The presenter is created here, so a refreshData call made before initViews does nothing
        // because of its null check.
        presenter = new PartakePresenter();
        presenter.attachView(this);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SwipeAppsAdapter(null, this);
        loadingView = new DataLoadingView(getActivity());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The adapter starts with no rows, and the loading view becomes its empty view, where the
        // loading, empty and error states appear.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
        refreshLayout = findView(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        refreshData();
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.loadJoined(getType());
        }
    }

    @Override
    public void showLoadingView() {
        // The spinner is shown only over an empty list; when rows already exist, a refresh keeps
        // them on screen.
        if (loadingView != null && adapter.getData().isEmpty()) {
            loadingView.reset();
            loadingView.showLoading();
        }
    }

    @Override
    public void showJoined(GameListBean bean) {
        if (loadingView != null) {
            loadingView.reset();
            loadingView.hide();
        }
        // bean must not be null, because getList is called on it directly.
        adapter.setNewData(bean.getList());
    }

    @Override
    public void showJoinedError(int code, String msg) {
        if (loadingView == null) {
            return;
        }
        loadingView.reset();
        // Code -2 clears the rows and shows msg as the empty state; any other code leaves the rows
        // as they are and shows msg as an error.
        if (code == -2) {
            adapter.setNewData(null);
            loadingView.showEmpty(msg);
        } else {
            loadingView.showError(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position, GameInfo item) {
        // Checked in order: a non-empty jump_url opens as a route; otherwise a non-empty adlink
        // opens XWGameWebActivity with adname as its title; otherwise CpaNavigationActivity gets
        // cpa_id, task_id and cpa_type. For example, an item with an empty jump_url and an adlink
        // goes to the game web page.
        if (!TextUtils.isEmpty(item.getJump_url())) {
            ActivityLauncher.openUrl(item.getJump_url());
        } else if (!TextUtils.isEmpty(item.getAdlink())) {
            Intent intent = new Intent(getContext(), XWGameWebActivity.class);
            intent.putExtra("title", item.getAdname());
            intent.putExtra("url", item.getAdlink());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), CpaNavigationActivity.class);
            intent.putExtra("cpa_id", item.getAdid());
            intent.putExtra("task_id", item.getTask_id());
            intent.putExtra("cpa_type", item.getCpa_type());
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(View view, int position, GameInfo item) {
        if (presenter != null) {
            // The row is not removed here; the list changes only when onGiveUp reloads it from the
            // server.
            presenter.giveUp(item);
        }
    }

    @Override
    public void onGiveUp(GameInfo item) {
        ToastUtils.show("已放弃该任务");
        refreshData();
    }

    @Override
    public void onGiveUpError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void complete() {
        // Stops the pull-to-refresh spinner; the null check covers a call made before initViews.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorView() {
    }
}
