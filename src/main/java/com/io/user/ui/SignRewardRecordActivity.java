/*
 * Shows the sign-in reward history, with today's and total amounts in the header and a list of
 * records below, loaded through SignRecordPresenter. onCreate attaches the presenter and starts
 * the first load. The RecordView methods then update the header, list, loading view and
 * pull-to-refresh spinner. The loading view doubles as the adapter's empty view, so it carries the
 * loading, empty and error states whenever the list has no rows, and the bottom button opens the
 * jump URL from the latest successful response.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.route.ActivityLauncher;
import user.adapter.SignRecordAdapter;
import app.common.user.presenter.SignRecordPresenter;
import app.common.user.view.RecordView;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.splash.manager.AppManager;
import com.io.user.bean.SignRecordBean;
import com.io.view.layout.DataLoadingView;

import java.util.List;

public class SignRewardRecordActivity extends BaseActivity implements RecordView
{

    public SignRecordPresenter presenter;
    public SignRecordAdapter recordAdapter;
    public DataLoadingView loadingView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from each successful response and cleared on error; it is read when the bottom button is
     * tapped.
     */
    public String jumpUrl;

    @Override
    public void initViews()
    {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        findViewById(R.id.custom_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppManager.getInstance().openCustomerService(SignRewardRecordActivity.this, 1);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recordAdapter = new SignRecordAdapter(null);
        recordAdapter.setEnableLoadMore(true);
        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A retry from the empty view is ignored while a request is running, so repeated
                // taps do not stack requests.
                if (presenter != null && !presenter.isLoading())
                {
                    loadingView.showLoading();
                    presenter.requestRecords();
                }
            }
        });
        recordAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(recordAdapter);
        loadingView.getLayoutParams().height = DimenUtils.dp2px(500f);
        swipeRefreshLayout = findViewById(R.id.swiper_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh passes false, so it keeps the rows visible under the swipe
                // spinner when the list has data and falls back to the full loading view when the
                // list is empty.
                loadRecords(false);
            }
        });

        TextView bottomBtn = findViewById(R.id.record_bottom_btn);
        bottomBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityLauncher.openUrl(jumpUrl);
            }
        });
    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void complete()
    {
        closeProgressDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record);
        presenter = new SignRecordPresenter();
        presenter.attachView(this);
        loadRecords(true);
    }

    /**
     * Chooses which indicator to show, then always requests records. Example: with 5 rows and
     * showLoading false the swipe spinner turns on; with 0 rows, or with showLoading true as on
     * the first load, the empty view shows its loading state. If the adapter has not been built
     * yet, no indicator is shown but the request is still made.
     */
    public final void loadRecords(boolean showLoading)
    {
        if (null != recordAdapter)
        {
            if (recordAdapter.getData() == null || recordAdapter.getData().size() <= 0 || showLoading)
            {
                if (loadingView != null)
                {
                    loadingView.showLoading();
                }
            }
            else
            {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        presenter.requestRecords();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (null != presenter)
        {
            presenter.detachView();
        }
    }

    @Override
    public void showRecordLists(SignRecordBean records)
    {
        swipeRefreshLayout.setRefreshing(false);
        jumpUrl = records.getBut_jump_url();
        if (loadingView != null)
        {
            // Switching the empty view to its empty state here means a response with no rows shows
            // as empty rather than still loading; the view is the adapter's empty view, so it only
            // appears when the list has no rows.
            loadingView.showEmpty();
        }
        TextView todayTv = findViewById(R.id.record_today_amount);
        TextView totalTv = findViewById(R.id.record_total_amount);
        todayTv.setText(records.getToday_money());
        totalTv.setText(records.getTotal_money());
        if (recordAdapter != null)
        {
            recordAdapter.loadMoreComplete();
            // setNewData replaces the whole list, so each load replaces the previous rows rather
            // than appending to them.
            recordAdapter.setNewData(records.getList());
        }
    }

    @Override
    public void showListsError(int code, String message)
    {
        swipeRefreshLayout.setRefreshing(false);
        jumpUrl = null;
        if (loadingView != null)
        {
            loadingView.stopLoading();
        }
        if (recordAdapter != null)
        {
            recordAdapter.loadMoreFail();
            List<SignRecordBean.ListBean> list = recordAdapter.getData();
            // With no rows the error goes into the empty view, which offers the retry; with rows
            // present the list stays as it is and the error is only toasted.
            if (list == null || list.size() <= 0)
            {
                if (loadingView != null)
                {
                    loadingView.showError(message);
                }
            }
            else
            {
                ToastUtils.show(message);
            }
        }
    }

    @Override
    public void showListsEmpty()
    {
        swipeRefreshLayout.setRefreshing(false);
        if (loadingView != null)
        {
            loadingView.showEmpty();
        }
        if (recordAdapter != null)
        {
            // Load-more is ended, and setNewData(null) drops any old rows so that the empty view
            // shows.
            recordAdapter.loadMoreEnd();
            recordAdapter.setNewData(null);
        }
    }
}
