/*
 * Shows a tabbed list of app tasks in a three-column grid, with a horizontal strip of header apps
 * above it and an optional banner ad. Tab pages and the starting tab come in through fragment
 * arguments as JSON and a numeric string, and are decoded in onCreate before initViews builds the
 * lists. TaskAppsPresenter loads data and calls back through the TaskAppsView methods, which fill
 * the adapters and switch the loading, empty and error states. The string last passed to
 * showLoadingView is kept as the tag of refreshLayout, and swipe refresh, retry, resume and
 * "cpa_update" notices all reload the list by passing that tag to loadByFilter as the filter type.
 * Item clicks go through openGameTask or openAppsTask, which pick between a jump URL, an in-app
 * web page, a server task check or a navigation activity.
 */
package com.io.cpa.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.AppContext;
import app.notify.CpaMessageNotifier;
import app.route.ActivityLauncher;
import app.callback.ResultCallback;
import app.manager.AdStatisticsManager;
import app.manager.CacheManager;
import app.core.common.decoration.SpaceItemDecoration;
import app.dialog4.ContentDialog;
import app.ui.adapter.AppsAdapter;
import app.ui.adapter.HeaderAppsAdapter;
import app.core.game.presenter.TaskAppsPresenter;
import app.core.game.view.TaskAppsView;
import app.core.index.adapter.GameTabAdapter;
import app.ui.widget.DividerDecoration;
import app.core.user.manager.UserManager;
import app.util.DimenUtils;
import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.io.ad.view.ExpressAdView;
import com.io.base.BaseFragment;
import com.io.base.adapter.BaseQuickAdapter;
import com.io.cpa.bean.AppsData;
import com.io.cpa.ui.activity.CpaNavigationActivity;
import com.io.game.ui.XWGameWebActivity;
import com.io.index.bean.GameInfo;
import com.io.index.bean.GameListBean;
import com.io.index.bean.IndexHeaderItem;
import com.io.index.ui.activity.GameSearchActivity;
import com.io.splash.bean.PageBean;
import com.io.util.ScreenUtils;
import com.io.view.layout.DataLoadingView;
import com.io.view.widget.IndexGridLayoutManager;
import com.io.view.widget.IndexLinLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class TaskAppsFragment extends BaseFragment<TaskAppsPresenter> implements TaskAppsView, AppBarLayout.OnOffsetChangedListener, Observer {

    /**
     * Set up in initViews; its offset listener turns pull-to-refresh on only while the bar is
     * fully expanded.
     */
    public AppBarLayout appBarLayout;
    /**
     * Its tag holds the string last passed to showLoadingView, and several reload paths pass that
     * tag to loadByFilter as the filter type.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Used as the empty view of gameAdapter, so it only appears while the grid has no items.
     */
    public DataLoadingView loadingView;

    public HeaderAppsAdapter headerAdapter;
    public AppsAdapter gameAdapter;
    public GameTabAdapter tabAdapter;
    public ExpressAdView thirdBanner;

    /**
     * Tab definitions decoded from the "son_page" argument; initViews replaces a null or empty
     * list with one "全部" tab.
     */
    public List<PageBean> pages;
    /**
     * Starts from the "show_index" argument when it parses as an integer, otherwise stays 0.
     */
    public int selectedTab = 0; // 记录当前选中的Tab
    /**
     * Starts true and gates the load in setUserVisibleHint.
     */
    public boolean pendingLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_apps;
    }

    /**
     * Packs the tab list into the arguments as a JSON string under "son_page", because a Bundle
     * cannot hold the PageBean list directly; onCreate reverses this with Gson and a TypeToken.
     */
    public static TaskAppsFragment newInstance(int index, String showIndex, List<PageBean> pages) {
        String son_page = new Gson().toJson(pages);
        TaskAppsFragment fragment = new TaskAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("show_index", showIndex);
        bundle.putString("son_page", son_page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for cache notifications; onDestroyView removes this observer, so the two calls
        // must stay paired to avoid notices reaching a fragment without a view.
        CacheManager.getInstance().addObserver(this);
        // The presenter exists only from here on, which is why the click handlers and load helpers
        // check it for null.
        presenter = new TaskAppsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showLoadingView(String message) {
        // The message is stored as the tag so that later refreshes can pass it to loadByFilter
        // again.
        if (refreshLayout != null) {
            // 记录刷新操作的Tag
            refreshLayout.setTag(message);
        }
        if (loadingView != null) {
            loadingView.reset();
            // The spinner is shown only when the grid is empty; a reload over existing items keeps
            // them on screen without it.
            if (gameAdapter != null && gameAdapter.getData().size() <= 0) {
                loadingView.showLoading();
            }
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showError(int errno, String message) {
        // Stopping the spinner is posted to the layout's message queue instead of being done
        // inline.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if (loadingView != null) {
            loadingView.stopLoading();
            // Error code -2 is treated as "no tasks": the grid is cleared so the loading view,
            // which is the empty view, can show the empty text. Any other code shows the message
            // as an error.
            if (errno == -2) {
                gameAdapter.setNewData(null);
                loadingView.showEmpty("还未发布新任务，客官请稍等…");
            } else {
                loadingView.showError(message);
            }
        }
    }

    @Override
    public void showGameList(GameListBean response) {
        // Ends a pull-to-refresh the same way as showError before the new list replaces the grid
        // contents.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }

        if (loadingView != null) {
            loadingView.reset();
            loadingView.hide();
        }
        if (gameAdapter != null) {
            gameAdapter.setNewData(response.getList());
        }
    }

    @Override
    public void showThirdBanners(IndexHeaderItem.OtherAdsBean otherAds) {
        // A null ad or one with no ad type hides the banner and skips loading.
        if (otherAds == null || TextUtils.isEmpty(otherAds.getAd_type())) {
            thirdBanner.setVisibility(View.GONE);
            return;
        }
        thirdBanner.setAdInfo(otherAds.getAd_type_config());
        // The ad fills the screen width minus 32dp, given in dp as the ad view expects.
        thirdBanner.setAdWidth(ScreenUtils.getScreenWidthDp() - 32);
        thirdBanner.loadAd();
    }

    @Override
    public void complete() {

    }

    @Override
    public void initViews() {
        // The header strip scrolls horizontally with 4dp gaps; each item carries its AppsData in
        // the view tag, which the click handler reads.
        RecyclerView headerRecyclerView = findViewById(R.id.header_recycler_view);
        IndexLinLayoutManager manager = new IndexLinLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setLayoutManager(manager);
        headerRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(4f)));
        headerAdapter = new HeaderAppsAdapter(null);
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    AppsData appsData = (AppsData) view.getTag();
                    openAppsTask(appsData);
                }
            }
        });
        headerRecyclerView.setAdapter(headerAdapter);

        RecyclerView recyclerTab = findViewById(R.id.recycler_tab);
        recyclerTab.setLayoutManager(new IndexLinLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // With no tab pages a single "全部" tab with filter type "10000" is made, so the tab adapter
        // and the first load always have one page.
        if (pages == null || pages.size() == 0) {
            pages = new ArrayList<>();
            PageBean pageBean = new PageBean();
            pageBean.setText("全部");
            pageBean.setTitle("全部");
            pageBean.setFilter_type("10000");
            pages.add(pageBean);
        }

        tabAdapter = new GameTabAdapter(R.layout.item_list_game_tab, pages);
        //tab的item宽度由tab的数量决定
        //如果tab的数量为2~5，则均分宽度
        //否则加载内容宽度
        if (pages != null && pages.size() <= 5 && pages.size() > 1) {
            int screenWidth = DimenUtils.getScreenWidth();
            int itemWidth = screenWidth / pages.size();
            tabAdapter.setItemWidth(itemWidth);
        } else {
            recyclerTab.setPadding(DimenUtils.dp2px(7f), 0, 0, 0);
        }
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the selected tab again does nothing, and a switch is refused while the
                // presenter is still loading, so two loads never overlap from tab taps.
                if (selectedTab == position) {
                    return;
                }
                if (view.getTag() != null && presenter != null && !presenter.isLoading()) {
                    // Selection is moved by clearing the old flag and setting the new one, then
                    // redrawing the whole strip.
                    tabAdapter.getData().get(selectedTab).setSelector(false);
                    tabAdapter.getData().get(position).setSelector(true);
                    tabAdapter.notifyDataSetChanged();
                    PageBean pageBean = tabAdapter.getData().get(position);
                    Map<String, Object> map = new HashMap<>();
                    map.put("tab_title", "应用-" + pageBean.getTitle());
                    MobclickAgent.onEventObject(getContext(), "click_index_game_tab", map);
                    // Clearing the grid before loading makes the empty view appear, so
                    // showLoadingView then shows the spinner for the new tab.
                    gameAdapter.setNewData(null);
                    selectedTab = position;
                    loadByFilter(pageBean.getFilter_type());
                }
            }
        });
        recyclerTab.setAdapter(tabAdapter);
        // The tab at selectedTab is marked selected at setup, or the first tab if it is out of range.
        if (tabAdapter.getData().size() > 0) {
            tabAdapter.getData().get(selectedTab >= 0 && selectedTab < tabAdapter.getData().size() ? selectedTab : 0).setSelector(true);
            tabAdapter.notifyDataSetChanged();
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The task grid uses three columns; each cell carries its GameInfo in the view tag.
        int spanCount = 3;
        IndexGridLayoutManager layoutManager = new IndexGridLayoutManager(getActivity(), spanCount, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        gameAdapter = new AppsAdapter(null);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null) {
                    GameInfo gameInfo = (GameInfo) view.getTag();
                    openGameTask(gameInfo);
                }
            }
        });
        loadingView = new DataLoadingView(getActivity());
        // The retry action of the empty view reloads with the stored tag, and does nothing if no
        // load has set a tag yet.
        loadingView.setOnRefreshListener(new DataLoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout.getTag() != null) {
                    loadByFilter((String) refreshLayout.getTag());
                }
            }
        });
        gameAdapter.setEmptyView(loadingView);
        recyclerView.setAdapter(gameAdapter);

        refreshLayout = findViewById(R.id.swiper_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // A pull reloads the list with the stored filter tag and also calls presenter.refresh; the
        // two are independent, so the refresh still runs without a tag.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout.getTag() != null) {
                    loadByFilter((String) refreshLayout.getTag());
                }
                if (presenter != null) {
                    presenter.refresh();
                }

            }
        });

        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        thirdBanner = findViewById(R.id.third_banner);
        // Pull-to-refresh starts disabled, and onOffsetChanged enables it once the app bar reports
        // a zero offset.
        refreshLayout.setEnabled(false);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search logs an analytics event, starts the search activity by class name
                // and sends a position statistic.
                MobclickAgent.onEvent(getContext(), "event_pv_enter_search");
                String searchActivity = GameSearchActivity.class.getCanonicalName();
                ActivityLauncher.startActivity(searchActivity);
                AdStatisticsManager.getInstance().sendPositionStat("zhuan_A5");
            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when the bar is fully expanded and grows as it collapses, so only the 0
        // case enables refresh and any scroll away disables it, keeping the pull from fighting the
        // collapse.
        if (refreshLayout != null) {
            int absVerticalOffset = Math.abs(verticalOffset);
            if (absVerticalOffset <= 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CacheManager.getInstance().deleteObserver(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "index" value is read but not kept.
            arguments.getInt("index");
            String son_page = arguments.getString("son_page");
            if (!TextUtils.isEmpty(son_page)) {
                Gson gson = new Gson();
                // Gson needs the TypeToken to rebuild a List of PageBean; a plain List class would
                // produce generic maps.
                pages = gson.fromJson(son_page, new TypeToken<List<PageBean>>() {
                }.getType());
            }

        String showIndex = arguments.getString("show_index");
            if (!TextUtils.isEmpty(showIndex)) {
                // A non-numeric "show_index" is logged and ignored, leaving tab 0 selected.
                try {
                    selectedTab = Integer.parseInt(showIndex);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showHeaderApps(List<AppsData> list) {
        // The header strip is made visible again here because showHeaderError hides it on error
        // code -2.
        findViewById(R.id.header_recycler_view).setVisibility(View.VISIBLE);
        if (headerAdapter != null) {
            headerAdapter.setNewData(list);
        }
    }

    @Override
    public void showHeaderError(int errno, String message) {
        // Only code -2 clears and hides the header; other errors leave the current header items in
        // place.
        if (errno == -2) {
            if (headerAdapter != null) {
                headerAdapter.setNewData(null);
            }
            findViewById(R.id.header_recycler_view).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the page at position only when the grid is empty, the tabs are built, the position is
     * inside pages and a presenter exists; otherwise it does nothing.
     */
    public final void loadTabIfEmpty(int position) {
        if (gameAdapter != null && gameAdapter.getData().size() == 0) {
            if (tabAdapter != null && pages.size() > position && presenter != null) {
                PageBean pageBean = pages.get(position);
                String filterType = pageBean.getFilter_type();
                loadByFilter(filterType);
            }
        }
    }

    /**
     * Resets the loading view, then asks the presenter for the given filter, always passing "0" as
     * the second argument.
     */
    public final void loadByFilter(String filterType) {
        loadingView.reset();
        if (presenter != null) {
            presenter.loadGames(filterType, "0");
        }
    }

    /**
     * if there is no data on the homepage tab, the selected tab will be loaded by default
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views exist, so the adapter checks skip the load in that
        // case; when the grid is empty the selected tab is loaded and the presenter refreshed.
        if (isVisibleToUser && pendingLoad) {
            if (gameAdapter != null && gameAdapter.getData().size() == 0) {
                if (tabAdapter != null) {
                    loadTabIfEmpty(selectedTab);
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

    /**
     * 按filter类型切换到对应的tab并加载，找不到时使用第一个tab
     */
    public void selectTabByFilter(String filterType) {
        // Called from outside; does nothing until initViews has built both adapters.
        if (tabAdapter == null || gameAdapter == null) {
            return;
        }
        // Without a filter, or with no tabs, it only fills an empty grid with the current tab.
        if (TextUtils.isEmpty(filterType) || tabAdapter.getData().size() == 0) {
            loadTabIfEmpty(selectedTab);
            return;
        }
        int index;
        List<PageBean> tabs = tabAdapter.getData();
        // Linear search for the first tab with a matching filter type. For filters "10000", "2",
        // "5", asking for "5" stops at index 2, while "9" runs off the end and falls back to 0.
        for (index = 0; index < tabs.size(); index++) {
            if (tabs.get(index).getFilter_type().equals(filterType)) {
                break;
            }
        }
        if (index >= tabs.size()) {
            index = 0;
        }
        // A different tab is switched and loaded like a tab tap, but without the isLoading check;
        // asking for the current tab only loads it if the grid is empty.
        if (selectedTab != index) {
            PageBean pageBean = tabs.get(index);
            if (presenter != null) {
                tabAdapter.getData().get(selectedTab).setSelector(false);
                tabAdapter.getData().get(index).setSelector(true);
                tabAdapter.notifyDataSetChanged();
                Map<String, Object> map = new HashMap<>();
                map.put("tab_title", "应用-" + pageBean.getTitle());
                MobclickAgent.onEventObject(getContext(), "click_index_game_tab", map);
                gameAdapter.setNewData(null);
                selectedTab = index;
                loadByFilter(pageBean.getFilter_type());
            }
        } else  {
            loadTabIfEmpty(selectedTab);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The global refresh flag is cleared before reloading, so the reload happens once per
        // request even if onResume runs again.
        if (AppContext.getInstance().needsRefresh()) {
            AppContext.getInstance().setNeedRefresh(false);
            if (refreshLayout != null && refreshLayout.getTag() != null) {
                loadByFilter((String) refreshLayout.getTag());
            }
            if (presenter != null) {
                presenter.refresh();
            }
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a CpaMessageNotifier sending the string "cpa_update" triggers a reload; every other
        // notice is ignored.
        if (o instanceof CpaMessageNotifier) {
            if (arg != null && arg instanceof String) {
                String type = (String) arg;
                if ("cpa_update".equals(type)) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Observer callbacks may come on any thread, so the reload is posted to
                        // the UI thread, and only while the activity is alive and not finishing.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    if (refreshLayout.getTag() != null) {
                                        loadByFilter((String) refreshLayout.getTag());
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    public final void openGameTask(GameInfo gameInfo) {
        // A non-empty jump URL always wins and is opened directly without any task check.
        if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
            ActivityLauncher.openUrl(gameInfo.getJump_url());
            return;
        }
        // The server check is skipped when the ad id is empty or five characters or fewer, or when
        // there is no CPA type; the task is then opened directly.
        if (TextUtils.isEmpty(gameInfo.getAdid()) || gameInfo.getAdid().length() <= 5 || TextUtils.isEmpty(gameInfo.getCpa_type())) {
            openGameDirect(gameInfo);
        } else {
            // Shows a blocking progress message while UserManager checks the task with its ad id,
            // task id and CPA type.
            showLoading("检查任务中，请稍后...");
            UserManager.getInstance().checkTask(gameInfo.getAdid(), gameInfo.getTask_id(), gameInfo.getCpa_type(), new ResultCallback() {
                @Override
                public void onError(int code, String message) {
                    // The page is refreshed even when the check fails, and while still attached the
                    // message is shown as HTML in a dialog with only a close button.
                    presenter.refresh();
                    if (getActivity() == null) {
                        return;
                    }
                    final ContentDialog dialog = ContentDialog.create(getActivity());
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_game_task_xs, null);
                    TextView textView = contentView.findViewById(R.id.view_tv_content);
                    textView.setText(Html.fromHtml(message));
                    contentView.findViewById(R.id.btn_start).setVisibility(View.GONE);
                    contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContent(contentView);
                    dialog.show();
                }

                @Override
                public void onSuccess(Object data) {
                    // On success the page is refreshed and the task opened as if no check had been
                    // needed.
                    presenter.refresh();
                    TaskAppsFragment.this.openGameDirect(gameInfo);
                }
            });
        }
    }

    public final void openGameDirect(GameInfo gameInfo) {
        // Ad type "3" with receive state "0" only shows the item's message as a toast; any other
        // state opens the jump URL if one is set.
        if ("3".equals(gameInfo.getAd_type())) {
            if ("0".equals(gameInfo.getReceive_state())) {
                ToastUtils.show(gameInfo.getMsg_txt());
            } else {
                if (!TextUtils.isEmpty(gameInfo.getJump_url())) {
                    ActivityLauncher.openUrl(gameInfo.getJump_url());
                }
            }
        } else {
            // Other ad types open their ad link in the in-app web activity with the ad name as
            // title, and fall back to the jump URL when there is no link.
            if (!TextUtils.isEmpty(gameInfo.getAdlink())) {
                Intent intent = new Intent(getContext(), XWGameWebActivity.class);
                intent.putExtra("title", gameInfo.getAdname());
                intent.putExtra("url", gameInfo.getAdlink());
                startActivity(intent);
            } else {
                ActivityLauncher.openUrl(gameInfo.getJump_url());
            }
        }
    }

    public final void openAppsTask(AppsData appsData) {
        // As with games, a jump URL takes precedence over opening the navigation screen.
        if (!TextUtils.isEmpty(appsData.getJump_url())) {
            ActivityLauncher.openUrl(appsData.getJump_url());
            return;
        }
        // The navigation activity gets the CPA id, the H5 URL as "url" and the CPA type; the
        // intent uses the application context but is started from the fragment.
        Intent intent = new Intent(getContext().getApplicationContext(), CpaNavigationActivity.class);
        intent.putExtra("cpa_id", appsData.getCpa_id());
        intent.putExtra("url", appsData.getH5_url());
        intent.putExtra("cpa_type", appsData.getCpa_type());
        startActivity(intent);
    }


}
