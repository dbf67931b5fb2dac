/*
 * Shows the newcomer task screen. NewbiesTaskPresenter.loadTask runs on every resume, on
 * retry and on pull-to-refresh, and the presenter answers through showResult, showTaskError and
 * complete. showResult fills in the step title, the progress label and the task list. It also sets
 * the bottom button's text, background and click action according to is_complete. The "source"
 * extra read in initData decides whether leaving this screen opens MainActivity or is a normal
 * back.
 */
package com.io.active.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.activity.adapter.NewbieTaskAdapter;
import app.core.active.contract.NewbiesTaskView;
import app.presenter.NewbiesTaskPresenter;
import app.route.ActivityLauncher;
import app.manager.AdStatisticsManager;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.active.bean.NewbiesTask5Bean;
import com.io.active.bean.NewbiesTaskBean;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.index.ui.MainActivity;
import com.io.splash.manager.AppManager;
import com.io.withdraw.ui.WithdrawalActivity;

public class NewbieTaskActivity extends BaseActivity implements NewbiesTaskView {
    /**
     * Created and attached in onCreate and detached in onDestroy; every load on this screen goes
     * through it.
     */
    public NewbiesTaskPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null when the extra is absent; onBackPressed compares it with "newbie.equals", so null
     * simply means a normal back.
     */
    public String source;
    public NewbieTaskAdapter taskAdapter;

    @Override
    public void onRetry() {
        // Shows the loading dialog again before reloading, so complete() has a dialog to close, as
        // it does after onResume.
        super.onRetry();
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading(), true);
        presenter.loadTask();
    }

    @Override
    public void complete() {
        // Skips the UI reset once the activity is finishing, for example after showTaskError has
        // called finish() for code 6001.
        if (!this.isFinishing()) {
            closeProgressDialog();
            hideErrorView();
            // Stops the pull-to-refresh spinner that onRefresh left running while the presenter
            // loaded.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initData() {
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
                presenter.loadTask();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.step2_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with no rows; showResult passes the demo task list to the adapter's setNewData.
        taskAdapter = new NewbieTaskAdapter(null, R.layout.item_newbies_task);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only tagged views act; the tag is cast to NewbiesTaskBean.ListBean and its
                // jump_url is opened.
                if (view.getTag() == null) {
                    return;
                }
                ActivityLauncher.openUri(((NewbiesTaskBean.ListBean) view.getTag()).getJump_url());
                // The statistic position is 1-based, so the row at position 0 reports "XR_B1" and
                // position 2 reports "XR_B3".
                AdStatisticsManager.getInstance().sendPositionStat("XR_B" + (position + 1));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With source "newbie", back starts MainActivity and finishes this screen instead of
        // returning to the previous one.
        if ("newbie".equals(source)) {
            ActivityLauncher.startActivity(MainActivity.class.getName());
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbies_task);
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
        // Reloads on every resume, so the screen shows current progress after the user comes back
        // from a task or from withdrawal.
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading(), true);
        presenter.loadTask();
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showResult(NewbiesTaskBean resultBean) {
        RelativeLayout step2Layout = findViewById(R.id.task_step2_layout);
        step2Layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The section must be at least the screen height minus 262 dp. If dp2px(262) gives 786 px
        // on a 2000 px tall screen, the minimum is 1214 px.
        step2Layout.setMinimumHeight(DimenUtils.getScreenHeight() - DimenUtils.dp2px(262));
        TextView stepTitle = findViewById(R.id.step2_title);
        TextView stepNum = findViewById(R.id.step2_num);
        TextView submitBtn = findViewById(R.id.submit_btn);
        // With no demo_task, the title, count and list keep their previous contents, but the
        // button below is still updated.
        if (resultBean.getDemo_task() != null) {
            stepTitle.setText(resultBean.getDemo_task().getTitle_1());
            stepNum.setVisibility(View.VISIBLE);
            stepNum.setText(resultBean.getDemo_task().getTitle_2());
            taskAdapter.setNewData(resultBean.getDemo_task().getList());
        }

        submitBtn.setVisibility(View.VISIBLE);
        // is_complete is compared as the string "1"; any other value, including null, gives the
        // tip button, which only shows a toast.
        if ("1".equals(resultBean.getIs_complete())) {
            submitBtn.setText(AppManager.getInstance().getStrings().getNewbie_jz_withdraw());
            submitBtn.setBackgroundResource(R.drawable.bg_green_24radius);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startActivity(WithdrawalActivity.class.getName(), "source", "newbie");
                }
            });
        } else {
            submitBtn.setText(AppManager.getInstance().getStrings().getNewbie_withdraw_tips1());
            submitBtn.setBackgroundResource(R.drawable.bg_app_24redius_selector);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(AppManager.getInstance().getStrings().getNewbie_withdraw_tips2());
                }
            });
        }
    }

    /**
     * Left empty because this screen only calls loadTask and never requests the
     * NewbiesTask5Bean result.
     */
    @Override
    public void showResult(NewbiesTask5Bean resultBean) {

    }

    @Override
    public void showTaskError(int code, String error) {
        // Code 6001 marks the splash as shown in AppContext and closes the screen; any other code
        // shows the error view with the given message.
        if (6001 == code) {
            AppContext.getInstance().setSplashShown(true);
            finish();
        } else {
            showErrorView(R.drawable.ic_hkt_net_puxxx_error, error);
        }
    }
}
