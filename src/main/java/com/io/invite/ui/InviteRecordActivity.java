/*
 * Shows a paged list of invite records that can be searched, filtered by tab and toggled per item,
 * with InviteRecordPresenter doing the loading. The fields page, searchKeyword and status are
 * shared state passed on every loadInviteRecords call. A search, a tab switch or a reload resets
 * page to 1, and load-more advances it. Results return through setRewardData: a first page
 * replaces the list, later pages are appended, and an empty first page shows an empty view.
 * Failures return through showError, which steps page back. loadData and the search listener use
 * presenter without a null check, so they rely on initData having created and attached it first.
 */
package com.io.invite.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DimenUtils;
import invite.adapter.InviteRecordAdapter;
import invite.presenter.InviteRecordPresenter;
import invite.view.InviteRecordView;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.invite.bean.InviteRecordBean;
import com.io.splash.manager.AppManager;
import com.io.view.widget.CustomTitleView;

public class InviteRecordActivity extends BaseActivity implements InviteRecordView {

    public RecyclerView recyclerView;
    public InviteRecordAdapter adapter;
    public InviteRecordPresenter presenter;

    /**
     * Stays null until the first search, so earlier loads send a null keyword.
     */
    public String searchKeyword;

    /**
     * One-based number of the page most recently requested; setRewardData and showError read it to
     * tell a first page from a later one.
     */
    public int page = 1;

    // 当前选中的状态，-1代表全部
    public String status = "-1";

    // Tab UI元素
    public TextView tabAllText;
    public View tabAllLine;
    public TextView tabActivationText;
    public View tabActivationLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
        // A manual reload always restarts from the first page but keeps the current keyword and
        // tab status.
        page = 1;
        presenter.loadInviteRecords(page, searchKeyword, status);
    }

    @Override
    public void complete() {
        closeProgressDialog();
        dismissLoading();
    }

    @Override
    public void initData() {
        presenter = new InviteRecordPresenter();
        presenter.attachView(this);
        showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
        page = 1;
        status = "-1";
        presenter.loadInviteRecords(page, searchKeyword, status);
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onBackClick(View v) {
                super.onBackClick(v);
                onBackPressed();
            }
        });
        EditText searchEdit = findViewById(R.id.record_search_edit);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a load, but returning true consumes every editor
                // action, including ones that are otherwise ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getText().toString().trim();
                    showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                    page = 1;
                    // A new search always goes back to the "all" status ("-1"), whichever tab is
                    // currently selected.
                    status = "-1";
                    updateTabColors(0);
                    presenter.loadInviteRecords(page, searchKeyword, status);
                    DimenUtils.hideKeyboard(searchEdit);
                }
                return true;
            }
        });


        tabAllText = findViewById(R.id.tab_all);
        tabAllLine = findViewById(R.id.tab_all_line);
        tabAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is in flight the tap is ignored, so two loads cannot race to
                // update page and the adapter.
                if (presenter == null || presenter.isLoading()) {
                    return;
                }
                updateTabColors(0);
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                page = 1;
                status = "-1";
                presenter.loadInviteRecords(page, searchKeyword, status);
            }
        });

        tabActivationText = findViewById(R.id.tab_activation);
        tabActivationLine = findViewById(R.id.tab_activation_line);
        tabActivationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null || presenter.isLoading()) {
                    return;
                }
                updateTabColors(1);
                showProgressDialog(AppManager.getInstance().getStrings().getData_loading());
                page = 1;
                // The activation tab filters with status "1"; the "all" tab uses "-1".
                status = "1";
                presenter.loadInviteRecords(page, searchKeyword, status);
            }
        });



        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new InviteRecordAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter == null || presenter.isLoading()) {
                    return;
                }
                // page is advanced before the request; if it fails, showError moves it back. For
                // example, a request for page 3 that fails leaves page at 2.
                page++;
                presenter.loadInviteRecords(page, searchKeyword, status);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The record comes from the clicked view's tag rather than the adapter's list, and
                // a view without a tag is ignored.
                InviteRecordBean.ListBean bean = (InviteRecordBean.ListBean) view.getTag();
                if (bean != null) {
                    // Toggles the state: "1" becomes "2", and any other value, null included,
                    // becomes "1". The bean is changed locally before the server call, and the
                    // "update" payload redraws only that row.
                    if ("1".equals(bean.getBut_status())){
                        bean.setBut_status("2");
                        presenter.updateApprenticeStatus(bean.getUserid(),"2");
                        adapter.notifyItemChanged(position, "update");
                    } else {
                        bean.setBut_status("1");
                        presenter.updateApprenticeStatus(bean.getUserid(),"1");
                        adapter.notifyItemChanged(position, "update");
                    }
                }
            }
        });


    }

    /**
     * 切换Tab与下划线颜色，idx=0代表切到全部，idx=1代表切到已激活
     */
    public final void updateTabColors(int idx) {
        // Any idx other than 0 selects the activation tab.
        if (idx == 0) {
            tabAllText.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
            tabAllLine.setVisibility(View.VISIBLE);
            tabActivationText.setTextColor(getResources().getColor(R.color.white_50));
            tabActivationLine.setVisibility(View.GONE);
        } else {
            tabActivationText.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
            tabActivationLine.setVisibility(View.VISIBLE);
            tabAllText.setTextColor(getResources().getColor(R.color.white_50));
            tabAllLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRewardData(InviteRecordBean bean) {
        recyclerView.scrollTo(0, 0);
        adapter.loadMoreComplete();
        // A null list and an empty list are both handled by the empty branch below.
        if (bean.getList() != null && bean.getList().size() > 0) {
            // A first page replaces the data and re-shows the tab headers that an empty first page
            // may have hidden.
            if (1 == page) {
                findViewById(R.id.tab_headLy).setVisibility(View.VISIBLE);
                findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
                adapter.setNewData(bean.getList());
            } else {
                adapter.addData(bean.getList());
            }
            // "0" means the server has no further pages; any other value, including null, keeps
            // load-more enabled.
            if ("0".equals(bean.getMore_data())) {
                adapter.loadMoreEnd();
            } else {
                adapter.setEnableLoadMore(true);
            }
        } else {
            // An empty result always ends load-more. Only on the first page is the list cleared
            // and replaced by an empty view, whose button closes this screen.
            adapter.loadMoreEnd();
            if (1 == page) {
                adapter.setNewData(null);
                View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_invite_empty, null);
                findViewById(R.id.tab_headLy).setVisibility(View.GONE);
                findViewById(R.id.tab_layout).setVisibility(View.GONE);
                emptyView.findViewById(R.id.tv_view_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                adapter.setEmptyView(emptyView);
            }
        }
    }


    @Override
    public void showError(int code, String message) {
        // Only a failed first page replaces the list with the error view; a failed later page
        // keeps the rows already shown.
        if (page == 1) {
            showErrorView(R.drawable.ic_hkt_net_puxxx_error, message);
        } else {
            adapter.loadMoreComplete();
        }
        // The guard keeps page from going negative. After a failed first page it drops to 0, so
        // the next load-more increments it back to 1 and requests the first page again.
        if (page > 0) {
            page--;
        }
    }

    @Override
    public void showErrorView() {
    }
}
