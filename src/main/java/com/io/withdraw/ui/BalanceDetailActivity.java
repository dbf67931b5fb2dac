/*
 * Shows a paged list of balance entries that the user can pull to refresh, scroll to load more,
 * and tap to open. onCreate creates the presenter and asks it for page 1. The presenter answers
 * through showBalanceLists, showListsEmpty or showListsError. Those callbacks update the adapter
 * and keep pageIndex, lastDate and the loaded snapshot in step. onCreate calls
 * loadingView.showLoading, so initViews must already have created loadingView by then.
 */
package com.io.withdraw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.route.ActivityLauncher;
import app.util.ToastUtils;
import app.core.withdraw.view.BalanceListView;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.withdraw.bean.BalanceDetailBean;
import app.ui.adapter2.BalanceDetailAdapter;
import app.withdraw.presenter.BalancePresenter;

import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements BalanceListView {
    public BalancePresenter presenter;
    public BalanceDetailAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The page most recently requested, counted from 1. Load-more raises it before the request,
     * and refresh sets it back to 1.
     */
    public int pageIndex;
    // Date of the last loaded entry, sent along with the page index when loading more
    public String lastDate = "";
    // Page and date of the rows on screen; a failed request returns to them.
    private int loadedPage;
    private String loadedDate = "";
    public DataLoadingView loadingView;

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(this));

        recyclerView.setHasFixedSize(true);

        adapter = new BalanceDetailAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more is skipped while a request is running. Otherwise pageIndex could be
                // raised twice and a page would be skipped.
                if (presenter != null && !presenter.isLoading()) {
                    pageIndex++;
                    presenter.loadBalanceList(pageIndex, lastDate);
                }
            }
        }, recyclerView);

        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLoading()) {
                    // This is the retry from the empty or error view. It starts over at page 1
                    // with no date, the same as a pull refresh.
                    loadingView.showLoading();

                    pageIndex = 1;
                    lastDate = "";
                    presenter.loadBalanceList(pageIndex, lastDate);
                }
            }
        });
        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swiper_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),
                R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(false);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's view tag holds the URI to open, and items without a URI do nothing
                // when clicked.
                String uri = (String) view.getTag();
                if (!TextUtils.isEmpty(uri)) {
                    ActivityLauncher.launch((String) view.getTag());
                }
            }
        });
    }

    /**
     * If rows are already on screen, the pull spinner shows the wait; otherwise the full loading
     * view does. Either way the list restarts from page 1 with an empty date.
     */
    public final void refreshList(boolean reset) {
        if (adapter != null) {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                refreshLayout.setRefreshing(true);
            } else {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            }
        }

        pageIndex = 1;
        lastDate = "";
        // presenter is only set in onCreate, so this must not be called before onCreate has run.
        presenter.loadBalanceList(pageIndex, lastDate);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);

        presenter = new BalancePresenter();
        presenter.attachView(this);

        pageIndex = 1;
        loadingView.showLoading();
        presenter.loadBalanceList(pageIndex, lastDate);
    }

    @Override
    public void showBalanceLists(List<BalanceDetailBean> balanceList) {
        // Both spinners are stopped first, whichever one started the request.
        refreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.hide();
        }

        if (adapter != null) {
            adapter.loadMoreComplete();
            // The date of the last row becomes the cursor for the next page. This reads the last
            // element, so balanceList must hold at least one entry.
            lastDate = balanceList.get(balanceList.size() - 1).getCurrent_date();
            // The page and date that just loaded successfully are recorded so that showListsError
            // can roll back to them.
            loadedPage = pageIndex;
            loadedDate = lastDate;
            // Page 1 replaces all rows, as on first load or refresh. Any later page is appended
            // below the rows already shown.
            if (1 == pageIndex) {
                adapter.setNewData(balanceList);
            } else {
                adapter.addData(balanceList);
            }
        }
    }

    @Override
    public void showListsEmpty() {
        refreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.hide();
        }

        if (adapter != null) {
            // Load-more stops here, because an empty page means there is nothing after it.
            adapter.loadMoreEnd();
            // An empty first page clears the list and the snapshot. A later error then leaves
            // pageIndex unchanged instead of restoring rows that are gone.
            if (1 == pageIndex) {
                adapter.setNewData(null);
                loadedPage = 0;
                loadedDate = "";
            }
        }
    }

    @Override
    public void showListsError(int code, String message) {
        refreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.stopLoading();
        }

        if (adapter != null) {
            adapter.loadMoreFail();

            List<BalanceDetailBean> balances = adapter.getData();
            // If rows are on screen, the error only shows as a toast. If there are none, the error
            // is shown in the empty view, whose refresh listener lets the user retry.
            if (balances != null && balances.size() > 0) {
                ToastUtils.show(message);
            } else {
                if (loadingView != null) {
                    loadingView.showError(message);
                }
            }
        }

        // Returns to the page and date of the rows on screen, so the next load-more asks for the
        // page after them; with no rows loaded the index stays on page 1.
        if (loadedPage > 0) {
            // For example, pages 1 and 2 are loaded and the request for page 3 fails. pageIndex
            // goes from 3 back to 2 and lastDate back to page 2's last date. The next scroll then
            // raises pageIndex to 3 and asks for the same page again.
            pageIndex = loadedPage;
            lastDate = loadedDate;
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showErrorView() {

    }
}
