/*
 * Hosts the main index pages: child fragments from AppTabManager shown in a ViewPager whose tabs
 * live in the IndexTopBarLayout. onCreate reads fragmentIndex and targetId from the arguments
 * written by newInstance, falling back to "1" and 2, and setupTabs uses them to build the pager,
 * choose the default page and restyle notice tabs. onViewCreated builds the tabs at once;
 * initPresenter requests the app config, and showConfigData calls setupTabs again so the pages are
 * rebuilt from the refreshed config. An empty page list or a config error shows the state view
 * instead. selectTabByTarget and navigateToTarget switch pages once the pager exists.
 */
package com.io.index.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.core.index.manager.AppTabManager;
import app.presenter.index.AppConfigPresenter;
import app.core.home.mvp.view.MainIndexView;
import app.manager.AdStatisticsManager;
import app.core.user.manager.UserManager;

import com.adjust.prosperous.approximation.R;
import com.androidkun.xtablayout.XTabLayout;
import com.io.base.BaseFragment;
import com.io.cpa.ui.activity.CpaPartakeActivity;
import com.io.cpa.ui.fragment.AppNoticeFragment;
import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.index.adapter.AppFragmentPagerAdapter;
import com.io.index.view.IndexTopBarLayout;
import com.io.splash.bean.AppConfigBean;

import java.util.List;

public class MainIndexFragment extends BaseFragment<AppConfigPresenter> implements MainIndexView {

    private String targetId = "1";
    /**
     * -1 means no index was given; setupTabs then uses 2.
     */
    private int fragmentIndex = -1;
    private ViewPager viewPager;
    /**
     * Pages from the last setupTabs call, read by onVisible and navigateToTarget; null until
     * setupTabs has run.
     */
    private List<Fragment> fragments;

    public static MainIndexFragment newInstance(int fragmentIndex, String targetId) {
        MainIndexFragment fragment = new MainIndexFragment();
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("fragmentIndex", fragmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Reuses an existing presenter or creates and attaches one, then always requests the
        // config; the answer arrives in showConfigData or showConfigDataError.
        if (presenter == null) {
            presenter = new AppConfigPresenter();
            presenter.attachView(this);
        }
        presenter.loadConfig();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Only the first page hears that the parent became visible, and only when it is a games or
        // tasks fragment.
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexGamesFragment) {
                ((IndexGamesFragment) fragments.get(0)).onVisible();
            } else if (fragment instanceof TaskAppsFragment) {
                ((TaskAppsFragment) fragments.get(0)).setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null when the key is missing; the check below turns null or an empty
            // string into "1".
            targetId = bundle.getString("targetId");
            fragmentIndex = bundle.getInt("fragmentIndex");
        }
        if (TextUtils.isEmpty(targetId)) {
            targetId = "1";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any presenter made in initPresenter each time the view is created.
        presenter = new AppConfigPresenter();
        presenter.attachView(this);
        IndexTopBarLayout topbar = findView(R.id.index_top_bar);
        topbar.setOnTopbarChangedListener(new IndexTopBarLayout.OnTopbarChangedListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(new Intent(getContext(), CpaPartakeActivity.class));
                AdStatisticsManager.getInstance().sendPositionStat("zhuan_A4");
            }
        });
        viewPager = findView(R.id.view_pager);
        setupTabs();
    }

    private void setupTabs() {
        // The defaults are repeated here because setupTabs also runs from showConfigData, after
        // onCreate.
        if (TextUtils.isEmpty(targetId)) {
            targetId = "1";
        }
        if (fragmentIndex < 0) {
            fragmentIndex = 2;
        }
        fragments = AppTabManager.getInstance().getFragments(fragmentIndex, targetId, false);
        if (fragments != null && fragments.size() > 0) {
            hideLoading();
            IndexTopBarLayout topbar = findView(R.id.index_top_bar);
            List<String> titles = AppTabManager.getInstance().getTitles();
            int selectedIndex = AppTabManager.getInstance().getDefaultIndex(fragmentIndex);
            AppFragmentPagerAdapter adpter = new AppFragmentPagerAdapter(getChildFragmentManager(),
                    fragments , titles);
            viewPager.setAdapter(adpter);
            // A limit equal to the page count keeps every page's view alive, so switching tabs
            // never recreates a child fragment's views.
            viewPager.setOffscreenPageLimit(fragments.size());
            topbar.tabLayout.setTabMode(0);
            topbar.tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(selectedIndex);
            // The right-hand text appears only when a user id is present.
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
                topbar.setRightText("我参与的", true);
            }
            // Only tabs whose page is an AppNoticeFragment get the custom title view, tagged "21"
            // so the listener below restyles just those: 18dp bold when selected, 16dp regular
            // otherwise.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof AppNoticeFragment) {
                    XTabLayout.Tab tab = topbar.tabLayout.getTabAt(i);
                    if (tab != null) {
                        tab.setTag("21");
                        View view = createTabView(i, titles, selectedIndex);
                        if (view != null) {
                            tab.setCustomView(view);
                        }
                    }
                }
            }
            topbar.tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // The handler moves the pager itself before reporting the stat and restyling.
                    viewPager.setCurrentItem(tab.getPosition());
                    // The stat name is 1-based: position 0 sends "zhuan_A1", position 2 sends
                    // "zhuan_A3".
                    AdStatisticsManager.getInstance().sendPositionStat("zhuan_A" + (tab
                            .getPosition() + 1));
                    if ("21".equals(tab.getTag())) {
                        if (tab.getCustomView() != null) {
                            TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_item_title);
                            tv_tab.setSelected(true);
                            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            tv_tab.getPaint().setFakeBoldText(true);
                        }
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {
                    if ("21".equals(tab.getTag())) {
                        if (tab.getCustomView() != null) {
                            TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_item_title);
                            tv_tab.setSelected(false);
                            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            tv_tab.getPaint().setFakeBoldText(false);
                        }
                    }
                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
        } else {
            // No pages: the state view replaces the pager; a later showConfigData tries again.
            super.showStateView(0, null);
        }
    }

    public void selectTabByTarget(String targetId, String subId) {
        if (viewPager != null) {
            // Does nothing until onViewCreated has found the pager.
            int position = AppTabManager.getInstance().getPosition(targetId, subId);
            viewPager.setCurrentItem(position);
        }
    }

    private View createTabView(int position, List<String> titles, int selectedIndex) {
        // Returns null when no title exists for the position, e.g. position 3 with three titles,
        // and the caller then keeps the default tab view. Selected styling is set here only for
        // the initially selected tab; later changes go through the tab listener.
        if (titles != null && titles.size() > position) {
            View tabView = View.inflate(getActivity(), R.layout.view_main_index_tab_item, null);
            TextView titleView = tabView.findViewById(R.id.tv_item_title);
            titleView.setText(titles.get(position));
            if (selectedIndex == position) {
                titleView.setSelected(true);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            return tabView;
        }
        return null;
    }

    public void navigateToTarget(String targetId) {
        if (this.fragments != null && fragments.size() > 0) {
            // Stops at the first page that is a games or tasks fragment, moves the pager to it and
            // hands targetId to that page's own filter; with no such page nothing changes.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof IndexGamesFragment) {
                    IndexGamesFragment gamesFragment = (IndexGamesFragment) fragment;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i);
                    }
                    gamesFragment.selectFilter(targetId, null);
                    break;
                } else if (fragment instanceof TaskAppsFragment) {
                    TaskAppsFragment tasksFragment = (TaskAppsFragment) fragment;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i);
                    }
                    tasksFragment.selectTabByFilter(targetId);
                    break;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_index;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showConfigData(AppConfigBean bean) {
        super.hideLoading();
        // Rebuilds the pager and tabs from AppTabManager now that the config has loaded.
        setupTabs();
    }

    @Override
    public void showConfigDataError(int errorCode, String errorMsg) {
        // The error message is passed on to the base fragment's state view.
        showStateView(0, errorMsg);
    }

    @Override
    public void showLoadingView() {
        super.showLoading();
    }
}
