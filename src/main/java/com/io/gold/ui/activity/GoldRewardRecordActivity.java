/*
 * Displays the user's gold coin balance and a paged list of reward records, and lets the user
 * exchange the coins. onCreate builds and attaches the presenter and requests page 1. The
 * presenter answers through showDetails or showDetailsError, then complete. pageIndex is shared
 * between those requests and callbacks and decides whether rows replace or extend the list.
 * showDetails and complete rely on the adapter and exchangeButton that initViews sets up. A
 * successful exchange reloads page 1 so the balance and list refresh together.
 */
package com.io.gold.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.gold.adapter.GoldIncomeAdapter;
import app.gold.presenter.GoldIncomePresenter;
import app.gold.view.GoldIncomeView;
import app.dialog4.ContentDialog;
import app.dialog4.MessageDialog;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.gold.bean.GoldIncomeDetails;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;

/**
 * 金币奖励记录
 */

public class GoldRewardRecordActivity extends BaseActivity implements GoldIncomeView {
    /**
     * Pull-to-refresh container; complete stops its spinner after every request.
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Its tag holds getIs_exchange from the latest details; only the string "1" leads to the
     * confirm path, and anything else, including no tag before the first load, shows the tips
     * dialog.
     */
    private TextView exchangeButton;
    /**
     * Text from the latest details used by both exchange dialogs; when empty, the confirm path
     * exchanges without prompting and the tips dialog uses an app-wide fallback string.
     */
    private String exchangeMsg;
    /**
     * Help text for the title's right button; while it is empty that button does nothing.
     */
    private String explainText;

    private GoldIncomePresenter presenter;
    private GoldIncomeAdapter adapter;
    /**
     * Page of the current request: set to 1 by requestFirstPage, raised by load-more, lowered on
     * error, and read by showDetails to choose between replacing and appending rows.
     */
    private int pageIndex;
    private DataLoadingView loadingView;

    @Override
    public void initData() {

    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        showProgressDialog("加载中...");
        requestFirstPage();
    }

    @Override
    public void complete() {
        // Called after each request ends; the spinner stop is posted to the UI thread, so it is
        // applied there whichever thread calls complete.
        closeProgressDialog();
        if (refreshLayout != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        hideErrorView();
        adapter.loadMoreComplete();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                // The right title button opens the explanation from the last loaded details.
                showExplainDialog();
            }
        });
        refreshLayout = findViewById(R.id.swipe_fresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, discarding the appended pages. It is
                // skipped while a page is loading, whose answer would land as page 1; that
                // request's complete stops the spinner.
                if (!presenter.isLoading()) {
                    showProgressDialog("加载中...");
                    requestFirstPage();
                }
            }
        });
        exchangeButton = findViewById(R.id.gold_exchange_btn);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equals(view.getTag())) {
                    showExchangeTipsDialog();
                    return;
                }
                showExchangeConfirmDialog();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts without rows; showDetails fills it once the presenter answers.
        adapter = new GoldIncomeAdapter(null);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skipped while a request is in flight, so repeated end-of-list signals cannot
                // raise pageIndex twice; from page 2 the next load asks for page 3.
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        pageIndex++;
                        presenter.loadDetails(pageIndex);
                    }
                }
            }
        }, recyclerView);

        loadingView = new DataLoadingView(this);
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the loading view reloads page 1 unless a request is already running.
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        showProgressDialog("加载中...");
                        requestFirstPage();
                    }
                }
            }
        });

        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_reward_record);
        // The presenter must exist and be attached before requestFirstPage, which calls into it.
        presenter = new GoldIncomePresenter();
        presenter.attachView(this);
        showProgressDialog("加载中...");
        requestFirstPage();
    }

    private void requestFirstPage() {
        // Resetting to 1 makes showDetails replace the list instead of appending.
        pageIndex = 1;
        presenter.loadDetails(pageIndex);
    }

    @Override
    public void showDetails(GoldIncomeDetails details) {
        TextView tvGold = findViewById(R.id.tv_gold);
        // An empty balance is stored back as "0" so the header never shows a blank count.
        if (TextUtils.isEmpty(details.getMy_coin())) details.setMy_coin("0");
        tvGold.setText(details.getMy_coin());
        // The money line is only updated when a value is present; otherwise the previous text
        // stays.
        if (!TextUtils.isEmpty(details.getMy_money())) {
            TextView tvGoldMoney = findViewById(R.id.tv_gold_money);
            tvGoldMoney.setText(String.format("(=%s元)", details.getMy_money()));
        }

        TextView tvGoldDesc = findViewById(R.id.tv_gold_desc);
        tvGoldDesc.setText(details.getExplain_rule_txt());

        exchangeMsg = details.getMsg_txt();
        explainText = details.getExplain_txt();
        exchangeButton.setTag(details.getIs_exchange());

        // A non-empty page replaces the rows on page 1 and is appended after that; an empty page
        // calls loadMoreEnd, and on page 1 also shows the empty view and clears the rows so stale data
        // disappears.
        if (details.getPage() != null && details.getPage().size() > 0) {
            if (1 == pageIndex) {
                adapter.setNewData(details.getPage());
            } else {
                adapter.addData(details.getPage());
            }
        } else {
            adapter.loadMoreEnd();
            if (1 == pageIndex) {
                if (loadingView != null) loadingView.showEmpty();
                adapter.setNewData(null);
            }
        }
    }

    @Override
    public void showDetailsError(int code, String message) {
        ToastUtils.show(message);
        showErrorView(R.drawable.ic_hkt_net_puxxx_error, message);
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        // Steps back so the next load-more retries the same page: if page 3 fails, pageIndex
        // returns to 2 and the next scroll asks for 3 again.
        if (pageIndex > 0) pageIndex--;
    }

    private void showExplainDialog() {
        // Nothing is shown until details with an explanation have loaded.
        if (TextUtils.isEmpty(explainText)) return;
        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitle("金币说明");
        dialog.setContentWithGravity(explainText, Gravity.LEFT);
        dialog.setContentColor(Color.parseColor("#666666"));
        dialog.setSubmitText("知道了");
        dialog.setButtonsVisibility(View.GONE);
        dialog.setCancelableFlag(true);
        dialog.setOutsideCancelable(true);
        dialog.show();
    }

    private void showExchangeTipsDialog() {
        ContentDialog dialog = ContentDialog.create(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_gold_tips_layout, null);
        TextView contentTextView = view.findViewById(R.id.tv_content);
        // The server text is rendered as HTML; when it is absent, an app string is shown instead.
        contentTextView.setText(TextUtils.isEmpty(exchangeMsg) ? AppManager.getInstance().getStrings().getGold_title4() : Html.fromHtml(exchangeMsg));
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContent(view);
        dialog.setCancelableFlag(true);
        dialog.setOutsideCancelable(true);
        dialog.show();
    }

    private void showExchangeConfirmDialog() {
        // With no message to confirm, the exchange starts at once without a dialog.
        if (TextUtils.isEmpty(exchangeMsg)) {
            showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
            presenter.exchangeGold();
            return;
        }

        MessageDialog dialog = MessageDialog.create(this);
        dialog.setTitleVisible(false);
        dialog.setContent(exchangeMsg);
        dialog.setContentColor(Color.parseColor("#333333"));
        dialog.setSubContent("是否兑换？", Color.parseColor("#666666"), 14);
        dialog.setSubmitText("确定");
        dialog.setCancelText("取消");
        dialog.setCallback(new MessageDialog.Callback2() {
            @Override
            public void onSubmit() {
                super.onSubmit();
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                presenter.exchangeGold();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        dialog.setCancelableFlag(true);
        dialog.setOutsideCancelable(true);
        dialog.show();
    }

    @Override
    public void showExchangeSuccess() {
        ToastUtils.show("兑换成功");
        // Reloading page 1 refreshes the balance, the exchange flag and the message after the
        // exchange.
        showProgressDialog(AppManager.getInstance().getStrings().getNewbie_data_update());
        requestFirstPage();
    }

    @Override
    public void showExchangeError(int code, String message) {
        // A failed exchange only reports the message; nothing is reloaded, so the balance shown
        // stays as it was.
        ToastUtils.show(message);
    }
}
