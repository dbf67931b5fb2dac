/*
 * Shows a list of H5 games from an IndexPresenter, which reports back through showGames,
 * showGameError and showLoadingView. Each instance is created with a tab index. Tab 0 loads as
 * soon as its view is created, and other tabs load the first time they are shown with an empty
 * list. Pull-to-refresh and the empty view's retry also call loadGames, which skips the request
 * while the presenter is already loading. A tapped row opens its jump URL first. Failing that, ad
 * type "3" runs a server task check before starting the game, and other types open their ad link
 * in a web activity.
 */
package com.io.index.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.download.manager.ApkInstaller;
import app.core.index.adapter.GameAdapter;
import app.core.index.contract.view.IndexView;
import app.core.index.contract.presenter.IndexPresenter;
import app.callback.ResultCallback;
import app.permission.PermissionRequest;
import app.route.ActivityLauncher;
import app.core.user.manager.UserManager;
import app.dialog4.ContentDialog;

import com.adjust.prosperous.approximation.R;
import com.io.MyApplication;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;
import com.io.splash.manager.AppManager;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.IndexLinLayoutManager;

import java.util.List;

/**
 * The list, the refresh spinner and the empty view are only valid after initViews; callbacks
 * null-check them because the presenter can answer at any time.
 */
public class IndexH5GamesFragment extends BaseFragment<IndexPresenter> implements IndexView {
    public SwipeRefreshLayout swipeRefresh;
    public DataLoadingView loadingView;

    /**
     * Tab position read from the arguments; 0 makes the view load immediately.
     */
    public int index;
    public GameAdapter adapter;

    /**
     * The index goes into the arguments rather than a field so it survives the fragment being
     * recreated, and onCreate reads it back.
     */
    public static IndexH5GamesFragment newInstance(int index) {
        IndexH5GamesFragment fragment = new IndexH5GamesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the index stays 0, so the fragment behaves like the first tab.
            index = bundle.getInt("index");
        }
    }

    @Override
    public int getLayoutId() {
        return com.adjust.prosperous.approximation.R.layout.fragment_index_h5_games;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new presenter is attached on each view creation; loadGames silently does nothing while
        // the presenter is null.
        presenter = new IndexPresenter();
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
        // Other tabs get their first load from the empty-list check in onFragmentShown.
        if (index == 0) {
            loadGames();
        }
    }

    @Override
    public void initViews() {
        swipeRefresh = findView(com.adjust.prosperous.approximation.R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Refreshing goes through loadGames, so a pull during a running request starts nothing
        // new.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGames();
            }
        });

        RecyclerView recyclerView = findView(com.adjust.prosperous.approximation.R.id.recycler_view);

        recyclerView.setLayoutManager(new IndexLinLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, so the loading view set as its empty view is what the
        // user sees until showGames fills it.
        adapter = new GameAdapter(null);
        adapter.setPageType("-11");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row view's tag carries its GameInfo; rows without a tag ignore taps.
                if (view.getTag() != null) {
                    GameInfo gameInfo = (GameInfo) view.getTag();
                    //如果是直接跳转地址 优先打开此地址
                    if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                        ActivityLauncher.open(gameInfo.getJump_url());
                    } else {
                        //如果是广告类型 则判断是否为有效链接地址
                        if ("3".equals(gameInfo.getAd_type())) {
                            // The check needs an adid longer than 5 characters and a non-empty CPA
                            // type, so an adid of 6 characters passes and one of 5 does not.
                            if (gameInfo.getAdid().length() > 5 && !TextUtils.isEmpty(gameInfo.getCpa_type())) {
                                // The loading hint is cleared in both callbacks, so it never
                                // outlives the check.
                                showLoading("检查任务中，请稍后...");//检查任务
                                UserManager.getInstance().checkTask(gameInfo.getAdid(), gameInfo.getTask_id(), gameInfo.getCpa_type(), new ResultCallback() {
                                    @Override
                                    public void onError(int code, String body) {
                                        hideLoading();
                                        // The callback can arrive after the fragment is detached,
                                        // and then no dialog is built.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        ContentDialog dialog = ContentDialog.create(getActivity());
                                        View view = LayoutInflater.from(getActivity()).inflate(com.adjust.prosperous.approximation.R.layout.dialog_game_task_xs, null);
                                        TextView tvTitle = view.findViewById(com.adjust.prosperous.approximation.R.id.view_tv_content);
                                        // The server's error body is rendered as HTML. The start
                                        // button is hidden, so the dialog only offers closing.
                                        tvTitle.setText(Html.fromHtml(body));
                                        View startBtn = view.findViewById(com.adjust.prosperous.approximation.R.id.btn_start);
                                        startBtn.setVisibility(View.GONE);
                                        View closeBtn = view.findViewById(com.adjust.prosperous.approximation.R.id.btn_close);
                                        closeBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.setContent(view);
                                        dialog.show();
                                    }

                                    @Override
                                    public void onSuccess(Object datas) {
                                        hideLoading();
                                        // Only a successful check leads to the game, for the same
                                        // tapped item.
                                        startGame(gameInfo);
                                    }
                                });
                            } else if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                                ActivityLauncher.open(gameInfo.getJump_url());
                            }
                        } else {
                            // Non-ad-3 items with an ad link open it in the web activity, passing
                            // the ad name as title.
                            if (!TextUtils.isEmpty(gameInfo.getAdlink())) {
                                //直接打开此链接
                                Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                                intent.putExtra("title", gameInfo.getAdname());
                                intent.putExtra("url", gameInfo.getAdlink());
                                startActivity(intent);
                            } else {
                                ActivityLauncher.open(gameInfo.getJump_url());
                            }
                        }
                    }
                }
            }
        });
        // The loading view is both the empty placeholder and a retry button wired back to
        // loadGames.
        this.loadingView = new DataLoadingView(getActivity());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGames();
            }
        });
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Clears a spinner left on when no request is running. isShown skips this for a layout
        // that is not on screen.
        if (presenter != null && !presenter.isLoading() && swipeRefresh != null && swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
        //tab首次显示时 加载数据
        if (presenter != null && adapter != null && adapter.getData().size() == 0) {
            loadGames();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same stale-spinner cleanup when the screen returns to the foreground.
        if (presenter != null && !presenter.isLoading() && swipeRefresh != null && swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Does nothing; rows only arrive through the List overload.
     */
    @Override
    public void showGames(GameListBean gameListBean) {

    }

    /**
     * Single entry point for every load trigger. The isLoading guard prevents overlapping
     * requests.
     */
    public final void loadGames() {
        if (presenter != null && !presenter.isLoading()) {
            presenter.getGames();
        }
    }

    @Override
    public void showGames(List<GameInfo> gameList) {
        // Stops the pull spinner only if one is running, then drops the loading and error states.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.hideError();
        }
        if (adapter != null) {
            // Replaces the whole list. An empty or null list leaves the empty view showing.
            adapter.setNewData(gameList);
        }
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void showGameError(int type, String error) {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (adapter != null) {
            // Type -2 clears the rows so the empty view, and with it the tip or error below,
            // becomes visible. Other types keep existing rows.
            if (-2 == type) {
                adapter.setNewData(null);
            }
            //检查权限，如果没有权限。需要先去获取权限
            PermissionRequest[] permissions = new PermissionRequest[]{
                    new PermissionRequest(Manifest.permission.READ_PHONE_STATE, "", 100),
            };
            Context context = MyApplication.getInstance().getApplicationContext();
            // Without READ_PHONE_STATE, the permission tip is shown instead of the error text.
            boolean havePermissionFlag = ApkInstaller.getInstance().hasPermissions(context, permissions);
            if (!havePermissionFlag) {
                //去授权
                String indexP2 = AppManager.getInstance().getStrings().getIndex_phone_permission2();
                int length = indexP2.length();
                SpannableString spannableString = new SpannableString(indexP2);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
                // The last 10 characters are colored. For a 30-character string the span covers 20
                // to 30, so the text needs at least 10 characters.
                spannableString.setSpan(foregroundColorSpan, length - 10, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                loadingView.showPermissionTip(spannableString);
                // The tag records which state is displayed: "2" for the permission tip, "1" for a
                // load error.
                loadingView.setTag("2");
            } else {
                loadingView.setErrorText(error);
                loadingView.setTag("1");//自己的错误
                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        }
    }

    /**
     * Banners are not displayed by this fragment.
     */
    @Override
    public void showThirdBanners(IndexHeaderItem.OtherAdsBean bean) {

    }

    @Override
    public void showLoadingView() {
        // The full loading state appears only over an empty list, so a refresh keeps existing rows
        // visible.
        if (loadingView != null && adapter != null && adapter.getData().size() == 0) {
            loadingView.hideError();
            loadingView.showLoading();
        }
    }

    @Override
    public void complete() {

    }
}
