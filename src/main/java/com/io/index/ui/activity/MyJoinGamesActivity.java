/*
 * Shows a list of games chosen by the "adlisttype" and "adtype" extras of the launching intent,
 * and lets the user open each one. The intent is read in onCreate and again in onNewIntent. Both
 * paths store the two types in fields and ask GameListPresenter for page 1. The presenter answers
 * through the GameListView callbacks showLoadingView, showGames and showGameError. Those callbacks
 * share the swipe-refresh spinner, the adapter and a DataLoadingView that is built lazily as the
 * empty view, and onDestroy tears all three down.
 */
package com.io.index.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.route.ActivityLauncher;
import app.core.index.adapter.GameListAdapter2;
import app.core.index.mvp.view.GameListView;
import app.presenter.index.GameListPresenter;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.CustomTitleView;
import com.io.view.widget.IndexLinLayoutManager;

/**
 * 我参与过的游戏列表页面
 */
public class MyJoinGamesActivity extends BaseActivity implements GameListView {
    /**
     * Created empty in initViews and set to null in onDestroy. The presenter callbacks check it
     * before use.
     */
    public GameListAdapter2 adapter;
    public GameListPresenter presenter;

    /**
     * Built only on the first error, by initLoadingView, and then installed as the adapter's empty
     * view. It stays null while loads succeed.
     */
    public DataLoadingView loadingView;
    /**
     * Its view tag holds the tag most recently passed to showLoadingView. Pull-to-refresh sends
     * that tag back as the ad type for the reload.
     */
    public SwipeRefreshLayout refreshLayout;

    public CustomTitleView titleView;
    /**
     * Overwritten by every intent that is handled; a missing extra becomes null. At least one of
     * the two types must be non-empty, or handleIntent closes the activity.
     */
    public String adListType;
    public String adType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_join_game);
        // The presenter is attached before handleIntent so that the first request has a presenter
        // to go through.
        presenter = new GameListPresenter();
        presenter.attachView(this);
        // 处理传递参数
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The adapter is released, emptied and dropped, so callbacks that arrive late and
        // null-check it leave it alone.
        if (adapter != null) {
            adapter.release();
            adapter.setNewData(null);
            adapter = null;
        }
        if (loadingView != null) {
            loadingView.destroy();
            loadingView = null;
        }
    }

    @Override
    public void initData() {}

    @Override
    public void initViews() {
        titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new IndexLinLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; rows arrive only through setNewData in showGames.
        adapter = new GameListAdapter2(null, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only views that carry a GameInfo tag react. A non-empty adlink opens
                // XWGameWebActivity with the ad name as "title" and the link as "url". Otherwise
                // jump_url is handed to ActivityLauncher.openUri.
                if (view.getTag() != null) {
                    GameInfo bean = (GameInfo) view.getTag();
                    if (!TextUtils.isEmpty(bean.getAdlink())) {
                        Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                        intent.putExtra("title", bean.getAdname());
                        intent.putExtra("url", bean.getAdlink());
                        startActivity(intent);
                    } else {
                        ActivityLauncher.openUri(bean.getJump_url());
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Every load-more request is answered with loadMoreEnd, and requestGames always
                // asks for page 1, so only one page is ever shown.
                adapter.loadMoreEnd();
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight, or before showLoadingView has stored a
                // tag.
                if (presenter != null && !presenter.isRequesting()) {
                    if (refreshLayout.getTag() != null) {
                        requestGames((String) refreshLayout.getTag());
                    }
                }
            }
        });
    }

    /**
     * The title extra applies only if titleView is already bound. An empty title keeps the current
     * one.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            adListType = intent.getStringExtra("adlisttype");
            adType = intent.getStringExtra("adtype");
            String title = intent.getStringExtra("title");
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setTitle(title);
            }
        }

        // With both types empty there is nothing to query, so a toast is shown and the activity
        // finishes without sending any request.
        if (TextUtils.isEmpty(adListType) && TextUtils.isEmpty(adType)) {
            // 没有传递想要的数据
            ToastUtils.show("参数错误");
            finish();
            return;
        }

        // Passes only adType; adListType reaches the presenter through the field that was just
        // set.
        requestGames(adType);

    }

    /**
     * 获取游戏列表
     */
    public final void requestGames(String adType) {
        // The call is dropped while the presenter reports a request in progress, so an intent that
        // arrives mid-load does not start a second request.
        if (presenter != null && !presenter.isRequesting()) {
            presenter.loadGameList(adListType, adType, 1);
        }
    }

    @Override
    public void showLoadingView(String tag) {
        // Stores the tag for pull-to-refresh. setRefreshing is posted to the view rather than
        // called directly, and is skipped when the spinner is already running.
        if (refreshLayout != null) {
            refreshLayout.setTag(tag);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }
        }
    }

    @Override
    public void complete() {
        // do nothing
    }

    @Override
    public void showErrorView() {
        // do nothing
    }

    /**
     * Builds the empty view once. Its retry shows the loading state and reloads with the adType
     * field rather than the refresh tag. Its function button opens a fixed in-app navigation URI.
     */
    public final void initLoadingView() {
        if (loadingView == null) {
            loadingView = new DataLoadingView(this);
            loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null && !presenter.isRequesting()) {
                        loadingView.showLoading();
                        requestGames(adType);
                    }
                }
            });
            loadingView.setOnFuctionListener(new DataLoadingView.OnFunctionListener() {
                @Override
                public void onFunctionClick(View view) {
                    ActivityLauncher.openUri("lezhuan://navigation?type=1&content={\"game_category\":\"-99\"}");
                }
            });
            adapter.setEmptyView(loadingView);
        }
    }

    @Override
    public void showGameError(int code, String message) {
        // Code -2 means an empty result. It shows no toast, shows the empty state and ends
        // load-more. Any other code toasts the message, shows the failure state and marks
        // load-more as failed. Both texts come from the AppManager config. If the activity is
        // finishing, the method returns right after the toast.
        if (-2 != code) ToastUtils.show(message);
        if (isFinishing()) return;
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        // Makes sure loadingView exists before the branch below dereferences it.
        initLoadingView();
        if (adapter != null) {
            if (-2 == code) {
                loadingView.showEmpty(AppManager.getInstance().getStrings().getIndex_empty(), R.drawable.ic_mwaw_list_empty_nlb_icon);
                adapter.loadMoreEnd();
            } else {
                loadingView.showError(AppManager.getInstance().getStrings().getIndex_error(), R.drawable.ic_mwaw_list_empty_nlb_icon);
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void showGames(GameListBean bean) {
        if (isFinishing()) return;
        // Each successful load recolors the top_title bar and fills it with the index tips from
        // config.
        TextView topTitleView = findViewById(R.id.top_title);
        if (topTitleView != null) {
            topTitleView.setBackgroundColor(Color.parseColor("#F7F8FA"));
            topTitleView.setText(AppManager.getInstance().getStrings().getIndex_tips());
        }
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        // The loading view is hidden only if an earlier error ever created it.
        if (loadingView != null) {
            loadingView.hide();
        }
        if (adapter != null) {
            // Load-more is completed before the whole list is replaced with the page-1 result.
            adapter.loadMoreComplete();
            adapter.setNewData(bean.getList());
        }
    }

    @Override
    public void showThirdBanners(IndexHeaderItem.OtherAdsBean bean) {
        // 不需要
    }

}
