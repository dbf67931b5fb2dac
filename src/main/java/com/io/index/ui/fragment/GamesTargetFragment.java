/*
 * Shows one filtered tab of games inside a pager. newInstance stores the filter type and tab index
 * as arguments, and onCreate reads them back. loadGames asks GameListPresenter for page 1 of list
 * type "0" with that filter. The presenter reports back through showLoadingView, showGames and
 * showGameError, which drive a shared DataLoadingView (the empty view), the swipe-refresh spinner
 * and the adapter. Only the tab at index 0 loads as soon as its view exists; other tabs load in
 * onPageShown while their list is still empty. When a load fails without the phone-state
 * permission, the empty view becomes a permission prompt. Its retry requests the permission,
 * fetches the OAID, reruns Initializer and reloads.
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

import app.core.index.adapter.GameListAdapter;
import app.core.index.mvp.view.GameListView;
import app.presenter.index.GameListPresenter;
import app.util.ToastUtils;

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
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import app.route.ActivityLauncher;
import app.callback.ResultCallback;
import app.dialog4.ContentDialog;
import app.permission.PermissionChecker;
import app.net.api.ApiParams;
import app.api2.PingRequest;
import app.permission.PermissionRequest;
import app.core.user.manager.UserManager;
import app.init.Initializer;

public class GamesTargetFragment extends BaseFragment<GameListPresenter> implements GameListView {
    /**
     * Uses the item_games row layout. It is set to show its empty view even when headers are
     * present.
     */
    public GameListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public DataLoadingView loadingView;
    /**
     * Kept in a field so showGames can scroll back to the first row.
     */
    public IndexLinLayoutManager layoutManager;

    /**
     * filterType and index are read from the arguments in onCreate. When arguments are missing,
     * filterType stays null and index stays 0.
     */
    public String filterType;
    public int index;

    public static GamesTargetFragment newInstance(int index, String filterType) {
        GamesTargetFragment fragment = new GamesTargetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filter_type", filterType);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_games_target;
    }

    @Override
    public void initViews() {
        final RecyclerView recyclerView = findView(R.id.recycler_content);
        layoutManager = new IndexLinLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameListAdapter(R.layout.item_games, null);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks run in a fixed order. A non-empty jump_url always wins. Next, ad type "3"
                // goes through a task check. Any other item opens its adlink in XWGameWebActivity,
                // or falls back to jump_url.
                if (view.getTag() != null) {
                    final GameInfo bean = (GameInfo) view.getTag();
                    if (!TextUtils.isEmpty(bean.getJump_url())) {
                        // 直接跳转页面
                        ActivityLauncher.openUri(bean.getJump_url());
                        return;
                    }

                    // A type-3 item is checked with UserManager.checkTask only when its adid is
                    // longer than five characters and it has a cpa_type. For any other type-3
                    // item, jump_url was already found empty above, so the click ends without
                    // opening anything.
                    if ("3".equals(bean.getAd_type())) {
                        if (bean.getAdid().length() > 5 && !TextUtils.isEmpty(bean.getCpa_type())) {
                            showLoading("检查任务中，请稍后...");
                            // The progress dialog stays up until the callback fires. On error, the
                            // message is shown as HTML in a dialog whose start button is hidden,
                            // leaving only close. On success the game is opened through openGame.
                            UserManager.getInstance().checkTask(bean.getAdid(), bean.getTask_id(), bean.getCpa_type(), new ResultCallback() {
                                @Override
                                public void onError(int code, String message) {
                                    hideLoading();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    final ContentDialog dialog = ContentDialog.create(getActivity());
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                                    ((TextView) view.findViewById(R.id.view_tv_content)).setText(Html.fromHtml(message));
                                    View btn = view.findViewById(R.id.btn_start);
                                    btn.setVisibility(View.GONE);
                                    view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setContent(view);
                                    dialog.show();
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    hideLoading();
                                    startGame(bean);
                                }
                            });
                            return;
                        } else {
                            if (!TextUtils.isEmpty(bean.getJump_url())) {
                                // 直接跳转页面
                                ActivityLauncher.openUri(bean.getJump_url());
                                return;
                            }
                        }
                        return;
                    }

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
        // A tag of "2", set by showGameError, sends retry into the permission flow. Any other tag
        // simply reloads the current filter.
        loadingView = new DataLoadingView(getActivity());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ("2".equals(loadingView.getTag())) {
                    // 尝试获取运行权限
                    PermissionChecker.getInstance(getActivity()).requestPermissions(false, Manifest.permission.READ_PHONE_STATE)
                            .compose(PermissionChecker.getInstance(getContext()).mapPermissionStatus())
                            .subscribe(new rx.functions.Action1<Integer>() {
                                @Override
                                public void call(Integer arg) {
                                    // Result 1 leads to the OAID lookup; result 3 shows the
                                    // configured permission toast. Any other value does nothing.
                                    if (1 == arg) {
                                        UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                                            @Override
                                            public void onGetOaid(String s) {
                                                // An empty OAID is not stored, but Initializer still
                                                // runs with the common API params.
                                                if (!TextUtils.isEmpty(s)) {
                                                    UserManager.getInstance().setOaid(s);
                                                }
                                                // 请求初始化
                                                Initializer.init(ApiParams.commonParams());

                                                // loadGames touches the loading view, so the reload
                                                // goes through runOnUiThread. It is skipped when the
                                                // activity is gone or finishing.
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 重新加载游戏
                                                            loadGames(filterType);
                                                        }
                                                    });
                                                }

                                                // The server ping runs after init whether or not the
                                                // reload was scheduled.
                                                PingRequest.pingServer();
                                            }
                                        });

                                    } else if (3 == arg) {
                                        ToastUtils.show(AppManager.getInstance().getStrings().getIndex_phone_permission());
                                    }
                                }
                            });
                } else {
                    loadGames(filterType);
                }
            }
        });

        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);

        refreshLayout = findView(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight. Unlike the empty-view retry, this path
                // checks isRequesting before calling loadGames.
                if (presenter != null && !presenter.isRequesting()) {
                    loadGames(filterType);
                }
            }
        });
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Loads only when the tab has no rows and no request is running, so returning to a filled
        // tab keeps its data.
        if (adapter != null && presenter != null && !presenter.isRequesting()) {
            int number = adapter.getData().size();
            if (number == 0) {
                loadGames(filterType);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created here, after onCreate has read the arguments, so onPageShown and
        // loadGames null-check it.
        presenter = new GameListPresenter();
        presenter.attachView(this);

        // Only the first tab loads eagerly; the others wait for onPageShown.
        if (index == 0) {
            loadGames(filterType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterType = bundle.getString("filter_type");
            index = bundle.getInt("index");
        }
    }

    /**
     * Dereferences loadingView, so it must run after initViews. It does not check isRequesting
     * itself. It always sends list type "0" and page 1.
     */
    public final void loadGames(String filter) {
        // 还原一下界面
        loadingView.reset();
        if (presenter != null) {
            presenter.loadGameList("0", filter, 1);
        }
    }

    @Override
    public void showLoadingView(String tag) {
        // The tag is ignored; this only switches the empty view to its loading state.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void complete() { /*do nothing*/ }

    @Override
    public void showErrorView() {}

    @Override
    public void showGameError(int code, String message) {
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (adapter != null) {
            // Code -2 clears the list, so the empty view becomes visible.
            if (-2 == code) {
                adapter.setNewData(null);
            }
            // Checks the phone-state permission against the application context, so the check does
            // not depend on the fragment being attached.
            PermissionRequest[] requests = {new PermissionRequest(Manifest.permission.READ_PHONE_STATE, "", 100)};
            Context context = MyApplication.getInstance().getApplicationContext();
            if (!PermissionChecker.getInstance(context).hasPermissions(context, requests)) {
                String text = AppManager.getInstance().getStrings().getIndex_phone_permission2();
                // Colors the last ten characters of the configured text. For example, a
                // 30-character text gets indices 20 to 29 colored. The text must have at least ten
                // characters.
                int length = text.length();
                SpannableString builder = new SpannableString(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF"))
                        , length - 10, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                loadingView.showPermissionTip(builder);
                // Tag "2" routes the empty view's retry into the permission flow. Tag "1" below
                // makes retry a plain reload.
                loadingView.setTag("2");
            } else {
                loadingView.setErrorText(message);
                loadingView.setTag("1");
                if (loadingView != null) loadingView.showError();
            }
        }
    }

    @Override
    public void showGames(GameListBean bean) {
        // Stops the spinner and resets the empty view. It then replaces all rows and scrolls to
        // the top, so a new result starts at its first item.
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (loadingView != null) {
            loadingView.hide();
            loadingView.reset();
        }
        if (adapter != null) {
            adapter.setNewData(bean.getList());
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void showThirdBanners(IndexHeaderItem.OtherAdsBean bean) { /*do nothing*/ }
}
