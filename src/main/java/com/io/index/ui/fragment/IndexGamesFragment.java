/*
 * Shows a game list split into top tabs, taken from a PageBean list passed as JSON in the
 * arguments, and optional second-level flag tabs held in a TabLayout. A tab or flag choice is
 * turned into a filter type and handed to GameListPresenter. The presenter reports back through
 * showLoadingView(filterType), then showGames or showGameError. The filter type in flight is kept
 * as the tag of swipeRefresh, and loadGames, the flag listener and both refresh handlers compare
 * against it so the same filter is not requested twice. When no tabs are known, CplPresenter loads
 * them and delivers them to showTabs, which then picks the tab and loads games.
 */
package com.io.index.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.net.api.ApiParams;
import app.route.ActivityLauncher;
import app.callback.ResultCallback;
import app.manager.AdStatisticsManager;
import app.core.cpl.presenter.CplPresenter;
import app.core.cpl.view.CplView;
import app.dialog4.ContentDialog;
import app.core.download.manager.ApkInstaller;
import app.core.index.adapter.GameListAdapter;
import app.core.index.adapter.GameTabAdapter;
import app.presenter.index.GameListPresenter;
import app.core.index.mvp.view.GameListView;
import app.permission.PermissionRequest;
import app.api2.PingRequest;
import app.permission.PermissionChecker;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.ToastUtils;
import app.init.Initializer;

import com.adjust.prosperous.approximation.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.MyApplication;
import com.io.active.bean.BannerInfo;
import com.io.ad.view.ExpressAdView;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;
import com.io.index.ui.activity.FragContainerActivity;
import com.io.index.ui.activity.GameSearchActivity;
import com.io.index.view.AdBannerLayout;
import com.io.index.view.MyGameView;
import com.io.splash.bean.PageBean;
import com.io.splash.manager.AppManager;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.IndexLinLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页游戏分类
 */
public class IndexGamesFragment extends BaseFragment<GameListPresenter> implements GameListView, CplView {

    /**
     * Its tag holds the filter type last passed to showLoadingView; the code reads it to retry the
     * current list and to skip requests for a filter already loading or shown.
     */
    public SwipeRefreshLayout swipeRefresh;
    public GameListAdapter gameAdapter;
    public GameTabAdapter tabAdapter;
    public TabLayout tabLayout;
    /**
     * Used as an index into both pages and tabAdapter's data, so the two lists are assumed to
     * share the same order.
     */
    public int tabIndex = 0; //tab页下标
    /**
     * Index into the flag list of the current tab; reset to 0 whenever the top tab changes.
     */
    public int flagIndex = 0; //flag标签下标
    /**
     * Decoded from the "son_page" argument; stays null when the argument is missing, and then no
     * flag row is ever shown.
     */
    public List<PageBean> pages;
    /**
     * Created once, on the first showGames, and added as the list's header; null until then, so
     * the update calls before that do nothing.
     */
    public MyGameView gameView;
    public ExpressAdView thirdBanner;
    public CplPresenter adPresenter;
    public DataLoadingView loadingView;
    public IndexLinLayoutManager contentLayoutManager;
    /**
     * True only when the "show_status" argument is exactly "1".
     */
    public boolean statusBarVisible;
    /**
     * Created lazily the first time a response carries banners, then reused for later responses.
     */
    public AdBannerLayout bannerLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_games;
    }

    /**
     * Passes "0" as the status flag, so the status bar and notice button stay hidden.
     */
    public static IndexGamesFragment newInstance(int index, String index_id, List<PageBean> pages) {
        return newInstanceWithStatus(index, index_id, pages, "0");
    }

    /**
     * The page list is turned into a JSON string so it fits in the argument bundle; onCreate turns
     * it back into PageBean objects. index_id is kept as a string and only parsed in onCreate,
     * where it becomes the starting tabIndex.
     */
    public static IndexGamesFragment newInstanceWithStatus(int index, String index_id, List<PageBean> pages, String statusShow) {
        Gson gson = new Gson();
        String sonPage = gson.toJson(pages);
        IndexGamesFragment fragment = new IndexGamesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("son_page", sonPage);
        bundle.putInt("index", index);
        bundle.putString("show_status", statusShow);
        bundle.putString("show_index", index_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No page list is stored, so pages stays null and the tab list starts empty until
     * refreshIfNeeded asks adPresenter for tabs.
     */
    public static IndexGamesFragment newInstanceWithIndex(String index_id, String statusShow) {
        IndexGamesFragment fragment = new IndexGamesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("show_status", statusShow);
        bundle.putString("show_index", index_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String pagesStr = bundle.getString("son_page");
            bundle.getInt("index");
            String showStatus = bundle.getString("show_status");
            // A null or empty value is treated as "0", so the bar shows only when the caller
            // passed "1".
            statusBarVisible = "1".equals(TextUtils.isEmpty(showStatus) ? "0" : showStatus);
            if (!TextUtils.isEmpty(pagesStr)) {
                // The anonymous TypeToken subclass keeps the generic type List<PageBean>, so Gson
                // builds PageBean elements instead of plain maps.
                TypeToken<List<PageBean>> token = new TypeToken<List<PageBean>>() {
                };
                pages = new Gson().fromJson(pagesStr, token.getType());
            }
            String index_id = bundle.getString("show_index");
            if (!TextUtils.isEmpty(index_id)) {
                // For example, "2" starts on the third tab; a value that is not a number leaves
                // tabIndex at 0.
                try {
                    this.tabIndex = Integer.parseInt(index_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initViews() {
        TextView btnNotice = findViewById(R.id.btn_notice);
        // The notice button is shown only together with the status bar; its click opens
        // FragContainerActivity with fixed target and title extras and records a position stat.
        if (statusBarVisible) {
            View viewStatus = findViewById(R.id.status_bar);
            viewStatus.setVisibility(View.VISIBLE);
            btnNotice.setVisibility(View.VISIBLE);
            btnNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startActivity(FragContainerActivity.class.getName(), "target_id", "21", "title", "预告");
                    AdStatisticsManager.getInstance().sendPositionStat("zhuan2_Y1");
                }
            });
        } else {
            findViewById(R.id.status_bar).setVisibility(View.GONE);
            btnNotice.setVisibility(View.GONE);
        }

        /** tabs **/
        RecyclerView rlvTabs = findViewById(R.id.recycler_tab);
        LinearLayoutManager layoutManager = new IndexLinLayoutManager(getActivity(), IndexLinLayoutManager.HORIZONTAL, false);
        rlvTabs.setLayoutManager(layoutManager);
        tabAdapter = new GameTabAdapter(R.layout.item_list_game_tab, pages);
        tabAdapter.setHeaderAndEmpty(true);
        // Five or fewer tabs share the screen width equally; for example, a 1080 px screen with 4
        // tabs gives 270 px per tab. With no tabs or more than five, the row scrolls instead and
        // gets a 7 dp left padding.
        if (pages != null && pages.size() > 0 && pages.size() <= 5) {
            int itemWidth = DimenUtils.getScreenWidth() / pages.size();
            tabAdapter.setItemWidth(itemWidth);
        } else {
            rlvTabs.setPadding(DimenUtils.dp2px(7.0F), 0, 0, 0);
        }
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored on the tab already selected, on item views without a tag, and
                // while a game request is still loading, so a fast second tap cannot start a
                // second load.
                if (IndexGamesFragment.this.tabIndex != position && view.getTag() != null) {
                    if (presenter != null && !presenter.isLoading()) {
                        // The old tab is cleared before the new one is set, so exactly one tab
                        // stays marked as selected.
                        tabAdapter.getData().get(IndexGamesFragment.this.tabIndex).setSelector(false);
                        tabAdapter.getData().get(position).setSelector(true);
                        tabAdapter.notifyDataSetChanged();
                        final PageBean tabInfo = tabAdapter.getData().get(position);
                        Map<String, Object> pvs = new HashMap<String, Object>();
                        pvs.put("tab_title", "游戏-" + tabInfo.getTitle());
                        MobclickAgent.onEventObject(getContext(), "click_index_game_tab", pvs);
                        // The list must be emptied first, because loadGames returns without a
                        // request while the adapter still holds games.
                        gameAdapter.setNewData(null);
                        IndexGamesFragment.this.tabIndex = position;
                        // The new tab starts on its first flag. The flag row is rebuilt for that
                        // tab before loadGames reads flagIndex to pick the filter.
                        IndexGamesFragment.this.flagIndex = 0;
                        updateFlagTabsForTab(tabIndex);
                        loadGames(IndexGamesFragment.this.tabIndex, IndexGamesFragment.this.flagIndex);
                        // Stat positions are 1-based; for example, the second tab sends
                        // "zhuan2_T2".
                        AdStatisticsManager.getInstance().sendPositionStat("zhuan2_T" + (position + 1));
                    }
                }
            }
        });
        rlvTabs.setAdapter(tabAdapter);
        if (tabAdapter.getData().size() > tabIndex) {
            tabAdapter.getData().get(tabIndex).setSelector(true);
            tabAdapter.notifyDataSetChanged();
        }

        tabLayout = findViewById(R.id.flags_ly);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's tag is the flag's filter type, set in updateFlagTabsForTab.
                // Programmatic selection while that method rebuilds the row also reaches this
                // listener, so the comparison with swipeRefresh's tag is what stops a repeat
                // request for the filter already loading.
                String filterType = (String) tab.getTag();
                if (!TextUtils.isEmpty(filterType) && swipeRefresh != null && !filterType.equals(swipeRefresh.getTag())) {
                    if (presenter != null && !presenter.isLoading()) {
                        gameAdapter.setNewData(null);
                        requestGames(filterType);
                        // flagIndex is updated after the request is issued; here it only feeds the
                        // stat string, for example tab 1 with flag 2 sends "zhuan2_T2-3".
                        flagIndex = tab.getPosition();
                        AdStatisticsManager.getInstance().sendPositionStat(String.format("zhuan2_T%s-%s", tabIndex + 1, flagIndex + 1));
                    } else if (tabLayout.getTabAt(flagIndex) != null) {
                        // The row goes back to the flag of the list being loaded.
                        tabLayout.getTabAt(flagIndex).select();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Builds the flag row for the starting tab after the selection listener is attached, so
        // the initial selection goes through the same path as a user tap.
        updateFlagTabsForTab(tabIndex);

        /** 游戏列表 **/
        final RecyclerView rvContent = findViewById(R.id.recycler_content);
        contentLayoutManager = new IndexLinLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(contentLayoutManager);
        gameAdapter = new GameListAdapter(R.layout.item_games, null);
        gameAdapter.setHeaderAndEmpty(true);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    // A first-flag position is sent as 0 and any other flag as its 1-based index.
                    // For example, tab 2 (index 1), flag 0, item 3 sends "zhuan2_T2-0-3", while
                    // flag index 2 sends "zhuan2_T2-3-3".
                    AdStatisticsManager.getInstance().sendPositionStat(String.format("zhuan2_T%s-%s-%s",
                            tabIndex + 1, flagIndex != 0 ? flagIndex + 1 : 0, position + 1));
                    final GameInfo gameInfo = (GameInfo) view.getTag();
                    // A non-empty jump URL wins over every other field and ends the click
                    // handling.
                    if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                        ActivityLauncher.openUri(gameInfo.getJump_url());
                        return;
                    }
                    // For ad type "3" with an adid longer than five characters and a CPA type, a
                    // server task check runs first, behind a progress dialog that both callbacks
                    // dismiss.
                    if ("3".equals(gameInfo.getAd_type())) {
                        if (gameInfo.getAdid().length() > 5 && !TextUtils.isEmpty(gameInfo.getCpa_type())) {
                            showLoading("检查任务中，请稍后...");
                            UserManager.getInstance().checkTask(gameInfo.getAdid(),
                                    gameInfo.getTask_id(), gameInfo.getCpa_type(), new ResultCallback() {
                                        @Override
                                        public void onError(int errorNo, String errorMessage) {
                                            // On failure, the server message is shown as HTML in a
                                            // dialog with its start button hidden, so the only
                                            // action is close.
                                            hideLoading();
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            final ContentDialog dialog = ContentDialog.create(getActivity());
                                            View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                                            TextView tvContent = viewDialog.findViewById(R.id.view_tv_content);
                                            tvContent.setText(Html.fromHtml(errorMessage));
                                            View btnStart = viewDialog.findViewById(R.id.btn_start);
                                            btnStart.setVisibility(View.GONE);
                                            viewDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.setContent(viewDialog);
                                            dialog.show();
                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            hideLoading();
                                            // The game starts only after the task check succeeds.
                                            startGame(gameInfo);
                                        }
                                    });
                        } else if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                            ActivityLauncher.openUri(gameInfo.getJump_url());
                        }
                    } else {
                        // Other ad types open adlink inside XWGameWebActivity, with the game name
                        // as the title.
                        if (!TextUtils.isEmpty(gameInfo.getAdlink())) {
                            Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                            intent.putExtra("title", gameInfo.getAdname());
                            intent.putExtra("url", gameInfo.getAdlink());
                            startActivity(intent);
                        } else {
                            ActivityLauncher.openUri(gameInfo.getJump_url());
                        }
                    }
                }
            }
        });

        // Serves as the list's empty view. Its tag tells the retry what to do: "2", set when the
        // phone-state permission is missing, asks for that permission; any other value simply
        // reloads the current filter.
        loadingView = new DataLoadingView(getActivity());
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ("2".equals(loadingView.getTag())) {
                    // The chain ends in a callback that gets an Integer result. A result of 1
                    // fetches the OAID and retries, 3 shows the permission hint as a toast, and
                    // any other value does nothing.
                    PermissionChecker.getInstance(getActivity()).requestPermissionsFullScreen("android.permission.READ_PHONE_STATE")
                            .compose(PermissionChecker.getInstance(getContext()).mapPermissionStatus())
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer result) {
                                    if (1 == result) {
                                        UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                                            @Override
                                            public void onGetOaid(String s) {
                                                // An empty OAID is not stored, but initialisation
                                                // and the retry still run.
                                                if (!TextUtils.isEmpty(s)) {
                                                    UserManager.getInstance().setOaid(s);
                                                }
                                                Initializer.init(ApiParams.commonParams());
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    // The retry is posted with runOnUiThread so the view
                                                    // and presenter calls happen on the main thread,
                                                    // whatever thread delivers the OAID. A missing or
                                                    // finishing activity skips only the retry.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (swipeRefresh.getTag() != null) {
                                                                requestGames((String) swipeRefresh.getTag());
                                                            }
                                                        }
                                                    });
                                                }
                                                // The server ping runs even when the retry was
                                                // skipped.
                                                PingRequest.pingServer();
                                            }
                                        });
                                    } else if (3 == result) {
                                        ToastUtils.show(AppManager.getInstance().getStrings().getIndex_phone_permission());
                                    }
                                }
                            });

                } else {
                    // Retries only if a filter was ever requested; before the first
                    // showLoadingView the tag is null and nothing happens.
                    if (swipeRefresh.getTag() != null) {
                        requestGames((String) swipeRefresh.getTag());
                    }
                }
            }
        });
        gameAdapter.setEmptyView(loadingView);
        rvContent.setAdapter(gameAdapter);

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the filter in swipeRefresh's tag and does nothing while a
                // request is in progress.
                if (presenter != null && !presenter.isLoading()) {
                    if (swipeRefresh.getTag() != null) {
                        requestGames((String) swipeRefresh.getTag());
                    }
                }
            }
        });
        thirdBanner = findViewById(R.id.third_banner);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "event_pv_enter_search");
                ActivityLauncher.startActivity(GameSearchActivity.class.getCanonicalName());
                AdStatisticsManager.getInstance().sendPositionStat("zhuan2_S1");
            }
        });
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Runs each time the page becomes visible.
        refreshIfNeeded();
    }

    /**
     * Refreshes the played-games header. With no tabs yet, it asks adPresenter for them, and the
     * result arrives in showTabs. Otherwise it calls loadGames, which requests only when the list
     * is empty, so coming back to a filled page does not reload it.
     */
    public final void refreshIfNeeded() {
        if (gameView != null) {
            gameView.update();
        }
        if (tabAdapter != null && gameAdapter != null) {
            if (tabAdapter.getData().size() == 0) {
                if (adPresenter != null && !adPresenter.isLoading()) {
                    adPresenter.loadTabs();
                }
            } else {
                loadGames(tabIndex, flagIndex);
            }
        }
    }

    /**
     * @param tabIndex PageBean->Tag下标
     * @param flagIndex PageBean->Flag下标
     */
    public final void loadGames(int tabIndex, int flagIndex) {
        // Requests only when the list is empty and tabIndex is within the tab data. The filter
        // comes from the current tab's flag at flagIndex when that tab has flags, else from the
        // tab itself. For example, tab 1 with flags [a, b] and flagIndex 1 gives "b".
        if (gameAdapter != null && gameAdapter.getData().size() == 0) {
            if (tabAdapter != null && tabAdapter.getData().size() > tabIndex && (presenter != null)) {
                String filterType;
                if (pages != null && pages.size() > 0 && pages.get(tabIndex).getFlag() != null
                        && pages.get(tabIndex).getFlag().size() > 0) {
                    filterType = pages.get(tabIndex).getFlag().get(flagIndex).getFilter_type();
                } else {
                    filterType = tabAdapter.getData().get(tabIndex).getFilter_type();
                }
                // A filter equal to swipeRefresh's tag is skipped because it is already loading or
                // shown; an empty filter is always requested.
                if (TextUtils.isEmpty(filterType) || (swipeRefresh == null || !filterType.equals(swipeRefresh.getTag()))) {
                    requestGames(filterType);
                }
            }
        }
    }

    public final void requestGames(String filterType) {
        // Clears any error shown in the empty view before the new request, so the presenter's
        // loading callback starts from a clean state.
        loadingView.hideError();
        if (presenter != null) {
            presenter.getGameList("0", filterType, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the played-games header current when returning to the screen; it does nothing
        // before the first game list has arrived.
        if (gameView != null) {
            //刷新我玩过的游戏
            gameView.update();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field makes refreshIfNeeded and selectFilter skip tab loading once the view
        // is gone.
        if (adPresenter != null) {
            adPresenter.detachView();
            adPresenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both presenters are created and attached before the base implementation runs, so they
        // exist for anything it sets in motion.
        presenter = new GameListPresenter();
        presenter.attachView(this);
        adPresenter = new CplPresenter();
        adPresenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(int errorNo, String msg) {
        // General errors replace the whole page with the base class's error layout, unlike
        // game-list errors, which use the empty view.
        super.showStateView(0, msg);
    }

    @Override
    public void showGameError(int errorNo, String msg) {
        // Stops any pull-to-refresh spinner first; error code -2 also clears the list.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
        if (gameAdapter != null) {
            if (-2 == errorNo) {
                gameAdapter.setNewData(null);
            }
            PermissionRequest[] requests = {new PermissionRequest("android.permission.READ_PHONE_STATE", "", 100)};
            Context context = MyApplication.getInstance().getApplicationContext();
            // Without the phone-state permission, the empty view shows a permission hint and is
            // tagged "2", so its retry asks for the permission. Otherwise it shows the error text
            // and is tagged "1", so its retry just reloads.
            if (!ApkInstaller.getInstance().hasPermissions(context, requests)) {
                String content = AppManager.getInstance().getStrings().getIndex_phone_permission2();
                int length = content.length();
                SpannableString spStr = new SpannableString(content);
                // Only the last ten characters get the color; for example, a 30-character message
                // is colored from index 20 to 30.
                spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF")), length - 10, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                loadingView.showPermissionTip(spStr);
                loadingView.setTag("2");
            } else {
                loadingView.setErrorText(msg);
                loadingView.setTag("1");
                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoading();
    }

    @Override
    public void showGames(GameListBean data) {
        // Stops the spinner and hides loading and error states before swapping in the new list.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.hideError();
        }
        if (gameAdapter != null) {
            List<GameInfo> gameInfos = data.getList();
            gameAdapter.setNewData(gameInfos);
            // The played-games header is added only once, however many responses arrive.
            if (gameView == null) {
                gameView = new MyGameView(getContext());
                gameAdapter.addHeaderView(gameView);
                gameView.update();
            }
            List<BannerInfo> bannerInfos = data.getBanners();
            if (bannerLayout != null) {
                // Any running banner is stopped before each new response, whether or not that
                // response has banners.
                bannerLayout.stop();
            }
            if (bannerInfos != null && bannerInfos.size() > 0) {
                if (bannerLayout == null) {
                    bannerLayout = new AdBannerLayout(getContext());
                    bannerLayout.setMargin(ScreenUtils.dp2px(32.0F));
                    gameAdapter.addHeaderView(bannerLayout);
                }
                try {
                    // The banner position key is "banner_" plus the current tab's filter type.
                    bannerLayout.setPosition("banner_" + tabAdapter.getData().get(tabIndex).getFilter_type());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                bannerLayout.setBanners(bannerInfos);
            }
            // Jumps back to the top, so a new tab or flag does not open at the old scroll offset.
            if (contentLayoutManager != null)
                contentLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void showLoadingView(String filterType) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        //记下当前正在加载的类型
        if (swipeRefresh != null) {
            swipeRefresh.setTag(filterType);
        }
    }

    @Override
    public void showTabs(List<PageBean> tabs, String filterType) {
        //显示列表层
        super.showContentView();

        if (tabIndex >= tabs.size()) {
            tabIndex = 0;
        }
        if (tabs.size() > tabIndex) {
            tabs.get(tabIndex).setSelector(true);
        }
        if (tabAdapter != null) {
            tabAdapter.setNewData(tabs);
        }
        if (TextUtils.isEmpty(filterType)) {
            loadGames(tabIndex, flagIndex);
        } else {
            selectFilter(filterType, null);
        }
    }

    /**
     * Switches to the tab whose filter type matches filterType and, within it, to the flag
     * matching filterFlagType. With no tabs yet, it asks adPresenter for tabs using this filter. A
     * filter that matches nothing falls back to tab 0, and an unmatched flag falls back to flag 0.
     */
    public void selectFilter(String filterType, String filterFlagType) {
        if (tabAdapter != null && gameAdapter != null) {
            if (tabAdapter.getData().size() == 0) {
                //没有tabs,按照默认规则请求数据
                if (adPresenter != null && !adPresenter.isLoading()) {
                    adPresenter.loadTabsByFilter(filterType);
                }
            } else {
                if (!TextUtils.isEmpty(filterType)) {
                    int findTagIndex = 0;
                    List<PageBean> tabInfos = tabAdapter.getData();
                    for (int i = 0; i < tabInfos.size(); i++) {
                        PageBean tabInfo = tabInfos.get(i);
                        if (tabInfo.getFilter_type().equals(filterType)) {
                            findTagIndex = i;
                            break;
                        }
                    }
                    // For example, tabs [x, y, z] with filterType "y" and flags [p, q] with
                    // filterFlagType "q" give tab 1 and flag 1.
                    PageBean tabInfo = tabInfos.get(findTagIndex);
                    //如果有指定的flag游戏分类，再找flag下标
                    int findFlagIndex = 0;
                    if (!TextUtils.isEmpty(filterFlagType) && tabInfo.getFlag() != null) {
                        for (int i = 0; i < tabInfo.getFlag().size(); i++) {
                            PageBean.FlagBean flagBean = tabInfo.getFlag().get(i);
                            if (filterFlagType.equals(flagBean.getFilter_type())) {
                                findFlagIndex = i;
                                break;
                            }
                        }
                    }
                    boolean needUpdateGames = true;
                    // A tab change clears the list, which loadGames needs before it will request
                    // anything.
                    if (tabIndex != findTagIndex && presenter != null) {
                        Map<String, Object> pvs = new HashMap<String, Object>();
                        pvs.put("tab_title", "游戏-" + tabInfo.getTitle());
                        MobclickAgent.onEventObject(getContext(), "click_index_game_tab", pvs);
                        tabAdapter.getData().get(tabIndex).setSelector(false);
                        tabAdapter.getData().get(findTagIndex).setSelector(true);
                        tabAdapter.notifyDataSetChanged();
                        gameAdapter.setNewData(null);
                        tabIndex = findTagIndex;
                    } else if (flagIndex != 0 && flagIndex == findFlagIndex) {
                        // The reload is skipped only when the tab stays, the current flag is not
                        // the first one and it already equals the flag found.
                        needUpdateGames = false;
                    }
                    if (needUpdateGames) {
                        flagIndex = findFlagIndex;
                        updateFlagTabsForTab(tabIndex);
                        loadGames(tabIndex, flagIndex);
                    }
                } else {
                    // Without a filter, games are loaded only if the list is empty.
                    if (gameAdapter.getData().size() == 0) {
                        loadGames(tabIndex, flagIndex);
                    }
                }
            }
        }
    }

    /**
     * flag标签更新
     *
     * @param tabIndex
     */
    public final void updateFlagTabsForTab(int tabIndex) {
        // The TabLayout's tag holds the index of the tab whose flags it currently shows. If it
        // shows the same tab and flagIndex is in range, the existing flag is just selected.
        // Otherwise the row is rebuilt, for example when moving from tag "0" to tab 2. A tab
        // without flags hides the row and sets the tag to "-1", so the next tab with flags always
        // rebuilds.
        if (pages != null && pages.size() > 0 && pages.get(tabIndex).getFlag() != null
                && pages.get(tabIndex).getFlag().size() > 0) {
            if (String.valueOf(tabIndex).equals(tabLayout.getTag()) && pages.get(tabIndex).getFlag().size() > flagIndex) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(flagIndex).select();
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.removeAllTabs();
                tabLayout.setTag(String.valueOf(tabIndex));
                List<PageBean.FlagBean> flagTabs = pages.get(tabIndex).getFlag();
                for (int i = 0; i < flagTabs.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(flagTabs.get(i).getText());
                    // Each flag tab carries its filter type as its tag; the selection listener and
                    // loadGames use it.
                    tab.setTag(flagTabs.get(i).getFilter_type());
                    if (i == flagIndex) {
                        // Adding with selection selects the tab, which fires onTabSelected for the
                        // flag at flagIndex.
                        tabLayout.addTab(tab, true);
                    } else {
                        tabLayout.addTab(tab, false);
                    }
                }
            }
        } else {
            tabLayout.setTag("-1");
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showThirdBanners(IndexHeaderItem.OtherAdsBean otherAds) {
        // A blank ad type hides the banner. Otherwise its width is the screen width minus 32 dp;
        // for example, 1080 px at density 3 gives 1080 − 96 = 984 px.
        if (otherAds != null && !TextUtils.isEmpty(otherAds.getAd_type())) {
            thirdBanner.setAdInfo(otherAds.getAd_type_config());
            thirdBanner.setAdWidth(DimenUtils.getScreenWidth() - DimenUtils.dp2px(32.0F));
            thirdBanner.loadAd();
        } else {
            thirdBanner.setVisibility(View.GONE);
        }
    }
}
