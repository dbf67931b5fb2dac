/*
 * Shows a paged list of exchange records for one data type passed in the launching intent, with
 * pull-to-refresh, load-more and a claim action on each record. The activity drives an
 * ExchangeRecordPresenter and gets results back through the ExchangeRecordView callbacks:
 * showRecordLists, showListsEmpty, showListsError, requestSuccess and complete. The page field is
 * shared by every request path. A full reload sets it to 1, load-more adds 1, a successful page is
 * remembered in loadedPage, and a failure returns page to that value. A DataLoadingView set as the
 * adapter's empty view carries the loading, empty and error states.
 */
package com.io.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.util.ToastUtils;
import app.util.DimenUtils;
import app.ui.adapter2.ExchangeRecordAdapter;
import app.common.withdraw.view.ExchangeRecordView;
import app.withdraw.presenter.ExchangeRecordPresenter;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;
import com.io.withdraw.bean.ExchangeRecordBean;

import java.util.List;

public class ExchangeRecordActivity extends BaseActivity implements ExchangeRecordView {
    public ExchangeRecordPresenter presenter;
    public DataLoadingView loadingView;
    public ExchangeRecordAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the server's more_data flag from the last successful page, and load-more fires only
     * while it equals "1". It is null until the first page arrives, so no load-more is requested
     * before then.
     */
    public String moreData;
    public String dataType;
    public int page;
    // Last page whose data is shown; a failed request returns page to this value.
    private int loadedPage;

    /**
     * The data type goes in as the "data_type" extra, which onCreate reads back and sends with
     * every list and claim request.
     */
    public static void startActivity(String dataType) {
        Intent intent = ActivityLauncher.createIntent(ExchangeRecordActivity.class.getName());
        intent.putExtra("data_type", dataType);
        ActivityLauncher.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                ExchangeRecordActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                AppManager.getInstance().openCustomerService(ExchangeRecordActivity.this, 5);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyler_view);
        IndexLinLayoutManager layoutManager = new IndexLinLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no rows; showRecordLists supplies them through setNewData or
        // addData.
        adapter = new ExchangeRecordAdapter(null);
        adapter.setUpFetchEnable(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 2 loads with more_data "1", reaching the end sets page to 3
                // and asks for page 3. If a request is still running, the event is dropped and
                // page stays 2, so no page number is skipped.
                if ("1".equals(moreData)) {
                    if (presenter != null && !presenter.isRequesting()) {
                        page += 1;
                        presenter.getRecordList(page, dataType);
                    }
                }
            }
        }, recyclerView);

        adapter.setClaimListener(new ExchangeRecordAdapter.OnClaimListener() {
            @Override
            public void onClaim(String orderId) {
                // The progress dialog is closed in complete(). On success, requestSuccess fetches
                // the list again from page 1.
                showProgressDialog("领取中...");
                presenter.receive(orderId, dataType);
            }
        });
        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This retry is ignored while a request is running, and it always restarts at page
                // 1.
                if (presenter != null && !presenter.isRequesting()) {
                    loadingView.showLoading();
                    page = 1;
                    presenter.getRecordList(page, dataType);
                }
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
        // Gives the empty, loading and error view a fixed height of 500 dp, converted to pixels.
        loadingView.getLayoutParams().height = DimenUtils.dp2px(500.0F);

        swipeRefreshLayout = findViewById(R.id.swiper_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),
                R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false keeps the swipe spinner when rows are already shown, instead of
                // swapping them for the loading view.
                loadRecords(false);
            }
        });
    }

    // Uses the pull-to-refresh spinner while a list is shown, otherwise the full loading view.
    public final void loadRecords(boolean needLoad) {
        if (adapter != null) {
            if (adapter.getData() == null || adapter.getData().size() <= 0 || needLoad) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        // Every reload restarts paging at 1, whichever indicator is shown, so showRecordLists
        // replaces the rows instead of appending to them.
        page = 1;
        presenter.getRecordList(page, dataType);
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        // The presenter is created and attached before loadRecords(true), which calls it with no
        // null check.
        presenter = new ExchangeRecordPresenter();
        presenter.attachView(this);
        // dataType is null if the launcher left out the extra, and it is passed unchanged to every
        // request.
        dataType = getIntent().getStringExtra("data_type");
        loadRecords(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void showListsEmpty() {
        // Ends both indicators and marks load-more as finished. The rows are cleared only when the
        // empty result is for page 1; an empty later page keeps the rows already shown and leaves
        // loadedPage where it was.
        swipeRefreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.showEmpty();
        }
        if (adapter != null) {
            adapter.loadMoreEnd();
            if (1 == page) {
                adapter.setNewData(null);
            }
        }
    }

    @Override
    public void showListsError(int msgCode, String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.stopLoading();
        }
        // With rows on screen the error becomes a toast and the rows stay; with no rows, the error
        // text goes to the loading view instead.
        if (adapter != null) {
            adapter.loadMoreFail();
            List<ExchangeRecordBean.ListBean> list = adapter.getData();
            if (list != null && list.size() > 0) {
                ToastUtils.show(error);
            } else {
                if (loadingView != null) {
                    loadingView.showError(error);
                }
            }
        }
        // Returns page to the last page shown, so the next load-more asks for the page after it.
        // With nothing loaded yet this leaves page at 0 until the next reload sets it to 1.
        page = loadedPage;
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showRecordLists(ExchangeRecordBean bean) {
        // loadedPage is taken from page before the list is touched, so a later failure knows which
        // page to return to.
        moreData = bean.getMore_data();
        loadedPage = page;
        swipeRefreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.showEmpty();
        }

        if (adapter != null) {
            adapter.loadMoreComplete();
            // Page 1 replaces all rows, so a refresh discards earlier pages; any later page is
            // appended after the rows already shown.
            if (1 == page) {
                adapter.setNewData(bean.getList());
            } else {
                adapter.addData(bean.getList());
            }
            // Any more_data other than "1", null included, ends load-more, so the adapter stops
            // asking for further pages.
            if (!"1".equals(moreData)) {
                adapter.loadMoreEnd();
            }
        }

        TextView recordTipsLabel = findViewById(R.id.record_tips);
        // The tips are HTML from the server; an empty or null value hides the label rather than
        // leaving old text visible.
        if (!TextUtils.isEmpty(bean.getTips())) {
            recordTipsLabel.setVisibility(View.VISIBLE);
            recordTipsLabel.setText(Html.fromHtml(bean.getTips()));
        } else {
            recordTipsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestSuccess() {
        ToastUtils.show("领取成功");
        // Reloads from page 1 behind the full loading view rather than the swipe spinner.
        loadRecords(true);
    }
}
