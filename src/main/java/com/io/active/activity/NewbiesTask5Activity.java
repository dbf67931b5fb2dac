/*
 * Shows a task list with a completed/total counter. NewbiesTaskPresenter.loadTask5 runs on
 * resume, on retry and on pull-to-refresh, and the presenter answers through
 * showResult(NewbiesTask5Bean), showTaskError and complete. Tapping a tagged row opens its
 * jump_url with this screen's source and a show_success flag attached. When the completed count
 * equals the total, two AppContext flags are changed.
 */
package com.io.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppContext;
import app.activity.adapter.NewbiesTask5Adapter;
import app.core.active.contract.NewbiesTaskView;
import app.presenter.NewbiesTaskPresenter;
import app.route.ActivityLauncher;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesTask5Bean;
import com.io.active.bean.NewbiesTaskBean;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.splash.manager.AppManager;

public class NewbiesTask5Activity extends BaseActivity implements NewbiesTaskView {
    public NewbiesTaskPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    public String source;
    /**
     * Starts with no rows; showResult passes the bean's list to the adapter's setNewData.
     */
    public NewbiesTask5Adapter taskAdapter;

    @Override
    public void onRetry() {
        super.onRetry();
        // Shows the loading dialog again so complete() has one to close, as after onResume.
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading(), true);
        presenter.loadTask5();
    }

    @Override
    public void complete() {
        // Skips the view reset once finishing, for example after showTaskError closed the screen
        // for code 6001.
        if (!this.isFinishing()) {
            closeProgressDialog();
            hideErrorView();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initData() {
        // Forwarded unchanged to every task opened from a row; it is null when the extra is
        // absent.
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void initViews() {
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.swipe_fresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTask5();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.task_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        taskAdapter = new NewbiesTask5Adapter(null, R.layout.item_newbies_task5);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getTag() != null) {
                    // Builds the intent from the row's jump_url instead of opening it directly, so
                    // the extras can be added. source is passed through and show_success is always
                    // "1".
                    Intent intent = ActivityLauncher.buildUriIntent(((NewbiesTask5Bean.ListBean) view
                            .getTag()).getJump_url());
                    intent.putExtra("source", source);
                    intent.putExtra("show_success", "1");
                    ActivityLauncher.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbies_task5);
        presenter = new NewbiesTaskPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading(), true);
        // Reloads on every resume, so the counter and rows reflect tasks done on the screens
        // opened from this list.
        presenter.loadTask5();
    }

    @Override
    public void showErrorView() {

    }

    /**
     * Left empty because this screen only calls loadTask5.
     */
    @Override
    public void showResult(NewbiesTaskBean resultBean) {

    }

    @Override
    public void showResult(NewbiesTask5Bean resultBean) {
        TextView taskTitle = findViewById(R.id.task_title);
        TextView taskNum = findViewById(R.id.task_num);

        taskTitle.setText(resultBean.getTitle());
        taskNum.setVisibility(View.VISIBLE);
        // With complete_num "2" and num "5", the counter reads "(2/5)".
        taskNum.setText(String.format("(%s/%s)", resultBean.getComplete_num(), resultBean.getNum()));
        // A null list leaves the rows from the previous load in place.
        if (resultBean.getList() != null) {
            taskAdapter.setNewData(resultBean.getList());
        }

        // The counts are compared as strings, so "5" and "5" match. On a match, first-launch is
        // set to true and privacy-accepted to false in AppContext.
        if (resultBean.getComplete_num().equals(resultBean.getNum())) {
            AppContext.getInstance().setFirstLaunch(true);
            AppContext.getInstance().setPrivacyAccepted(false);
        }
    }

    @Override
    public void showTaskError(int code, String error) {
        // Unlike NewbieTaskActivity, code 6001 only closes the screen without touching the splash
        // flag.
        if (6001 == code) {
            finish();
        } else {
            showErrorView(R.drawable.ic_hkt_net_puxxx_error, error);
        }
    }
}
